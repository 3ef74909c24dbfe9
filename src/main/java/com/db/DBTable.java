/*
 * Holds the SQL that creates the channels and videos tables, and runs it when the database is
 * first created or when its version rises.
 */
package com.db;

import android.database.sqlite.SQLiteDatabase;

public class DBTable {
    private static final String CREATE_CHANNEL_TABLE=
            "create table if not exists channels ("
                    + "_id INTEGER PRIMARY KEY  NOT NULL ,application_id INTEGER NOT NULL,title TEXT,logo TEXT,url TEXT,has_many_videos VARCHAR default 'false',sort_order INTEGER);";
    private static final String CREATE_VIDEO_TABLE=
            "create table if not exists videos ("
                    + "_id INTEGER PRIMARY KEY  NOT NULL ,channel_id INTEGER,title TEXT,url TEXT,total_view INTEGER,"
                    + "total_like INTEGER,total_share INTEGER,is_liked VARCHAR default 'false',viewed VARCHAR default 'false');";
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CHANNEL_TABLE);
        db.execSQL(CREATE_VIDEO_TABLE);
    }
    /**
     * On any version increase, only the channels table is dropped and rebuilt, so every channel
     * row is lost. The videos table and its rows stay as they are.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS channels");
            db.execSQL(CREATE_CHANNEL_TABLE);
        }

    }
}
