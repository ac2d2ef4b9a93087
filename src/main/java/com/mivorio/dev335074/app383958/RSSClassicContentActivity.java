/*
 * Shows feed entries one per page in a WebViewPager. Each page is an RSSContentFragment built from
 * the entry's title, link, best available content and a publish time relative to now. The options
 * menu depends on the current page: the variant with refresh is used only in open-link-in-app mode
 * when the current entry has a non-empty link.
 */
package com.mivorio.dev335074.app383958;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.Date;

public class RSSClassicContentActivity extends RSSContentActivity {

    @Override
    protected final FeedPagerAdapter createPagerAdapter()
    {
        return new ContentPagerAdapter(this, getSupportFragmentManager());
    }

    @Override
    protected final ViewPager createPager()
    {
        return (WebViewPager) findViewById(R.id.pager);
    }

    /**
     * Example: openLinkInApp is true and the current entry's link is "x", so the refresh menu is
     * used. If openLinkInApp is false, or the link is null or empty, the no-refresh menu is used.
     * A cursor that cannot move to the current page also leads to the no-refresh menu.
     */
    @Override
    protected final int getMenuResource()
    {
        // Without a cursor, pager or current entry the link stays empty, which selects the menu
        // with no refresh.
        String link = "";

        Cursor cursor = pagerAdapter.getCursor();
        if (cursor != null && pager != null && cursor.moveToPosition(pager.getCurrentItem())) {
            link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        }

        return (openLinkInApp && link != null && !link.equals("")) ? R.menu.rss_content_options_menu : R.menu.rss_content_options_menu_no_refresh;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // No parent class names are supplied.
        return new String[]
                {

                };
    }

    public final class ContentPagerAdapter extends FeedPagerAdapter
    {
        public ContentPagerAdapter(Context context, FragmentManager fm)
        {
            super(context, fm);
        }

        /**
         * Reads the cursor's current row. A missing or unparseable pubdate leaves the time string
         * empty. The openLinkInApp flag of the outer activity is passed to each fragment.
         */
        @Override public final Fragment createFragment(Cursor cursor)
        {
            String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
            String content = getItemContent(cursor);
            String timeString = "";
            final String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));

            if (pubDate != null && !pubDate.equals("")) {
                Date pubRFCTime = DateUtils.parse(pubDate);
                Date now = new Date();
                timeString = pubRFCTime != null ?
                        DateUtils.getRelativeTime(pubRFCTime, now) : "";
            }

            return RSSContentFragment.newInstance(title, link, content, timeString, openLinkInApp);
        }
    }

    @Override
    protected void setContentView() {
        // The rss_details_main layout supplies the R.id.pager view that createPager looks up.
        setContentView(R.layout.rss_details_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "RSS Content";
    }

}
