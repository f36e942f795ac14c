/*
 * Stores and reads home-page trips in a SQLite table. Each row holds two stations' names, codes,
 * pinyin forms and orders, plus a namestationname column. addRecords inserts without any lookup,
 * getRecordsList returns all rows by _id, and deleteAllRecords empties the table. Each method
 * opens its own database and closes it before returning.
 */
package com.melrinia.bean.gaode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrinia.bean.cache.ContactSortLishiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page trip history (table records of ShouYeSQLiteOpenHelper), oldest first: each record is
 * a departure station and an arrival station. The bean's zhang* fields go to the table's zhong*
 * columns; the caller keeps out duplicates.
 */
public class ShouYeRecordsDao {
    /**
     * The order of this array fixes the cursor indices 0 to 10 read in getRecordsList; for
     * example, index 7 is zhongpinyin. Reordering the array without updating those reads puts
     * values into the wrong bean fields.
     */
    private static final String[] COLUMNS = {"stationName", "stationCode", "pinyin", "pinyinShort", "stationOrder",
            "zhongstationName", "zhongstationCode", "zhongpinyin", "zhongpinyinShort", "zhongstationOrder", "namestationname"};
    /**
     * The DAO owns one helper, and each method gets and closes its own database from it.
     */
    private ShouYeSQLiteOpenHelper helper;

    public ShouYeRecordsDao(Context context) {
        helper = new ShouYeSQLiteOpenHelper(context);
    }

    /**
     * There is no lookup before the insert, so adding the same trip twice gives two rows.
     */
    public void addRecords(ContactSortLishiBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("stationName", bean.getStationName());
        values.put("stationCode", bean.getStationCode());
        values.put("pinyin", bean.getPinyin());
        values.put("pinyinShort", bean.getPinyinShort());
        // The order goes in as the bean's text. It is not parsed here or on read, so any text is
        // accepted.
        values.put("stationOrder", bean.getStationOrder());
        values.put("zhongstationName", bean.getZhongstationName());
        values.put("zhongstationCode", bean.getZhongstationCode());
        // The second station's pinyin, short pinyin and order come from getters with a different
        // prefix than their columns. Searching the bean for "zhong" finds only its name and code.
        values.put("zhongpinyin", bean.getZhangpinyin());
        values.put("zhongpinyinShort", bean.getZhangpinyinShort());
        values.put("zhongstationOrder", bean.getZhangstationOrder());
        // This is the eleventh column, read back at index 10.
        values.put("namestationname", bean.getNamestationName());
        db.insert("records", null, values);
        db.close();
    }

    public List<ContactSortLishiBean> getRecordsList() {
        List<ContactSortLishiBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordering by _id returns trips in the order they were added.
        Cursor cursor = db.query("records", COLUMNS, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            ContactSortLishiBean bean = new ContactSortLishiBean();
            bean.setStationName(cursor.getString(0));
            bean.setStationCode(cursor.getString(1));
            bean.setPinyin(cursor.getString(2));
            bean.setPinyinShort(cursor.getString(3));
            bean.setStationOrder(cursor.getString(4));
            bean.setZhongstationName(cursor.getString(5));
            bean.setZhongstationCode(cursor.getString(6));
            // Indices 7 to 9 go back through the zhang* setters, mirroring addRecords. A round
            // trip therefore keeps each value in the same bean field.
            bean.setZhangpinyin(cursor.getString(7));
            bean.setZhangpinyinShort(cursor.getString(8));
            bean.setZhangstationOrder(cursor.getString(9));
            bean.setNamestationName(cursor.getString(10));
            list.add(bean);
        }
        cursor.close();
        db.close();
        // When no rows exist, this returns an empty list, not null.
        return list;
    }

    public void deleteAllRecords() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // This delete has no filter, so every row goes. The table itself remains, so addRecords
        // works right after.
        db.delete("records", null, null);
        db.close();
    }
}
