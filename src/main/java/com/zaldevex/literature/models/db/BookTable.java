/*
 * Stores book records in book_table through the one database handle shared by every BaseDBAccess
 * subclass. DB_CREATE builds the schema from DBType suffixes and is run by DBHelper.
 * insertBookFromShelf keeps a single row per articleid by deleting that row before inserting,
 * getWordTotal reads back the wordtotal text, and update and delete match on articleid. The shared
 * handle has to be opened before these methods run, and close shuts it for every other table
 * object too.
 */
package com.zaldevex.literature.models.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaldevex.literature.models.bean.Book;
import com.zaldevex.reader.view.db.BaseDBAccess;

import java.util.List;

public class BookTable extends BaseDBAccess {
	public static final String Table_tbName = "book_table";
	/**
	 * Every column except _id, is_vip, pagenum, displayorder and isLoacl is a varchar, so numeric
	 * values such as wordtotal are stored and read back as text.
	 */
	public static final String DB_CREATE = "create table " + Table_tbName
			+ "(_id" + DBType.typeint + " primary key autoincrement"
			+ ",articleid" + DBType.typevarchar + ",title"
			+ DBType.typevarchar + ",author" + DBType.typevarchar
			+ ",description" + DBType.typevarcharLong
			+ ",keyword" + DBType.typevarchar + ",imagefname" + DBType.typevarcharLong
			+ ",lastupdate" + DBType.typevarchar + ",voters"
			+ DBType.typevarchar + ",totalviews" + DBType.typevarchar
			+ ",wordtotal" + DBType.typevarchar + ",sortTitle"
			+ DBType.typevarchar + ",is_vip" + DBType.typeint + ",pagenum"
			+ DBType.typeint + ",unread_chapter" + DBType.typevarchar
			+ ",latest_chapter" + DBType.typevarchar + ",recommend_text"
			+ DBType.typevarcharLong + ",subhead"
			+ DBType.typevarchar + ",update_time"
			+ DBType.typevarchar + ",displayorder" +DBType.typeint+",lastreadtime"
			+DBType.typevarchar+",localFile"+DBType.typevarcharLong+",recentlyRead"+DBType.typevarchar
			+",percent"+DBType.typevarchar+",receive"+DBType.typevarchar+",titleName"+DBType.typevarchar+",isLoacl"+DBType.typeint
			+",is_collect"+DBType.typevarchar +",is_paid"+DBType.typevarchar+",finishflag"+DBType.typevarchar+")";

	// 更新操作
	public void update(String key, ContentValues cvs) {
		super.update(Table_tbName, cvs, "articleid=?", new String[] { key });
	}
	
	public BookTable(Context ctx) {
		super(ctx);
	}

	/**
	 * Counts the rows whose articleid equals the argument; when the shared handle is null it
	 * returns false without querying.
	 */
	private boolean isExitBookInShelf(String chapterid) {
		Cursor c = null;
		boolean ret = false;
		if (db != null) {
			c = db.rawQuery("select count(*) from " + Table_tbName
					+ " where articleid= ? ", new String[] { chapterid });
			if (c.moveToNext() && c.getInt(0) > 0) {
				ret = true;
			}
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	/**
	 * Returns the stored wordtotal text for an articleid, or "0" when no row matches or the query
	 * throws; the finally block closes the cursor on every path, the early returns included.
	 */
	public String getWordTotal(String aticlid) {
		String wordTotal = "0";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select wordtotal from book_table where articleid=?"
							, new String[] { aticlid });
			if (cursor == null) {
				return wordTotal;
			}
			boolean isnext = cursor.moveToNext();
			if (!isnext) {
				return wordTotal;
			}
			wordTotal = cursor.getString(0);
			if (cursor != null) {
				cursor.close();
			}
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
		return wordTotal;
	}

	//删除书籍
	public void delete(String articleid){
		super.delete(Table_tbName,"articleid=?",new String[] {articleid});
	}

	/**
	 * Writes a complete book row, turning null strings into empty text so these columns hold ""
	 * rather than null.
	 */
	public void insertBookFromShelf(Book book) {
		ContentValues values = new ContentValues();
		values.put("articleid", book.getArticleid() + "");
		values.put("title", book.getTitle() == null?"":book.getTitle());
		values.put("author", book.getAuthor() == null?"":book.getAuthor());
		values.put("description", book.getDescription() == null?"":book.getDescription());
		values.put("imagefname", book.getImagefname() == null?"":book.getImagefname());
        values.put("finishflag",book.getFinishflag() == null?"":book.getFinishflag());
        values.put("is_vip",book.getIs_vip());
        values.put("wordtotal",book.getWordtotal()+"");
        values.put("recentlyRead", book.getRecentlyRead() == null?"":book.getRecentlyRead());
        values.put("percent", book.getPercent() == null?"":book.getPercent());
        values.put("pagenum",book.getPagenum()+"");
        values.put("is_collect",book.getIs_collect()==null?"":book.getIs_collect());
        values.put("lastreadtime",book.getLastreadtime()==null?"":book.getLastreadtime());
		// Joins the keywords with commas, so ["a", "b"] becomes "a,b" once the trailing comma is
		// removed; a null or empty list leaves keyword unset.
		List<String> keyword = book.getKeyword();
		if ((keyword != null) && (keyword.size() != 0)) {
			StringBuilder sb = new StringBuilder();
			for (String s : keyword) {
				sb.append(s + ",");
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			values.put("keyword", sb.toString());
		}
		// isLoacl and titleName are written only for books that have a local file; other rows
		// leave isLoacl null rather than 0.
		if (book.getLocalFile() != null){
			values.put("isLoacl","1");
			values.put("titleName",book.getTitleName() == null ? "" : book.getTitleName());
		}
        values.put("latest_chapter", TextUtils.isEmpty(book.getLatest_chapter())?"":book.getLatest_chapter());
		// Deleting by articleid first turns the insert into a replace, giving at most one row per
		// book; the new row gets a fresh _id and loses any column not set above, such as
		// displayorder.
		delete("" + book.getArticleid());
		super.insert(Table_tbName, values);
	}


	
	/**
	 * Closes the static handle shared with every other table object, so later calls on any of them
	 * need open() again.
	 */
	public void close(){
		if (db!=null){
			db.close();
		}
	}
}
