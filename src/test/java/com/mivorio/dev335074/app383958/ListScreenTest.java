/*
 * Tests the list screen Rss58751 under Robolectric. seedChannel stores the screen's channel under
 * its configured feed URL, with three entries and a chosen last_update. openLoaded opens the
 * screen, waits for rows and lays the list out so row views exist; DetailScreenTest uses both
 * helpers too. The tests cover a real fetch from a local server, the freshness rule that decides
 * when to fetch again, refetching on resume, refresh progress driven by the FEED_STARTING and
 * FEED_PROCESSED broadcasts, a tap opening the detail screen, and long-press share.
 */
package com.mivorio.dev335074.app383958;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.mivorio.dev335074.app383958.FeedContract.ChannelsContract;
import com.mivorio.dev335074.app383958.FeedContract.EntriesContract;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    /** Stores the screen's channel, fetched at the given time, with three entries, newest first. */
    static long seedChannel(String lastUpdate) {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // The link is the screen's own feed URL, so the screen finds this channel as its own.
        String url = RuntimeEnvironment.getApplication().getString(R.string.Rss58751_rss_feed_url);
        ContentValues channel = new ContentValues();
        channel.put("title", "Seeded");
        channel.put("link", url);
        // This stamp decides whether the screen fetches: DateUtils.now() stops a fetch, while six
        // minutes ago causes one.
        channel.put("last_update", lastUpdate);
        long channelId = ContentUris.parseId(cr.insert(ChannelsContract.CONTENT_URI, channel));
        for (int i = 1; i <= 3; i++) {
            ContentValues entry = new ContentValues();
            entry.put("channel_id", channelId);
            entry.put("title", "Entry " + i);
            entry.put("summary", "Summary " + i);
            entry.put("link", "http://localhost/entry" + i);
            // i=1 gives 2025-06-03 and i=3 gives 2025-06-01, so Entry 1 is the newest and takes
            // row 0.
            entry.put("pubdate", "2025-06-0" + (4 - i) + " 10:00:00");
            entry.put("last_update", "2025-06-0" + (4 - i) + " 10:00:00");
            cr.insert(EntriesContract.CONTENT_URI, entry);
        }
        return channelId;
    }

    static Rss58751 openLoaded() {
        Rss58751 screen = Robolectric.buildActivity(Rss58751.class).setup().get();
        // The loader fills the adapter asynchronously, so the test idles until the first row
        // arrives.
        TestHost.idleUntil(() -> screen.adapter.getItemCount() > 0);
        screen.recyclerView.measure(0, 0);
        // Robolectric runs no layout pass on its own; without this,
        // findViewHolderForAdapterPosition finds no bound rows.
        screen.recyclerView.layout(0, 0, 480, 2000);
        return screen;
    }

    private static TextView rowText(RecyclerView list, int row, int id) {
        // The cast assumes the id names a TextView in the row layout.
        return (TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void screenFetchesItsFeedAndListsTheEntries() throws Exception {
        // Port 8080 is fixed here, unlike port 0 elsewhere, because the screen fetches its
        // configured feed URL rather than one the test builds.
        try (TestHost.FeedServer server = new TestHost.FeedServer(8080).putSample("rss58751.xml")) {
            Rss58751 screen = Robolectric.buildActivity(Rss58751.class).setup().get();
            assertEquals("Harbour Notes", screen.getSupportActionBar().getTitle());

            TestHost.runStartedServices();
            // Both conditions are needed: the processed broadcast alone does not mean the loader
            // has delivered all three rows.
            TestHost.idleUntil(() -> TestHost.feedsProcessed() > 0 && screen.adapter.getItemCount() == 3);
            screen.recyclerView.measure(0, 0);
            screen.recyclerView.layout(0, 0, 480, 2000);
            assertEquals("Ferry timetable changes", rowText(screen.recyclerView, 0, R.id.title).getText().toString());
            // The summary's HTML is shown as text.
            assertEquals("The morning ferry now leaves at 7:15.",
                    rowText(screen.recyclerView, 0, R.id.description).getText().toString());

            // Within five minutes a second visit fetches nothing.
            Robolectric.buildActivity(Rss58751.class).setup();
            // A null result means no service was started, because the channel was just stamped by
            // the fetch above.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        }
    }

    @Test
    public void staleChannelIsFetchedAgain() {
        // Six minutes old is past the five-minute window, so opening the screen must start a
        // fetch.
        seedChannel(DateUtils.format(new Date(System.currentTimeMillis() - 6 * 60 * 1000)));
        Robolectric.buildActivity(Rss58751.class).setup();
        Intent fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(fetch);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Rss58751_rss_feed_url),
                fetch.getStringExtra("URL"));
    }

    @Test
    public void screenResumedAfterAnotherFetchesItsOwnFeed() {
        ActivityController<Rss58751> first = Robolectric.buildActivity(Rss58751.class).setup();
        // Opening another list screen starts a fetch for that screen's own feed.
        Robolectric.buildActivity(Rss58752.class).setup();
        first.pause();
        // Drains every queued service start so the next one read can only come from the resume
        // below.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
        }
        // Resuming must start a fetch for this screen's URL again, even though its channel was
        // already requested on the first open.
        first.resume();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Rss58751_rss_feed_url),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("URL"));
    }

    @Test
    public void refreshFetchesAndShowsProgressUntilProcessed() {
        long channelId = seedChannel(DateUtils.now());
        Rss58751 screen = openLoaded();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_container);
        // Marked refreshing by hand so the processed broadcast can be shown to clear it.
        swipe.setRefreshing(true);

        MenuItem refresh = shadowOf(screen).getOptionsMenu().findItem(R.id.refresh);
        // The channel is fresh, so this menu refresh is the only thing that starts a service.
        screen.onOptionsItemSelected(refresh);
        Intent fetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(channelId, fetch.getLongExtra("CHANNEL_ID", -1));
        // The broadcast carries the fetched URL, so the screen treats it as its own feed and
        // expands the refresh action view as a progress indicator.
        screen.sendBroadcast(new Intent("com.mivorio.dev335074.app383958.intent.action.FEED_STARTING")
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("URL", fetch.getStringExtra("URL")));
        TestHost.idleUntil(refresh::isActionViewExpanded);

        screen.sendBroadcast(new Intent("com.mivorio.dev335074.app383958.intent.action.FEED_PROCESSED")
                .addCategory(Intent.CATEGORY_DEFAULT).putExtra("URL", fetch.getStringExtra("URL")));
        // The processed broadcast for the same URL collapses the progress view and stops the swipe
        // indicator.
        TestHost.idleUntil(() -> !refresh.isActionViewExpanded());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tapOpensTheDetailScreenThroughTheAdFlow() {
        long channelId = seedChannel(DateUtils.now());
        Rss58751 screen = openLoaded();
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RSSClassicContentActivity.class.getName(), detail.getComponent().getClassName());
        // The row index is passed as POSITION, which the detail screen uses as its starting page.
        assertEquals(1, detail.getIntExtra("POSITION", -1));
        assertEquals(channelId, detail.getLongExtra("CHANNELID", -1));
        assertEquals("Harbour Notes", detail.getStringExtra("FEED_LIST_ACTIVITY_TITLE"));
        assertEquals(R.style.ActivityTheme_Rss58751, detail.getIntExtra("ThemeResourceId", 0));
        // The ad layout is hidden once the tap has started the detail screen.
        assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void longPressSharesTitleAndLink() {
        seedChannel(DateUtils.now());
        Rss58751 screen = openLoaded();
        // performLongClick returns true only if the long-press was handled.
        assertTrue(screen.recyclerView.findViewHolderForAdapterPosition(2).itemView.performLongClick());

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Long-press starts a chooser, which wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Entry 3: http://localhost/entry3", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
