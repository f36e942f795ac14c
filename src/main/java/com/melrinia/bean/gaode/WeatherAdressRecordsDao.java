package com.melrinia.bean.gaode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrinia.activity.weathercity.bean.CloseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather city history (table records of WeatherAdressSQLiteOpenHelper), oldest first. The home
 * page stores the located city here too, so the first record is the first located city.
 */
public class WeatherAdressRecordsDao {
    private WeatherAdressSQLiteOpenHelper helper;

    public WeatherAdressRecordsDao(Context context) {
        helper = new WeatherAdressSQLiteOpenHelper(context);
    }

    /**
     * Stores the city name unless it is already there.
     */
    public void addRecords(String cityName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("records", new String[]{"_id"}, "stationName = ?",
                new String[]{cityName}, null, null, null);
        boolean stored = cursor.moveToFirst();
        cursor.close();
        if (!stored) {
            ContentValues values = new ContentValues();
            values.put("stationName", cityName);
            db.insert("records", null, values);
        }
        db.close();
    }

    public List<CloseBean> getRecordsList() {
        List<CloseBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("records", new String[]{"stationName"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            CloseBean bean = new CloseBean();
            bean.setCityHanyuName(cursor.getString(0));
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }
}
