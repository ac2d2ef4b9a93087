/*
 * A static helper that sends analytics events and screen hits from activity start and stop
 * callbacks, ad callbacks and preference changes to up to three tracking paths, each gated by its
 * own static flag. trackEvent and trackScreen need appContext, so init must run first with a
 * non-null context or they do nothing. The user's choice is kept under "enable_analytics" in the
 * default SharedPreferences. Ad callbacks go through logAdEvent, which hands the event to every
 * path, and each path checks its own flag.
 */
package com.mivorio.dev335074.app383958;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class AnalyticsHelper
{
  /**
   * These flags are private and never reassigned in this class, so the first path is always on and
   * the other two always stay off.
   */
  private static boolean analyticsEnabled = true;
  private static boolean trackerEnabled = false;
  private static boolean legacyEnabled = false;

  /**
   * Null until init runs.
   */
  private static Context appContext;

  /**
   * Sends an event to Google Analytics.
   *
   * @param category The category of the event.
   * @param action   The action associated with the event.
   */
  static void trackEvent(final String category, final String action)
  {
    if (analyticsEnabled && appContext != null) {
      com.google.analytics.tracking.android.ak tracker = com.google.analytics.tracking.android.l.a(appContext);
      tracker.a(com.google.analytics.tracking.android.z.a(category, action, null, null).a());
    }
  }

  /**
   * Tracks the start of a new application screen.
   *
   * @param screenName The name of the new screen (can be any string).
   */
  static void trackScreen(final String screenName)
  {
    if (analyticsEnabled && appContext != null) {
      com.google.analytics.tracking.android.ak tracker = com.google.analytics.tracking.android.l.a(appContext);
      // "&cd" is the Measurement Protocol screen-name parameter and is set on the tracker before
      // the hit built below is sent.
      tracker.a("&cd", screenName);
      tracker.a(com.google.analytics.tracking.android.z.b().a());
    }
  }

  /**
   * Reading InstanceHolder.INSTANCE forces the holder class to load and so creates the Instances
   * singleton on first use.
   */
  static void init(final Context context)
  {
    appContext = context;
    if (trackerEnabled) {
      AnalyticsTracker.getInstance().init(context);
    }
    if (legacyEnabled) {
      Instances instance = Instances.InstanceHolder.INSTANCE;
    }
  }

  static void initLegacy()
  {
    if (legacyEnabled) {
      Instances instance = Instances.InstanceHolder.INSTANCE;
    }
  }

  /**
   * Returns false when the context or the preferences are null, and true when the key has never
   * been written, so a fresh install counts as enabled.
   */
  static boolean isAnalyticsEnabled(final Context context)
  {
    boolean enabled = false;
    if (context != null) {
      SharedPreferences sdp = PreferenceManager.getDefaultSharedPreferences(context);
      if (sdp != null) {
        enabled = sdp.getBoolean(
            "enable_analytics",
            true);
      }
    }
    return enabled;
  }

  static void setAnalyticsEnabled(
      final Context context,
      boolean enabled)
  {
    if (context != null) {
      SharedPreferences sdp = PreferenceManager.getDefaultSharedPreferences(context);
      if (sdp != null) {
        SharedPreferences.Editor editor = sdp.edit();
        editor.putBoolean("enable_analytics", enabled);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
      }
    }
  }

  static void updateOptOut(Context context)
  {
    if (isAnyEnabled()) {
      boolean enabled = isAnalyticsEnabled(context);
      // The stored preference is inverted before being passed, so a stored true becomes a false.
      com.google.analytics.tracking.android.u.a(context).a(!enabled);
    }
  }

  static boolean isAnyEnabled()
  {
    return analyticsEnabled || trackerEnabled || legacyEnabled;
  }

  static void logTrackerEvent(
      final String category,
      final String action)
  {
    if (trackerEnabled) {
      AnalyticsTracker tracker = AnalyticsTracker.getInstance();
      if (!tracker.isEnabled()) {
        tracker.sendEvent(category, action, null, null);
      }
    }
  }

  /**
   * When appOptOut is true, the "Disabled" event is logged before the flag reaches
   * tracker.analytics. When it is false, the "Enabled" event is logged after.
   */
  static void handlePreferenceChange(Context context, boolean appOptOut)
  {
    com.google.analytics.tracking.android.u.a(context).a(appOptOut);
    if (trackerEnabled) {
      if (appOptOut) {
        AnalyticsHelper.logAdEvent("Analytics", "Disabled in Prefs");
        com.google.analytics.tracking.android.q.a().c();
      }
      AnalyticsTracker tracker = AnalyticsTracker.getInstance();
      if (tracker.analytics != null) {
        tracker.analytics.a(appOptOut);
      }
      if (!appOptOut) {
        AnalyticsHelper.logAdEvent("Analytics", "Enabled in Prefs");
      }
    } else if (legacyEnabled) {
      if (appOptOut) {
        AnalyticsHelper.logAdEvent("Analytics", "Disabled in Prefs");
        com.google.analytics.tracking.android.q.a().c();
      }
      Instances instance = Instances.InstanceHolder.INSTANCE;
      if (!appOptOut) {
        AnalyticsHelper.logAdEvent("Analytics", "Enabled in Prefs");
      }
    }
  }

  /**
   * screenName is used only on the trackerEnabled path. The first path derives its own screen name
   * from the activity's class.
   */
  static void onActivityStart(
      Activity activity,
      String screenName)
  {
    if (analyticsEnabled) {
      com.google.analytics.tracking.android.l activityTracker = com.google.analytics.tracking.android.l.a(activity);
      com.google.analytics.tracking.android.t.a().a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_START);
      activityTracker.a();
      // Example: with j false, b at 0, c=30000, d=1000 and g.a() returning 40000, the check 40000
      // > 31000 holds, so k becomes true.
      if (!activityTracker.j && activityTracker.b == 0 &&
          (activityTracker.c == 0 || (activityTracker.c > 0 && activityTracker.g.a() > activityTracker.d + activityTracker.c))) {
        activityTracker.k = true;
      }
      activityTracker.j = true;
      // b goes up by one here and down by one, never below zero, in onActivityStop.
      activityTracker.b++;
      if (activityTracker.a_5) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("&t", "appview");
        // The t.a().a(true) and a(false) calls bracket the appview send in that order.
        com.google.analytics.tracking.android.t.a().a(true);
        String currentScreenName = activity.getClass().getCanonicalName();
        String resolvedName;
        // e caches a resolved name for each canonical class name, so f.a runs once per class. A
        // null result falls back to the class name itself.
        if (activityTracker.e.containsKey(currentScreenName)) {
          resolvedName = activityTracker.e.get(currentScreenName);
        } else {
          resolvedName = activityTracker.f.a(currentScreenName);
          if (resolvedName == null) {
            resolvedName = currentScreenName;
          }
          activityTracker.e.put(currentScreenName, resolvedName);
        }
        activityTracker.a("&cd", resolvedName);
        activityTracker.a(params);
        com.google.analytics.tracking.android.t.a().a(false);
      }
    }
    if (trackerEnabled) {
      final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
      if (!tracker.isEnabled() && tracker.tracker != null
          && tracker.isStarted()) {
        tracker.tracker.a("&cd", screenName);
        tracker.tracker.a(com.google.analytics.tracking.android.z.b().a());
      }
    }
    if (legacyEnabled) {
      Instances instance = Instances.InstanceHolder.INSTANCE;
    }
  }

  /**
   * The three ad callbacks share one category string and differ only in the action.
   */
  static void onAdClicked()
  {
    logAdEvent("AdMob", "Clicked");
  }

  static void onAdReceived()
  {
    logAdEvent("AdMob", "Received");
  }

  static void onAdFailed()
  {
    logAdEvent("AdMob", "Failed (Nothing Received)");
  }

  /**
   * Example: after two starts, the first stop leaves b at 1 and schedules nothing. The second stop
   * takes b to 0 and schedules task i on a new Timer to run after 1000 ms.
   */
  static void onActivityStop(Activity activity)
  {
    if (analyticsEnabled) {
      com.google.analytics.tracking.android.l activityTracker = com.google.analytics.tracking.android.l.a(activity);
      com.google.analytics.tracking.android.t.a().a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_STOP);
      activityTracker.b = activityTracker.b - 1;
      // Clamps an extra stop: 0 - 1 = -1 becomes 0 again.
      activityTracker.b = Math.max(0, activityTracker.b);
      // d holds the time of the last stop and is read by onActivityStart's check.
      activityTracker.d = activityTracker.g.a();
      if (activityTracker.b == 0) {
        activityTracker.a();
        activityTracker.i = activityTracker.new a();
        activityTracker.h = new Timer("waitForActivityStart");
        activityTracker.h.schedule(activityTracker.i, 1000);
      }
    }
    if (trackerEnabled) {
      final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
      if (!tracker.isEnabled()) {
        tracker.sendEvent("", "", "", 0L);
      }
    }
    if (legacyEnabled) {
      Instances instance = Instances.InstanceHolder.INSTANCE;
    }
  }

  private static void logAdEvent(String category, String action)
  {
    AnalyticsHelper.trackEvent(category, action);
    AnalyticsHelper.logTrackerEvent(category, action);
    AnalyticsHelper.initLegacy();
  }
}
