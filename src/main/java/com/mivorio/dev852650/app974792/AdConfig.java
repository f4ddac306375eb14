/*
 * Holds the placement values that AdHelper.showBanner uses to pick which loaded ad goes into a
 * layout.
 */
package com.mivorio.dev852650.app974792;

final class AdConfig {

    private AdConfig() {
    }

    /**
     * Where on a screen an ad goes.
     */
    enum Placement {
        BANNER,
        CONTENT
    }
}
