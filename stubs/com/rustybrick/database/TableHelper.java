package com.rustybrick.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

/**
 * Stand-in for the maker's table helper: saves the public fields of an object as one row of a
 * SQLite table. The first field is the row's key, so saving a row with the same key replaces it.
 */
public class TableHelper {

	private final String tableName;

	public TableHelper(String tableName) {
		this.tableName = tableName;
	}

	public static SQLiteDatabase database(Context context) {
		return context.openOrCreateDatabase("rustybrick.db", Context.MODE_PRIVATE, null);
	}

	public void save(Context context, Object row) {
		ContentValues values = new ContentValues();
		StringBuilder columns = new StringBuilder();
		try {
			for (Field field : row.getClass().getFields()) {
				Object value = field.get(row);
				columns.append(columns.length() == 0 ? field.getName() + " INTEGER PRIMARY KEY" : ", " + field.getName());
				if (value instanceof Boolean)
					values.put(field.getName(), (Boolean) value);
				else
					values.put(field.getName(), value == null ? null : value.toString());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		}
		SQLiteDatabase db = database(context);
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns + ")");
			db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} finally {
			db.close();
		}
	}
}
