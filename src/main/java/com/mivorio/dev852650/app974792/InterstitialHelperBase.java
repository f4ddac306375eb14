/*
 * Base for an interstitial ad helper that runs a caller's action at a point chosen by getState:
 * before showing, right after showing, on close, or on close or failure. showAdThen stores the
 * action, and showAdThen, onClosed and onFailed all run it through runPendingAction and signal
 * AdHelper that the interstitial finished. Subclasses supply the timing, availability and ad
 * calls. Static fields hold audio state that AudioServiceReceiver updates.
 */
package com.mivorio.dev852650.app974792;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    boolean enabled = true;
    private Runnable pendingAction;
    static Context appContext;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioItem currentAudio;
    static boolean audioPending;
    static AudioServiceReceiver audioReceiver;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String actionValue = intent.getStringExtra("");
                AudioPlayback.State action = AudioPlayback.State.valueOf(actionValue);
                // Only the Paused state is handled: when audioPending is set, it stores the
                // intent's audio item and clears the flag.
                switch (action) {
                    case Paused:
                        if (audioPending) {
                            currentAudio = intent.getParcelableExtra("");
                            audioPending = false;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Cleared before running, so one stored action runs at most once even if several callbacks
     * reach here, and an action that the stored one stores is kept.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    /**
     * With RUN_BEFORE the action runs first, so the later runPendingAction finds nothing stored.
     * If canShow is false, or the timing is RUN_AFTER_SHOW, the action runs now; otherwise it
     * waits for onClosed or onFailed. A new call replaces any action still waiting. Returns
     * canShow's result.
     */
    public final boolean showAdThen(Runnable runnable) {
        pendingAction = runnable;

        if (getState() == InterstitialTiming.RUN_BEFORE) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        boolean shown = canShow();
        if (!shown || getState() == InterstitialTiming.RUN_AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        return shown;
    }

    protected abstract int getState();
    protected abstract boolean canShow();
    protected abstract void loadAd();
    protected abstract boolean isLoaded();
    protected abstract boolean isAdLoaded();
    protected abstract boolean showAd(Activity activity);
    protected void onHidden() {}

    /**
     * Runs the action only for the two on-close timings, but signals that the interstitial
     * finished in every case.
     */
    protected final void onClosed() {
        if (getState() == InterstitialTiming.RUN_ON_CLOSE ||
                getState() == InterstitialTiming.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    /**
     * Runs the action only for RUN_ON_CLOSE_OR_FAIL; with other timings it stays stored until a
     * later callback or showAdThen.
     */
    protected final void onFailed() {
        if (getState() == InterstitialTiming.RUN_ON_CLOSE_OR_FAIL) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }
}
