/*
 * Binds DBAccess to DBHelper, so every table class extending it opens the same anye.db schema, and
 * closes the shared handle only while it is open.
 */
package com.zaldevex.reader.view.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldevex.literature.models.db.DBAccess;

public class BaseDBAccess extends DBAccess {

	public BaseDBAccess(Context ctx) {
		super(ctx);
	}

	@Override
	protected SQLiteOpenHelper newSQLiteOpenHelper(Context ctx) {
		return new DBHelper(ctx);
	}

	public void close() {
		if (db != null && db.isOpen())
			db.close();
	}
}
