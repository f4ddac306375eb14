/*
 * Holds the bitmap size limit that ImageLoader passes to Glide; both fields are mutable statics
 * shared by the whole process.
 */
package com.mivorio.dev852650.app974792;

/**
 * The largest bitmap the display can draw, as MaxTextureSizeLinearLayout reads it from a
 * hardware canvas; 2048, the size every OpenGL ES 2.0 device supports, until then.
 */
final class TextureSize {
    static int maxWidth = 2048;
    static int maxHeight = 2048;

    private TextureSize() {
    }
}
