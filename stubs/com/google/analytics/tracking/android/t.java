/*
 * Stand-in for the analytics library's record of which of its calls the app used (Google
 * Analytics v3 for Android), which no registry here serves.
 */
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public final class t {
    /** The library calls that are recorded. */
    public enum a {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private static final t instance = new t();

    final Set<a> used = EnumSet.noneOf(a.class);
    private boolean libraryCall;

    private t() {
    }

    public static t a() {
        return instance;
    }

    /** Records a call, unless the library itself is making it. */
    public synchronized void a(a call) {
        if (!libraryCall) {
            used.add(call);
        }
    }

    /** Sets whether the calls that follow are made by the library itself. */
    public synchronized void a(boolean libraryCall) {
        this.libraryCall = libraryCall;
    }
}
