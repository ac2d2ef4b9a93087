/*
 * A content provider over one SQLite database with two tables, channels and entries. Each call
 * first maps its URI through MATCHER to a code. table, where and whereArgs turn that code into a
 * table name and a selection, narrowed to one _id for the single-row paths. Writes go through the
 * base class's database, and notifyTable passes the list URIs to addPendingUri after a change.
 * Queries return cursors that watch the URI they were asked with.
 */
package com.mivorio.dev335074.app383958;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.mivorio.dev335074.app383958.FeedContract.ChannelsContract;
import com.mivorio.dev335074.app383958.FeedContract.EntriesContract;

/**
 * Stores the channels and their entries. Paths: channels, channels/#, entries, entries/#, and
 * entrieslist (the same as entries).
 */
public class FeedProvider extends SQLiteContentProvider {

	/**
	 * CHANNEL and ENTRY are the single-row paths: where and whereArgs narrow them by _id, and
	 * insertRow refuses them.
	 */
	private static final int CHANNELS = 1;
	private static final int CHANNEL = 2;
	private static final int ENTRIES = 3;
	private static final int ENTRY = 4;
	/**
	 * Newest first; entries of the same date (or none) keep the order they were first stored in.
	 * The list and the detail screen both rely on this one order.
	 */
	private static final String ENTRIES_ORDER = "pubdate DESC, _id ASC";
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		String authority = ChannelsContract.CONTENT_URI.getAuthority();
		MATCHER.addURI(authority, "channels", CHANNELS);
		MATCHER.addURI(authority, "channels/#", CHANNEL);
		MATCHER.addURI(authority, "entries", ENTRIES);
		MATCHER.addURI(authority, "entries/#", ENTRY);
		// entrieslist gets the same code as entries, so it reads and writes the entries table;
		// notifyTable passes both URIs.
		MATCHER.addURI(authority, "entrieslist", ENTRIES);
	}

	@Override
	public SQLiteOpenHelper createOpenHelper(Context context) {
		return new SQLiteOpenHelper(context, "rssfeed.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE channels (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, link TEXT, last_update TEXT)");
				// pubdate is stored in DateUtils' format, so its text order is time order.
				db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT, summary TEXT, "
						+ "description TEXT, content TEXT, link TEXT, media_link TEXT, pubdate TEXT, _data TEXT, thumb TEXT, last_update TEXT)");
				db.execSQL("CREATE INDEX entries_channel_link ON entries (channel_id, link)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	private static int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			// Every public method calls match first, so a bad path throws before any table is
			// touched.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return match;
	}

	private static String table(int match) {
		// Any code other than the two channel ones means entries; match has already rejected
		// NO_MATCH.
		return match == CHANNELS || match == CHANNEL ? "channels" : "entries";
	}

	/**
	 * The selection, narrowed to the row a channels/# or entries/# URI names.
	 */
	private static String where(int match, String selection) {
		if (match != CHANNEL && match != ENTRY) {
			return selection;
		}
		// The caller's selection is wrapped in parentheses so an OR in it cannot escape the _id
		// filter: "a = ? OR b = ?" on entries/7 becomes "(a = ? OR b = ?) AND _id = ?".
		return selection == null || selection.equals("") ? "_id = ?" : "(" + selection + ") AND _id = ?";
	}

	private static String[] whereArgs(int match, Uri uri, String[] selectionArgs) {
		if (match != CHANNEL && match != ENTRY) {
			return selectionArgs;
		}
		int count = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[count + 1];
		if (count > 0) {
			System.arraycopy(selectionArgs, 0, args, 0, count);
		}
		// The id goes last, matching the "_id = ?" that where appends last; args {"x"} on
		// channels/12 become {"x", "12"}.
		args[count] = String.valueOf(ContentUris.parseId(uri));
		return args;
	}

	/**
	 * Tells the observers of the table (a list's loader) that it changed.
	 */
	private void notifyTable(int match) {
		if (table(match).equals("channels")) {
			addPendingUri(ChannelsContract.CONTENT_URI);
		} else {
			addPendingUri(EntriesContract.CONTENT_URI);
			addPendingUri(EntriesContract.LIST_CONTENT_URI);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = match(uri);
		// An explicit sortOrder is kept; only entries queries without one get ENTRIES_ORDER.
		if (sortOrder == null && table(match).equals("entries")) {
			sortOrder = ENTRIES_ORDER;
		}
		Cursor cursor = dbHelper.getReadableDatabase().query(table(match), projection, where(match, selection),
				whereArgs(match, uri, selectionArgs), null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * A channel whose link is already stored is not added again: its existing URI is returned.
	 */
	@Override
	public Uri insertRow(Uri uri, ContentValues values) {
		int match = match(uri);
		if (match == CHANNEL || match == ENTRY) {
			throw new IllegalArgumentException("Cannot insert into " + uri);
		}
		Uri tableUri = match == CHANNELS ? ChannelsContract.CONTENT_URI : EntriesContract.CONTENT_URI;
		// Only a channel insert that has a link is checked for duplicates; entries and channels
		// without a link are always inserted.
		if (match == CHANNELS && values.getAsString("link") != null) {
			Cursor cursor = database.query("channels", new String[] { "_id" }, "link = ?",
					new String[] { values.getAsString("link") }, null, null, "_id");
			try {
				if (cursor.moveToFirst()) {
					return ContentUris.withAppendedId(tableUri, cursor.getLong(0));
				}
			} finally {
				cursor.close();
			}
		}
		// A failed insert throws SQLException here instead of yielding id -1.
		long id = database.insertOrThrow(table(match), null, values);
		notifyTable(match);
		return ContentUris.withAppendedId(tableUri, id);
	}

	@Override
	public int updateRow(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = match(uri);
		int count = database.update(table(match), values, where(match, selection), whereArgs(match, uri, selectionArgs));
		// The tables are notified only when rows changed, so an update that matches nothing
		// triggers no reload.
		if (count > 0) {
			notifyTable(match);
		}
		return count;
	}

	@Override
	public int deleteRow(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		int count = database.delete(table(match), where(match, selection), whereArgs(match, uri, selectionArgs));
		// As with updates, a delete that removes no row sends no notification.
		if (count > 0) {
			notifyTable(match);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		int match = match(uri);
		// entries/4 gives the item type ending in "entries"; entrieslist gives the dir type of
		// entries.
		String kind = match == CHANNEL || match == ENTRY ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
		return kind + "vnd.com.mivorio.dev335074.app383958." + table(match);
	}
}
