/*
 * One interstitial is kept in a static field for the whole process. initialize() builds it and the
 * shared audio receiver on the first call, onInterstitialFinished() loads the next ad into it, and
 * both banner methods go through showBanner with their own placement.
 */
package com.mivorio.dev852650.app974792;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's ads: banners and content ads go into a screen's contentAdLayout, and the
 * interstitial runs before ActivityLauncher starts a screen. The ads come from AdNetworkStandIn.
 */
final class AdHelper {

    static InterstitialHelperBase interstitial;

    private AdHelper() {
    }

    /**
     * Runs on every screen's create; sets up the interstitial and its audio receiver once.
     */
    static void initialize() {
        // Each screen's create calls this, so the guard keeps later calls cheap and registers the
        // receiver only once.
        if (interstitial != null)
            return;
        // The Application instance must already exist, so MivorioApplication.onCreate has to run
        // before any screen calls this; statics that hold only the application context keep no
        // Activity alive.
        Context context = MivorioApplication.getInstance();
        InterstitialHelperBase.appContext = context;
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(context);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver,
                new IntentFilter(""));
        interstitial = new AdNetworkStandIn();
        // The first load starts at once, so an ad may be ready by the first
        // ActivityLauncher.launch.
        interstitial.loadAd();
    }

    /**
     * Loads the next interstitial once the last one is done with.
     */
    static void onInterstitialFinished() {
        // initialize() must have run, or interstitial is null here.
        interstitial.loadAd();
    }

    static void loadBanner(Activity activity, LinearLayout layout) {
        showBanner(activity, layout, AdConfig.Placement.BANNER);
    }

    static void attachContentAd(Activity activity, LinearLayout layout) {
        showBanner(activity, layout, AdConfig.Placement.CONTENT);
    }

    /**
     * Puts the ad loaded for the placement into layout; without one, layout stays empty.
     */
    static void showBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        // Clearing first means a second call replaces the old ad instead of adding another one,
        // and an empty result leaves no stale ad behind.
        layout.removeAllViews();
        View ad = AdNetworkStandIn.loadedAd(activity, placement);
        if (ad != null)
            layout.addView(ad);
    }
}
