package com.mivorio.dev335074.app383958;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.mivorio.dev335074.app383958.FeedContract.ChannelsContract;
import com.mivorio.dev335074.app383958.FeedContract.EntriesContract;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The target FeedHandlers write one feed into. Entries are collected between begin and end; end
 * stores them and the channel's title in one applyBatch.
 */
public class FeedWriter {

	/**
	 * A yield point every this many operations keeps applyBatch under its 500 operations between
	 * yield points.
	 */
	private static final int OPERATIONS_PER_YIELD = 100;
	/**
	 * Captures the src of the first img tag, in either kind of quotes. [^>] keeps the match inside
	 * one tag.
	 */
	private static final Pattern FIRST_IMAGE = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	private final ContentResolver resolver;
	private final long channelId;
	private final boolean mediaSupport;
	private final boolean isPinterest;

	private String channelTitle;
	private final ArrayList<ContentValues> entries = new ArrayList<>();
	/**
	 * The entry being read, null outside an entry.
	 */
	private ContentValues entry;
	/**
	 * Whether the current entry's media_link is an image. It is set together with media_link and
	 * reset by beginEntry.
	 */
	private boolean mediaIsImage;

	/**
	 * With mediaSupport false, every entry loses media_link and thumb. isPinterest takes the thumb
	 * from the description's first image instead.
	 */
	public FeedWriter(ContentResolver resolver, long channelId, boolean mediaSupport, boolean isPinterest) {
		this.resolver = resolver;
		this.channelId = channelId;
		this.mediaSupport = mediaSupport;
		this.isPinterest = isPinterest;
	}

	/**
	 * Starts a feed and drops whatever an earlier read left behind.
	 */
	public void begin() {
		channelTitle = null;
		entries.clear();
		entry = null;
	}

	public void setChannelTitle(String title) {
		channelTitle = title;
	}

	/**
	 * Starting an entry while another is open discards the open one.
	 */
	public void beginEntry() {
		entry = new ContentValues();
		mediaIsImage = false;
	}

	/**
	 * Sets a column of the current entry (title, link, summary, description, content, pubdate,
	 * thumb); ignored outside an entry.
	 */
	public void setValue(String column, String value) {
		if (entry != null) {
			entry.put(column, value);
		}
	}

	public boolean hasValue(String column) {
		// An empty string counts as no value, so an empty media_link still lets a later media link
		// in.
		return entry != null && entry.getAsString(column) != null && !entry.getAsString(column).equals("");
	}

	/**
	 * The entry's media (enclosure, media:content); the first one counts. An image also serves as
	 * the thumbnail when the entry names none.
	 */
	public void setMediaLink(String url, boolean image) {
		if (entry != null && url != null && !hasValue("media_link")) {
			entry.put("media_link", url);
			mediaIsImage = image;
		}
	}

	/**
	 * Finishes the current entry and queues it. Without an open entry it does nothing.
	 */
	public void endEntry() {
		if (entry == null) {
			return;
		}
		ContentValues values = entry;
		entry = null;
		// This runs before the mediaSupport check, so without media support the copied thumb is
		// removed as well.
		if (mediaIsImage && !values.containsKey("thumb")) {
			values.put("thumb", values.getAsString("media_link"));
		}
		if (!mediaSupport) {
			values.remove("media_link");
			values.remove("thumb");
		}
		// Pinterest carries its picture only in the description's HTML.
		if (isPinterest && values.getAsString("description") != null) {
			// This comes after the mediaSupport removal, so a Pinterest thumb is kept even without
			// media support, and it replaces any thumb the feed named.
			Matcher matcher = FIRST_IMAGE.matcher(values.getAsString("description"));
			if (matcher.find()) {
				values.put("thumb", matcher.group(1));
			}
		}
		// The list shows the summary; RSS has only a description.
		if (values.getAsString("summary") == null) {
			values.put("summary", values.getAsString("description"));
		}
		// Stored in DateUtils' format, whose text order is time order for the entries' sort.
		Date date = DateUtils.parse(values.getAsString("pubdate"));
		// A missing or unparseable pubdate is stored as null, not as the feed's text.
		values.put("pubdate", date != null ? DateUtils.format(date) : null);
		values.put("channel_id", channelId);
		values.put("last_update", DateUtils.getCurrentDate());
		entries.add(values);
	}

	/**
	 * Stores what was read: an entry whose link the channel already has updates that row, any
	 * other is inserted.
	 */
	public void end() {
		// Drops an entry left open by a read that stopped inside it.
		entry = null;
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		if (channelTitle != null && !channelTitle.equals("")) {
			operations.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ChannelsContract.CONTENT_URI, channelId))
					.withValue("title", channelTitle).build());
		}
		// Maps link to row id for the channel's stored entries. If two rows share a link, the last
		// one read wins.
		Map<String, Long> existing = new HashMap<>();
		Cursor cursor = resolver.query(EntriesContract.CONTENT_URI, new String[] { "_id", "link" },
				"channel_id = ?", new String[] { String.valueOf(channelId) }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				existing.put(cursor.getString(1), cursor.getLong(0));
			}
			cursor.close();
		}
		Set<String> inserted = new HashSet<>();
		for (ContentValues values : entries) {
			String link = values.getAsString("link");
			// A null link is always inserted. An empty link only matches a stored empty link and
			// is never treated as a duplicate within this batch.
			Long id = link != null ? existing.get(link) : null;
			ContentProviderOperation.Builder builder;
			if (id != null) {
				builder = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(EntriesContract.CONTENT_URI, id));
			} else if (link != null && !link.equals("") && !inserted.add(link)) {
				// The feed lists this link twice: the later one updates the row inserted above.
				builder = ContentProviderOperation.newUpdate(EntriesContract.CONTENT_URI)
						.withSelection("channel_id = ? AND link = ?", new String[] { String.valueOf(channelId), link });
			} else {
				builder = ContentProviderOperation.newInsert(EntriesContract.CONTENT_URI);
			}
			// Checked before the add, so operations at index 0, 100, 200 and so on may yield. When
			// present, the title update takes index 0.
			if (operations.size() % OPERATIONS_PER_YIELD == 0) {
				builder.withYieldAllowed(true);
			}
			operations.add(builder.withValues(values).build());
		}
		// Cleared before the batch runs, so a failed batch is not written again by a later end().
		entries.clear();
		if (operations.isEmpty()) {
			return;
		}
		try {
			// All operations go to the provider of the channels' authority in one batch.
			resolver.applyBatch(ChannelsContract.CONTENT_URI.getAuthority(), operations);
		} catch (RemoteException | OperationApplicationException e) {
			// A failed batch is only logged, and the entries read are already gone.
			Log.e("FeedWriter", "Could not store the feed", e);
		}
	}
}
