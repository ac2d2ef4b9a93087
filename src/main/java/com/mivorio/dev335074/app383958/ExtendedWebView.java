/*
 * A WebView with nested scrolling that can also tell whether its content can still scroll left or
 * right.
 */
package com.mivorio.dev335074.app383958;

import android.content.Context;
import android.util.AttributeSet;

public class ExtendedWebView extends NestedScrollWebView {
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean canScrollHorizontallyInDirection(int direction) {
        int offset = computeHorizontalScrollOffset();
        int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            // The one-pixel margin counts an offset that stops just short of the end as the end:
            // with range 500, an offset of 499 returns false.
            return offset < range-1;
        }
    }
}
