/*
 * Inflates the app's layouts into a 100×100 root and draws them with native graphics to check real
 * pixels. The scrim test gives ScrimInsetsFrameLayout insets through fitSystemWindows and samples
 * each inset strip, the corners and the middle. The texture test draws once to a software bitmap
 * canvas and once to a RenderNode recording canvas, and checks that only the hardware draw fills
 * TextureLimits.
 */
package com.mivorio.dev335074.app383958;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The custom roots of the app's layouts, drawn with real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutRootsTest {

    private static View inflate(int layout) {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
        // Without a measure and layout pass the root has no size and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 100, 100);
        return root;
    }

    @Test
    public void scrimCoversTheFourInsetStripsOnly() {
        ScrimInsetsFrameLayout layout = (ScrimInsetsFrameLayout) inflate(R.layout.rss_details_main);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        // With no insets set, nothing is painted, so the pixel stays transparent (0).
        assertEquals(0, bitmap.getPixel(50, 5));

        // Insets of left 10, top 20, right 30 and bottom 40 give strips x<10, y<20, x≥70 and y≥60;
        // (40,40) lies outside all of them.
        layout.fitSystemWindows(new Rect(10, 20, 30, 40));
        layout.draw(new Canvas(bitmap));
        int scrim = RuntimeEnvironment.getApplication().getColor(R.color.scrim);
        int[][] strips = {{50, 5}, {50, 95}, {5, 50}, {95, 50}, {5, 5}, {95, 95}};
        for (int[] point : strips) {
            assertEquals(scrim, bitmap.getPixel(point[0], point[1]));
        }
        assertEquals(0, bitmap.getPixel(40, 40));
    }

    @Test
    public void textureLimitsComeFromHardwareDrawsOnly() {
        View layout = inflate(R.layout.rss_main);
        // TextureLimits is static and shared between tests, so it is reset first.
        TextureLimits.maxWidth = 0;
        // A bitmap-backed canvas is a software canvas, so drawing must leave the limits at 0.
        layout.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(0, TextureLimits.maxWidth);

        RenderNode node = new RenderNode("root");
        node.setPosition(0, 0, 100, 100);
        // The recording canvas of a RenderNode is hardware accelerated and reports real maximum
        // bitmap sizes.
        Canvas canvas = node.beginRecording();
        layout.draw(canvas);
        node.endRecording();
        assertEquals(canvas.getMaximumBitmapWidth(), TextureLimits.maxWidth);
        assertEquals(canvas.getMaximumBitmapHeight(), TextureLimits.maxHeight);
        assertTrue(TextureLimits.maxWidth > 0);
    }
}
