/*
 * Runs a caller's action around an interstitial ad at the point the subclass's display timing
 * chooses, and signals AdCompletionNotifier when the ad flow ends. Subclasses supply loading,
 * readiness and display, and call the final onAdClosed and onAdFailed hooks from their ad
 * callbacks. Those hooks and show share one pending action, which runs at most once and is then
 * cleared. Static state, shared by every instance, lets a broadcast receiver record which audio
 * item was paused by an ad, and a helper stores a random event count in private shared
 * preferences.
 */
package com.mivorio.dev335074.app383958;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public abstract class InterstitialHelperBase {
    boolean adsEnabled = true;
    private Runnable pendingAction;
    static AudioItem currentAudio;
    /**
     * Read and cleared by the receiver, so only the first Paused broadcast after it is set records
     * an item.
     */
    static boolean audioPausedByAd;
    static AudioServiceReceiver audioServiceReceiver;
    static Context appContext;


    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent==null)
                return;

            if (!"".equals(intent.getAction()))
                return;

            String playbackState = intent.getStringExtra("");
            // valueOf needs the extra to name a PlaybackState constant exactly.
            switch (PlaybackStates.PlaybackState.valueOf(playbackState)) {
                case Paused:
                    // If the ad caused the player to pause, remember the paused item
                    if (audioPausedByAd) {
                        currentAudio = (AudioItem)intent.getParcelableExtra("");
                        audioPausedByAd = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    static int randomizeEventCount(Context context) {
        Random r = new Random();
        // nextInt(3) gives 0 to 2, so the stored count is 2, 3 or 4.
        int eventCount = r.nextInt(3)+2;
        saveEventCount(context, eventCount);
        return eventCount;
    }

    static void saveEventCount(Context context, int eventCount) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.mivorio.dev335074.app383958.interstitial", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("interstitialAdEventCount", eventCount);
        // apply writes in the background, so the call returns before the value is on disk.
        editor.apply();
    }

    protected abstract void loadAd();
    protected abstract boolean isAdLoaded();
    protected abstract boolean isAdReady();
    protected abstract boolean showAdIfReady(Activity activity);
    protected abstract AdDisplayTiming getDisplayTiming();

    private void runPendingAction() {
        if (pendingAction!=null) {
            pendingAction.run();
            // Cleared after running, so a later hook for the same ad does not run the action a
            // second time.
            pendingAction = null;
        }
    }

    /**
     * Shows the ad over the activity when one is ready, and returns whether it was shown. With
     * RUN_BEFORE_SHOWING the action runs first, and the check below then finds nothing left to run.
     */
    public final boolean show(Activity activity, Runnable action) {
        // Replaces any earlier action that has not run yet.
        pendingAction = action;
        if (getDisplayTiming()==AdDisplayTiming.RUN_BEFORE_SHOWING) {
            runPendingAction();
        }
        // Short-circuits, so showAdIfReady is only called once isAdReady returns true.
        boolean ready = isAdReady() && showAdIfReady(activity);
        // When no ad is shown, no close or fail callback will come, so the action runs and the
        // flow ends here instead.
        if (!ready || getDisplayTiming()==AdDisplayTiming.RUN_AFTER_SHOWING) {
            runPendingAction();
            if (!ready) {
                AdCompletionNotifier.notifyAdFinished();
            }
        }
        return ready;
    }

    protected void onAdShown() {
    }
    protected final void onAdClosed() {
        if (getDisplayTiming()==AdDisplayTiming.RUN_ON_CLOSED
                || getDisplayTiming()==AdDisplayTiming.RUN_ON_CLOSED_OR_FAILED) {
            runPendingAction();
        }
        AdCompletionNotifier.notifyAdFinished();
    }
    protected final void onAdFailed() {
        if (getDisplayTiming()==AdDisplayTiming.RUN_ON_CLOSED_OR_FAILED) {
            runPendingAction();
        }
        AdCompletionNotifier.notifyAdFinished();
    }

}
