/*
 * Stores the bookshelf in shelf_table and rebuilds Book objects from its rows. insertBook writes a
 * row only when no row with the same articleid exists. getShelfList reads every row back, turning
 * text columns into ints, comma-joined keywords into lists and stored paths into File objects. It
 * also sorts the books into caller-supplied lists by whether each has a latest chapter. DBHelper
 * uses ADD_COLLECT_SQL when upgrading a version 1 database.
 */
package com.zaldevex.reader.view.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaldevex.reader.view.bean.Book;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ShelfTable extends BaseDBAccess {

    /**
     * Already includes is_collect, so a freshly created table never needs ADD_COLLECT_SQL.
     */
    public static final String DB_CREATE = "create table " + "shelf_table" + "(_id integer primary key autoincrement,"
            + "articleid varchar(30)," + "title text," + "description text," + "author varchar(30)," + "keyword varchar(30)," + "imagefname text,"
            + "isLoacl integer," + "localPath text,"
            + "pagenum varchar(30)," + "unread_chapter varchar(30)," + "latest_chapter varchar(30),is_collect integer)";
    public static final String ADD_COLLECT_SQL = "alter table " + "shelf_table" + " add is_collect integer";
    public static final String Table_tbName = "shelf_table";

    public void update(ContentValues values, String articleid) {
        super.update(Table_tbName, values, "articleid" + " = ?", new String[]{"" + articleid});

    }

    /**
     * Returns true only when the count is above 0. The cursor is closed on both count branches,
     * and a null or empty cursor gives false.
     */
    public boolean isExistBook(String articleid) {
        String sql = "select count(*) from shelf_table where " + "articleid" + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{articleid});
        if (cursor != null && cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        }
        return false;
    }

    /**
     * Removes every row but keeps the table.
     */
    public void deleteAllShelf() {
        db.delete("shelf_table", null, null);
    }

    /**
     * Unlike BookTable, null fields are put as they are, so they end up as SQL NULL; getShelfList
     * replaces those with "" when it reads them back.
     */
    public void insertBook(Book book) {
        ContentValues cv = new ContentValues();
        cv.put("articleid", book.getArticleid());
        cv.put("title", book.getTitle());
        cv.put("description", book.getDescription());
        cv.put("author", book.getAuthor());
        // Same comma join as in BookTable: ["a","b"] is stored as "a,b".
        if (book.getKeyword() != null && book.getKeyword().size() > 0) {
            StringBuilder sc = new StringBuilder();
            List<String> keyword = book.getKeyword();
            for (String key : keyword) {
                sc.append(key + ",");
            }
            if (sc.length() > 0)
                sc.deleteCharAt(sc.length() - 1);
            cv.put("keyword", sc.toString());
        }
        cv.put("imagefname", book.getImagefname());
        // Stores the absolute path so getShelfList can rebuild a File from it when isLoacl reads
        // back as 1.
        if (book.isLoacl()) {
            cv.put("isLoacl", "1");
            cv.put("localPath", book.getLocalFile().getAbsolutePath());
        } else {
            cv.put("isLoacl", "0");
        }
        cv.put("pagenum", book.getPagenum());
        cv.put("unread_chapter", book.getUnread_chapter());
        cv.put("latest_chapter", book.getLatest_chapter());
        cv.put("is_collect", book.getIs_collect());
        // Existing rows are never overwritten here; changing a stored book goes through update.
        if (!isExistBook(book.getArticleid() + "")) {
            db.insert(Table_tbName, null, cv);
        }
    }

    /**
     * Shared with getShelfList, which assigns it and closes it in its finally block.
     */
    private Cursor cursor;
    private DBHelper dbHelper;


    public ShelfTable(Context context) {
        super(context);
    }

    /**
     * Appends to the four caller-supplied lists without clearing them and returns the same
     * shelfList object. Every row goes into shelfList. Rows with an empty latest chapter also go
     * into shelfHeadList and recShefHeadList. Of the other rows, only the first three in query
     * order go into recShefl.
     */
    public List<Book> getShelfList(List<Book> shelfList, List<Book> shelfHeadList, List<Book> recShefl, List<Book> recShefHeadList) {
        int reci = 0;
        String[] columns = new String[]{"_id", "articleid", "title", "description", "author", "keyword", "imagefname", "isLoacl", "localPath", "pagenum", "unread_chapter", "latest_chapter", "is_collect"};
        try {
            // A failing query is logged rather than thrown, and the read loop below runs only when
            // a non-null, non-empty cursor is available.
            cursor = db.query(Table_tbName, columns, null, null, null, null, null);


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String articleid = cursor.getString(1);
                String title = cursor.getString(2);
                String description = cursor.getString(3);
                String author = cursor.getString(4);
                String keyword = cursor.getString(5);
                String imagefname = cursor.getString(6);
                int isLoacl = cursor.getInt(7);
                String localPath = cursor.getString(8);
                String pagenum = cursor.getString(9);
                String unread_chapter = cursor.getString(10);
                String latest_chapter = cursor.getString(11);
                int is_collect = cursor.getInt(12);

                Book shelfBook = new Book();
                // Empty or null articleid becomes 0. A non-numeric value throws
                // NumberFormatException, which leaves the method after the finally block has
                // closed the cursor.
                if (articleid != null && (!articleid.equals(""))) {
                    int articl = Integer.parseInt(articleid);
                    shelfBook.setArticleid(articl);
                } else
                    shelfBook.setArticleid(0);

                if (title == null)
                    title = "";
                shelfBook.setTitle(title);
                if (description == null)
                    description = "";
                shelfBook.setDescription(description);

                if (author == null)
                    author = "";
                shelfBook.setAuthor(author);
                List<String> key_list = null;
                if (keyword != null && !keyword.equals("")) {
                    String[] split = keyword.split(",");
                    // Arrays.asList returns a fixed-size list backed by the split array, e.g.
                    // "a,b" becomes [a, b].
                    key_list = Arrays.asList(split);
                }
                if (key_list != null)
                    shelfBook.setKeyword(key_list);

                if (imagefname == null)
                    imagefname = "";
                shelfBook.setImagefname(imagefname);

                shelfBook.setLoacl(isLoacl == 1);

                if (isLoacl == 1) {
                    shelfBook.setLocalFile(new File(localPath));
                }
                // The integer column is turned back into the "1"/"0" string form that Book uses
                // for is_collect.
                if (is_collect == 1)
                    shelfBook.setIs_collect("1");
                else
                    shelfBook.setIs_collect("0");
                // The chapter fields are copied only when pagenum is present, so a row without
                // pagenum keeps the Book's default latest chapter, and that value decides which
                // list it joins below.
                if (pagenum != null && !pagenum.equals("")) {
                    shelfBook.setPagenum(Integer.parseInt(pagenum));
                    shelfBook.setUnread_chapter(unread_chapter);
                    shelfBook.setLatest_chapter(latest_chapter);
                }
                shelfList.add(shelfBook);
                // reci counts only rows that have a latest chapter. For example, if rows 1, 2, 4
                // and 5 have one, reci reaches 1, 2, 3 and 4, so rows 1, 2 and 4 go into recShefl.
                if (TextUtils.isEmpty(shelfBook.getLatest_chapter())) {
                    shelfHeadList.add(shelfBook);
                    recShefHeadList.add(shelfBook);
                } else {
                    reci++;

                    if (reci <= 3)
                        recShefl.add(shelfBook);
                }
            }

        }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return shelfList;
    }

}
