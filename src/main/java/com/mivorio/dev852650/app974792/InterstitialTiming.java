/*
 * Plain int codes rather than an enum, so a value returned by getState() is compared with these
 * constants by value.
 */
package com.mivorio.dev852650.app974792;

/**
 * When InterstitialHelperBase runs the action it is given, as InterstitialHelperBase.getState()
 * returns it.
 */
final class InterstitialTiming {
    /** Before the ad is shown. */
    static final int RUN_BEFORE = 0;
    /** As soon as the ad is shown. */
    static final int RUN_AFTER_SHOW = 1;
    /** When the ad is closed. */
    static final int RUN_ON_CLOSE = 2;
    /** When the ad is closed or fails. */
    static final int RUN_ON_CLOSE_OR_FAIL = 3;

    private InterstitialTiming() {
    }
}
