/*
 * STAND-IN for the ad network (banner, content ad and interstitial). No ad network can be had
 * here, so this never has an ad loaded: no banner or content ad view is ever returned, and the
 * interstitial never shows, so InterstitialHelperBase runs its action by its timing rules at once.
 */
package com.mivorio.dev852650.app974792;

import android.app.Activity;
import android.content.Context;
import android.view.View;

final class AdNetworkStandIn extends InterstitialHelperBase {

    /**
     * The view of the ad loaded for placement, or null when none is loaded: always null here.
     */
    static View loadedAd(Context context, AdConfig.Placement placement) {
        return null;
    }

    @Override
    protected int getState() {
        return InterstitialTiming.RUN_ON_CLOSE_OR_FAIL;
    }

    @Override
    protected boolean canShow() {
        // This is always false whatever enabled holds, since isLoaded here returns a fixed false.
        return enabled && isLoaded();
    }

    @Override
    protected void loadAd() {
        // No ad network to ask.
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }
}
