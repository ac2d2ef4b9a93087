/*
 * Base for an SQLite-backed ContentProvider that wraps each single insert, update and delete in
 * its own transaction and leaves the actual SQL to subclasses through insertRow, updateRow and
 * deleteRow. Subclasses queue changed Uris with addPendingUri, and notifyPendingChanges sends them
 * only after the write finishes. applyBatch runs all operations in one transaction and marks the
 * thread as in batch mode, so the single-row methods skip their own transaction and notification
 * and the whole batch notifies once at the end. onCreate must run first, since it creates the open
 * helper and the pending set.
 */
package com.mivorio.dev335074.app383958;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class SQLiteContentProvider extends ContentProvider {
	SQLiteOpenHelper dbHelper;
	protected SQLiteDatabase database;
	/**
	 * Per-thread flag, so only calls made on the thread running applyBatch take the no-transaction
	 * path; an unset value reads as false.
	 */
	private final ThreadLocal<Boolean> batchMode = new ThreadLocal<>();
	private Set<Uri> pendingUris;

	private boolean isInBatch() {
		return batchMode.get() != null && batchMode.get();
	}

	/**
	 * Queues a Uri whose change is notified once the current write has finished.
	 */
	protected final void addPendingUri(Uri uri) {
		synchronized (pendingUris) {
			pendingUris.add(uri);
		}
	}

	private void notifyPendingChanges() {
        Set<Uri> uris;
		synchronized (pendingUris) {
            // Copies and clears under the lock, then notifies outside it; because this is a set, a
            // Uri queued several times is notified once.
            uris = new HashSet<Uri>(pendingUris);
            pendingUris.clear();
		}
		ContentResolver resolver = getContext().getContentResolver();
        Iterator<Uri> it = uris.iterator();
		while (it.hasNext()) {
			resolver.notifyChange(it.next(), null, false);
		}
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {

		// Batch mode defers change notifications until the whole batch has been applied.
		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			batchMode.set(true);
			int overhead = 0;
			int maxOperations = 500;
			int numOperations = operations.size();
			ContentProviderResult[] results = new ContentProviderResult[numOperations];
			int successfulYields = 0;
			for (int i = 0; i < numOperations; i++) {
				overhead++;
				// Counts operations since the last yield point; if no operation allows yielding,
				// the count reaches 500 at i=499 and the batch throws before that operation is
				// applied.
				if (overhead >= maxOperations) {
					throw new OperationApplicationException("Too many content provider operations between yield points. The maximum number of operations per yield point is " + maxOperations, successfulYields);
				}
				ContentProviderOperation operation = operations.get(i);
				// Let other threads use the database during a long transaction
				if (i > 0 && operation.isYieldAllowed()) {
					// A yield point resets the count whether or not the yield happened; 4000 is
					// the pause in milliseconds after yielding.
					if (database.yieldIfContendedSafely(4000)) {
						overhead = 0;
						successfulYields++;
					} else {
						overhead = 0;
					}
				}
				// Each operation receives the results so far, so it can refer back to earlier
				// results by index.
				results[i] = operation.apply(this, results, i);
			}
			database.setTransactionSuccessful();
			return results;
		} finally {
			// Runs on both success and failure: batch mode is cleared first, the transaction
			// commits only if setTransactionSuccessful was reached, and queued Uris are notified
			// either way.
			batchMode.set(false);
			database.endTransaction();

			notifyPendingChanges();
		}
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] cvs) {
		// Returns the length of the input array, not a count derived from the insertRow results.
		int count = cvs.length;
		database = dbHelper.getWritableDatabase();
		database.beginTransaction();
		try {
			for (ContentValues v : cvs) {
				insertRow(uri, v);
				database.yieldIfContendedSafely();
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		notifyPendingChanges();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionargs) {
		int returnValue;
		if (!isInBatch()) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				returnValue = deleteRow(uri, selection, selectionargs);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			notifyPendingChanges();
		} else {
			returnValue = deleteRow(uri, selection, selectionargs);
		}
		return returnValue;
	}

	public abstract int deleteRow(Uri uri, String selection, String[] selectionargs);

	public abstract SQLiteOpenHelper createOpenHelper(Context context);

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri returnUri;
		if (!isInBatch()) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				returnUri = insertRow(uri, values);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			notifyPendingChanges();
		} else {
			returnUri = insertRow(uri, values);
		}
		return returnUri;
	}

	public abstract Uri insertRow(Uri uri, ContentValues values);

	@Override
	public boolean onCreate() {
		dbHelper = createOpenHelper(getContext());
		pendingUris = new HashSet<>();
		return true;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionargs) {
		int returnValue;
		if (!isInBatch()) {
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			try {
				returnValue = updateRow(uri, values, selection, selectionargs);
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			notifyPendingChanges();
		} else {
			returnValue = updateRow(uri, values, selection, selectionargs);
		}
		return returnValue;
	}

	public abstract int updateRow(Uri uri, ContentValues values, String selection, String[] selectionargs);
}
