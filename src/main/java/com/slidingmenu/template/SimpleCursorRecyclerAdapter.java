package com.slidingmenu.template;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A RecyclerView adapter over a Cursor: row i is the cursor at position i. Like SimpleCursorAdapter,
 * it shows each column named in from in the TextView of the same index in to. No content observer
 * is registered whatever the flags say, so a changed table shows only through a new cursor
 * (swapCursor), which the fragments' loaders deliver.
 */
public class SimpleCursorRecyclerAdapter extends RecyclerView.Adapter<SimpleCursorRecyclerAdapter.ViewHolder> {

    private final int mLayout;
    private final String[] mFrom;
    private final int[] mTo;
    private Cursor mCursor;

    public SimpleCursorRecyclerAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        mLayout = layout;
        // from and to are matched by index, so they need the same length, and each id in to must
        // be a TextView in mLayout. The arrays are kept, not copied.
        mFrom = from;
        mTo = to;
        mCursor = c;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View itemviews;

        public ViewHolder(View itemView) {
            super(itemView);
            itemviews = itemView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cursor is positioned here, so the Cursor overload always sees the row being bound.
        mCursor.moveToPosition(position);
        onBindViewHolder(holder, mCursor);
    }

    /**
     * Subclasses override this to bind more columns and call super for the text ones. A null value
     * sets null text.
     */
    public void onBindViewHolder(ViewHolder holder, Cursor cursor) {
        for (int i = 0; i < mFrom.length; i++) {
            ((TextView) holder.itemviews.findViewById(mTo[i])).setText(cursor.getString(cursor.getColumnIndex(mFrom[i])));
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor shows an empty list.
        return mCursor == null ? 0 : mCursor.getCount();
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Shows newCursor and returns the old one unclosed (its owner, the loader, closes it).
     */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = mCursor;
        mCursor = newCursor;
        // Rebinds every row; there is no per-item change notification.
        notifyDataSetChanged();
        return old;
    }
}
