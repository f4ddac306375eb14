/*
 * Keeps one boolean in a private preferences file. handleMenuItem writes it from the chosen menu
 * item, and resolveTheme maps it to one of two styles each time it is called.
 */
package com.mivorio.dev852650.app974792;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

/**
 * Keeps the theme chosen in the dashboard options menu; a screen applies it when it is next
 * created.
 */
final class ThemeResolver {

    private static final String PREFERENCES = "theme";
    private static final String KEY_BACKGROUND_IMAGE = "background_image";

    private ThemeResolver() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static int resolveTheme(Context context) {
        // A missing key defaults to false, so fresh preferences give the no-image style.
        return preferences(context).getBoolean(KEY_BACKGROUND_IMAGE, false)
                ? R.style.DetailOverrides_UnpinnedWithBackgroundImage
                : R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Stores the choice of a theme item; returns false for any other item.
     */
    static boolean handleMenuItem(Activity activity, MenuItem item) {
        int itemId = item.getItemId();
        // Any other item returns false, so the caller can go on to its own menu handling.
        if (itemId != R.id.theme_background_image && itemId != R.id.theme_no_image)
            return false;
        preferences(activity).edit()
                .putBoolean(KEY_BACKGROUND_IMAGE, itemId == R.id.theme_background_image)
                .apply();
        return true;
    }
}
