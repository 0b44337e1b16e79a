/*
 * Robolectric tests for CacheUtil's local-book list, kept in the application's cache. removeAll
 * empties it before each test, so no test sees another's books. The tests cover how cacheLocalBook
 * orders books and handles duplicates, removal by article id, a full clear that also drops other
 * ACache keys, and DecimalUtil's two-decimal rounding used for the size shown.
 */
package com.zaldevex.literature.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.zaldevex.literature.bean.ListBookBean;
import com.zaldevex.reader.view.bean.Book;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Books received over Wi-Fi are kept in the local-book cache that the shelf merges in; settings clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void emptyCache() {
        CacheUtil.removeAll(context);
    }

    private static Book book(int articleid, String title) {
        Book book = new Book();
        book.setArticleid(articleid);
        book.setTitle(title);
        return book;
    }

    @Test
    public void cachedBooksAreReadBackNewestFirstOncePerArticle() {
        // An empty cache gives null, not an empty list.
        assertNull(CacheUtil.getLocalBook(context));
        CacheUtil.cacheLocalBook(book(1, "一"), context);
        CacheUtil.cacheLocalBook(book(2, "二"), context);
        // Caching article 1 again replaces its entry and moves it to the front. The result is two
        // entries, newest first.
        CacheUtil.cacheLocalBook(book(1, "一（新）"), context);

        ListBookBean local = CacheUtil.getLocalBook(context);
        assertEquals(2, local.bookList.size());
        assertEquals("一（新）", local.bookList.get(0).getTitle());
        assertEquals(2, local.bookList.get(1).getArticleid());
    }

    @Test
    public void removingABookKeepsTheOthers() {
        CacheUtil.cacheLocalBook(book(1, "一"), context);
        CacheUtil.cacheLocalBook(book(2, "二"), context);
        // The article id is passed as a string.
        CacheUtil.removeLocalBook(context, "1");

        ListBookBean local = CacheUtil.getLocalBook(context);
        assertEquals(1, local.bookList.size());
        assertEquals(2, local.bookList.get(0).getArticleid());
    }

    @Test
    public void clearingTheCacheDropsEverything() {
        CacheUtil.cacheLocalBook(book(1, "一"), context);
        // Stored through ACache directly, to show that removeAll clears more than the book list.
        ACache.get(context).put("nosub12", "x");
        CacheUtil.removeAll(context);

        assertNull(CacheUtil.getLocalBook(context));
        assertNull(ACache.get(context).getAsString("nosub12"));
    }

    @Test
    public void cacheSizeIsShownWithTwoDecimals() {
        // SettingActivity: 1,572,864 bytes is 1.5 M; 1,234,567 bytes is 1.18 M
        assertEquals(1.5, DecimalUtil.getTwoDouble(1572864 / 1024.0 / 1024), 0);
        // 1,234,567 / 1,048,576 = 1.1774, which rounds to 1.18. 2.345 must give 2.35, so a five in
        // the third decimal rounds up.
        assertEquals(1.18, DecimalUtil.getTwoDouble(1234567 / 1024.0 / 1024), 0);
        assertEquals(2.35, DecimalUtil.getTwoDouble(2.345), 0);
    }
}
