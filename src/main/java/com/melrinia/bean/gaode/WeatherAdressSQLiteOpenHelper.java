/*
 * Sets up WeatherAdresstemp.db. Its records table holds only an auto-numbered _id and a
 * stationName column, built by onCreate when the file is first made.
 */
package com.melrinia.bean.gaode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WeatherAdressSQLiteOpenHelper extends SQLiteOpenHelper {
    /** 数据库名 */
    private static final String DB_NAME = "WeatherAdresstemp.db";
    /** 版本号 */
    private static final int DB_VERSION = 1;

    /**
     * @Description: 只带一个参数的构造函数,调用其父类SQLiteOpenHelper的构造函数,
     */
    public WeatherAdressSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //记录的历史搜索表
        String sqlStr = "CREATE TABLE IF NOT EXISTS records (_id INTEGER PRIMARY KEY AUTOINCREMENT,"

                + "stationName varchar(64)" +


                ");";
        // IF NOT EXISTS lets this statement succeed even when a records table is already present.
        db.execSQL(sqlStr);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // DB_VERSION ++,这个函数就会被调用.
    }

}
