/*
 * Keeps the local books as one ListBookBean stored under a single ACache key. Each add or remove
 * reads the whole list, changes it and writes it back, and the newest book is kept at index 0.
 * Books are matched by their articleid as a string.
 */
package com.zaldevex.literature.util;

import android.content.Context;

import com.zaldevex.literature.bean.ListBookBean;
import com.zaldevex.reader.view.bean.Book;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 本地书籍缓存：WiFi 传入的书籍以 ListBookBean 存在 ACache 中，书架读取后放在最前面。
 */
public class CacheUtil {
    private static final String LOCAL_BOOK = "localBook";

    // 取本地缓存书籍，没有时返回 null
    public static ListBookBean getLocalBook(Context context) {
        // A missing key, or a value of any other type, both give null.
        Object object = ACache.get(context).getAsObject(LOCAL_BOOK);
        if (object instanceof ListBookBean) {
            return (ListBookBean) object;
        }
        return null;
    }

    // 加入一本本地书籍，同一本书（articleid 相同）只留最新的一份
    public static void cacheLocalBook(Book book, Context context) {
        ListBookBean listBookBean = getLocalBook(context);
        if (listBookBean == null) {
            listBookBean = new ListBookBean();
        }
        if (listBookBean.bookList == null) {
            listBookBean.bookList = new ArrayList<>();
        }
        // Removing the old copy before inserting at index 0 means a book cached again moves to the
        // front instead of appearing twice.
        removeBook(listBookBean, book.getArticleid() + "");
        listBookBean.bookList.add(0, book);
        ACache.get(context).put(LOCAL_BOOK, listBookBean);
    }

    // 删除一本本地书籍
    public static void removeLocalBook(Context context, String articleid) {
        ListBookBean listBookBean = getLocalBook(context);
        if (listBookBean == null || listBookBean.bookList == null) {
            return;
        }
        removeBook(listBookBean, articleid);
        // The list is written back even when no book matched.
        ACache.get(context).put(LOCAL_BOOK, listBookBean);
    }

    private static void removeBook(ListBookBean listBookBean, String articleid) {
        Iterator<Book> iterator = listBookBean.bookList.iterator();
        while (iterator.hasNext()) {
            // Iterator.remove deletes every match during the loop without a
            // ConcurrentModificationException.
            if ((iterator.next().getArticleid() + "").equals(articleid)) {
                iterator.remove();
            }
        }
    }

    // 删除缓存：清空 ACache（本地书籍、未订阅章节等）
    public static void removeAll(Context context) {
        ACache.get(context).clear();
    }
}
