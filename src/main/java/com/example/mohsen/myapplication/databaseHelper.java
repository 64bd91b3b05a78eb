/*
 * Owns the local SQLite file that keeps favourite listings. Android creates the single table
 * through onCreate the first time a database is opened, and addData appends one row per call, with
 * every value stored as text.
 */
package com.example.mohsen.myapplication;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class databaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "favorite.db";
    private static final String TABLE_NAME = "favorite";

    public databaseHelper(Context context) {
        // Schema version 1; raising it makes Android call onUpgrade, which drops the table and
        // with it every saved favourite.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is filled in by SQLite; the other five columns are TEXT, so prices and dates are kept
        // exactly as the caller's display strings.
        db.execSQL("create table " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, PRICE TEXT, CHAPTER TEXT, DATEREG TEXT, CODE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
    }

    public boolean addData(String title, String price, String chapter, String datereg, String code) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("TITLE", title);
        contentValues.put("PRICE", price);
        contentValues.put("CHAPTER", chapter);
        contentValues.put("DATEREG", datereg);
        contentValues.put("CODE", code);
        // SQLiteDatabase.insert reports a failure by returning -1 rather than throwing, so false
        // means nothing was saved; MoreTest drops the table to reach this case.
        return getWritableDatabase().insert(TABLE_NAME, null, contentValues) != -1;
    }
}
