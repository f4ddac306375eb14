/*
 * Reads two values from the current resources; getScreenWidth is in pixels and follows the current
 * orientation.
 */
package com.mivorio.dev852650.app974792;

import android.content.Context;

final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Tablets are devices whose smallest screen width is at least 600 dp.
     */
    static boolean isTablet(Context context) {
        // smallestScreenWidthDp is the shorter side, so the answer does not change with rotation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
