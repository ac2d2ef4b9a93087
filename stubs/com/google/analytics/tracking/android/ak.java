/*
 * Stand-in for the analytics library's tracker (Google Analytics v3 for Android), which no
 * registry here serves. It hands its hits to u, which keeps them in memory.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class ak {
    private final u analytics;
    private final Map<String, String> params = new HashMap<String, String>();

    ak(u analytics) {
        this.analytics = analytics;
    }

    /** Sets a parameter that every later hit of this tracker carries. */
    public void a(String key, String value) {
        synchronized (params) {
            params.put(key, value);
        }
    }

    /** Sends a hit: the tracker's parameters, overridden by the hit's own. */
    public void a(Map<String, String> hit) {
        Map<String, String> sent;
        synchronized (params) {
            sent = new HashMap<String, String>(params);
        }
        sent.putAll(hit);
        analytics.send(sent);
    }
}
