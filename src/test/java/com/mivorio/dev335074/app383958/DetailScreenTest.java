/*
 * Checks the entry detail screen, RSSClassicContentActivity, with Robolectric. Tests open it in
 * two ways: by tapping a row of the list screen, using the ListScreenTest helpers, or from a
 * hand-built intent carrying the CHANNELID extra. open() then idles until the pager adapter holds
 * a cursor. page() returns the view of the fragment at the pager's current item, which the tests
 * read the title and web view from. The tests cover pager position across a reload, web view
 * content, the menu choice, share, up navigation, the ONLY_SHOW_ITEMS_IN_FEED filter, and links
 * opened in the app.
 */
package com.mivorio.dev335074.app383958;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mivorio.dev335074.app383958.FeedContract.ChannelsContract;
import com.mivorio.dev335074.app383958.FeedContract.EntriesContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    /** Opens the detail screen as the list opens it on a tap of the row. */
    private static RSSClassicContentActivity openFromList(int row) {
        // openLoaded waits until the list has rows, so every caller seeds a channel first.
        Rss58751 list = ListScreenTest.openLoaded();
        list.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Robolectric records the activity the click starts instead of launching it, so the
        // recorded intent is built into a real activity here.
        return open(shadowOf(list).getNextStartedActivity());
    }

    private static RSSClassicContentActivity open(Intent intent) {
        RSSClassicContentActivity screen = Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
        // setup() drives create, start and resume, but the entries cursor arrives asynchronously;
        // without this wait the pager would still report zero pages.
        TestHost.idleUntil(() -> screen.pagerAdapter.getCursor() != null);
        return screen;
    }

    private static View page(RSSClassicContentActivity screen) {
        // The fragment's view stays null until the fragment has been created, which is why callers
        // idle after changing pages.
        return ((Fragment) screen.pagerAdapter.instantiateItem(screen.pager, screen.pager.getCurrentItem())).getView();
    }

    @Test
    public void tappedEntryIsShownAndPagesToTheNext() {
        // A last_update of now keeps the list from starting a fetch, so only the seeded entries
        // are shown.
        long channelId = ListScreenTest.seedChannel(DateUtils.now());
        RSSClassicContentActivity screen = openFromList(1);
        // The title is the list screen's title, handed over in FEED_LIST_ACTIVITY_TITLE, not the
        // seeded channel title "Seeded".
        assertEquals("Harbour Notes", screen.getSupportActionBar().getTitle());
        assertEquals(1, screen.pager.getCurrentItem());
        View page = page(screen);
        assertEquals("Entry 2", ((TextView) page.findViewById(R.id.title)).getText().toString());
        ExtendedWebView web = (ExtendedWebView) page.findViewById(R.id.webview);
        // Without OPEN_LINK_IN_APP, the entry's summary is loaded into the web view as data rather
        // than its link as a URL.
        assertEquals("Summary 2", shadowOf(web).getLastLoadDataWithBaseURL().data);

        screen.pager.setCurrentItem(2);
        TestHost.idleUntil(() -> page(screen) != null);
        assertEquals("Entry 3", ((TextView) page(screen).findViewById(R.id.title)).getText().toString());

        // A reload after the feed changed stays on the reader's page.
        ContentValues entry = new ContentValues();
        // The new pubdate, 2025-05-01, is older than all three seeded ones (2025-06-01 to 06-03),
        // so in newest-first order it lands at index 3 and does not shift the page being read.
        entry.put("channel_id", channelId);
        entry.put("pubdate", "2025-05-01 10:00:00");
        RuntimeEnvironment.getApplication().getContentResolver().insert(EntriesContract.CONTENT_URI, entry);
        // Reaching four pages shows that the provider change reached the loader and the adapter
        // swapped in the new cursor.
        TestHost.idleUntil(() -> screen.pagerAdapter.getCount() == 4);
        assertEquals(2, screen.pager.getCurrentItem());
    }

    /** Opens the detail screen, links in the app, on a channel of its own holding the entry, if any. */
    private static RSSClassicContentActivity openOnlyEntry(ContentValues entry) {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues channel = new ContentValues();
        // The nanoTime suffix makes each link unique, because inserting a channel with an existing
        // link returns that channel's row.
        channel.put("link", "http://localhost/channel" + System.nanoTime());
        long channelId = ContentUris.parseId(cr.insert(ChannelsContract.CONTENT_URI, channel));
        // A null entry leaves the channel with no entries at all.
        if (entry != null) {
            entry.put("channel_id", channelId);
            cr.insert(EntriesContract.CONTENT_URI, entry);
        }
        return open(new Intent(RuntimeEnvironment.getApplication(), RSSClassicContentActivity.class)
                .putExtra("CHANNELID", channelId).putExtra("OPEN_LINK_IN_APP", true));
    }

    @Test
    public void missingEntryTitleOrLinkNeitherCrashesMenuNorShare() {
        // Both an empty channel and an entry without a link get the menu without refresh; an entry
        // with a link gets the refresh menu (see linkOpensInAppAndRefreshReloadsIt).
        assertEquals(R.menu.rss_content_options_menu_no_refresh, openOnlyEntry(null).getMenuResource());
        ContentValues linkless = new ContentValues();
        linkless.put("title", "No link");
        assertEquals(R.menu.rss_content_options_menu_no_refresh, openOnlyEntry(linkless).getMenuResource());

        ContentValues untitled = new ContentValues();
        untitled.put("link", "http://localhost/untitled");
        RSSClassicContentActivity screen = openOnlyEntry(untitled);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // With no title, the shared text is the bare link, with no title prefix.
        assertEquals("http://localhost/untitled", shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareSendsTitleAndLinkAndUpReturnsToTheList() {
        ListScreenTest.seedChannel(DateUtils.now());
        RSSClassicContentActivity screen = openFromList(0);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Row 0 is Entry 1, and the text is built as "title: link".
        assertEquals("Entry 1: http://localhost/entry1", share.getStringExtra(Intent.EXTRA_TEXT));

        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Up starts the list activity rather than only finishing this one.
        assertEquals(Rss58751.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyEntriesOfTheLastRefreshAreShownWhenAsked() {
        long channelId = ListScreenTest.seedChannel(DateUtils.now());
        // The preference file maps a channel id to its last refresh time. The seeded last_update
        // values are 06-03, 06-02 and 06-01, so with 06-02 10:00:00 stored, the filter keeps two
        // entries; the entry stamped exactly at that time is counted.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.mivorio.dev335074.app383958.RssRefreshDates",
                Context.MODE_PRIVATE).edit().putString(String.valueOf(channelId), "2025-06-02 10:00:00").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RSSClassicContentActivity.class)
                .putExtra("CHANNELID", channelId).putExtra("ONLY_SHOW_ITEMS_IN_FEED", true);
        assertEquals(2, open(intent).pagerAdapter.getCount());
    }

    @Test
    public void linkOpensInAppAndRefreshReloadsIt() {
        long channelId = ListScreenTest.seedChannel(DateUtils.now());
        RSSClassicContentActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), RSSClassicContentActivity.class)
                .putExtra("CHANNELID", channelId).putExtra("OPEN_LINK_IN_APP", true));
        assertEquals(R.menu.rss_content_options_menu, screen.getMenuResource());
        ExtendedWebView web = (ExtendedWebView) page(screen).findViewById(R.id.webview);
        // With OPEN_LINK_IN_APP, Entry 1's link is loaded as a URL instead of its summary.
        assertEquals("http://localhost/entry1", shadowOf(web).getLastLoadedUrl());
        // Refresh is routed through onMenuItemSelected, returns true and reloads the current web
        // view exactly once.
        assertTrue(screen.onMenuItemSelected(0, new RoboMenuItem(R.id.refresh)));
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
