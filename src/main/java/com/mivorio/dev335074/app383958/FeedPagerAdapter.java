package com.mivorio.dev335074.app383958;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page per row of the cursor, each page the fragment that createFragment builds for its row.
 */
public abstract class FeedPagerAdapter extends FragmentStatePagerAdapter {
    private Cursor cursor;

    public FeedPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createFragment(Cursor cursor);

    public void swapCursor(Cursor cursor) {
        // The previous cursor is not closed here.
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public int getCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is 0 without a cursor, so the pager asks for no pages then.
        cursor.moveToPosition(position);
        return createFragment(cursor);
    }

    /**
     * Pages are rebuilt when the cursor changes.
     */
    @Override
    public int getItemPosition(Object object) {
        // Every page is dropped on notifyDataSetChanged, even one whose row kept its position, so
        // no page shows a stale row.
        return POSITION_NONE;
    }
}
