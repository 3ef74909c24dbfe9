/*
 * Wraps one SQLiteOpenHelper and one writable connection, both kept in static fields. getInstance
 * builds the helper and opens the connection on its first call. Every data method then reads and
 * writes through that static connection, so getInstance has to come first. addChannel and addVideo
 * try an insert and fall back to an update by _id, which makes them upserts. closeConnecion clears
 * both statics so the next getInstance starts over. The generic methods swallow exceptions and
 * report the outcome as a boolean.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.db.models.Channel;
import com.db.models.Video;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "livetvdb";
    private static final String TAG = "DatabaseHelper";
    private static final int DATABASE_VERSION = 1;
    /**
     * Shared by every caller: the one helper, plus the connection it opened in openConnecion.
     */
    private static DatabaseHelper dbHelper = null;
    private static SQLiteDatabase db = null;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Records the instance in the static field, so openConnecion can reach it right after
        // construction.
        dbHelper = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DBTable.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DBTable.onUpgrade(db,oldVersion,newVersion);
    }

    /**
     * The cursor is returned open, so the caller must close it.
     */
    public synchronized Cursor executeQuery(String query)
    {
        return db.rawQuery(query, null);
    }
    /**
     * Runs any non-query statement. Any exception is swallowed and shows up only as a false
     * result.
     */
    public synchronized boolean executeDMLQuery(String query)
    {
        boolean isSuccess = false;
        try
        {
            db.execSQL(query);
            isSuccess=true;
        }
        catch(Exception e){}

        return isSuccess;
    }

    /**
     * Upsert by _id. A primary-key clash makes insert return -1, and the same values then
     * overwrite the row with that id. For example, adding channel 5 a second time updates row 5
     * instead of adding another row.
     */
    public void addChannel(Channel channel) {
        ContentValues values = new ContentValues();
            values.put(Channel.ColumnNames.ID, channel.ID);
            values.put(Channel.ColumnNames.APPLICATION_ID, channel.APPLICATION_ID);
            values.put(Channel.ColumnNames.TITLE, channel.TITLE);
            values.put(Channel.ColumnNames.LOGO, channel.LOGO);
            values.put(Channel.ColumnNames.URL, channel.URL);
            values.put(Channel.ColumnNames.HAS_MANY_VIDEOS, channel.HAS_MANY_VIDEOS);
            values.put(Channel.ColumnNames.SORT_ORDER, channel.SORT_ORDER);
            long res = db.insert(Channel._TABLE, null, values);
            if (res==-1) {
                    db.update(Channel._TABLE, values, Channel.ColumnNames.ID + " = ?", new String[]{
                            String.valueOf(channel.ID)
                    });
            }
    }
    /**
     * Stores the new view count and marks the row as viewed. The count arrives as a string, and
     * id_tag is used as the row's _id.
     */
    public void onUpdateVideoItemViewCount(String new_count,String id_tag){
        ContentValues values = new ContentValues();
        values.put(Video.ColumnNames.TOTAL_VIEW,new_count);
        values.put(Video.ColumnNames.VIEWED,"true");
        db.update(Video._TABLE, values, Video.ColumnNames.ID + " = ?", new String[]{String.valueOf(id_tag)});
    }

    /**
     * Changes only total_share. The liked and viewed flags are left untouched.
     */
    public void onUpdateVideoItemShareCount(String new_count,String id_tag){
        ContentValues values = new ContentValues();
        values.put(Video.ColumnNames.TOTAL_SHARE,new_count);
        db.update(Video._TABLE, values, Video.ColumnNames.ID + " = ?", new String[]{String.valueOf(id_tag)});
    }

    /**
     * Stores the new like count and sets is_liked to 'true' in one update.
     */
    public void onUpdatVideoItemLikeCount(String new_count,String id_tag){
        ContentValues values = new ContentValues();
        values.put(Video.ColumnNames.TOTAL_LIKE,new_count);
        values.put(Video.ColumnNames.IS_LIKED,"true");
        db.update(Video._TABLE, values, Video.ColumnNames.ID + " = ?", new String[]{String.valueOf(id_tag)});
    }

    /**
     * Upsert by _id, like addChannel. is_liked and viewed are not in the values, so a new row
     * takes the default 'false', and an updated row keeps the flags it already has.
     */
    public void addVideo(Video video) {
        ContentValues values = new ContentValues();
            values.put(Video.ColumnNames.ID, video.ID);
            values.put(Video.ColumnNames.CHANNEL_ID, video.CHANNEL_ID);
            values.put(Video.ColumnNames.TITLE, video.TITLE);
            values.put(Video.ColumnNames.URL, video.URL);
            values.put(Video.ColumnNames.TOTAL_VIEW, video.TOTAL_VIEW);
            values.put(Video.ColumnNames.TOTAL_LIKE, video.TOTAL_LIKE);
            values.put(Video.ColumnNames.TOTAL_SHARE, video.TOTAL_SHARE);
            long res = db.insert(Video._TABLE, null, values);
            if (res==-1) {
                    db.update(Video._TABLE, values, Video.ColumnNames.ID + " = ?", new String[]{
                            String.valueOf(video.ID)
                    });
            }
    }

    /**
     * COUNT(*) always yields one row, so an empty table gives 0. The value is read as a string and
     * parsed back to an int.
     */
    public int countChannel() {
        int count = 0;
        String countQuery = "SELECT COUNT(*) FROM " + Channel._TABLE;
        Cursor cursor = db.rawQuery(countQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = Integer.parseInt(cursor.getString(0));
        }

        try {
            if (cursor != null && (!cursor.isClosed())) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has the channel's ID. The ID
     * itself is only the match key and is not rewritten.
     */
    public int updateChannel(Channel channel) {
        ContentValues values = new ContentValues();
        values.put(Channel.ColumnNames.APPLICATION_ID, channel.APPLICATION_ID);
        values.put(Channel.ColumnNames.TITLE, channel.TITLE);
        values.put(Channel.ColumnNames.LOGO, channel.LOGO);
        values.put(Channel.ColumnNames.URL, channel.URL);
        values.put(Channel.ColumnNames.HAS_MANY_VIDEOS, channel.HAS_MANY_VIDEOS);
        values.put(Channel.ColumnNames.SORT_ORDER, channel.SORT_ORDER);

        return db.update(Channel._TABLE, values, Channel.ColumnNames.ID + " = ?", new String[]{
                String.valueOf(channel.ID)
        });
    }



    /**
     * The table name is concatenated into the SQL, so it must be an existing table name. Any
     * failure returns false.
     */
    public boolean eraseAllRecordsFromTable(String tableName) {
        boolean isSuccess = false;
        try {
            db.execSQL("DELETE FROM " + tableName);
            isSuccess = true;
        } catch (Exception e) {
        }
        return isSuccess;
    }

    /**
     * Returns true even when no row matched, because only an exception gives false.
     */
    public boolean eraseRecordsFromTable(String tableName, String _id) {
        boolean isSuccess = false;
        try {
            db.delete(tableName, "_id=?", new String[]{_id});
            isSuccess = true;
        } catch (Exception e) {
        }
        return isSuccess;
    }

    /**
     * True when a row with the given _id is in the table; any exception makes the result false.
     */
    public boolean idExistInTable(int id, String tablename) {
        Cursor cursor = null;
        try {
            // The id is bound as a parameter, but the table name is concatenated into the SQL.
            cursor = db.rawQuery("SELECT * FROM " + tablename + " WHERE _id = ?", new String[]{String.valueOf(id)});
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && (!cursor.isClosed())) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Creates the helper and opens the connection only while no helper exists. Later calls ignore
     * ctx and return the same object.
     */
    public static DatabaseHelper getInstance(Context ctx)
    {
        if(dbHelper==null)
        {
            dbHelper=new DatabaseHelper(ctx);
            openConnecion();
        }
        return dbHelper;
    }
    /**
     * Opens the writable database through the helper stored by the constructor, and only when no
     * connection is held yet.
     */
    private static void openConnecion()
    {
        if(db==null)
        {
            db=dbHelper.getWritableDatabase();
        }
    }
    /**
     * Closes the helper and the connection, then nulls both statics. The next getInstance
     * therefore builds a new helper and reopens.
     */
    public synchronized void closeConnecion()
    {
        if(dbHelper!=null)
        {
            dbHelper.close();
            db.close();
            dbHelper=null;
            db=null;
        }
    }
}
