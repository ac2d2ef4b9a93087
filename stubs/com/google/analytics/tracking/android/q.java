/*
 * Stand-in for the analytics library's hit dispatcher (Google Analytics v3 for Android), which no
 * registry here serves. There is no network to send to, so the hits stay with u.
 */
package com.google.analytics.tracking.android;

public final class q {
    private static final q instance = new q();

    /** Seconds between dispatches. */
    int dispatchPeriod = 1800;

    private q() {
    }

    public static q a() {
        return instance;
    }

    /** Sets the seconds between dispatches. */
    public void a(int seconds) {
        dispatchPeriod = seconds;
    }

    /** Dispatches the waiting hits now; the stand-in has nowhere to send them. */
    public void c() {
    }
}
