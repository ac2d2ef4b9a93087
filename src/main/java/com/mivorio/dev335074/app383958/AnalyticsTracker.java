/*
 * A lazily created singleton that holds a second tracker. init stores the application context and
 * sets up the tracker, and on the first call that yields a tracker it also syncs the stored
 * preference and installs a default uncaught-exception handler. Both init and sendEvent do their
 * main work only when started is true.
 */
package com.mivorio.dev335074.app383958;

import android.content.Context;

public final class AnalyticsTracker {
    com.google.analytics.tracking.android.u analytics;
    private Context appContext;
    // The actual tracker.
    com.google.analytics.tracking.android.ak tracker;
    /**
     * started is never set to true, so init and sendEvent do nothing.
     */
    private static boolean started = false;
    private static boolean enabled = true;

    private AnalyticsTracker() {}

    public static AnalyticsTracker getInstance() {
        return TrackerHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE when getInstance first touches this holder class, and class
     * initialization makes that creation thread-safe.
     */
    private static final class TrackerHolder {
        public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    }

    public static boolean isStarted() { return started; }

    public static boolean isEnabled() { return enabled; }

    public final void init(Context context) {
        // Computed before appContext is assigned, so it reflects whether an earlier call had
        // already stored a context.
        boolean firstInit = appContext == null;
        if (context != null && started) {
            appContext = context.getApplicationContext();
            analytics = com.google.analytics.tracking.android.u.a(context);
            tracker = analytics.a("", "");
            // "&aip" set to "1" is the Measurement Protocol anonymize-IP flag, and "&av" is the
            // app version.
            tracker.a("&aip", "1");
            tracker.a("&av", "5.0.11");
        }
        if (firstInit && tracker != null) {
            boolean analyticsDisabled = com.google.analytics.tracking.android.u.a(appContext).c();
            // Writes the inverse of c() into the stored preference.
            AnalyticsHelper.setAnalyticsEnabled(appContext, !analyticsDisabled);
            com.google.analytics.tracking.android.q.a().a(300);
            Thread.UncaughtExceptionHandler exceptionHandler = new com.google.analytics.tracking.android.n
              (tracker, com.google.analytics.tracking.android.q.a(),
                Thread.getDefaultUncaughtExceptionHandler(),
                appContext);
            // Replaces the process-wide default handler. The previous handler is passed into the
            // new one's constructor.
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }
    }

    public final void sendEvent(final String category, final String action, String label, Long value) {
        if (tracker != null && started) {
            // A null label is replaced with the package name string.
            String eventLabel = label == null?"com.mivorio.dev335074.app383958":label;
            tracker.a(com.google.analytics.tracking.android.z.a(category, action, eventLabel, value)
              .a());
        }

    }
}
