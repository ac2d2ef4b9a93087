/*
 * Stand-in for the analytics library's hit builder (Google Analytics v3 for Android), which no
 * registry here serves.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public final class z {
    private final Map<String, String> hit = new HashMap<String, String>();

    private z(String type) {
        hit.put("&t", type);
    }

    /** An event hit; a null label or value is left out. */
    public static z a(String category, String action, String label, Long value) {
        z builder = new z("event");
        builder.hit.put("&ec", category);
        builder.hit.put("&ea", action);
        if (label != null) {
            builder.hit.put("&el", label);
        }
        if (value != null) {
            builder.hit.put("&ev", Long.toString(value));
        }
        return builder;
    }

    /** An app-view hit; the screen name comes from the tracker's "&cd" parameter. */
    public static z b() {
        return new z("appview");
    }

    /** The hit's parameters. */
    public Map<String, String> a() {
        return new HashMap<String, String>(hit);
    }
}
