/*
 * Tells DiffUtil how two snapshots of the entry list differ. Each answer moves both cursors to the
 * asked positions and reads columns by name, so both cursors must be open and hold _id and the
 * four content columns, and positions must stay below the sizes given.
 */
package com.mivorio.dev335074.app383958;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;

/**
 * Compares two entry cursors: the same _id is the same entry, and a changed title, summary,
 * pubdate or thumb is a change of its contents.
 */
public final class EntryDiffCallback extends DiffUtil.Callback {
    /**
     * Only these columns decide areContentsTheSame; a change in content, link or any other column
     * alone is not reported as a change.
     */
    private static final String[] CONTENT_COLUMNS = {"title", "summary", "pubdate", "thumb"};

    private final Cursor oldCursor;
    private final Cursor newCursor;
    private final int oldSize;
    private final int newSize;

    public EntryDiffCallback(Cursor oldCursor, Cursor newCursor, int oldSize, int newSize) {
        this.oldCursor = oldCursor;
        this.newCursor = newCursor;
        this.oldSize = oldSize;
        this.newSize = newSize;
    }

    @Override
    public int getOldListSize() {
        return oldSize;
    }

    @Override
    public int getNewListSize() {
        return newSize;
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        // The move's result is not checked, so a position past the cursor's rows would read a
        // wrong row or fail.
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        return oldCursor.getLong(oldCursor.getColumnIndexOrThrow("_id"))
                == newCursor.getLong(newCursor.getColumnIndexOrThrow("_id"));
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        oldCursor.moveToPosition(oldPosition);
        newCursor.moveToPosition(newPosition);
        for (String column : CONTENT_COLUMNS) {
            String oldValue = oldCursor.getString(oldCursor.getColumnIndexOrThrow(column));
            String newValue = newCursor.getString(newCursor.getColumnIndexOrThrow(column));
            // Null equals only null: a title going from null to "" counts as a change, and two
            // nulls count as the same.
            if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
                return false;
            }
        }
        return true;
    }
}
