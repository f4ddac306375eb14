/*
 * Starts whatever activity the launch intent resolves to rather than a named class, so the test
 * follows the manifest. It checks the grid size against the photo index array, the title, the
 * matched screen index and the empty ad container. Then it waits until each thumbnail is served
 * and draws the decor view with native graphics into a PNG.
 */
package com.mivorio.dev852650.app974792;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: the launcher activity that the manifest names, waited on until its thumbnails
 * have loaded; its window is written to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends GalleryTestBase {

    @Test
    public void launcherShowsTheGridOfPhotos() throws Exception {
        // This reads the MAIN/LAUNCHER entry; with none, it returns null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, post-create, resume and visible, so the grid exists before
        // it is queried.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        int photos = activity.getResources().getStringArray(R.array.Gallery202720_photo_index_files).length;
        assertEquals(photos, recycler.getAdapter().getItemCount());
        assertEquals("Photo Gallery", activity.getTitle().toString());
        // The screen's index in R.array.activity_000_classes; no ad, so the ad container is empty.
        assertEquals(0, ((DashboardActivity) activity).matchedIndex);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());

        // getChildAt reaches only laid-out children, so every photo must fit on screen at once.
        for (int i = 0; i < photos; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            waitFor(thumbnail);
            // A null tag means the photo was set, either from the cache or by ImageLoadTask.
            assertNull(thumbnail.getTag());
            // GlideConfiguration's ARGB_8888 decode format.
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
        }

        android.view.View decor = activity.getWindow().getDecorView();
        Bitmap window = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(window));
        // The relative path resolves against the working directory; if target does not exist,
        // FileOutputStream throws.
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            window.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
