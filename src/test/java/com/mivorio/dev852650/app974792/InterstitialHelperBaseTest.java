/*
 * Checks InterstitialHelperBase through a subclass whose timing and ad availability are fixed in
 * its constructor. showAdThen must report whether an ad was shown and run the action at once when
 * none was. Once an ad is shown, the close and fail callbacks must run the action at most once, as
 * the timing allows. A second test checks that an audio broadcast sent through
 * LocalBroadcastManager clears audioPending.
 */
package com.mivorio.dev852650.app974792;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An interstitial whose timing and whether an ad can show are the test's. */
    private static final class Interstitial extends InterstitialHelperBase {
        private final int state;
        private final boolean loaded;

        /**
         * loaded drives canShow, isLoaded, isAdLoaded and showAd together, so false means there is
         * no ad at any step.
         */
        Interstitial(int state, boolean loaded) {
            this.state = state;
            this.loaded = loaded;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean canShow() {
            return loaded;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isLoaded() {
            return loaded;
        }

        @Override
        protected boolean isAdLoaded() {
            return loaded;
        }

        @Override
        protected boolean showAd(Activity activity) {
            return loaded;
        }
    }

    private int runs;
    /**
     * Counts the action's runs so each case can assert how many happened.
     */
    private final Runnable action = () -> runs++;

    @Before
    public void startTheApp() {
        // Starts the main activity before each test, so the app's own setup has run before the
        // helper is used.
        Robolectric.setupActivity(Gallery202720.class);
    }

    /**
     * Resets the count and shows a loaded interstitial, asserting it was shown; the caller then
     * drives its callbacks.
     */
    private Interstitial shown(int state) {
        runs = 0;
        Interstitial interstitial = new Interstitial(state, true);
        assertTrue(interstitial.showAdThen(action));
        return interstitial;
    }

    @Test
    public void showAdThenRunsTheActionAtMostOnceAsTheTimingSays() {
        // Without an ad to show, every timing runs the action at once.
        for (int state = InterstitialTiming.RUN_BEFORE; state <= InterstitialTiming.RUN_ON_CLOSE_OR_FAIL; state++) {
            runs = 0;
            assertFalse(new Interstitial(state, false).showAdThen(action));
            assertEquals(1, runs);
        }
        // RUN_BEFORE and RUN_AFTER_SHOW run the action inside showAdThen, so a later close or
        // failure adds no run.
        shown(InterstitialTiming.RUN_BEFORE).onClosed();
        assertEquals(1, runs);
        shown(InterstitialTiming.RUN_AFTER_SHOW).onFailed();
        assertEquals(1, runs);

        // RUN_ON_CLOSE waits: a failure does not run the action, the first close does, and a
        // second close does not repeat it.
        Interstitial onClose = shown(InterstitialTiming.RUN_ON_CLOSE);
        assertEquals(0, runs);
        onClose.onFailed();
        assertEquals(0, runs);
        onClose.onClosed();
        onClose.onClosed();
        assertEquals(1, runs);

        // Only this timing also runs the action when the ad fails.
        shown(InterstitialTiming.RUN_ON_CLOSE_OR_FAIL).onFailed();
        assertEquals(1, runs);
    }

    @Test
    public void theAudioReceiverListensOnTheLocalBroadcastManager() {
        // The flag is set first so the assertion proves the broadcast cleared it;
        // sendBroadcastSync runs the receiver before returning.
        InterstitialHelperBase.audioPending = true;
        LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext)
                .sendBroadcastSync(new Intent("").putExtra("", AudioPlayback.State.Paused.name()));
        assertFalse(InterstitialHelperBase.audioPending);
    }
}
