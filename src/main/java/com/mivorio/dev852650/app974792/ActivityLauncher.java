/*
 * Every screen change goes through the shared interstitial, so the ad can show before the next
 * screen starts.
 */
package com.mivorio.dev852650.app974792;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * Starts the screen when the interstitial's timing says so.
     */
    static void launch(final Activity activity, final Intent intent) {
        // AdHelper.initialize() must have run first, or interstitial is null; the Runnable is the
        // action that showAdThen runs.
        AdHelper.interstitial.showAdThen(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
