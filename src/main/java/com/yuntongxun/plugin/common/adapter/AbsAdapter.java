/*
 * Adapts a Cursor for list views. Subclasses supply the first cursor lazily through initCursor and
 * later ones through setCursor, and turn each row into a T. Counts and items read the cursor live,
 * so a null or closed cursor shows as an empty list.
 */
package com.yuntongxun.plugin.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;

/**
 * A list adapter over a database cursor: row n is built from the cursor moved to n through
 * getItem(T, Cursor). The first getCount without a cursor asks the subclass for one (initCursor).
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

    protected Context mContext;

    /** Handed to getItem(T, Cursor) for every row, for subclasses that fill one bean. */
    private final T t;

    private Cursor mCursor;

    /**
     * True once a cursor was set or initCursor ran, so a subclass that finds nothing is not asked
     * again on every getCount.
     */
    private boolean mCursorInited;

    public AbsAdapter(Context context, T t) {
        this.mContext = context;
        this.t = t;
    }

    /**
     * Replaces the cursor; the previous one is closed.
     */
    public void setCursor(Cursor cursor) {
        mCursorInited = true;
        // Passing the same cursor twice keeps it open; only a replaced cursor is closed.
        if (mCursor != null && mCursor != cursor && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = cursor;
    }

    @Override
    public int getCount() {
        if (mCursor == null && !mCursorInited) {
            mCursorInited = true;
            initCursor();
        }
        if (mCursor == null || mCursor.isClosed()) {
            return 0;
        }
        return mCursor.getCount();
    }

    /**
     * Null for a position the cursor does not have.
     */
    @Override
    public T getItem(int position) {
        // Example: with 3 rows, position 3 makes moveToPosition fail, so null is returned instead
        // of a stale row.
        if (mCursor == null || mCursor.isClosed() || position < 0 || !mCursor.moveToPosition(position)) {
            return null;
        }
        return getItem(t, mCursor);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sets the first cursor, usually through notifyChange.
     */
    protected abstract void initCursor();

    /**
     * Builds the row the cursor stands on.
     */
    protected abstract T getItem(T t, Cursor cursor);

    /**
     * Queries the cursor again and refreshes the list.
     */
    public abstract void notifyChange(boolean forceRefresh);
}
