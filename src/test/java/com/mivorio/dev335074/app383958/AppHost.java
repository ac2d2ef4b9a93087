package com.mivorio.dev335074.app383958;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts one screen as Android would (not a test: the normal test run skips it).
 * mvn -q test -Dtest=AppHost -Dscreen=Rss58751 [-Dopen=ROW] with the sample feeds served on port 8080:
 * builds the screen, runs the services it starts, waits until it has loaded, prints the action bar
 * title and each row's title and saves target/SCREEN.png; with -Dopen it taps that row and does the
 * same for the detail screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "Rss58751");
        // The name is resolved in this package. An unknown name throws ClassNotFoundException, and
        // a class that is not an activity throws ClassCastException.
        Class<? extends Activity> screenClass =
                Class.forName(getClass().getPackage().getName() + "." + screen).asSubclass(Activity.class);
        RSSActivityBase list = (RSSActivityBase) Robolectric.buildActivity(screenClass).setup().get();
        // Robolectric does not run started services by itself. They are run here so the feeds get
        // fetched.
        TestHost.runStartedServices();
        // Waits for a processed feed first, then for rows to reach the adapter.
        TestHost.idleUntil(() -> TestHost.feedsProcessed() > 0);
        TestHost.idleUntil(() -> list.adapter.getItemCount() > 0);
        settle();
        System.out.println("Title: " + list.getSupportActionBar().getTitle());
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            System.out.println("Row " + i + ": " + list.adapter.createItem(list.adapter.getCursorAt(i)).title);
        }
        screenshot(list, "target/" + screen + ".png");

        String open = System.getProperty("open");
        if (open != null) {
            // The row must be laid out, or findViewHolderForAdapterPosition returns null.
            list.recyclerView.findViewHolderForAdapterPosition(Integer.parseInt(open)).itemView.performClick();
            Intent detail = shadowOf(list).getNextStartedActivity();
            AppCompatActivity content = (AppCompatActivity) Robolectric.buildActivity(
                    RSSClassicContentActivity.class, detail).setup().get();
            settle();
            System.out.println("Detail title: " + content.getSupportActionBar().getTitle());
            screenshot(content, "target/" + screen + "-detail.png");
        }
    }

    /** Lets Glide and the loaders deliver what they fetch in the background. */
    private static void settle() {
        // Two seconds of wall-clock time, with the looper idled meanwhile.
        long end = System.currentTimeMillis() + 2000;
        TestHost.idleUntil(() -> System.currentTimeMillis() > end);
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        View window = activity.getWindow().getDecorView();
        // Needs a laid-out window, because a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw starts Glide's cross-fades; the clock runs on until they end.
        window.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second draw captures the pictures once their fades have ended.
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
