/*
 * Stores and reads back searched stations through a SQLite table, each row holding a station's
 * name, code, pinyin forms and order number. addRecords first queries by name and inserts only
 * when nothing matches, so each name is stored once. getRecordsList returns the rows sorted by
 * _id. Each method gets the database from the helper and closes it before returning.
 */
package com.melrinia.bean.gaode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrinia.view.customview.ContactSortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Station search history (table records of RecordSQLiteOpenHelper), oldest first. The home page
 * stores the located city here too, so the first record is the first located city.
 */
public class RecordsDao {
    /**
     * The DAO owns one helper. Each method obtains its own database and closes it, so nothing
     * stays open between calls.
     */
    private RecordSQLiteOpenHelper helper;

    public RecordsDao(Context context) {
        helper = new RecordSQLiteOpenHelper(context);
    }

    /**
     * Stores the station unless a record of the same name is already there.
     */
    public void addRecords(ContactSortModel model) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The lookup is by name only. Two stations with the same name but different codes count as
        // a duplicate, and the second one is not stored.
        Cursor cursor = db.query("records", new String[]{"_id"}, "stationName = ?",
                new String[]{model.getStationName()}, null, null, null);
        // moveToFirst is true only if some row matched. The cursor is closed before any insert.
        boolean stored = cursor.moveToFirst();
        cursor.close();
        if (!stored) {
            ContentValues values = new ContentValues();
            values.put("stationName", model.getStationName());
            values.put("stationCode", model.getStationCode());
            values.put("pinyin", model.getPinyin());
            values.put("pinyinShort", model.getPinyinShort());
            // The order is stored as text and read back with Integer.parseInt, so it must stay a
            // decimal number; for example, 7 is stored as "7".
            values.put("stationOrder", String.valueOf(model.getStationOrder()));
            db.insert("records", null, values);
        }
        // The database is closed whether or not a row was inserted.
        db.close();
    }

    public List<ContactSortModel> getRecordsList() {
        List<ContactSortModel> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("records", new String[]{"stationName", "stationCode", "pinyin", "pinyinShort", "stationOrder"},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            ContactSortModel model = new ContactSortModel();
            model.setStationName(cursor.getString(0));
            model.setStationCode(cursor.getString(1));
            model.setPinyin(cursor.getString(2));
            model.setPinyinShort(cursor.getString(3));
            // Integer.parseInt throws NumberFormatException on null or non-numeric text. One bad
            // row therefore fails the whole read.
            model.setStationOrder(Integer.parseInt(cursor.getString(4)));
            list.add(model);
        }
        cursor.close();
        db.close();
        // When the table has no rows, this returns an empty list, not null.
        return list;
    }
}
