package com.mivorio.dev335074.app383958;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class BrowserLauncher {
    /**
     * Opens the url in the browser; ActivityNotFoundException reaches the caller.
     */
    public static void openUrl(Activity activity, String url) {
        // Uri.parse does not check the url; if no app can open it, the exception is thrown here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private BrowserLauncher() {
    }
}
