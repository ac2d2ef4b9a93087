/*
 * Configures one feed screen on top of RSSActivityBase: it answers the base class's hooks with
 * this feed's URL, title, theme, display mode, adapter and item activity, and wires a
 * SwipeRefreshLayout into the refresh cycle. A pull on the layout calls refreshFeed(true), and
 * showLoading and onFeedRefreshed, hooks overridden from the base class, turn the spinner on and
 * off. Every spinner call is null-guarded, because the view is looked up only after super.onCreate
 * and findViewById gives null when the layout lacks it.
 */
package com.mivorio.dev335074.app383958;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;

public class Rss61668 extends RSSActivityBase {

	private SwipeRefreshLayout swipeContainer;
	/**
	 * Static, so getItemBindingUtils creates one instance lazily and every instance of this
	 * activity shares it.
	 */
	private static RssItemBindingUtils cachedItemBindingUtils;
	private boolean mediaSupport = true;
	private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();

	RSSActivityBase.DisplayMode contentType = RSSActivityBase.DisplayMode.SHOW_RSS_CONTENT;

	@Override
	protected final RSSActivityBase.DisplayMode getDisplayMode() {
		return contentType;
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Rss61668_rss_feed_url);
	}

	@Override
	protected final boolean isMediaSupported() {
		return mediaSupport;
	}

	@Override
	protected final EntryCursorAdapter createAdapter() {
		// Passes the same mediaSupport flag that isMediaSupported reports, so the adapter and the
		// base class agree.
		return new EntryCursorAdapter(this,this,this,mediaSupport,"16:9");
	}

	@Override
	protected final String getAnalyticsType() {
		return "RSS";
	}

	@Override
	protected final String getAnalyticsTitle() {
		return getString(R.string.Rss61668_activity_title);
	}

	@Override
	protected final void onFeedRefreshed() {
		if (swipeContainer != null) {
			swipeContainer.setRefreshing(false);
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public ItemBindingUtils getItemBindingUtils() {
		if (cachedItemBindingUtils == null) {
			cachedItemBindingUtils = new RssItemBindingUtils();
		}
		return cachedItemBindingUtils;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final void showLoading() {
		if (swipeContainer != null) {
			swipeContainer.setRefreshing(true);
		}
	}

	@Override
	protected final Class<?> getItemActivityClass() {
		return RSSClassicContentActivity.class;
	}

	@Override
	protected boolean isParentReachable() {
		// Up navigation to the parent is allowed only while the current theme is the "material"
		// one.
		return themeHelper.isTheme(this, "material");
	}

	@Override
	protected final Intent getUpIntent() {
		return FeedHelper.createIntent(this, Rss61668.class);
	}

	@Override
	protected final int getThemeResourceId() {
		return R.style.ActivityTheme_Rss61668;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Rss61668_activity_title);
		
		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		
		if (swipeContainer != null) {
			// Pull-to-refresh forces a refresh by passing true; the spinner stays on until
			// onFeedRefreshed clears it.
			swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public final void onRefresh() {
					refreshFeed(true);
				}
			});
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.rss_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.rss_main);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
