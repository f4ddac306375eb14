/*
 * Asks the package manager, through the Application instance, whether any app handles either of
 * two wallpaper intents, and can open a chooser for the system picker.
 */
package com.mivorio.dev852650.app974792;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Other apps that can take a photo as wallpaper, for when the screens cannot set it themselves.
 */
final class WallpaperHelper {

    private WallpaperHelper() {
    }

    private static boolean hasActivityFor(Intent intent) {
        PackageManager packageManager = MivorioApplication.getInstance().getPackageManager();
        // Flags of 0 count every matching activity, not just default ones; an empty list means no
        // app handles the intent.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * True when an app takes an image through ACTION_ATTACH_DATA ("set as"), so that one is used
     * instead of writing to WallpaperManager directly.
     */
    static boolean forceAttachIntent() {
        return hasActivityFor(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when an app offers the system's wallpaper picker.
     */
    static boolean hasFallbackPicker() {
        return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void openFallbackPicker(Activity activity) {
        // This does not check hasFallbackPicker itself; callers check first.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
