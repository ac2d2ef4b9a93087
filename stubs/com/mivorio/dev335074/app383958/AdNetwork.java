/*
 * Stand-in for the ad network (AdMob), a remote service that is not rebuilt here: it is asked for
 * banners and interstitials and never has one to give.
 */
package com.mivorio.dev335074.app383958;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdNetwork {

    /** The app's interstitial. */
    static final Interstitial INTERSTITIAL = new Interstitial();

    /** Asks for a banner to put in the container; returns whether one was put there. */
    static boolean loadBanner(Activity activity, LinearLayout container) {
        return false;
    }

    /** An interstitial that never has an ad, so show() runs its action at once. */
    static final class Interstitial extends InterstitialHelperBase {
        @Override
        protected void loadAd() {
            // The request gets no ad; with nothing loaded no close or fail callback follows.
        }

        @Override
        protected boolean isAdLoaded() {
            return false;
        }

        @Override
        protected boolean isAdReady() {
            return false;
        }

        @Override
        protected boolean showAdIfReady(Activity activity) {
            return false;
        }

        @Override
        protected AdDisplayTiming getDisplayTiming() {
            return AdDisplayTiming.RUN_ON_CLOSED_OR_FAILED;
        }
    }

    private AdNetwork() {
    }
}
