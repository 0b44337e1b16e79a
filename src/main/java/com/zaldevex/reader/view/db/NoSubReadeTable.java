/*
 * Caches chapter data for each (articleid, chapterid) pair in nosub_reade_table: price, word
 * count, balance, text id, content, display order and message. insertNoSubReade updates the
 * existing row for the pair or inserts a new one, and getNoSubreaderBean reads it back by column
 * position. The delete and search methods work on one chapter, one book or the whole table.
 */
package com.zaldevex.reader.view.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaldevex.reader.view.bean.NoSubReaderBean;

import java.util.ArrayList;
import java.util.List;

public class NoSubReadeTable extends BaseDBAccess {
	public static final String Table_tbName = "nosub_reade_table";
	public static final String DB_CREATE = "create table " + Table_tbName + "(_id"
			+ DBType.typeint + " primary key autoincrement" + ",articleid"
			+ DBType.typevarchar + ",chapterid" + DBType.typeText
			+ ",totalPrice" + DBType.typevarchar + ",word_count" + DBType.typevarchar + ",balance" + DBType.typevarchar
			+ ",textid" + DBType.typevarchar+ ",content" + DBType.typeText
			+ ",displayorder" + DBType.typevarchar + ",msg" + DBType.typevarchar+")";

	public NoSubReadeTable(Context ctx) {
		super(ctx);
	}

	/**
	 * Counts the rows for the pair; insertNoSubReade uses it to choose between update and insert.
	 */
	private boolean isExitBookChapter(String articleid, String chapterid) {
		Cursor c = null;
		boolean ret = false;
		c = db.rawQuery("select count(*) from " + Table_tbName + " where articleid= ? and chapterid= ?", new String[] { articleid, chapterid });
		if (c.moveToNext() && c.getInt(0) > 0) {
			ret = true;
		}
		if (c != null) {
			c.close();
		}
		return ret;
	}

	/**
	 * Keeps one row per pair: an existing row is overwritten with all nine data fields, otherwise
	 * a new row is added.
	 */
	public void insertNoSubReade(NoSubReaderBean bean){
		ContentValues values = new ContentValues();
		values.put("articleid",bean.getArticleid());
		values.put("chapterid",bean.getChapterid());
		values.put("totalPrice",bean.getTotalPrice());
        // Null or empty word_count and balance are both stored as empty text, so reads return ""
        // for them; the other fields are stored as given, null included.
        String word_count = bean.getWord_count();
		values.put("word_count",word_count == null|| word_count.equals("") ?"":word_count);
        String balance = bean.getBalance();
        values.put("balance",balance == null|| balance.equals("") ?"":balance );
		values.put("textid",bean.getTextid());
		values.put("content",bean.getContent());
		values.put("displayorder",bean.getDisplayorder());
        values.put("msg",bean.getMsg());
		if (isExitBookChapter(bean.getArticleid(),bean.getChapterid())){
			super.update(Table_tbName,values,"articleid = ? and chapterid = ?",new String[]{bean.getArticleid(),bean.getChapterid()});
		}else {
			super.insert(Table_tbName,values);
		}
	}

	/**
	 * Clears the cached chapters of every book.
	 */
	public void deleteAll(){
		super.delete(Table_tbName,null,null);
	}

	public void deleteBookChapter(String articleid,String chapterid){
		super.delete(Table_tbName,"articleid=? and chapterid=?",new String[] {articleid,chapterid});
	}

    public NoSubReaderBean getNoSubreaderBean(String articleid, String chapterid) {
        NoSubReaderBean bean = null;
        // Reads the first row for the pair by index in DB_CREATE order, from 1 articleid through 9
        // msg, skipping _id at 0; returns null when no row matches.
        Cursor c = db.rawQuery("select * from "+Table_tbName + " where articleid=? and chapterid=?",new String[]{articleid,chapterid});
        if (c.moveToNext()){
            bean = new NoSubReaderBean();
            String articleid1 = c.getString(1);
            String chapterid1 = c.getString(2);
            String totalPrice = c.getString(3);
            String word_count = c.getString(4);
            String balance = c.getString(5);
            String textid = c.getString(6);
            String content = c.getString(7);
            String displayorder = c.getString(8);
            String msg = c.getString(9);
            bean.setArticleid(articleid1);
            bean.setChapterid(chapterid1);
            bean.setTotalPrice(totalPrice);
            bean.setWord_count(word_count);
            bean.setBalance(balance);
            bean.setTextid(textid);
            bean.setContent(content);
            bean.setDisplayorder(displayorder);
            bean.setMsg(msg);
        }
        if (c != null){
            c.close();
        }
        return bean;
    }

    /**
     * 删除某本书的所有chapter
     * @param articleid
     */
    public void deleteCurrentBookNoSub(String articleid){
        // Has the same effect as super.delete with this where clause, but calls the shared handle
        // directly and discards the count of deleted rows.
        db.delete(Table_tbName,"articleid=?",new String[]{articleid});
    }

    /**
     * 查找当前书在本表中的所有chapterid
     * @param articleid
     * @return
     */
    public List<String> searchAllNoSubChapter(String articleid){
        // Lists the chapterid values cached for the book, or an empty list when there are none.
        List<String> list = new ArrayList<>();
        Cursor c = db.rawQuery("select chapterid from "+Table_tbName + " where articleid=?",new String[]{articleid});
        if (c != null){
            while (c.moveToNext()){
                list.add(c.getString(0));
            }
            c.close();
        }
        return list;
    }
}
