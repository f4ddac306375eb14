/*
 * Covers the launcher grid: a tap, column sizing from the display, tablet column fitting, share
 * and wallpaper through a cell's context menu, the storage permission flow, and the options menu's
 * share and theme items. Each test starts from a new Gallery202720 built in start().
 * pickFromContextMenu drives a cell's context menu by item title rather than by position.
 */
package com.mivorio.dev852650.app974792;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends GalleryTestBase {

    private Gallery202720 activity;
    private RecyclerView recycler;

    @Before
    public void start() {
        // setupActivity runs the full start sequence, so the grid's cells are laid out before any
        // test reads them.
        activity = Robolectric.setupActivity(Gallery202720.class);
        recycler = activity.findViewById(R.id.recycler);
    }

    /** Long-presses the grid cell and picks the context menu entry with the given title. */
    private void pickFromContextMenu(int position, int titleRes) {
        // getChildAt reaches only laid-out cells, so the position must be on screen.
        View cell = recycler.getChildAt(position);
        ContextMenu menu = new com.android.internal.view.menu.ContextMenuBuilder(activity);
        cell.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Matching by title keeps the helper working if the order of the items changes.
            if (item.getTitle().toString().equals(activity.getString(titleRes))) {
                activity.onContextItemSelected(item);
                return;
            }
        }
        // Fails the test when no item has that title.
        throw new AssertionError("no such entry");
    }

    @Test
    public void tapOpensTheDetailScreenAtThatPhoto() {
        recycler.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery202720_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void gridSizesCellsFromTheDisplayWithSpacing() {
        // 320 x 470 px: a third of the shorter side is 106 px, 320 / 106 rounds up to 4 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // 320 px screen width / 4 columns = 80 px per thumbnail.
        assertEquals(80, recycler.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
        Rect offsets = new Rect();
        recycler.getItemDecorationAt(0).getItemOffsets(offsets, recycler.getChildAt(0), recycler, null);
        // 2 px on every side leaves 4 px between neighbouring cells.
        assertEquals(new Rect(2, 2, 2, 2), offsets);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    public void tabletGridTakesTheColumnCountWhoseWidthBestMatches() {
        // Screen 1280 px, 2 columns: 640 px is best. Before layout the count stays, then 2560 px
        // wide gives 4 columns of 640 px.
        RecyclerView grid = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        grid.setLayoutManager(manager);
        // Attached by hand, because this grid is not in a window.
        manager.onAttachedToWindow(grid);
        assertEquals(2, manager.getSpanCount());
        grid.layout(0, 0, 2560, 100);
        // Fires the global-layout listeners by hand, so the manager reads the new 2560 px width.
        grid.getViewTreeObserver().dispatchOnGlobalLayout();
        // 2560 / 640 = 4 columns.
        assertEquals(4, manager.getSpanCount());
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() {
        pickFromContextMenu(1, R.string.photo_context_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Position 1 maps to photo_2.jpg, so the photo file names count from 1.
        assertEquals(Uri.parse("content://com.mivorio.dev852650.app974792.provider.FileAssetProvider/Gallery202720/gallery_0/photo_2.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperCopiesThePhotoUnderANewNameAndOffersIt() throws Exception {
        MediaStoreDouble mediaStore = MediaStoreDouble.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Pemandangan Alam Background");
        long assetLength = photoLength("photo_1.jpg");
        // Two picks of the same photo: the second finds wallpaper.jpg taken and writes
        // wallpaper1.jpg, and both copies keep the asset's length.
        for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            pickFromContextMenu(0, R.string.photo_context_menu_wallpaper);
            File copy = new File(directory, name);
            assertEquals(assetLength, copy.length());
            Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals(mediaStore.paths.indexOf(copy.getAbsolutePath()) + 1, ContentUris.parseId(attach.getData()));
        }
    }

    @Test
    public void wallpaperAsksForStoragePermissionAndStopsOnDenial() {
        // No permission has been granted here, so the pick requests it with request code 2.
        pickFromContextMenu(0, R.string.photo_context_menu_wallpaper);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains anything already started, so the check after the denial sees only new starts.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denial stops the flow, so nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Where the platform asks for a rationale, only the dialog's positive button requests.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Kept so the negative button can be shown to make no new request.
        Object denied = shadowOf(activity).getLastRequestedPermission();
        pickFromContextMenu(3, R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's click handlers run.
        idle();
        // The same object means the negative button made no new request.
        assertSame(denied, shadowOf(activity).getLastRequestedPermission());
        pickFromContextMenu(3, R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A new request object, still with request code 2.
        assertNotSame(denied, shadowOf(activity).getLastRequestedPermission());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void optionsMenuSharesTheAppAndKeepsTheChosenTheme() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

        // Fresh preferences give the unpinned no-image style.
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, activity.getThemeResId());
        // The choice goes to preferences; only screens created afterwards read it.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.theme_background_image));
        assertEquals(R.style.DetailOverrides_UnpinnedWithBackgroundImage,
                Robolectric.setupActivity(Gallery202720.class).getThemeResId());
        // The detail screen maps the same choice to a pinned style, so it gives its own
        // getThemeResId rather than the unpinned one from ThemeResolver.
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage,
                Robolectric.setupActivity(Gallery202720_Content.class).getThemeResId());
    }
}
