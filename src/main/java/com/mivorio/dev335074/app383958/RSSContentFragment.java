/*
 * Builds one entry's page from the arguments set by newInstance. It loads either the entry's link
 * or its HTML content into a web view, which the refresh menu item reloads.
 */
package com.mivorio.dev335074.app383958;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One entry of the detail pager: its title, time and content, or with openLinkInApp the page at
 * its link.
 */
public class RSSContentFragment extends Fragment {
    private ExtendedWebView webView;

    public static RSSContentFragment newInstance(String title, String link, String content, String time, boolean openLinkInApp) {
        // The values travel in the arguments Bundle, which the fragment keeps when it is recreated
        // through its no-argument constructor.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", link);
        args.putString("content", content);
        args.putString("time", time);
        args.putBoolean("openLinkInApp", openLinkInApp);
        RSSContentFragment fragment = new RSSContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onOptionsItemSelected receives no menu items, and refresh would never
        // reach the web view.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.date)).setText(args.getString("time"));
        webView = (ExtendedWebView) view.findViewById(R.id.webview);
        if (args.getBoolean("openLinkInApp")) {
            webView.loadUrl(args.getString("link"));
        } else {
            // The link serves as the base URL, so relative links and images in the content resolve
            // against the entry's page.
            webView.loadDataWithBaseURL(args.getString("link"), args.getString("content"), "text/html", "utf-8", null);
        }
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // webView is null until onCreateView has run; until then the item goes to the default
        // handling.
        if (item.getItemId() == R.id.refresh && webView != null) {
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
