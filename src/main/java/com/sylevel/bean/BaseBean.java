/*
 * Abstract base for serializable beans that convert to and from SQLite rows (Cursor,
 * ContentValues) and JSON. Booleans are stored in SQLite as the ints 1 and 0.
 */
package com.sylevel.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseBean<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	public final static int sqlite_true = 1;// true的sqlite表达方式
	public final static int sqlite_false = 0;// false的sqlite表达方法

	public abstract T cursorToBean(Cursor cursor);

	public abstract ContentValues beanToValues();

	public abstract T parseJSON(JSONObject json);

	public abstract JSONObject toJSON();

}
