package com.mivorio.dev335074.app383958;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {
    /**
     * The colour the context's theme gives the attribute, or 0 when the theme has none.
     */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // A reference is looked up as a colour resource. An inline colour is already in data.
        return value.resourceId != 0 ? context.getResources().getColor(value.resourceId) : value.data;
    }

    private ThemeUtils() {
    }
}
