/*
 * Records the canvas's maximum bitmap width and height into TextureSize's static fields on the
 * first hardware-accelerated draw, then stops drawing itself.
 */
package com.mivorio.dev852650.app974792;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout
{
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A LinearLayout skips onDraw by default; this turns it on so the canvas can be read.
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            if (canvas.isHardwareAccelerated())
            {
                TextureSize.maxWidth = canvas.getMaximumBitmapWidth();
                TextureSize.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Turned off after the first draw, so the sizes are read only once; if that first canvas
        // was not hardware-accelerated, nothing is recorded.
        this.setWillNotDraw(true);
    }
}
