/*
 * One loader serves the whole process. Callers call load(), which answers from a memory LRU cache
 * or starts a Glide load; the ImageLoadTask it is given then calls put() when the bitmap arrives.
 * Entries are evicted by the kilobytes of bitmap data they hold.
 */
package com.mivorio.dev852650.app974792;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.util.LruCache;

import com.bumptech.glide.Glide;

/**
 * Loads photos from the app's assets through Glide, at most TextureSize large, and keeps the
 * loaded ones in memory.
 */
final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    /**
     * Sized in kilobytes, an eighth of the memory the app may use.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // This counts in the same units as the limit: a 1000 x 1000 ARGB_8888 bitmap
                    // is 4,000,000 bytes, which counts as 3906; integer division counts anything
                    // under 1 KB as 0.
                    return drawable.getBitmap().getByteCount() / 1024;
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    static synchronized ImageLoader getInstance(Context context) {
        // The application context is kept, so this static holds no Activity; any context passed on
        // later calls is ignored.
        if (instance == null)
            instance = new ImageLoader(context.getApplicationContext());
        return instance;
    }

    /**
     * Returns the photo at the asset path if it is in memory; else starts loading it into task and
     * returns null.
     */
    BitmapDrawable load(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        // Loads in progress are not tracked, so two calls for a path that is still missing each
        // start a Glide request.
        if (drawable == null) {
            // atMost with override scales the decode down to fit within TextureSize's limits, so
            // the bitmap never exceeds what the display can draw.
            Glide.with(context)
                    .load(Uri.parse("file:///android_asset/" + path))
                    .asBitmap()
                    .atMost()
                    .override(TextureSize.maxWidth, TextureSize.maxHeight)
                    .into(task);
        }
        // null tells the caller that the photo will arrive later through task.
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
