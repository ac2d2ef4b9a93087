package com.mivorio.dev335074.app383958;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that lets a web view page that can still scroll sideways take the drag before paging.
 */
public class WebViewPager extends ViewPager {
    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkView, int dx, int x, int y) {
        if (view instanceof ExtendedWebView) {
            // Dragging by dx moves the content by -dx. While the web view can still scroll that
            // way, the pager does not change page.
            return ((ExtendedWebView) view).canScrollHorizontallyInDirection(-dx);
        }
        return super.canScroll(view, checkView, dx, x, y);
    }
}
