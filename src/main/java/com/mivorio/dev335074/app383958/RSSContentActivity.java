/*
 * Base details screen reached from the feed list. onCreate reads the list's extras (position,
 * channel id, title, link mode, ad flags, up intent), builds the subclass's pager and adapter, and
 * starts loader 1 for the channel's entries. Each load swaps the cursor into the adapter and jumps
 * to the remembered position, which onPageSelected keeps current. The options menu combines the
 * subclass's menu with a share item, and home goes to the up intent when there is one.
 */
package com.mivorio.dev335074.app383958;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev335074.app383958.FeedContract.EntriesContract;

abstract public class RSSContentActivity extends MivorioActivity implements LoaderManager.LoaderCallbacks,
        ViewPager.OnPageChangeListener
{
    /**
     * Main pager view for feed items.
     */
    protected ViewPager pager;

    /**
     * Adapter for feed item fragments.
     */
    protected FeedPagerAdapter pagerAdapter;

    String title = "";
    boolean openLinkInApp = false;
    int itemPosition = -1;

    private boolean suppressAdmob;
    private boolean suppressAds;
    private Intent upIntent;

    abstract protected FeedPagerAdapter createPagerAdapter();
    abstract protected ViewPager createPager();
    abstract protected int getMenuResource();

    /**
     * Defaults to 0 when the intent has no extras, and to -1 when extras exist without CHANNELID.
     * In both cases the loader query matches that literal id.
     */
    private long channelId = 0;
    private int position = -1;
    private boolean onlyShowFeedItems = false;

    /**
     * Gets the feed item content from the specified cursor.
     */
    protected static String getItemContent(Cursor cursor) {
        String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));

        if (content == null || content.equals("")) {
            content = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        }
        if (content == null || content.equals("")) {
            content = cursor.getString(cursor.getColumnIndexOrThrow("summary"));
            if (content == null) {
                content = "";
            }
        }

        return content;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return title;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View v)
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, every field keeps its default and the pager starts at position -1.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            position = extras.getInt("POSITION", 0);
            channelId = extras.getLong("CHANNELID", -1);
            title = extras.getString("FEED_LIST_ACTIVITY_TITLE");
            openLinkInApp = extras.getBoolean("OPEN_LINK_IN_APP", false);
            suppressAdmob = extras.getBoolean("SUPPRESS_ADMOB", false);
            suppressAds = extras.getBoolean("SUPPRESS_ADS", false);
            upIntent = extras.getParcelable("UP_INTENT");
            onlyShowFeedItems = extras.getBoolean("ONLY_SHOW_ITEMS_IN_FEED", false);
        }

        // getString returns null when the title extra is absent, so it is normalised before
        // setting the toolbar title.
        if (title == null) {
            title =  "";
        }

        setToolbarTitle(title);

        // Initialize the pager
        pager = createPager();
        // Keeps two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);
        pagerAdapter = createPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // The adapter must exist before the loader starts, because onLoadFinished swaps the cursor
        // into it.
        getSupportLoaderManager().initLoader(1, null, this);

        // SUPPRESS_ADS skips the ad entirely. SUPPRESS_ADMOB is passed on to the ad loader.
        if (!suppressAds) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdCompletionNotifier.loadAd(
                    this,
                    layout,
                    AdConfig.AdType.NONE,
                    suppressAdmob);
        }
    }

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
        String channelIdAsString = Long.toString(channelId);
        String[] whereArgs =
                new String[] { channelIdAsString };

        // When filtering, the channel id string is the key in the RssRefreshDates preferences, and
        // only entries with last_update on or after the stored value are shown. With no stored
        // value, every entry of the channel is shown.
        if (onlyShowFeedItems) {
            // Get date entries must be newer than to be shown. If none specified then no
            // constraint.
            SharedPreferences sp = getSharedPreferences("com.mivorio.dev335074.app383958.RssRefreshDates",
                    MODE_PRIVATE);
            String refreshDate = null;
            if (sp != null) {
                refreshDate = sp.getString(channelIdAsString, null);
            }

            if (refreshDate != null) {
                where += " AND last_update >= ?";
                whereArgs = new String[]{channelIdAsString, refreshDate};
            }
        }

        return new CursorLoader(this,
                EntriesContract.CONTENT_URI, projection, where, whereArgs, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(getMenuResource(), menu);

        // The share item is added in code on top of the subclass's menu resource and always shown
        // as an action.
        MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null)
        {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        switch (loader.getId()) {
            case 1:
                if (pagerAdapter != null)
                {
                    pagerAdapter.swapCursor(cursor);
                }

                // The pager moves only after the cursor is swapped in, so the page it jumps to
                // exists.
                if (pager != null)
                {
                    // Runs on every load; onPageSelected keeps position on the page the user is
                    // on, so a reload does not move the pager.
                    pager.setCurrentItem(position, false);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader)
    {
        // Clears the adapter's cursor when the loader is reset.
        pagerAdapter.swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Either path sets result to true, so the superclass never handles home.
                if (upIntent != null) {
                    ActivityLauncher.launch(this, upIntent);
                    result = true;
                    break;
                }
                // Without an up intent, continue with sharing the current item

            case R.id.share: {
                Intent intent = null;
                int item_position = pager.getCurrentItem();
                Cursor cursor = pagerAdapter.getCursor();
                // Shares "title: link" for the page on screen by sending ACTION_SEND directly,
                // without a chooser. An empty cursor sends nothing but still consumes the click.
                if (item_position >= 0 && cursor != null && cursor.getCount() > 0) {
                    cursor.moveToPosition(item_position);
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));

                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // An empty or missing title drops the ": " separator, so only the link is shared.
                    String shareMessage = title != null && !title.equals("") ? title + ": " : "";
                    shareMessage += link;
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                result = true;
                break;
            }

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    // Only the selected page needs handling: it is kept, so a reload stays on it.
    @Override
    public final void onPageSelected(int page) {
        position = page;
    }

    @Override
    public final void onPageScrolled(int page, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
