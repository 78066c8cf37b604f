/*
 * Creates and resets the app's local SQLite schema through SQLiteOpenHelper, which calls onCreate
 * for a new database file and onUpgrade when the version passed in is higher than the stored one.
 */
package com.alvizo.jiaoshenmamaster.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：接车服务项目、服务手册、提交记录三张表
 */
public class SqliteHelper extends SQLiteOpenHelper {

    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No table declares a primary key or unique column, so inserting the same id again
        // produces a duplicate row.
        db.execSQL("create table GetCarService(level text, isDelete integer, name text, sort integer,"
                + " id text, parentId text, type integer)");
        db.execSQL("create table GetServiceManual(guideline text, isdelete integer, item text, sort real, id text)");
        db.execSQL("create table PushMessage(id text, carNum text, bottomNum text, date text, address text,"
                + " jd text, path text, suggest text, servicesuggest text, fixsuggest text, sixmap text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all three tables and recreates them empty, so every stored row is lost
        // on any version increase.
        db.execSQL("drop table if exists GetCarService");
        db.execSQL("drop table if exists GetServiceManual");
        db.execSQL("drop table if exists PushMessage");
        onCreate(db);
    }
}
