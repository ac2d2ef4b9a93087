/*
 * Robolectric tests of the detail page's web views. SizedWebView supplies fixed horizontal scroll
 * metrics so that ExtendedWebView's edge check can be driven directly. RecordingParent accepts
 * vertical nested scrolls and records what NestedScrollWebView offers in the pre-scroll and in the
 * scroll. When moves is set, it also takes the whole pre-scroll by shifting the child, as a
 * collapsing layout would.
 */
package com.mivorio.dev335074.app383958;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The detail page's web view: its sideways edges and the vertical drags it shares with a parent. */
@RunWith(RobolectricTestRunner.class)
public class WebViewScrollingTest {

    /** A web view whose horizontal scroll state is set by the test. */
    static final class SizedWebView extends ExtendedWebView {
        /**
         * range is the distance that can be scrolled. The reported range adds the extent, so the
         * largest offset is range.
         */
        int offset;
        int range;
        final int extent = 100;

        SizedWebView(Context context) {
            super(context);
        }

        @Override
        protected int computeHorizontalScrollOffset() {
            return offset;
        }

        @Override
        protected int computeHorizontalScrollRange() {
            return range + extent;
        }

        @Override
        protected int computeHorizontalScrollExtent() {
            return extent;
        }
    }

    @Test
    public void horizontalEdges() {
        SizedWebView view = new SizedWebView(RuntimeEnvironment.getApplication());
        // With range 0 there is nothing to scroll in either direction.
        assertFalse(view.canScrollHorizontallyInDirection(-1));
        assertFalse(view.canScrollHorizontallyInDirection(1));

        view.range = 50;
        assertFalse(view.canScrollHorizontallyInDirection(-1));
        // At offset 0 of 50, only the right side can scroll.
        assertTrue(view.canScrollHorizontallyInDirection(1));

        view.offset = 48;
        assertTrue(view.canScrollHorizontallyInDirection(-1));
        assertTrue(view.canScrollHorizontallyInDirection(1));
        // At offset 49 one pixel remains, yet scrolling right reports false: the check needs
        // offset < range - 1, and 49 < 49 fails.
        view.offset = 49;
        assertFalse(view.canScrollHorizontallyInDirection(1));
    }

    /** A parent that takes vertical nested scrolls and records what the child offers. */
    static final class RecordingParent extends FrameLayout {
        /** Whether it takes the pre-scroll by moving the child, as a collapsing toolbar does. */
        boolean moves;
        /**
         * preScrollDy holds the last dy offered before the scroll. scrolled holds {dyConsumed,
         * dyUnconsumed} from the scroll itself.
         */
        int preScrollDy;
        int[] scrolled;

        RecordingParent(Context context) {
            super(context);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            // Only vertical nested scrolls are accepted, so horizontal ones never reach this
            // parent.
            return (axes & SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            preScrollDy = dy;
            if (moves) {
                // A negative dy, which is a drag down, moves the child down by the same amount,
                // and all of it is reported as consumed.
                target.offsetTopAndBottom(-dy);
                consumed[1] = dy;
            }
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            scrolled = new int[] {dyConsumed, dyUnconsumed};
        }
    }

    @Test
    public void dragPastTheTopOffersTheRestToTheParent() {
        Context context = RuntimeEnvironment.getApplication();
        RecordingParent parent = new RecordingParent(context);
        NestedScrollWebView view = new NestedScrollWebView(context);
        parent.addView(view);
        // The content starts 10 px down, so an upward scroll can take only 10.
        view.scrollTo(0, 10);

        long time = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 100, 0));
        // The finger moves from y 100 to 130, which gives dy = 100 - 130 = -30.
        view.onTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 0, 130, 0));

        // All -30 is offered first. The view then scrolls its 10 and hands the other 20 to the
        // parent as unconsumed.
        assertEquals(-30, parent.preScrollDy);
        assertArrayEquals(new int[] {-10, -20}, parent.scrolled);
    }

    @Test
    public void parentsMoveShiftsTheCopyNotTheCallersEvent() {
        // A real activity and a looper idle give the views a layout, so offsetTopAndBottom shows
        // in getTop.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingParent parent = new RecordingParent(activity);
        parent.moves = true;
        NestedScrollWebView view = new NestedScrollWebView(activity);
        parent.addView(view);
        activity.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();

        long time = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 0, 130, 0));
        // The parent consumed the -30 by moving the view down, so its top is now 30.
        assertEquals(30, view.getTop());
        MotionEvent move = MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 0, 150, 0);
        view.onTouchEvent(move);
        // The caller's event keeps its y of 150, because the view corrects only its own copy of
        // the event for the shift.
        assertEquals(150, move.getY(), 0);
    }
}
