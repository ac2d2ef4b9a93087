/*
 * Runs RssService end to end under Robolectric. A local TestHost.FeedServer serves the feed
 * documents. refresh() inserts the channel, starts the service with the extras the list screens
 * send, runs the started service, and idles until the FEED_PROCESSED counter moves past its
 * earlier value. column() and channelTitle() then read the stored results back through the content
 * provider. The tests cover RSS 2.0, Atom and RSS 1.0 parsing, the media options, update by link,
 * removal of dropped entries, Pinterest thumbnails, the batch yield rule, error toasts, worker
 * thread shutdown, and DateUtils parsing and relative times.
 */
package com.mivorio.dev335074.app383958;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.mivorio.dev335074.app383958.FeedContract.ChannelsContract;
import com.mivorio.dev335074.app383958.FeedContract.EntriesContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * RssService as the list screens start it: download from a local server, parse, store through
 * FeedProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedServiceTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /** Ensures the channel as RSSActivityBase.refreshFeed does and returns its id. */
    private long channel(String url) {
        ContentValues values = new ContentValues();
        // The URL serves as the title until the parsed feed supplies one, as channelTitle shows
        // afterwards.
        values.put("title", url);
        values.put("link", url);
        return ContentUris.parseId(resolver.insert(ChannelsContract.CONTENT_URI, values));
    }

    /** Starts RssService with the extras RSSActivityBase puts and waits for FEED_PROCESSED. */
    private long refresh(String url, boolean mediaSupport, boolean removeItemsNotInFeed, boolean flickr) {
        long channelId = channel(url);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssService.class);
        intent.putExtra("URL", url);
        intent.putExtra("CHANNEL_ID", channelId);
        intent.putExtra("MEDIA_SUPPORT", mediaSupport);
        intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
        if (flickr) {
            intent.putExtra("FLICKR_ACTIVITY", true);
        }
        // Taking the count before starting means the wait below is satisfied only by this refresh,
        // not by one an earlier test or call already reported.
        long processed = TestHost.feedsProcessed();
        RuntimeEnvironment.getApplication().startService(intent);
        // Robolectric records started services but does not run them; TestHost runs them here.
        TestHost.runStartedServices();
        TestHost.idleUntil(() -> TestHost.feedsProcessed() > processed);
        // Draining the main looper lets toasts and other main-thread work posted while processing
        // finish before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        return channelId;
    }

    /** One column of the channel's entries, in the provider's default order. */
    private List<String> column(long channelId, String column) {
        List<String> values = new ArrayList<>();
        // A null sort order leaves the order to the provider, and the list comparisons depend on
        // it.
        try (Cursor cursor = resolver.query(EntriesContract.CONTENT_URI, new String[] { column },
                "channel_id = ?", new String[] { String.valueOf(channelId) }, null)) {
            while (cursor.moveToNext()) {
                // Null columns come back as null entries, so tests can assert that a field was
                // absent.
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    private String channelTitle(long channelId) {
        try (Cursor cursor = resolver.query(ContentUris.withAppendedId(ChannelsContract.CONTENT_URI, channelId),
                null, null, null, null)) {
            // Exactly one channel row must match the id.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow("title"));
        }
    }

    /**
     * Items are appended as raw XML without escaping, so callers can embed markup such as CDATA
     * descriptions.
     */
    private static String rss(String... items) {
        StringBuilder feed = new StringBuilder("<rss version=\"2.0\"><channel><title>Test</title>");
        for (String item : items) {
            feed.append("<item>").append(item).append("</item>");
        }
        return feed.append("</channel></rss>").toString();
    }

    private static String item(String title, String link) {
        return "<title>" + title + "</title><link>" + link + "</link>";
    }

    @Test
    public void eachFormatIsStoredFromTheServer() throws Exception {
        try (TestHost.FeedServer server = new TestHost.FeedServer(0)) {
            server.putSample("rss58751.xml").putSample("rss58753.xml").putSample("rss61468.xml").putSample("rss61469.xml");

            // RSS 2.0 with Media RSS: media:thumbnail, and an image media:content as thumbnail too.
            long rss = refresh(server.url("/rss58751.xml"), true, false, false);
            assertEquals("Harbour Notes", channelTitle(rss));
            assertEquals(Arrays.asList("Ferry timetable changes", "New lighthouse lamp", "Fish market opens early"), column(rss, "title"));
            assertEquals(Arrays.asList("2025-06-03 08:00:00", "2025-06-02 15:30:00", "2025-06-01 06:00:00"), column(rss, "pubdate"));
            // Only the second item has a media link; the third still gets a thumbnail, so thumb
            // and media_link are filled separately.
            assertEquals(Arrays.asList(null, "http://localhost:8080/orange.png", null), column(rss, "media_link"));
            assertEquals(Arrays.asList("http://localhost:8080/teal.png", "http://localhost:8080/orange.png",
                    "http://localhost:8080/orange.png"), column(rss, "thumb"));
            assertEquals("<p>The morning ferry now leaves at <b>7:15</b>.</p>", column(rss, "summary").get(0));
            // For RSS 2.0 the description is stored in both the summary and description columns.
            assertEquals(column(rss, "summary"), column(rss, "description"));

            // Atom: published, else updated; summary and content apart; the alternate link.
            long atom = refresh(server.url("/rss58753.xml"), true, false, false);
            assertEquals("Trail Log", channelTitle(atom));
            assertEquals(Arrays.asList("http://localhost:8080/trail/ridge", "http://localhost:8080/trail/bridge",
                    "http://localhost:8080/trail/autumn"), column(atom, "link"));
            assertEquals(Arrays.asList("2025-08-14 12:00:00", "2025-08-12 06:30:00", "2025-08-10 16:00:00"), column(atom, "pubdate"));
            assertEquals("The ridge path is open again after repairs.", column(atom, "summary").get(0));
            assertEquals("<p>The ridge path is <b>open</b> again after two weeks of repairs.</p>", column(atom, "content").get(0));
            assertEquals("http://localhost:8080/teal.png", column(atom, "thumb").get(0));

            // RSS 1.0: dc:date and content:encoded.
            long rdf = refresh(server.url("/rss61468.xml"), false, false, false);
            assertEquals("Library Corner", channelTitle(rdf));
            assertEquals(Arrays.asList("2025-09-18 18:00:00", "2025-09-15 08:00:00", "2025-09-12 09:00:00"), column(rdf, "pubdate"));
            assertEquals("<p>This month the club reads <i>a short novel about the sea</i>.</p>", column(rdf, "content").get(0));
            assertEquals("The children's corner has grown.", column(rdf, "description").get(1));

            // Without media support the media columns stay empty; the Flickr path always reads media
            // but no extension elements (the second item's only date is a dc:date).
            long plain = refresh(server.url("/rss61469.xml"), false, false, false);
            assertEquals(Arrays.asList(null, null, null), column(plain, "thumb"));
            // The query string makes a different link, so the same document is stored under a
            // second channel and the two runs stay apart.
            long flickr = refresh(server.url("/rss61469.xml?flickr"), false, false, true);
            assertEquals(Arrays.asList("Lentil soup", "Green salad", "Oat pancakes"), column(flickr, "title"));
            assertEquals(Arrays.asList("http://localhost:8080/orange.png", null, "http://localhost:8080/teal.png"), column(flickr, "thumb"));
            assertNull(column(flickr, "pubdate").get(2));
        }
    }

    @Test
    public void refreshUpdatesByLinkAndRemovesWhatTheFeedDropped() throws Exception {
        try (TestHost.FeedServer server = new TestHost.FeedServer(0)) {
            String url = server.url("/feed.xml");
            // The channel insert hands back the row the link already has.
            assertEquals(channel(url), channel(url));

            server.put("/feed.xml", rss(item("A", "http://a"), item("B", "http://b"), item("B twice", "http://b")));
            long channelId = refresh(url, false, false, false);
            assertEquals(Arrays.asList("A", "B twice"), column(channelId, "title"));
            // The ids are kept to show that later refreshes update rows in place rather than
            // replacing them.
            List<String> ids = column(channelId, "_id");

            // Stamps are whole seconds: the next refresh must start in a later second than the first.
            Thread.sleep(1100);
            server.put("/feed.xml", rss(item("B new", "http://b"), item("C", "http://c")));
            refresh(url, false, false, false);
            assertEquals(Arrays.asList("A", "B new", "C"), column(channelId, "title"));
            assertEquals(ids, column(channelId, "_id").subList(0, 2));

            // Gzipped this time, and REMOVE_ITEMS_NOT_IN_FEED deletes A, which the feed no longer has.
            Thread.sleep(1100);
            // The server now compresses the response, so the service has to decompress it before
            // parsing.
            server.gzipped.add("/feed.xml");
            // With REMOVE_ITEMS_NOT_IN_FEED, entries that this refresh did not touch are deleted;
            // that is why the sleep puts this refresh in a later second than A's stamp.
            refresh(url, false, true, false);
            assertEquals(Arrays.asList("B new", "C"), column(channelId, "title"));

            // A refresh whose feed is gone (an empty 404) removes nothing.
            Thread.sleep(1100);
            // Removing the page makes the server answer with an empty 404, so nothing is parsed.
            server.pages.remove("/feed.xml");
            refresh(url, false, true, false);
            assertEquals(Arrays.asList("B new", "C"), column(channelId, "title"));
        }
    }

    @Test
    public void pinterestThumbnailComesFromTheDescription() throws Exception {
        try (TestHost.FeedServer server = new TestHost.FeedServer(0)) {
            String description = "<description><![CDATA[<a href=\"http://pin\"><img alt=\"pin\" src=\"http://localhost:8080/teal.png\"></a>"
                    + " <img src=\"http://localhost:8080/orange.png\">]]></description>";
            server.put("/www.pinterest.com/pins.xml", rss(item("Pin", "http://pin") + description));
            long channelId = refresh(server.url("/www.pinterest.com/pins.xml"), false, false, false);
            // Only the first img, teal, becomes the thumbnail; the second img, orange, is ignored.
            assertEquals(Arrays.asList("http://localhost:8080/teal.png"), column(channelId, "thumb"));
        }
    }

    @Test
    public void batchesKeepTheYieldRule() throws Exception {
        // The provider refuses 500 operations without a yield point ...
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (int i = 0; i < 500; i++) {
            // None of these operations allows a yield, so the whole batch exceeds the provider's
            // limit.
            operations.add(ContentProviderOperation.newInsert(EntriesContract.CONTENT_URI).withValue("title", "x").build());
        }
        try {
            // The channels authority also serves entries, since the same provider handles both
            // URIs.
            resolver.applyBatch(ChannelsContract.CONTENT_URI.getAuthority(), operations);
            // Reached only if the provider accepted the oversized batch.
            fail();
        } catch (OperationApplicationException expected) {
        }

        // ... so a feed of 1200 entries is written with yield points between.
        String[] items = new String[1200];
        for (int i = 0; i < items.length; i++) {
            // 1200 entries is more than the 500 the provider refuses without a yield, so the
            // service must insert yield points.
            items[i] = item("Item " + i, "http://item/" + i);
        }
        try (TestHost.FeedServer server = new TestHost.FeedServer(0)) {
            server.put("/big.xml", rss(items));
            long channelId = refresh(server.url("/big.xml"), false, false, false);
            assertEquals(1200, column(channelId, "title").size());
            // The last item stays last, so splitting the batch keeps the feed order.
            assertEquals("Item 1199", column(channelId, "title").get(1199));
        }
    }

    @Test
    public void failuresToastAndStillReportTheFeedProcessed() throws Exception {
        try (TestHost.FeedServer server = new TestHost.FeedServer(0)) {
            // What was read before the fault is kept.
            server.put("/broken.xml", "<rss><channel><item><title>Before</title></item><item><title>After");
            long channelId = refresh(server.url("/broken.xml"), false, false, false);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_parsing_xml), ShadowToast.getTextOfLatestToast());
            // The item parsed before the error is stored; the unfinished one is not.
            assertEquals(Arrays.asList("Before"), column(channelId, "title"));
        }
        // A host in the .invalid domain never resolves. refresh() only returns once FEED_PROCESSED
        // arrives, so this call also shows that the broadcast is still sent after the failure.
        refresh("http://no-such-host.invalid/feed.xml", false, false, false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_resolve_host), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyedServiceEndsItsWorkerThread() throws Exception {
        // Only create() runs, which is enough to start the service's worker looper.
        ServiceController<RssService> service = Robolectric.buildService(RssService.class).create();
        // The looper is a private field, so it is read by reflection.
        Looper worker = ReflectionHelpers.getField(service.get(), "mServiceLooper");
        service.destroy();
        // The timeout turns a worker that never quits into a failed assert rather than a hung
        // test.
        worker.getThread().join(5000);
        assertFalse(worker.getThread().isAlive());
    }

    @Test
    public void datesParseFeedFormatsAndReadRelative() {
        // Parsing the stored "yyyy-MM-dd HH:mm:ss" form gives the same instant as the GMT form
        // below, so stored strings are read as UTC.
        Date date = DateUtils.parse("2003-06-10 04:00:00");
        assertEquals(date, DateUtils.parse("Tue, 10 Jun 2003 04:00:00 GMT"));
        // 06:00 at +0200 is 04:00 UTC, and the two-digit year 03 reads as 2003.
        assertEquals(date, DateUtils.parseDate("10 Jun 03 06:00 +0200"));
        assertEquals(date, DateUtils.parse("2003-06-10T04:00:00Z"));
        // 05:00 at +01:00 is 04:00 UTC; equality with the whole-second date shows the .25 fraction
        // is dropped.
        assertEquals(date, DateUtils.parse("2003-06-10T05:00:00.25+01:00"));
        assertEquals(date, DateUtils.parse(DateUtils.format(date)));
        assertNull(DateUtils.parse("yesterday"));
        // Trailing text makes the parse fail rather than being ignored.
        assertNull(DateUtils.parse("2003-06-10 04:00:00 and more"));
        // The current date is a string in the same format, so string order follows time order.
        assertTrue(DateUtils.getCurrentDate().compareTo("2003-06-10 04:00:00") > 0);

        // Times under a minute either way, 59 s after or 60 s before, both read "just now".
        assertEquals("just now", DateUtils.getRelativeTime(date, new Date(date.getTime() + 59000)));
        assertEquals("just now", DateUtils.getRelativeTime(date, new Date(date.getTime() - 60000)));
        // Five minutes and one second reads "5 minutes ago", so partial minutes are dropped.
        assertEquals("5 minutes ago", DateUtils.getRelativeTime(date, new Date(date.getTime() + 5 * 60000 + 1000)));
        // 119 minutes is still "1 hour ago", so hours are rounded down too.
        assertEquals("1 hour ago", DateUtils.getRelativeTime(date, new Date(date.getTime() + 119 * 60000)));
        assertEquals("3 days ago", DateUtils.getRelativeTime(date, new Date(date.getTime() + 3 * 86400000L)));
    }
}
