/*
 * Sets up ShouYEtemp.db, a separate database file. Each row of its records table holds two station
 * entries: a plain set (name, code, pinyin, short pinyin, order) and a zhong-prefixed set with the
 * same five fields. A namestationname column follows them. The file differs from those of the
 * other helpers, so this records table does not clash with their tables of the same name.
 */
package com.melrinia.bean.gaode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShouYeSQLiteOpenHelper extends SQLiteOpenHelper {
    /** 数据库名 */
    private static final String DB_NAME = "ShouYEtemp.db";
    /** 版本号 */
    private static final int DB_VERSION = 1;

    /**
     * @Description: 只带一个参数的构造函数,调用其父类SQLiteOpenHelper的构造函数,
     */
    public ShouYeSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //记录的历史搜索表
        String sqlStr = "CREATE TABLE IF NOT EXISTS records (_id INTEGER PRIMARY KEY AUTOINCREMENT,"

                + "stationName varchar(64)," +

                "stationCode varchar(64)," +

                "pinyin varchar(64)," +

                "pinyinShort varchar(64)," +

                "stationOrder varchar(64)," +

                "zhongstationName varchar(64)," +

                "zhongstationCode varchar(64)," +

                "zhongpinyin varchar(64)," +

                "zhongpinyinShort varchar(64)," +

                "zhongstationOrder varchar(64)," +


                "namestationname varchar(64)" + ");";
        // This runs only when the database file is first created. Editing this column list
        // therefore does not change the table in a file that already exists on a device.
        db.execSQL(sqlStr);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DB_VERSION ++,这个函数就会被调用.
    }

}
