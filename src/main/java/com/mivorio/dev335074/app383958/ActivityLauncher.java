package com.mivorio.dev335074.app383958;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens' activities through the interstitial flow, which runs the start when its
 * display timing says.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void launch(Activity activity, Intent intent) {
        // The start is handed over as a runnable, so it happens when the interstitial flow runs
        // it, not here.
        AdNetwork.INTERSTITIAL.show(activity, new StartActivityRunnable(activity, intent));
    }
}
