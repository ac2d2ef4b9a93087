package com.mivorio.dev335074.app383958;

/**
 * When InterstitialHelperBase runs the caller's action relative to the interstitial ad. Whatever
 * the timing, the action runs at once when no ad is ready.
 */
public enum AdDisplayTiming {
    /** Before the ad is shown. */
    RUN_BEFORE_SHOWING,
    /** Right after the ad is asked to show, without waiting for it to close. */
    RUN_AFTER_SHOWING,
    /** When the ad is closed. */
    RUN_ON_CLOSED,
    /** When the ad is closed or fails. */
    RUN_ON_CLOSED_OR_FAILED
}
