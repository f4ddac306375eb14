/*
 * Static queries against the platform. isRestricted reads the wallpaper restriction through the
 * Application instance, and createShareIntent builds a text share from the title string and the
 * package name.
 */
package com.mivorio.dev852650.app974792;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserManager;

final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when the device's user may not change the wallpaper.
     */
    static boolean isRestricted() {
        UserManager userManager = (UserManager) MivorioApplication.getInstance().getSystemService(Context.USER_SERVICE);
        // The check short-circuits, so below API 24 (N) the user manager is never asked and the
        // answer is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }

    /**
     * A chooser that shares the app's name and its store page as text.
     */
    static Intent createShareIntent(Activity activity) {
        String title = activity.getString(R.string.Gallery202720_activity_title);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the title, a space and a store page link built from this package's name, so
        // it follows whatever package the build installs as.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                title + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // A chooser makes the system list the apps that can send every time, instead of reusing a
        // default app.
        return Intent.createChooser(sendIntent, activity.getString(R.string.share_using));
    }
}
