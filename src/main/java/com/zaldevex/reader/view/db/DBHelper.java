/*
 * Opens the app's SQLite database file anye.db and keeps its schema at the current version.
 * onCreate builds every table in its final form in one pass. onUpgrade brings older files forward
 * through cumulative steps: each if-block tests oldVersion against a threshold and none returns,
 * so an old database runs every later step in order. Table schemas come from the ShelfTable and
 * BookTable constants or from inline SQL. tabbleIsExist is a standalone helper that looks a table
 * up in sqlite_master.
 */
package com.zaldevex.reader.view.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, so onCreate must
     * always produce the same schema that a fully upgraded database ends up with.
     */
    private static final int DB_VERSION = 6;
    private static final String DB_NAME = "anye.db";
    private Context context;

    public DBHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Runs only for a new database file. These statements already contain access_token, unionid
     * and is_year_payment, which onUpgrade adds through separate ALTERs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ShelfTable.DB_CREATE);
        db.execSQL("create table nosub_reade_table(_id integer primary key autoincrement,articleid varchar(30),chapterid text,totalPrice varchar(30),word_count varchar(30),balance varchar(30),textid varchar(30),content text,displayorder varchar(30),msg varchar(30))");
        db.execSQL("create table user_table(_id integer primary key autoincrement,userid varchar(30),username varchar(30),sex varchar(30),isVip varchar(30),remain varchar(30),logo varchar(30),remain2 varchar(30),vip_level varchar(30),is_year_payment varchar(30))");
        db.execSQL("create table login_table(_id integer primary key autoincrement,loginWay integer,username varchar(30),password varchar(30),openid varchar(30),nickname varchar(30),logo varchar(30),sex varchar(30),readTime varchar(30),access_token varchar(30),unionid varchar(30))");
        db.execSQL(BookTable.DB_CREATE);
        db.execSQL("create table free_vip_table(_id integer primary key autoincrement,articleid varchar(30),chapterid text)");
    }

    /**
     * Counts sqlite_master entries of type table with the trimmed name, so " user_table " matches
     * user_table. Returns false for a null name, a zero count, or any exception from the query.
     */
    public boolean tabbleIsExist(String tableName,SQLiteDatabase db) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor!=null&&!cursor.isClosed())
            cursor.close();
        }
        return result;
    }

    /**
     * Trace for oldVersion 3: the ==1 and <=2 blocks are skipped, <=3 adds access_token, and <=4
     * creates free_vip_table and adds is_year_payment and unionid. A version 1 file first gets
     * is_collect on shelf_table and then runs every later block.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            db.execSQL(ShelfTable.ADD_COLLECT_SQL);
        }
        // These older table definitions leave out access_token, unionid and is_year_payment
        // because later blocks add them; listing them here would make those ALTERs fail on a
        // duplicate column.
        if (oldVersion <= 2) {
            db.execSQL("create table nosub_reade_table(_id integer primary key autoincrement,articleid varchar(30),chapterid text,totalPrice varchar(30),word_count varchar(30),balance varchar(30),textid varchar(30),content text,displayorder varchar(30),msg varchar(30))");
            db.execSQL("create table user_table(_id integer primary key autoincrement,userid varchar(30),username varchar(30),sex varchar(30),isVip varchar(30),remain varchar(30),logo varchar(30),remain2 varchar(30),vip_level varchar(30))");
            db.execSQL("create table login_table(_id integer primary key autoincrement,loginWay integer,username varchar(30),password varchar(30),openid varchar(30),nickname varchar(30),logo varchar(30),sex varchar(30),readTime varchar(30))");
            db.execSQL(BookTable.DB_CREATE);
        }
        if(oldVersion<=3){
            db.execSQL("alter table login_table add access_token varchar(30)");
        }
        if(oldVersion<=4){
            db.execSQL("create table free_vip_table(_id integer primary key autoincrement,articleid varchar(30),chapterid text)");
            db.execSQL("alter table user_table add is_year_payment varchar(30)");
            db.execSQL("alter table login_table add unionid varchar(30)");
        }
    }

}
