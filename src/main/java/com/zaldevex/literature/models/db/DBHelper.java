/*
 * Creates and migrates the anye.db database at version 7. onCreate builds all six tables with
 * their current schemas, while onUpgrade applies cumulative steps chosen by oldVersion, so an
 * older file ends up with the same columns.
 */
package com.zaldevex.literature.models.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldevex.reader.view.db.FreeVipChpaterTable;
import com.zaldevex.reader.view.db.LoginWayTable;
import com.zaldevex.reader.view.db.NoSubReadeTable;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes the platform call onUpgrade with the old number the next time the
	 * database is opened.
	 */
	private static final int DB_VERSION = 7;
	private static final String DB_NAME = "anye.db";

	public DBHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory cFactory, int version) {
		super(context, name, cFactory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL(ShelfTable.DB_CREATE);
		sqLiteDatabase.execSQL(NoSubReadeTable.DB_CREATE);
		// user_table has no table class here, so its full current schema is written inline.
		sqLiteDatabase.execSQL("create table user_table(_id integer primary key autoincrement,userid varchar(30),username varchar(30),sex varchar(30),isVip varchar(30),remain varchar(30),logo varchar(30),remain2 varchar(30),vip_level varchar(30),is_year_payment varchar(30),user_type varchar(30))");
		sqLiteDatabase.execSQL(LoginWayTable.DB_CREATE);
		sqLiteDatabase.execSQL(BookTable.DB_CREATE);
		sqLiteDatabase.execSQL(FreeVipChpaterTable.DB_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,int oldVersion, int newVersion) {
		// Each block tests only oldVersion, so a device upgrading from version 1 runs every block
		// in order. shelf_table gains is_collect, the version-2 tables are created, login_table
		// gains access_token and then unionid, and user_table gains is_year_payment and then
		// user_type, which matches what onCreate makes.
		if (oldVersion == 1) {
			sqLiteDatabase.execSQL(ShelfTable.ADD_COLLECT_SQL);
		}
		if (oldVersion <= 2) {
			sqLiteDatabase.execSQL(NoSubReadeTable.DB_CREATE);
			// These older user_table and login_table schemas lack the columns that later blocks
			// add, so the alter statements below must run after them.
			sqLiteDatabase.execSQL("create table user_table(_id integer primary key autoincrement,userid varchar(30),username varchar(30),sex varchar(30),isVip varchar(30),remain varchar(30),logo varchar(30),remain2 varchar(30),vip_level varchar(30))");
			sqLiteDatabase.execSQL("create table login_table(_id integer primary key autoincrement,loginWay integer,username varchar(30),password varchar(30),openid varchar(30),nickname varchar(30),logo varchar(30),sex varchar(30),readTime varchar(30))");
			sqLiteDatabase.execSQL(BookTable.DB_CREATE);
		}
		if (oldVersion <= 3){
			sqLiteDatabase.execSQL(LoginWayTable.ADD_COLLECT_SQL);
		}
		if (oldVersion <= 4){
			sqLiteDatabase.execSQL(FreeVipChpaterTable.DB_CREATE);
			sqLiteDatabase.execSQL("alter table user_table add is_year_payment varchar(30)");
			sqLiteDatabase.execSQL(LoginWayTable.ADD_UNION_SQL);
		}
		// Upgrading from version 5 or 6 only adds user_type.
		if (oldVersion <= 6){
			sqLiteDatabase.execSQL("alter table user_table add user_type varchar(30)");
		}
	}
}
