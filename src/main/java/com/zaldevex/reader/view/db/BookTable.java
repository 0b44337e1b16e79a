/*
 * Stores book records in book_table, keyed by the articleid text column rather than the
 * autoincrement _id. DBHelper runs the DB_CREATE schema when the database is created or upgraded
 * from version 2 or older. The methods read and write through the db handle inherited from
 * BaseDBAccess. insertBookFromShelf checks for an existing row before choosing between insert and
 * update, so passing the same book again does not add a second row. Most columns are text, so
 * numbers such as word totals are written and read back as strings.
 */
package com.zaldevex.reader.view.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaldevex.reader.view.bean.Book;

import java.util.List;

public class BookTable extends BaseDBAccess {

    /**
     * Only is_vip, pagenum, displayorder and isLoacl are integer columns; the rest are text.
     * Nothing here makes articleid unique, so uniqueness depends on the existence check in
     * insertBookFromShelf.
     */
    public static final String DB_CREATE =
            "create table " + "book_table" + "(_id integer primary key autoincrement," +
                    "articleid varchar(30)," +//本书id
                    "title varchar(30)," +//本书名称
                    "author varchar(30)," +//本书作者
                    "description varchar(200)," +//简评
                    "keyword varchar(30)," +//标签
                    "imagefname varchar(200)," +//小图
                    "lastupdate varchar(30)," +
                    "voters varchar(30)," +
                    "totalviews varchar(30)," +
                    "wordtotal varchar(30)," +
                    "sortTitle varchar(30)," +
                    "is_vip integer," +
                    "pagenum integer," +
                    "unread_chapter varchar(30)," +
                    "latest_chapter varchar(30)," +
                    "recommend_text varchar(200)," +
                    "subhead varchar(30)," +
                    "update_time varchar(30)," +
                    "displayorder integer,"+
                    "lastreadtime varchar(30),"+
                    "localFile varchar(200)," +//这本书的位置
                    "recentlyRead varchar(30)," +//最近阅读章节
                    "percent varchar(30)," +//这本书的阅读百分比

                    "receive varchar(30)," +
                    "titleName varchar(30)," +
                    "isLoacl integer," + //1 代表是本地的
                    "is_collect varchar(30)," +
                    "is_paid varchar(30)," +
                    "finishflag varchar(30))";

    /**
     * Must match the table name written inside DB_CREATE, since every query in this class uses
     * this constant.
     */
    public static final String Table_tbName = "book_table";

    /**
     * Changes only the columns named in values, on every row whose articleid matches; if no row
     * matches, nothing changes.
     */
    public void update(String  articleid, ContentValues values) {
        db.update(Table_tbName, values, "articleid=?", new String[]{articleid});
    }

    public BookTable(Context ctx) {
        super(ctx);
    }

    /**
     * Reads the single count(*) row for this articleid and returns true when it is at least 1, so
     * a row counts as present only on an exact text match of articleid.
     */
    private boolean isExitBookInShelf(String articleid) {
        Cursor cursor = null;
        boolean isExit = false;
        cursor = db.rawQuery("select count(*) from " + Table_tbName + " where articleid= ? ",new String[]{articleid});
        while (cursor.moveToNext()) {
            int result = cursor.getInt(0);
            if (result > 0)
                isExit = true;
            else
                isExit = false;
        }
        if (cursor != null)
            cursor.close();
        return isExit;

    }

    /**
     * Returns the wordtotal text of the first matching row, or "0" when no row matches or the
     * query throws. The return inside the loop still runs the finally block, so the cursor is
     * closed on every path.
     */
    public String getWordTotal(String articleid) {
        String ss = "0";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select wordtotal from book_table where articleid=?", new String[]{articleid});
            if (cursor != null)
                while (cursor.moveToNext()) {
                    ss = cursor.getString(0);
                    return ss;
                }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ss;
    }

    public void delete(String articleid) {
        db.delete(Table_tbName, "articleid=?", new String[]{articleid});
    }

    /**
     * Each nullable string is stored as "" instead of being passed through as null, so these
     * columns hold empty text rather than SQL NULL.
     */
    public void insertBookFromShelf(final Book book) {
        ContentValues cv = new ContentValues();
        // Prefixing "" turns articleid into text, matching the varchar column and the string
        // arguments used by every articleid lookup.
        cv.put("articleid", "" + book.getArticleid());
        cv.put("title", book.getTitle() == null ? "" : book.getTitle());
        cv.put("author", book.getAuthor() == null ? "" : book.getAuthor());
        cv.put("description", book.getDescription() == null ? "" : book.getDescription());
        cv.put("imagefname", book.getImagefname() == null ? "" : book.getImagefname());
        cv.put("finishflag", book.getFinishflag() == null ? "" : book.getFinishflag());
        cv.put("is_vip", book.getIs_vip());
        // Written as text so getWordTotal can return it directly.
        cv.put("wordtotal", book.getWordtotal() + "");
        cv.put("recentlyRead", book.getRecentlyRead() == null ? "" : book.getRecentlyRead());
        cv.put("percent", book.getPercent() == null ? "" : book.getPercent());
        cv.put("pagenum", "" + book.getPagenum());
        cv.put("is_collect", book.getIs_collect() == null ? "" : book.getIs_collect());
        cv.put("lastreadtime", book.getLastreadtime() == null ? "" : book.getLastreadtime());
        List<String> keyword = book.getKeyword();

        // Keywords are joined with commas and the trailing comma is removed, e.g. ["a","b"] gives
        // "a,b,", then "a,b". A null or empty list leaves keyword out of cv, so an update keeps
        // the stored keywords.
        if (keyword != null && keyword.size() != 0) {
            StringBuilder sc = new StringBuilder();
            for (String key : keyword) {
                sc.append(key + ",");
            }
            if (sc.length() > 0)
                sc.deleteCharAt(sc.length() - 1);
            cv.put("keyword", sc.toString());

        }
        // isLoacl and titleName are written only for books that have a local file; islocal is also
        // checked below to decide whether an existing row may be updated.
        String islocal = "0";
        if (book.getLocalFile() == null) {
            islocal = "0";
        } else {
            islocal = "1";
            cv.put("isLoacl", islocal);
            cv.put("titleName", book.getTitleName() == null ? "" : book.getTitleName());

        }
        cv.put("latest_chapter", TextUtils.isEmpty(book.getLatest_chapter()) ? "" : book.getLatest_chapter());
        // An existing row is updated only for non-local books, so an existing local book's row is
        // left as is; a book with no row is inserted whether or not it is local.
        if (isExitBookInShelf("" + book.getArticleid())) {
            if (!islocal.equals("1")) {
                update(Table_tbName, cv, "articleid=?", new String[]{"" + book.getArticleid()});
            }
        } else {
            insert(Table_tbName, cv);
        }
    }
}
