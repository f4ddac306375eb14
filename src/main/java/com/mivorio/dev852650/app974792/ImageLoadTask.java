/*
 * The photo is put into ImageLoader's cache whether or not the view still wants it, so a later
 * bind of the same path is served from memory with no new load.
 */
package com.mivorio.dev852650.app974792;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives one photo that ImageLoader loads. The photo is shown only while the view's tag still
 * holds its path, since a recycled grid cell may have been bound to another photo meanwhile.
 */
final class ImageLoadTask extends SimpleTarget<Bitmap> {

    private final ImageView view;
    private final String path;

    ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        ImageLoader.getInstance(view.getContext()).put(path, drawable);
        // equals is called on the path, so a tag that is null or belongs to another photo fails
        // the check and leaves the view unchanged.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // A null tag marks the view as served, so a repeated delivery for this path finds no
            // match and is ignored.
            view.setTag(null);
        }
    }
}
