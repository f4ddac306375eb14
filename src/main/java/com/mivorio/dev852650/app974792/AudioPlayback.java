/*
 * Holds the playback state enum for the interstitial's audio receiver; Paused is its only value.
 */
package com.mivorio.dev852650.app974792;

final class AudioPlayback {

    private AudioPlayback() {
    }

    /**
     * Playback states that InterstitialHelperBase.AudioServiceReceiver is told of.
     */
    enum State {
        Paused
    }
}
