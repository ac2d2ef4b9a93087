/*
 * Stand-in for the analytics library's activity tracker (EasyTracker of Google Analytics v3 for
 * Android), which no registry here serves. AnalyticsHelper runs its start and stop logic on these
 * fields; the tracker marks the first hit of a new session.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class l extends ak {
    /** Resolves an activity's class name to the screen name configured for it, or null. */
    public interface ScreenNameResolver {
        String a(String className);
    }

    /** The time in milliseconds. */
    public interface Clock {
        long a();
    }

    private static l instance;

    /** Whether activity starts are sent as app views. */
    public boolean a_5 = true;
    /** The number of started activities. */
    public int b;
    /** The session timeout in milliseconds; 0 for none. */
    public long c = 30000;
    /** The time of the last activity stop. */
    public long d;
    /** Screen names resolved so far, by activity class name. */
    public final Map<String, String> e = new HashMap<String, String>();
    /** No screen names are configured for the app's activities. */
    public ScreenNameResolver f = new ScreenNameResolver() {
        @Override
        public String a(String className) {
            return null;
        }
    };
    public Clock g = new Clock() {
        @Override
        public long a() {
            return System.currentTimeMillis();
        }
    };
    /** The timer waiting for another activity to start after the last stop. */
    public Timer h;
    public a i;
    /** Whether the app is in the foreground. */
    public volatile boolean j;
    /** Whether the next hit starts a new session. */
    public volatile boolean k;

    /** Runs when no activity started within the wait after the last stop: the app is in the background. */
    public final class a extends TimerTask {
        @Override
        public void run() {
            j = false;
        }
    }

    private l(u analytics) {
        super(analytics);
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(u.a(context));
        }
        return instance;
    }

    /** Cancels the timer started by the last stop, if any. */
    public synchronized void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public void a(Map<String, String> hit) {
        if (k) {
            hit = new HashMap<String, String>(hit);
            hit.put("&sc", "start");
            k = false;
        }
        super.a(hit);
    }
}
