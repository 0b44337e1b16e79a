/*
 * Keeps the books added to the shelf in shelf_table, keyed by articleid, through the shared
 * database handle. insertBook writes a row only when isExistBook finds none for that articleid, so
 * an existing entry is left as it is rather than overwritten. update changes the columns of an
 * existing row. DBHelper runs ADD_COLLECT_SQL to add is_collect to databases created at version 1.
 */
package com.zaldevex.literature.models.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.reader.view.db.BaseDBAccess;

public class ShelfTable extends BaseDBAccess {
	public static final String Table_tbName = "shelf_table";
	public static final String ADD_COLLECT_SQL = "alter table shelf_table add is_collect integer";

	public static final String DB_CREATE = "create table " + Table_tbName + "(_id"
			+ DBType.typeint + " primary key autoincrement" + ",articleid"
			+ DBType.typevarchar + ",title" + DBType.typeText
			+ ",description" + DBType.typeText + ",author" + DBType.typevarchar
			+ ",keyword" + DBType.typevarchar + ",imagefname" + DBType.typeText
			+ ",isLoacl" + DBType.typeint + ",localPath"	+ DBType.typeText
			+ ",pagenum" + DBType.typevarchar + ",unread_chapter"+ DBType.typevarchar 
			+ ",latest_chapter" + DBType.typevarchar+ ",is_collect"
			+ DBType.typeint + ")";

	/**
	 * Changes the row whose articleid text equals key.
	 */
	public void update(ContentValues values, String key) {
		super.update(Table_tbName, values,"articleid = ?",  new String[]{key + ""});
	}

	public ShelfTable(Context ctx) {
		super(ctx);
	}

	/**
	 * 检查书籍是否存在当前书架
	 *
	 * @param articleid
	 * @return
	 */
	public boolean isExistBook(String articleid) {
		// Counts the matching rows and closes the cursor in both branches; a null cursor or an
		// empty result gives false.
		String sql = "select count(*) from " + Table_tbName + " where articleid" + " = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{articleid});
		if (cursor != null && cursor.moveToNext()) {
			if (cursor.getInt(0) > 0) {
				cursor.close();
				return true;
			} else {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 存储书籍到书架
	 *
	 * @param book
	 */
	public void insertBook(Book book) {
		ContentValues values = new ContentValues();
		values.put("articleid", book.getArticleid());
		values.put("title", book.getTitle());
		values.put("description", book.getDescription());
		values.put("author", book.getAuthor());
		// Joins the keywords with commas and drops the trailing comma; a null or empty list leaves
		// keyword unset.
		if ((book.getKeyword() != null) && (book.getKeyword().size() > 0)) {
			StringBuilder sb = new StringBuilder();
			for (String s : book.getKeyword()) {
				sb.append(s + ",");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			values.put("keyword", sb.toString());
		}
		values.put("imagefname", book.getImagefname());
		// Local books get isLoacl "1" and the absolute path of their file; all others get "0" and
		// no path.
		if (book.isLoacl()) {
			values.put("isLoacl", "1");
			values.put("localPath", book.getLocalFile().getAbsolutePath());
		} else {
			values.put("isLoacl", "0");
		}
		values.put("pagenum", book.getPagenum());
		values.put("unread_chapter", book.getUnread_chapter());
		values.put("latest_chapter", book.getLatest_chapter());
		values.put("is_collect", book.getIs_collect());

		// Inserts only for a new articleid; a book already on the shelf keeps its old values, so
		// changes have to go through update.
		if (! isExistBook(book.getArticleid() + "")) {
			db.insert(Table_tbName, null, values);
		}
	}


	/**
	 * Closes the shared handle without the isOpen check that BaseDBAccess.close makes.
	 */
	public void close(){
		if (db!=null){
			db.close();
		}
	}
}
