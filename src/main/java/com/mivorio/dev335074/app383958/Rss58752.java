/*
 * Configures one feed list screen through RSSActivityBase hooks: the feed URL, titles and theme
 * come from Rss58752 resources, and entries show through an EntryCursorAdapter with media on.
 * onCreate routes the swipe_container pull gesture to refreshFeed(true), and showLoading and
 * onFeedRefreshed turn its spinner on and off.
 */
package com.mivorio.dev335074.app383958;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;

/*
   Activity listing the entries of one RSS feed, with pull-to-refresh.
*/
public class Rss58752 extends RSSActivityBase {

    /**
     * Created on the first getItemBindingUtils call and then reused by every instance, since the
     * field is static.
     */
    private static RssItemBindingUtils itemBindingUtils;

    private static MivorioActivity.ParentReachabilityChecker reachabilityChecker = new MivorioActivity.ParentReachabilityChecker();

    /**
     * Read both by isMediaSupported and by createAdapter, so the flag the base class sees and the
     * one the adapter gets stay equal.
     */
    private boolean mediaSupport = true;
    RSSActivityBase.DisplayMode contentMode = RSSActivityBase.DisplayMode.SHOW_RSS_CONTENT;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected final RSSActivityBase.DisplayMode getDisplayMode() {
        return contentMode;
    }

    @Override
    protected final String getFeedUrl() {
        return this.getString(R.string.Rss58752_rss_feed_url);
    }

    @Override
    protected final boolean isMediaSupported() {
        return mediaSupport;
    }

    @Override
    protected final EntryCursorAdapter createAdapter() {
            return new EntryCursorAdapter(this, this, this, mediaSupport, "16:9");
    }
    @Override
    protected final String getAnalyticsType() {
        return "RSS";
    }

    @Override
    protected final String getAnalyticsTitle() {
        return this.getString(R.string.Rss58752_activity_title);
    }

    @Override
    protected final void onFeedRefreshed() {
        // The field is null until onCreate assigns it and stays null if the layout lacks
        // swipe_container; the check keeps this callback from throwing in either case.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public ItemBindingUtils getItemBindingUtils() {
        if (itemBindingUtils == null) {
            itemBindingUtils = new RssItemBindingUtils();
        }
        return itemBindingUtils;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final void showLoading() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected final Class<?> getItemActivityClass() {
        return RSSClassicContentActivity.class;
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected final Intent getUpIntent() {
        return FeedHelper.createIntent(this, Rss58752.class);
    }

    @Override
    protected final int getThemeResourceId() {
        return R.style.ActivityTheme_Rss58752;
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.rss_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the view lookup below, because findViewById returns null until a layout has
        // been set on the activity.
        super.onCreate(savedInstanceState);

        this.setToolbarTitle(R.string.Rss58752_activity_title);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // The spinner the gesture shows stays on until onFeedRefreshed sets refreshing
                    // to false.
                    refreshFeed(true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
        // Menu items are inflated before super runs, and super's return value decides whether the
        // menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This and the next two overrides add nothing; they only forward to the superclass.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

}
