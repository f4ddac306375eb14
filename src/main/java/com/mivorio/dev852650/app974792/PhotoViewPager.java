/*
 * Adds no behaviour to ViewPager; layout inflation calls this two-argument constructor, so it must
 * stay.
 */
package com.mivorio.dev852650.app974792;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager, declared by class name in layout/photo_main.xml.
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
