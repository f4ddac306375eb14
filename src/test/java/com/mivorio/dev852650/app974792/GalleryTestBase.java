/*
 * Gives gallery tests a fake media store, the byte length of bundled photos, and a way to drain
 * the Robolectric main looper until an ImageView has a drawable. After each test, it uses
 * reflection to clear the static Glide and ImageLoader instances, so every test starts with fresh
 * singletons.
 */
package com.mivorio.dev852650.app974792;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.After;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Waits for Glide's asynchronous loads, stands in for the device's media store, and resets the
 * singletons that outlive a test.
 */
abstract class GalleryTestBase {

    /**
     * The media store as the wallpaper actions use it: rows of _id and _data, found by _data and
     * inserted with it (Robolectric's own media provider refuses an inserted _data).
     */
    static final class MediaStoreDouble extends ContentProvider {
        /**
         * Position i holds the path whose id is i + 1. A path inserted twice gets a second id, but
         * query always finds the first one.
         */
        final List<String> paths = new ArrayList<>();

        /**
         * Call this before the code under test touches the media store. From then on, resolver
         * calls to MediaStore.AUTHORITY in this test reach the returned object.
         */
        static MediaStoreDouble register() {
            MediaStoreDouble mediaStore = new MediaStoreDouble();
            ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
            return mediaStore;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only args[0] is read, as the _data value; the uri, projection and selection are
            // ignored, so empty or null args throws. After inserting "a" then "b", querying "b"
            // gives one row with _id 2, and an unknown path gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            if (paths.contains(args[0]))
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString("_data"));
            // The new size is the id, so the first insert returns the uri with /1 appended, which
            // matches indexOf + 1 in query.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The length of a bundled photo, as the asset manager reports it. */
    static long photoLength(String file) throws java.io.IOException {
        // A file missing from the bundled folder throws IOException. The try-with-resources closes
        // the descriptor once the length is read.
        try (android.content.res.AssetFileDescriptor descriptor = org.robolectric.RuntimeEnvironment.getApplication()
                .getAssets().openFd("Gallery202720/gallery_0/" + file)) {
            return descriptor.getLength();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the view shows an image, for at most ten seconds. */
    static void waitFor(ImageView view) throws InterruptedException {
        // There are at most 200 rounds of 50 ms, which is ten seconds; the loop stops as soon as
        // the view has a drawable.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            // Glide delivers results by posting to the main thread, so the looper must run before
            // the drawable can appear.
            idle();
            Thread.sleep(50);
        }
        assertNotNull("image not loaded", view.getDrawable());
    }

    @After
    public void resetSingletons() throws Exception {
        // Glide.tearDown drops Glide's shared instance, so the next test builds a new one.
        Method tearDown = Class.forName("com.bumptech.glide.Glide").getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // The retriever keeps its application-wide RequestManager. Nulling it makes the next Glide
        // create one bound to the new test's state.
        Field applicationManager = com.bumptech.glide.manager.RequestManagerRetriever.class
                .getDeclaredField("applicationManager");
        applicationManager.setAccessible(true);
        applicationManager.set(com.bumptech.glide.manager.RequestManagerRetriever.get(), null);
        // ImageLoader keeps itself in a static field, so clearing it stops one test's loader from
        // leaking into the next.
        Field loader = ImageLoader.class.getDeclaredField("instance");
        loader.setAccessible(true);
        loader.set(null, null);
    }
}
