/*
 * Stand-in for the analytics library's crash reporter (Google Analytics v3 for Android), which no
 * registry here serves. An uncaught exception becomes an exception hit on the tracker, and is then
 * handed on to the handler that was there before.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class n implements Thread.UncaughtExceptionHandler {
    private final ak tracker;
    private final q dispatcher;
    private final Thread.UncaughtExceptionHandler original;

    /** The context is taken as the library takes it; the stand-in needs nothing from it. */
    public n(ak tracker, q dispatcher, Thread.UncaughtExceptionHandler original, Context context) {
        this.tracker = tracker;
        this.dispatcher = dispatcher;
        this.original = original;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "exception");
        hit.put("&exd", throwable.getClass().getSimpleName() + " {" + thread.getName() + "}");
        hit.put("&exf", "1");
        tracker.a(hit);
        dispatcher.c();
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
