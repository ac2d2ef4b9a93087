/*
 * Content URIs for the RSSFeed provider's channels and entries; both nested contracts inherit the
 * _ID and _COUNT column names from BaseColumns.
 */
package com.mivorio.dev335074.app383958;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FeedContract
{
  public static final class ChannelsContract
    implements BaseColumns
  {
    public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev335074.app383958.provider.RSSFeed/channels");
  }
  
  public static final class EntriesContract
    implements BaseColumns
  {
    public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev335074.app383958.provider.RSSFeed/entries");
    /**
     * Differs from CONTENT_URI only in its last path segment, entrieslist.
     */
    public static final Uri LIST_CONTENT_URI = Uri.parse("content://com.mivorio.dev335074.app383958.provider.RSSFeed/entrieslist");
  }
}
