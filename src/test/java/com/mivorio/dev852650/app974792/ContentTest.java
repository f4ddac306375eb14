/*
 * Drives the detail screen, Gallery202720_Content, opened at the index given in the index_position
 * extra. It checks paging, captions across pages and after recreation, sharing through the file
 * provider, and setting the wallpaper. The helpers reach each page's view through the pager
 * adapter's fragment references, so only pages the pager currently holds can be inspected.
 */
package com.mivorio.dev852650.app974792;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.UserManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ContentTest extends GalleryTestBase {

    /**
     * setup() runs the full start sequence, so the current page and the pages beside it exist when
     * this returns.
     */
    private static ActivityController<Gallery202720_Content> open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery202720_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery202720_Content.class, intent).setup();
    }

    private static View page(Gallery202720_Content activity, int position) {
        // This throws for a page that is not held, so callers ask only for the current page and
        // its neighbours.
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static boolean captionShown(Gallery202720_Content activity, int position) {
        return page(activity, position).findViewById(R.id.photo_caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pagerStartsAtTheGivenPhotoAndSwipesToTheNext() throws Exception {
        Gallery202720_Content activity = open(2).get();
        assertEquals(2, activity.pager.getCurrentItem());
        // 1 is this screen's entry in R.array.activity_000_classes; the launcher's entry is 0.
        assertEquals(1, activity.matchedIndex);
        assertEquals("Blue", text(page(activity, 2), R.id.photo_title));
        assertEquals("A placeholder photo in blue.", text(page(activity, 2), R.id.photo_caption));
        // Waits until page 2's photo has been set, so its load does not run past the test.
        waitFor((ImageView) page(activity, 2).findViewById(R.id.photo_image));

        // false skips the scroll animation, and idle() runs the main-looper work that the page
        // change posts.
        activity.pager.setCurrentItem(3, false);
        idle();
        assertEquals("Yellow", text(page(activity, 3), R.id.photo_title));
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        ActivityController<Gallery202720_Content> controller = open(2);
        Gallery202720_Content activity = controller.get();
        assertTrue(captionShown(activity, 2));
        // The captions item changes every held page at once, so the pages beside the current one,
        // 1 and 3, change too.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
        assertFalse(captionShown(activity, 1));
        assertFalse(captionShown(activity, 2));
        assertFalse(captionShown(activity, 3));

        // recreate() destroys and rebuilds the activity; the hidden state comes back because each
        // fragment wrote its flag into its arguments.
        activity = controller.recreate().get();
        idle();
        assertFalse(captionShown(activity, 2));
        // Page 0 was not held beside page 2, so it is created only now; it still starts hidden, so
        // new pages also receive the current flag.
        activity.pager.setCurrentItem(0, false);
        idle();
        assertFalse(captionShown(activity, 0));
        // A second toggle turns the captions back on.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertTrue(captionShown(activity, 0));
    }

    @Test
    public void shareCopiesThePhotoAndOffersItThroughTheFileProvider() throws Exception {
        Gallery202720_Content activity = open(1).get();
        // A long press on the page opens the screen's context menu; its Share starts the chooser.
        ImageView photo = page(activity, 1).findViewById(R.id.photo_image);
        // Registering for a context menu makes the photo long-clickable.
        assertTrue(photo.isLongClickable());
        // A platform menu builder collects the items just as a real long press would.
        ContextMenu menu = new com.android.internal.view.menu.ContextMenuBuilder(activity);
        photo.createContextMenu(menu);
        assertEquals(2, menu.size());
        // Index 1 is the second of the two items, Share.
        activity.onContextItemSelected(menu.getItem(1));

        // The started activity is a chooser; its EXTRA_INTENT holds the actual send.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        // Position 1 shows photo_2.jpg, so the shared bytes must match that asset.
        long assetLength = photoLength("photo_2.jpg");
        long length = 0;
        // Bytes are counted one at a time through the resolver, the way a receiving app would read
        // them.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            while (in.read() != -1)
                length++;
        }
        assertEquals(assetLength, length);

        // When the copy cannot be written, the options menu's Share starts nothing.
        File files = activity.getFilesDir();
        // Emptying the files directory lets it be deleted and replaced by a plain file of the same
        // name, so any copy written under it fails.
        for (File file : files.listFiles())
            file.delete();
        assertTrue(files.delete() && files.createNewFile());
        // The Share item is still handled and returns true, but with no copy nothing is started.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wallpaperItemSetsTheCurrentPhotoUnlessTheUserIsRestricted() throws Exception {
        // The registered double records inserted paths; the assertions below expect each id to be
        // the path's list index plus 1.
        MediaStoreDouble mediaStore = MediaStoreDouble.register();
        // The copy goes to shared external storage, so the permission is granted before the screen
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery202720_Content activity = open(2).get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        // The copy is written to a fixed subfolder and file name under the public Pictures
        // directory.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Pemandangan Alam Background/wallpaper.jpg");
        assertEquals(photoLength("photo_3.jpg"), copy.length());
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The attach intent's data is the media store row for the copy.
        assertEquals(mediaStore.paths.indexOf(copy.getAbsolutePath()) + 1, ContentUris.parseId(attach.getData()));

        UserManager users = (UserManager) activity.getSystemService(Context.USER_SERVICE);
        // With the restriction set, a newly opened screen leaves the wallpaper item out of its
        // options menu.
        shadowOf(users).setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_SET_WALLPAPER, true);
        // The menu is made before the new screen opens and is filled by calling
        // onCreateOptionsMenu directly.
        Menu options = new RoboMenu(activity);
        activity = open(2).get();
        activity.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
    }
}
