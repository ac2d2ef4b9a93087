/*
 * A WebView that passes vertical touch drags to a nested scrolling parent, both before and after
 * it scrolls itself. The NestedScrollingChild methods all hand off to one
 * NestedScrollingChildHelper, which needs type 0, the touch type, where it takes one. onTouchEvent
 * keeps lastMotionY and nestedOffsetY across a gesture. It starts nested scrolling on down, offers
 * each move to the parent and then scrolls, stops on up, cancel or a pointer change, and gives
 * WebView a shifted copy of each event.
 */
package com.mivorio.dev335074.app383958;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    private int lastMotionY;
    private int nestedOffsetY;
    private NestedScrollingChildHelper childHelper;

    public NestedScrollWebView(Context context) {
        super(context);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChildHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildHelper();
    }

    private void initChildHelper() {
        childHelper = new NestedScrollingChildHelper(this);
        // The helper must exist before this call, because the overridden setter hands off to it.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes, 0);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll(0);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent(0);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // A copy is what WebView gets, so the offsets applied below do not alter the caller's
        // event.
        MotionEvent trackedEvent = MotionEvent.obtain(event);

        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Reset at the start of each gesture, so shifts from an earlier gesture are not
            // carried over.
            nestedOffsetY = 0;
        }
        int eventY = (int) event.getY();
        // Shifts the copy by how far the parent has moved this view, so coordinates stay relative
        // to the gesture's start.
        trackedEvent.offsetLocation(0, nestedOffsetY);

        // Any other action reaches neither WebView nor the parent, and returns false.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int deltaY = lastMotionY - eventY;
                {
                    // By the helper's argument order, scrollOffset receives what the parent
                    // consumed and scrollConsumed receives how far this view moved in the window.
                    // deltaY loses the consumed part, and the copy follows the move.
                    if (dispatchNestedPreScroll(0, deltaY, scrollOffset, scrollConsumed)) {
                        deltaY -= scrollOffset[1];
                        trackedEvent.offsetLocation(0, scrollConsumed[1]);
                        nestedOffsetY += scrollConsumed[1];
                    }

                    // Scroll to follow the motion event
                    final int oldY = getScrollY();
                    // Storing the position minus the window shift measures the next delta in the
                    // view's moved frame.
                    lastMotionY = eventY - scrollConsumed[1];
                    // Clamped at the top. With oldY 10 and deltaY -25, newScrollY is 0, dyConsumed
                    // is -10, and dyUnconsumed is -15, which is offered to the parent.
                    final int newScrollY = Math.max(0, oldY + deltaY);
                    final int dyConsumed = newScrollY - oldY;
                    final int dyUnconsumed = deltaY - dyConsumed;

                    if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed)) {
                        lastMotionY -= scrollConsumed[1];
                        trackedEvent.offsetLocation(0, scrollConsumed[1]);
                        nestedOffsetY += scrollConsumed[1];
                    }
                }

                // WebView still gets every move, so its own scrolling and touch handling keep
                // working on the shifted coordinates.
                result = super.onTouchEvent(trackedEvent);

                break;

            case MotionEvent.ACTION_DOWN:
                lastMotionY = eventY;

                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                result = super.onTouchEvent(trackedEvent);

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger going down or up also ends the nested scroll, so the parent does not
            // keep following a multi-touch gesture.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                stopNestedScroll();

                result = super.onTouchEvent(trackedEvent);
                break;
        }

        // The copy from obtain is recycled on every path, including the actions not handled above.
        trackedEvent.recycle();
        return result;
    }
}
