/*
 * Records which chapters of each article are free VIP chapters in free_vip_table. Each chapter is
 * identified by the displayorder of its catalog entry, stored in the chapterid column.
 * insertVipChapter checks for an existing (articleid, chapterid) pair before writing, so each pair
 * appears once. The other methods delete or list every entry for one article.
 */
package com.zaldevex.reader.view.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaldevex.reader.view.bean.CataLogBean;

import java.util.ArrayList;
import java.util.List;

public class FreeVipChpaterTable extends BaseDBAccess {
    public static final String Table_tbName = "free_vip_table";
    public static final String DB_CREATE = "create table " + Table_tbName + "(_id"
            + DBType.typeint + " primary key autoincrement" + ",articleid"
            + DBType.typevarchar + ",chapterid"+ DBType.typeText +")";

    public FreeVipChpaterTable(Context ctx) {
        super(ctx);
    }

    /**
     * The second argument is compared with chapterid, the column where the displayorder values are
     * stored.
     */
    private boolean isExitBookChapter(String articleid,String displayorder) {
        Cursor c = null;
        boolean ret = false;
        c = db.rawQuery("select count(*) from " + Table_tbName + " where articleid= ? and chapterid= ?", new String[] { articleid,displayorder });
        if (c.moveToNext() && c.getInt(0) > 0) {
            ret = true;
        }
        if (c != null) {
            c.close();
        }
        return ret;
    }

    /**
     * When the pair already exists, the update rewrites it with identical values, so repeated
     * calls still leave a single row.
     */
    public void insertVipChapter(CataLogBean catalogbean, String articleid){
        ContentValues values = new ContentValues();
        values.put("articleid", articleid);
        values.put("chapterid", catalogbean.getDisplayorder());
        if (isExitBookChapter(articleid,catalogbean.getDisplayorder())){
            super.update(Table_tbName,values,"articleid = ? and chapterid = ?",new String[]{articleid,catalogbean.getDisplayorder()});
        } else {
            super.insert(Table_tbName,values);
        }
    }

    //删除免费的书籍
    public void deleteFreeVipBookChapter(String articleid){
        // Removes every free chapter entry for the article.
        super.delete(Table_tbName,"articleid=? ",new String[] {articleid});
    }

    /**
     * 查找当前书的所有免费章节chapterid
     */

    public List<String> searchAllVipFree(String articleid) {
        // Returns the chapter values in query order; an unknown article gives an empty list, and
        // the result is never null.
        List<String> list = new ArrayList<>();
        Cursor c = db.rawQuery("select chapterid from " + Table_tbName + " where articleid=?", new String[]{articleid});
        if (c != null) {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
            c.close();
        }
        return list;
    }

}
