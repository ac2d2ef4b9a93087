/*
 * Drives a feed list screen for the subclass's feed URL. On create and on resume, refreshFeed
 * inserts a channel row for the URL and takes its id. If the stored entries are stale, it starts
 * RssService and registers a receiver for its broadcasts. The channel's entries reach the
 * RecyclerView adapter through loader 1. A click opens an entry according to the display mode, and
 * a long click shares it. The receivers, the refresh menu item and refreshPending share the
 * refresh-animation state, and feedUrl must be set before refreshFeed runs. onPause unregisters
 * both receivers and stops the service, and onResume registers the start receiver again and
 * repeats the staleness check.
 */
package com.mivorio.dev335074.app383958;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev335074.app383958.FeedContract.ChannelsContract;
import com.mivorio.dev335074.app383958.FeedContract.EntriesContract;

import java.util.Calendar;
import java.util.Date;

/**
 * Subclasses supply the URL, adapter, display mode, target activity and theme through the abstract
 * methods below. The loader callbacks use raw types, so onLoadFinished casts its data to Cursor.
 */
abstract public class RSSActivityBase extends MivorioActivity implements LoaderManager.LoaderCallbacks,
                                                                         EntryCursorAdapter.ItemClickListener,
                                                                         EntryCursorAdapter.ItemLongClickListener
{

    abstract protected String getAnalyticsType();
    abstract protected String getAnalyticsTitle();
    abstract protected String getFeedUrl();
    abstract protected Intent getUpIntent();
    abstract protected EntryCursorAdapter createAdapter();
    abstract protected void showLoading();
    abstract protected void onFeedRefreshed();
    abstract protected DisplayMode getDisplayMode();
    abstract protected Class<?> getItemActivityClass();
    abstract protected int getThemeResourceId();
    abstract protected boolean isMediaSupported();

    /**
     * Enum for specifying the mode of display for feed items.
     */
    public enum DisplayMode {
        SHOW_RSS_CONTENT,           // show feed item in RSS content activity
        OPEN_LINK_IN_APP,           // show feed item link webpage inside the app
        OPEN_LINK_IN_BROWSER,       // show feed item link webpage in standard browser
    }

    /**
     * A value of -1 means unset, and onCreate replaces it with the default feed list id. The value
     * is passed to FeedHelper to build the title extra for the details screen.
     */
    int feedListId = -1;
    /**
     * Holds -1 until refreshFeed parses the id from the inserted channel URI. It is then the
     * selection argument for the last_update updates, the loader query and the CHANNELID extra.
     */
    private long channelId = -1;
    private int retryCount = 0;
    private int maxRetries = 0;
    private int lastPosition = 0;
    private int lastIndex = 0;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected EntryCursorAdapter adapter;

    /**
     * This screen's feed URL, set in onCreate; both receivers compare broadcast URLs against it.
     */
    private String feedUrl = null;
    /**
     * Non-null exactly while registered, so registerStartReceiver can skip a second registration
     * and onPause knows there is something to unregister.
     */
    private RSSStartReceiver startReceiver;

    /**
     * Registered by refreshFeed while a fetch is in flight. A non-null responseReceiver is also
     * what stops refreshFeed from starting a second fetch.
     */
    public class RSSResponseReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent response)
        {
            String url = response.getStringExtra("URL");

            // FEED_PROCESSED intents carry this flag, which separates a progress notice from the
            // final completion notice for the same URL.
            boolean startingUpdate = response.getBooleanExtra("STARTING", false);
            // A FEED_STARTING intent starts the animation without any URL check, but the filter
            // registered in refreshFeed lists only FEED_PROCESSED.
            if (response.getAction().equals("com.mivorio.dev335074.app383958.intent.action.FEED_STARTING"))
            {
                beginRefreshAnimation();
            }
            else
            {
                // Broadcasts for other feeds are ignored. url is checked for null first, so equals
                // cannot fail even when feedUrl is null.
                if (url != null && url.equals(feedUrl))
                {
                    if (startingUpdate)
                    {
                        beginRefreshAnimation();
                    }
                    else
                    {
                        // endRefreshAnimation also calls the subclass's onFeedRefreshed. Stamping
                        // last_update afterwards means a refreshFeed(false) within the next five
                        // minutes skips fetching.
                        endRefreshAnimation();

                        // The feed has been processed, so stop listening for responses
                        unregisterResponseReceiver();

                        // Update the last updated time for this channel
                        String lastUpdate = DateUtils.now();
                        ContentResolver cr = getContentResolver();

                        ContentValues cv = new ContentValues();
                        cv.put("last_update", lastUpdate);
                        cr.update(ChannelsContract.CONTENT_URI, cv,
                                "_id=?",
                                new String[] { "" + channelId });

                    }
                }

            }
        }
    }

    /**
     * Starts the animation only for broadcasts whose URL matches this screen's feed.
     */
    public class RSSStartReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent response)
        {
            String url = response.getStringExtra("URL");

            if (url != null && url.equals(feedUrl))
            {
                beginRefreshAnimation();
            }
        }
    }

    /**
     * Calling this several times is harmless, because a receiver is only created and registered
     * while none is held.
     */
    private void registerStartReceiver()
    {
        if (startReceiver == null)
        {
            // Register receiver for refresh progress information
            IntentFilter filter = new IntentFilter("com.mivorio.dev335074.app383958.intent.action.FEED_STARTING");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            startReceiver = new RSSStartReceiver();
            registerReceiver(startReceiver, filter);
        }
    }

    /**
     * Does nothing while a fetch is in flight (responseReceiver set) or when the URL is null or
     * empty. true comes from the menu and forces a fetch without calling showLoading. false
     * fetches only when the stored update time is missing, unreadable or more than five minutes
     * old.
     */
    public final void refreshFeed(boolean refreshRequested)
    {
        String url = feedUrl;

        if (responseReceiver == null && url != null && !url.equals(""))
        {
            ContentResolver cr = getContentResolver();
            ContentValues cv = new ContentValues();

            // Add url to ensure channel exists
            cv.put("title", url);
            cv.put("link", url);
            // The id of the returned URI becomes channelId, but only if a query on that URI yields
            // a row. Otherwise channelId keeps its previous value and requiresRefresh stays false.
            Uri channelUri = cr.insert(ChannelsContract.CONTENT_URI, cv);

            // Check if we need to fetch fresh content
            boolean requiresRefresh = false;
            String lastUpdate = "";
            String now = DateUtils.now();

            Cursor chan = cr.query(channelUri, null, null, null, null);
            if (chan != null && chan.moveToFirst()) {
                channelId = ContentUris.parseId(channelUri);

                if (refreshRequested) {
                    requiresRefresh = true;
                } else {
                    // Refresh when there is no last update or it is more than five minutes old
                    lastUpdate = chan.getString(chan.getColumnIndexOrThrow("last_update"));
                    // Example: last_update parses to 10:00, so the cutoff is 10:05. At 10:04,
                    // compareTo is positive and no fetch happens. At 10:06, c < 0 and a fetch
                    // starts. At exactly 10:05, c = 0 and no fetch happens. If now fails to parse,
                    // c is -1, which forces a fetch.
                    if (lastUpdate != null && !lastUpdate.equals("")) {
                        Date lastTime = DateUtils.parse(lastUpdate);
                        if (lastTime != null) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(lastTime);
                            cal.add(Calendar.MINUTE, 5);
                            lastTime = cal.getTime();
                            Date nowTime = DateUtils.parse(now);
                            int c = (lastTime != null && nowTime != null ? lastTime.compareTo(nowTime) : -1);
                            if (c < 0) {
                                requiresRefresh = true;
                            }
                        } else {
                            // A stored time that cannot be parsed is treated as stale.
                            requiresRefresh = true;
                        }

                    } else {
                        // This also covers a fetch that was cleared below but never finished, for
                        // example one interrupted by onPause.
                        requiresRefresh = true;
                    }
                }
            }
            // The cursor is closed whether or not it had a row.
            if (chan != null) {
                chan.close();
            }

            if (requiresRefresh)
            {
                if (!refreshRequested)
                {
                    showLoading();
                }

                // Register receiver for refresh information
                IntentFilter statusIntentFilter = new IntentFilter(
                        "com.mivorio.dev335074.app383958.intent.action.FEED_PROCESSED");
                statusIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);

                // Registering before startService means broadcasts sent once the service runs
                // reach this receiver. Holding the reference also blocks re-entry into refreshFeed
                // until completion or onPause.
                responseReceiver = new RSSResponseReceiver();
                registerReceiver(responseReceiver, statusIntentFilter);

                // Clear the last updated time for this channel; it is set again once the feed
                // has been processed
                ContentValues cv_clear = new ContentValues();
                // If the fetch never completes, the empty value makes the next staleness check
                // start a new fetch.
                cv_clear.put("last_update", "");
                cr.update(ChannelsContract.CONTENT_URI, cv_clear,
                        "_id=?",
                        new String[]{"" + channelId});

                // The service gets the URL, the channel id, the subclass's media flag, and false
                // for removing items that are no longer in the feed.
                Intent msgIntent = new Intent(this, RssService.class);
                msgIntent.putExtra("URL", url);
                msgIntent.putExtra("CHANNEL_ID", channelId);
                msgIntent.putExtra("MEDIA_SUPPORT", isMediaSupported());
                msgIntent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", false);
                startService(msgIntent);
            }
            else
            {
                unregisterResponseReceiver();
            }
        }
    }

    /**
     * Loads every entry of the current channel with no explicit sort order. The projection must
     * keep title and link, because the click and long-click handlers read them.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {
                "_id",
                "title",
                "summary",
                "description",
                "content",
                "link",
                "media_link",
                "pubdate",
                "_data",
                "thumb"
        };
        String where = "channel_id = ?";
        String[] whereArgs = new String[] { Long.toString(channelId) };
        return new CursorLoader(this,
                EntriesContract.CONTENT_URI, projection, where, whereArgs, null);
    }

    /**
     * Negative positions are ignored. The two in-app modes build the same intent and differ only
     * in OPEN_LINK_IN_APP. Their extra keys match those read by RSSContentActivity.onCreate.
     * ONLY_SHOW_ITEMS_IN_FEED is false, so that activity queries by channel_id alone and POSITION
     * indexes the same entry there.
     */
    @Override
    public final void onItemClick(Cursor cursor, int position) {
        if (position >= 0) {
            Intent detailsIntent = null;

            String url = cursor.getString(cursor.getColumnIndexOrThrow("link"));

            switch (getDisplayMode()) {

                case OPEN_LINK_IN_BROWSER: {
                    try {
                        BrowserLauncher.openUrl(this, url);
                    } catch (ActivityNotFoundException e) {
                        // No activity can open the link, so a short toast is shown instead.
                        Toast.makeText(this, R.string.error_loading_url, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                case OPEN_LINK_IN_APP: {
                    detailsIntent = new Intent(this, getItemActivityClass());
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailsIntent.putExtra("OPEN_LINK_IN_APP", true);
                    detailsIntent.putExtra("POSITION", position);
                    detailsIntent.putExtra("CHANNELID", channelId);
                    detailsIntent.putExtra("FEED_LIST_ACTIVITY_TITLE", FeedHelper.getFeedListTitle(this, feedListId));
                    detailsIntent.putExtra("SUPPRESS_ADMOB", false);
                    detailsIntent.putExtra("SUPPRESS_ADS", false);
                    detailsIntent.putExtra("UP_INTENT", getUpIntent());
                    detailsIntent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
                    detailsIntent.putExtra("ThemeResourceId", getThemeResourceId());
                    break;
                }

                case SHOW_RSS_CONTENT: {
                    detailsIntent = new Intent(this, getItemActivityClass());
                    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailsIntent.putExtra("OPEN_LINK_IN_APP", false);
                    detailsIntent.putExtra("POSITION", position);
                    detailsIntent.putExtra("CHANNELID", channelId);
                    detailsIntent.putExtra("FEED_LIST_ACTIVITY_TITLE", FeedHelper.getFeedListTitle(this, feedListId));
                    detailsIntent.putExtra("SUPPRESS_ADMOB", false);
                    detailsIntent.putExtra("SUPPRESS_ADS", false);
                    detailsIntent.putExtra("UP_INTENT", getUpIntent());
                    detailsIntent.putExtra("ONLY_SHOW_ITEMS_IN_FEED", false);
                    detailsIntent.putExtra("ThemeResourceId", getThemeResourceId());
                    break;
                }

                default:
                    break;
            }

            if (detailsIntent != null) {
                try {
                    // A missing target activity is swallowed, and the click then has no effect.
                    ActivityLauncher.launch(this, detailsIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    }

    /**
     * Shares "title: link" as plain text through a system chooser. Negative positions are ignored.
     */
    @Override
    public final void onItemLongClick(Cursor cursor, int position)
    {
        if (position >= 0) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            // An empty or missing title drops the ": " separator, so only the link is shared.
            String shareMessage = title != null && !title.equals("") ? title + ": " : "";
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage + link);
            startActivity(Intent.createChooser(intent, getString(R.string.share_using)));
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return getAnalyticsType();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getAnalyticsTitle();
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout holding R.id.recycler is expected to be in place once super.onCreate returns.
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        // The subclass may return no adapter, in which case the list is left without one.
        if (adapter != null)
        {
            recyclerView.setAdapter(adapter);
        }

        // Get toolbar colors if necessary.
        if (!isAutomaticBackgroundColorEnabled(this) || usingToolbarColorsFromTheme()) {
            onToolbarColorsFromTheme();
        }

        // Must be set before refreshFeed, which reads the field.
        feedUrl = getFeedUrl();

        // A value set before this point, other than -1, is kept.
        if (feedListId == -1) {
            feedListId = FeedHelper.getDefaultFeedListId(this);
        }

        // Registered before the first refreshFeed so that a starting broadcast for this feed turns
        // on the animation.
        registerStartReceiver();

        refreshFeed(false);

        // refreshFeed has already run, so channelId holds the channel row's id whenever that row
        // was found. Without a URL no loader is started.
        if (feedUrl != null && !feedUrl.equals(""))
        {
            getSupportLoaderManager().initLoader(1, null, this);
        }

        // An ad is loaded into contentAdLayout.
        LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdCompletionNotifier.loadAd(this, layout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu may be built after a refresh has begun. A pending animation request is
        // therefore replayed here, once the item exists.
        refreshItem = menu.findItem(R.id.refresh);
        if (refreshPending) {
            beginRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // Only loader 1 feeds the adapter, and other ids are ignored.
        switch (loader.getId()) {
            case 1:
                adapter.swapCursor(cursor);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Releases the old cursor from the adapter before the loader closes it.
        adapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId())
        {
            case R.id.refresh:
                // A manual refresh forces a fetch. It is still ignored while an earlier fetch is
                // in flight.
                refreshFeed(true);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Set when beginRefreshAnimation runs before the menu exists, and cleared by both animation
     * methods.
     */
    private boolean refreshPending;
    private MenuItem refreshItem;
    private RSSResponseReceiver responseReceiver;

    /**
     * Safe to call repeatedly, because the field is nulled after unregistering.
     */
    protected final void unregisterResponseReceiver()
    {
        if (responseReceiver != null)
        {
            unregisterReceiver(responseReceiver);
            responseReceiver = null;
        }
    }

    /**
     * Expands the refresh item's action view as the busy indicator. Without a menu yet, the
     * request is only recorded.
     */
    protected final void beginRefreshAnimation()
    {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
            refreshPending = false;
        } else  {
            // The menu is not created yet; start the animation once it is
            refreshPending = true;
        }
    }

    /**
     * Always calls onFeedRefreshed, even when reached from onPause with no fetch running. It also
     * clears any deferred start.
     */
    protected final void endRefreshAnimation()
    {
        if (refreshItem != null)
        {
            MenuItemCompat.collapseActionView(refreshItem);
        }

        onFeedRefreshed();

        refreshPending = false;
    }

    /**
     * Leaving the screen drops both receivers, ends the animation and stops RssService. An
     * interrupted fetch leaves last_update empty, so the next onResume fetches again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (startReceiver != null)
        {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }

        unregisterResponseReceiver();

        endRefreshAnimation();

        Intent msgIntent = new Intent(RSSActivityBase.this, RssService.class);
        stopService(msgIntent);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // On first launch onCreate has just called refreshFeed. This second call either sees the
        // fetch in flight and returns, or sees a fresh last_update and fetches nothing.
        registerStartReceiver();
        refreshFeed(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onToolbarColorsReady(int toolbarColor, int statusBarColor)
    {
        // The toolbar colour becomes the list adapter's accent colour once it is known.
        if (adapter != null) {
            adapter.setAccentColor(toolbarColor);
        }
    }
}
