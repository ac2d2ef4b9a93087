/*
 * Robolectric tests that pin down four small helpers by what they do: ItemArray's bounds, growth
 * and equality, the cases in which AnimationStarter starts an animation, PaletteTarget's size
 * request and palette hand-off, and how SkippingInputStream falls back when skip stalls. Each test
 * builds its own objects and shares no state with the others.
 */
package com.mivorio.dev335074.app383958;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The small helpers' rules: ItemArray, AnimationStarter, PaletteTarget, RssService.SkippingInputStream. */
@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    @Test
    public void itemArrayIgnoresOutOfRangeAndNeverShrinks() {
        ItemArray array = new ItemArray(2);
        assertNull(array.get(0));
        // Indices -1 and 2 lie outside the capacity of 2, so both sets are ignored and the next
        // line still sees no entries.
        array.set(-1, new Item("a"));
        array.set(2, new Item("a"));
        assertEquals(ItemArray.class.getName() + "{}", array.toString());

        array.set(1, new Item("b"));
        // Setting only index 1 still lists index 0 as null, so toString shows every slot up to the
        // highest one set.
        assertEquals(ItemArray.class.getName() + "{0:null, 1:b}", array.toString());
        // Clearing the slot does not shrink the array: both slots stay listed. get(2) past the end
        // gives null rather than throwing.
        array.set(1, null);
        assertNull(array.get(1));
        assertNull(array.get(2));
        assertEquals(ItemArray.class.getName() + "{0:null, 1:null}", array.toString());

        ItemArray other = new ItemArray(2);
        other.set(1, new Item("b"));
        array.set(1, new Item("b"));
        // Arrays reached by different steps (one cleared and refilled) compare equal and hash
        // alike when their contents match.
        assertEquals(other, array);
        assertEquals(other.hashCode(), array.hashCode());
    }

    @Test
    public void animationStartsOnlyOnALiveVisibleView() {
        View view = new View(RuntimeEnvironment.getApplication());
        Animation animation = new AlphaAnimation(0f, 1f);
        // A null animation starts nothing.
        new AnimationStarter(view, null).run();
        assertNull(view.getAnimation());
        view.setVisibility(View.GONE);
        new AnimationStarter(view, animation).run();
        // A GONE view is not animated, but the INVISIBLE one below is, so only GONE counts as not
        // visible.
        assertNull(view.getAnimation());
        view.setVisibility(View.INVISIBLE);
        new AnimationStarter(view, animation).run();
        assertSame(animation, view.getAnimation());

        // A view nobody else holds may be collected; the starter then does nothing.
        View doomed = new View(RuntimeEnvironment.getApplication());
        WeakReference<View> probe = new WeakReference<>(doomed);
        AnimationStarter starter = new AnimationStarter(doomed, animation);
        doomed = null;
        // Up to 50 collections are tried until the weak reference clears. The assertion below
        // passes only if the starter does not hold the view strongly.
        for (int i = 0; i < 50 && probe.get() != null; i++) {
            System.gc();
        }
        assertNull(probe.get());
        // The start time 5 is a marker: it is still 5 after run only if run left the animation
        // untouched.
        animation.setStartTime(5);
        starter.run();
        assertEquals(5, animation.getStartTime());
    }

    @Test
    public void paletteTargetAsksForTheOriginalSizeAndHandsOnThePalette() {
        // One-element arrays let the lambdas write results that the test reads afterwards.
        int[] size = new int[2];
        Palette[] delivered = new Palette[1];
        PaletteTarget target = new PaletteTarget(palette -> delivered[0] = palette);
        target.getSize((width, height) -> {
            size[0] = width;
            size[1] = height;
        });
        // SIZE_ORIGINAL in both dimensions asks Glide for the image at its full size.
        assertEquals(Target.SIZE_ORIGINAL, size[0]);
        assertEquals(Target.SIZE_ORIGINAL, size[1]);

        Palette palette = Palette.from(Collections.singletonList(new Palette.Swatch(Color.RED, 10)));
        target.onResourceReady(palette, null);
        assertSame(palette, delivered[0]);
        // With a null callback, onResourceReady must still return without throwing.
        new PaletteTarget(null).onResourceReady(palette, null);
    }

    @Test
    public void skipReadsWhenTheWrappedSkipStalls() throws IOException {
        // Here skip always reports 0, as a stream may do when it cannot skip.
        InputStream stalling = new FilterInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5})) {
            @Override
            public long skip(long n) {
                return 0;
            }
        };
        InputStream in = new RssService.SkippingInputStream(stalling);
        // The wrapper still skips 3 by reading bytes 1 to 3, so the next read gives 4.
        assertEquals(3, in.skip(3));
        assertEquals(4, in.read());
        // Only byte 5 is left, so a skip of 10 reports 1, and the stream is then at its end.
        assertEquals(1, in.skip(10));
        assertEquals(-1, in.read());
    }
}
