package com.mivorio.dev335074.app383958;

/**
 * The ad settings of the screens.
 */
public final class AdConfig {

    /** The kind of ad a screen's ad container shows. */
    public enum AdType {
        /** No ad: the container stays hidden. */
        NONE,
        /** A banner from the ad network; the list screens' kind. */
        BANNER
    }

    /**
     * Holds only the AdType enum and is never instantiated.
     */
    private AdConfig() {
    }
}
