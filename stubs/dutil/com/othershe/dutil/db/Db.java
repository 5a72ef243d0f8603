// Stand-in for DUtil's download table (com.othershe.dutil): one row per URL in a small SQLite
// database, so a later screen finds where a file went and how far it got.
package com.othershe.dutil.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.othershe.dutil.data.DownloadData;

public class Db extends SQLiteOpenHelper {

    private static Db instance;

    private Db(Context context) {
        super(context.getApplicationContext(), "dutil_download.db", null, 1);
    }

    public static synchronized Db getInstance(Context context) {
        if (instance == null) {
            instance = new Db(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table download (url text primary key, path text, name text, current_length integer, total_length integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveData(DownloadData data) {
        ContentValues values = new ContentValues();
        values.put("url", data.getUrl());
        values.put("path", data.getPath());
        values.put("name", data.getName());
        values.put("current_length", data.getCurrentLength());
        values.put("total_length", data.getTotalLength());
        getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored record for url, or null if it was never downloaded. */
    public DownloadData getData(String url) {
        Cursor c = getReadableDatabase().rawQuery("select path, name, current_length, total_length from download where url = ?", new String[]{url});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadData data = new DownloadData(url, c.getString(0), c.getString(1));
            data.setCurrentLength(c.getLong(2));
            data.setTotalLength(c.getLong(3));
            return data;
        } finally {
            c.close();
        }
    }
}
