package com.mivorio.dev335074.app383958;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills the screens' ad containers, and hears when an interstitial flow is over.
 */
public final class AdCompletionNotifier {

    private AdCompletionNotifier() {
    }

    /**
     * Fills the container with the list screens' banner.
     */
    public static void loadAd(Activity activity, LinearLayout container) {
        loadAd(activity, container, AdConfig.AdType.BANNER, false);
    }

    /**
     * Shows an ad of the given type in the container; with no type, or with AdMob suppressed, or
     * when the ad network has no ad, the container is hidden.
     */
    public static void loadAd(Activity activity, LinearLayout container, AdConfig.AdType adType, boolean suppressAdmob) {
        // NONE and suppression are checked first, so the ad network is never asked for a banner in
        // those cases.
        if (adType == AdConfig.AdType.NONE || suppressAdmob) {
            container.setVisibility(View.GONE);
        } else if (AdNetwork.loadBanner(activity, container)) {
            container.setVisibility(View.VISIBLE);
            AnalyticsHelper.onAdReceived();
        } else {
            container.setVisibility(View.GONE);
            AnalyticsHelper.onAdFailed();
        }
    }

    /**
     * The interstitial flow is over: the next interstitial starts loading.
     */
    public static void notifyAdFinished() {
        // The next interstitial is loaded only once the current flow is over.
        AdNetwork.INTERSTITIAL.loadAd();
    }
}
