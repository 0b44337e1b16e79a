/*
 * Holds one SQLiteDatabase for the whole process in a static field and wraps insert, delete and
 * update on it. open() creates the handle lazily through the helper that each subclass supplies.
 * Every subclass reads and writes through that same field, so opening it through any table object
 * serves all of them.
 */
package com.zaldevex.literature.models.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DBAccess {

	/**
	 * Static and volatile so every instance sees the handle that open() publishes inside its
	 * synchronized block.
	 */
	protected static volatile SQLiteDatabase db = null;
	private final Context ctx;

	public DBAccess(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * Double-checked: the unlocked test skips the lock once the database is open, and the locked
	 * test stops two threads from both opening it. If the writable open throws, the readable
	 * database is used instead.
	 */
	public void open() throws SQLiteException {
		if (db != null && db.isOpen())
			return;
		synchronized (DBAccess.class) {
			if (db != null && db.isOpen())
				return;
			SQLiteOpenHelper dbHelper = newSQLiteOpenHelper(ctx);
			if (dbHelper != null) {
				try {
					db = dbHelper.getWritableDatabase();
				} catch (SQLiteException e) {
					if (dbHelper != null)
						db = dbHelper.getReadableDatabase();
				}
			}
		}
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public long insert(String tbname, ContentValues values) {
		return db.insert(tbname, null, values);
	}

	/**
	 * True when at least one row was removed; a null where clause removes every row.
	 */
	public boolean delete(String tbname, String where, String[] whereArgs) {
		return db.delete(tbname, where, whereArgs) > 0;
	}

	/**
	 * True when at least one row changed.
	 */
	public boolean update(String tableName, ContentValues values,
			String whereClause, String[] whereArgs) {
		return db.update(tableName, values, whereClause, whereArgs) > 0;
	}

	protected abstract SQLiteOpenHelper newSQLiteOpenHelper(Context ctx);
}
