package com.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Read-only access to the app's tables for the list screens' CursorLoaders. The table is not in
 * the Uri: each screen sets INTABLES before its loader is created.
 */
public class SSTContentProvider extends ContentProvider {

    public static final Uri CHANNEL_URI = Uri.parse("content://com.welvavan.chotoderBanglaChoraVideo.provider/channels");
    /**
     * Static and mutable, so it is shared by every query in the process. A loader reads whichever
     * table was set last before its query ran.
     */
    public static String INTABLES = "channels";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is not read: the table always comes from INTABLES, and there is no grouping.
        return DatabaseHelper.getInstance(getContext()).getReadableDatabase()
                .query(INTABLES, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Writes change nothing: insert returns null, and delete and update report 0 rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
