package com.mivorio.dev335074.app383958;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Intents and titles of the feed lists.
 */
public final class FeedHelper {

    public static Intent createIntent(Context context, Class<?> activityClass) {
        // With CLEAR_TOP, a screen already in the back stack is brought forward with those above
        // it closed, instead of being stacked again.
        return new Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Each screen shows a single feed list, the first one.
     */
    public static int getDefaultFeedListId(Context context) {
        return 0;
    }

    /**
     * The title of the list the user came from, as its screen shows it.
     */
    public static String getFeedListTitle(Context context, int feedListId) {
        // A plain context, or an activity without a title, gives "".
        CharSequence title = context instanceof Activity ? ((Activity) context).getTitle() : null;
        return title != null ? title.toString() : "";
    }

    private FeedHelper() {
    }
}
