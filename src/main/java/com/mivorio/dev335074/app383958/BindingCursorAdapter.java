package com.mivorio.dev335074.app383958;

import android.database.Cursor;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView adapter over a cursor: each row is the layout its item names, bound through a
 * data binding that takes the item and the adapter's own variables.
 */
public abstract class BindingCursorAdapter extends RecyclerView.Adapter<BindingViewHolder> {
    /**
     * Binding variable id of the row's item.
     */
    static final int ITEM_VARIABLE = 1;

    private Cursor cursor;

    public BindingCursorAdapter(EntryAdapterOptions options) {
    }

    protected abstract DiffUtil.DiffResult calculateDiff(Cursor oldCursor, Cursor newCursor, int oldSize, int newSize);

    public abstract ListItem createItem(Cursor cursor);

    protected abstract void bindVariables(android.databinding.k binding);

    /**
     * Shows the new cursor, telling the list only what changed. The old cursor is not closed; its
     * loader owns it.
     */
    public void swapCursor(Cursor newCursor) {
        // The same cursor has nothing to diff, so no update is dispatched.
        if (newCursor == cursor) {
            return;
        }
        Cursor oldCursor = cursor;
        // The diff runs before the swap while both cursors are reachable; a null cursor counts as
        // 0 rows.
        DiffUtil.DiffResult diff = calculateDiff(oldCursor, newCursor,
                oldCursor != null ? oldCursor.getCount() : 0, newCursor != null ? newCursor.getCount() : 0);
        // The new cursor must be in place before dispatch, since applying updates can ask for
        // counts and rows.
        cursor = newCursor;
        diff.dispatchUpdatesTo(this);
    }

    /**
     * The cursor moved to the position, or null when there is no such row.
     */
    public Cursor getCursorAt(int position) {
        return cursor != null && cursor.moveToPosition(position) ? cursor : null;
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's layout id doubles as the view type, and onCreateViewHolder inflates that
        // layout.
        return createItem(getCursorAt(position)).layoutId;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        View row = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BindingViewHolder(new ListSquareTitleDescDate01Binding(row));
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        holder.bind(createItem(getCursorAt(position)));
        // The adapter's own variables are set after the item on every bind.
        bindVariables(holder.binding);
    }
}
