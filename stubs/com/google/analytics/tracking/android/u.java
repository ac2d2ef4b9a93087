/*
 * Stand-in for the analytics library's entry point (Google Analytics v3 for Android), which no
 * registry here serves. Nothing is sent anywhere: the hits the trackers are given are kept in
 * memory, and dropped while the app is opted out.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class u {
    private static u instance;

    /** Every hit sent while opted in, in the order sent. */
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private final Map<String, ak> trackers = new HashMap<String, ak>();
    private boolean optOut;

    private u() {
    }

    /** The one instance of the app. */
    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** Sets whether the app is opted out; while it is, hits are dropped. */
    public synchronized void a(boolean optOut) {
        this.optOut = optOut;
    }

    /** Returns whether the app is opted out. */
    public synchronized boolean c() {
        return optOut;
    }

    /** Returns the tracker of the given name, made on first use. */
    public synchronized ak a(String name, String trackingId) {
        ak tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new ak(this);
            tracker.a("&tid", trackingId);
            trackers.put(name, tracker);
        }
        return tracker;
    }

    synchronized void send(Map<String, String> hit) {
        if (!optOut) {
            hits.add(hit);
        }
    }
}
