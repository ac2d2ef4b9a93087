/*
 * Checks two things. InterstitialHelperBase must run the caller's action once, at the moment each
 * AdDisplayTiming names, which the test traces by logging every step into one string.
 * AdCompletionNotifier must hide the ad container on each load, and it must send an analytics
 * event only for the banner load that reaches the network.
 */
package com.mivorio.dev335074.app383958;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.u;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An interstitial whose readiness and timing the test sets; it logs each step of the flow. */
    private static final class LoggingInterstitial extends InterstitialHelperBase {
        /**
         * Each readiness check appends "ready? " and each show attempt appends "show "; isAdLoaded
         * leaves no trace, so the log records only those two calls.
         */
        final StringBuilder log = new StringBuilder();
        final boolean ready;
        final AdDisplayTiming timing;

        LoggingInterstitial(boolean ready, AdDisplayTiming timing) {
            this.ready = ready;
            this.timing = timing;
        }

        @Override protected void loadAd() {}
        @Override protected boolean isAdLoaded() { return ready; }
        @Override protected boolean isAdReady() { log.append("ready? "); return ready; }
        @Override protected boolean showAdIfReady(Activity activity) { log.append("show "); return ready; }
        @Override protected AdDisplayTiming getDisplayTiming() { return timing; }
    }

    /** Shows, then fails, then closes; returns where the action ran. */
    private static String flow(boolean ready, AdDisplayTiming timing) {
        // The action appends "RUN ", and the markers appended after each call show where it ran;
        // the activity passed is null.
        LoggingInterstitial ad = new LoggingInterstitial(ready, timing);
        assertEquals(ready, ad.show(null, () -> ad.log.append("RUN ")));
        ad.log.append("shown ");
        ad.onAdFailed();
        ad.log.append("failed ");
        ad.onAdClosed();
        ad.log.append("closed");
        return ad.log.toString();
    }

    @Test
    public void eachTimingRunsTheActionOnceAtItsMoment() {
        // With no ad to show, the action runs right after the readiness check, and the later
        // callbacks add nothing even under RUN_ON_CLOSED.
        assertEquals("ready? RUN shown failed closed", flow(false, AdDisplayTiming.RUN_ON_CLOSED));
        // A ready ad is shown, so the close or fail callbacks that the later timings wait for come.
        assertEquals("RUN ready? show shown failed closed", flow(true, AdDisplayTiming.RUN_BEFORE_SHOWING));
        assertEquals("ready? show RUN shown failed closed", flow(true, AdDisplayTiming.RUN_AFTER_SHOWING));
        // RUN_ON_CLOSED waits past the failure for the close, while RUN_ON_CLOSED_OR_FAILED,
        // below, runs at the failure and not again at the close.
        assertEquals("ready? show shown failed RUN closed", flow(true, AdDisplayTiming.RUN_ON_CLOSED));
        assertEquals("ready? show shown RUN failed closed", flow(true, AdDisplayTiming.RUN_ON_CLOSED_OR_FAILED));
    }

    @Test
    public void adContainersStayHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsHelper.init(activity.getApplicationContext());
        u analytics = u.a(activity);
        analytics.a(false);
        // Clears hits left by earlier calls so the counts below cover only this test's loads.
        analytics.hits.clear();
        LinearLayout container = new LinearLayout(activity);
        // The container is made visible before each load, so each GONE check shows that this
        // particular call hid it.
        container.setVisibility(View.VISIBLE);
        AdCompletionNotifier.loadAd(activity, container, AdConfig.AdType.NONE, false);
        assertEquals(View.GONE, container.getVisibility());
        container.setVisibility(View.VISIBLE);
        AdCompletionNotifier.loadAd(activity, container, AdConfig.AdType.BANNER, true);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, analytics.hits.size());

        // Only an unsuppressed banner asks the network, which has none: the failure is reported.
        container.setVisibility(View.VISIBLE);
        AdCompletionNotifier.loadAd(activity, container);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, analytics.hits.size());
        Map<String, String> hit = analytics.hits.get(0);
        assertEquals("AdMob", hit.get("&ec"));
        assertEquals("Failed (Nothing Received)", hit.get("&ea"));
    }
}
