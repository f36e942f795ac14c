/*
 * Sets up the SQLite file temps1.db for station history. The framework calls onCreate once, when
 * the file does not exist yet. That call builds a records table with an auto-numbered _id and text
 * columns for station name, code, pinyin, short pinyin and order.
 */
package com.melrinia.bean.gaode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 *
 * 这个是历史车站记录bean
 */

public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
    /** 数据库名 */
    private static final String DB_NAME = "temps1.db";
    /** 版本号 */
    private static final int DB_VERSION = 1;

    /**
     * @Description: 只带一个参数的构造函数,调用其父类SQLiteOpenHelper的构造函数,
     */
    public RecordSQLiteOpenHelper(Context context) {
        // The null factory selects the default cursor. SQLite compares version 1 with the version
        // stored in the file to decide whether onUpgrade runs.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //记录的历史搜索表
        String sqlStr = "CREATE TABLE IF NOT EXISTS records (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "stationName varchar(64),"

                + "stationCode varchar(64)," +

                "pinyin varchar(64)," +

                "pinyinShort varchar(64)," +

                "stationOrder varchar(64)" + ");";
        // SQLite does not enforce the varchar(64) lengths, so longer strings are stored whole.
        db.execSQL(sqlStr);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DB_VERSION ++,这个函数就会被调用.
    }

}
