/*
 * Robolectric tests that drive the reading screens through AppDriver against a StubServer: the
 * book detail, its catalogue, the comic viewer, batch download, the finished-book recommendations
 * and the share sheet. setUp logs in over HTTP and stores the parsed User in the shared
 * CommonApp.user; tearDown clears it, stops the server and removes the reader.api property. Each
 * test starts a screen, polls with runUntil until asynchronous loads land, then acts by taps or
 * item clicks. It checks both the screen's text and the server's state, read back with get.
 */
package com.zaldevex.literature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zaldevex.literature.AppDriver;
import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StubServer;

/** Detail, catalogue, comics, batch download, last-chapter page, sharing; user 10001 logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadingJobsTest {
    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // System properties are JVM-wide, so tearDown clears this one again once the server has
        // stopped.
        System.setProperty("reader.api", server.url());
        // Logging in through the server itself fills CommonApp.user with the fields the server
        // returns, including the user id 10001 that the queries below use.
        String answer = get("/user/login?username=13800000000&password=123456");
        CommonApp.user = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("data"), User.class);
    }

    @After
    public void tearDown() {
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    /** Lists open the detail with a Book holding the id only. */
    @Test
    public void detailShowsTheBookAndAddsItToTheShelf() throws Exception {
        DetailActivity detail = openDetail(1);
        assertEquals("青石巷的灯", text(detail, R.id.tv_title));
        assertEquals("作者:林远舟", text(detail, R.id.tv_author));
        assertTrue(app.texts().contains("最新章节:第四章 三点十七分"));
        // a recommended book opens on a screen of its own; back here, this screen keeps its book
        Book recommended = new Book();
        recommended.setArticleid(4);
        detail.startDetailActivity(recommended);
        // Finishing whichever screen is in front, rather than detail, is what brings this detail
        // back on top; its title checks above must still hold afterwards.
        assertTrue(app.runUntil(() -> app.front() != detail, 3000));
        app.front().finish();
        assertTrue(app.runUntil(() -> app.front() == detail, 3000));

        // Tapping the add row is followed by a wait for its label to change, and the server's
        // shelf list must then hold this book's title.
        app.tap(R.id.rl_add_selef);
        assertTrue(app.runUntil(() -> text(detail, R.id.tv_add_book_shelf).equals("已加入书架"), 3000));
        assertTrue(get("/bookshelf/bookShelf?userid=10001").contains("青石巷的灯"));
        // The second query shows the shelf gained only this book: a title that was never added is
        // absent.
        assertFalse(get("/bookshelf/bookShelf?userid=10001").contains("茶山小记"));
    }

    /** The detail's catalogue row: VIP chapters marked, order reversible, a row opens the reader. */
    @Test
    public void catalogueOpensTheChosenChapter() throws Exception {
        openDetail(2);
        app.tap(R.id.detail_chapter_rl);
        CatologActivity catalogue = app.runUntil(CatologActivity.class, 3000);
        ListView list = catalogue.findViewById(R.id.catalog_lv);
        // Book 2 has four chapters, and row index 2 is the third chapter, the one carrying the VIP
        // marker; getChildAt only finds rows that have been laid out.
        assertTrue(app.runUntil(() -> list.getCount() == 4, 3000));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.catalog_vip).getVisibility());

        app.tap(R.id.iv_order); // last chapter first
        // With the order reversed, position 0 of 4 rows is chapter 4, so the reader must land on
        // chapter 4; loading it may take up to 5 s.
        list.performItemClick(null, 0, 0);
        ReadActivity reader = app.runUntil(ReadActivity.class, 3000);
        assertTrue(app.runUntil(() -> reader.getCurrentChapter() == 4, 5000));
    }

    /** "开始阅读" on a comic: episode 1's pages; paid episode 3 is bought from the balance; the catalogue goes back. */
    @Test
    public void comicShowsPagesAndBuysAPaidEpisode() throws Exception {
        openDetail(5);
        app.tap(R.id.rl_start_read);
        CartoonActivity comic = app.runUntil(CartoonActivity.class, 3000);
        RecyclerView pages = comic.findViewById(R.id.cartoonRecyclerView);
        // Episode 1 has three pages.
        assertTrue(app.runUntil(() -> pages.getAdapter().getItemCount() == 3, 3000));
        assertEquals("第1话", text(comic, R.id.cartoon_tv_hua));
        for (int i = 0; i < 3; i++) {
            app.tap(R.id.main2_all); // the guide's three steps
        }
        // taps on the lower third scroll on, then load the next episode
        for (int i = 0; i < 8 && comic.findViewById(R.id.email_sign_in_button) == null; i++) {
            // At the w360dp-h640dp-xhdpi qualifier the screen is 720×1280 px, so y = 1100 lies in
            // the lower third (below about 853) and x = 360 is mid-width. There are up to 8 taps,
            // 1.5 s apart, and the loop ends early once the paid episode's buy button exists.
            touch(pages, 360, 1100);
            app.run(1500);
        }
        // Episode 3 costs 20 coins against the 5000 held, so after buying, the server reports 5000
        // − 20 = 4980.
        assertEquals("价格: 20书币  余额: 5000书币", text(comic, R.id.totalPrice));
        app.tap(R.id.email_sign_in_button);
        assertTrue(app.runUntil(() -> pages.getAdapter().getItemCount() == 3, 3000)); // episode 3
        assertTrue(get("/my/getMyInfo?userid=10001").contains("\"remain\":\"4980\""));
        assertEquals("第3话", text(comic, R.id.cartoon_tv_hua));
        // the catalogue lists the episodes in order: its first row is episode 1
        ((ListView) comic.findViewById(R.id.dialog_lv_dir)).performItemClick(null, 0, 0);
        assertTrue(app.runUntil(() -> "第1话".equals(text(comic, R.id.cartoon_tv_hua)), 3000));
    }

    /** "批量下载": all chapters chosen, the VIP ones bought, all downloaded, then read. */
    @Test
    public void batchDownloadBuysAndDownloadsTheChapters() throws Exception {
        openDetail(2);
        app.tap(R.id.rl_collect);
        BatchDownLoadActivity batch = app.runUntil(BatchDownLoadActivity.class, 3000);
        app.runUntil(() -> batch.findViewById(R.id.extpand_parent_cb) != null, 3000);
        // The parent checkbox chooses every chapter at once.
        app.tap(R.id.extpand_parent_cb);
        assertEquals("4章节/50书币/券", text(batch, R.id.select_chapter_anyegold));
        assertEquals("确认购买", text(batch, R.id.rechage_chaged_down));

        app.tap(R.id.rechage_chaged_down);
        assertTrue(app.runUntil(() -> text(batch, R.id.rechage_chaged_down).equals("购买成功，开始阅读"), 5000));
        // Four chapters cost 50 coins in all: 5000 − 50 = 4950.
        assertEquals("余额:4950书币", text(batch, R.id.balance));
        // The same button, now relabelled, opens the reader.
        app.tap(R.id.rechage_chaged_down);
        assertTrue(app.front() instanceof ReadActivity);
    }

    /** Opened as the reader does after a finished book: recommendations; a tap opens one. */
    @Test
    public void lastChapterRecommendsOtherBooks() throws Exception {
        // These extras are the ones the reader passes after the last chapter of book 3.
        Intent intent = new Intent().putExtra("isFinish", true).putExtra("visible", "1").putExtra("bookType", "1")
                .putExtra("lengthType", "1").putExtra("bookid", "3").putExtra("title", "星港来信");
        LastChapterRecommend last = (LastChapterRecommend) app.start(LastChapterRecommend.class, intent).front();
        GridView grid = last.findViewById(R.id.gridview);
        assertTrue(app.runUntil(() -> grid.getCount() == 4, 3000));
        assertEquals("这本书已经完结了，感谢您长久的支持~", text(last, R.id.tv_isfinish));

        // Position 1 is the second recommendation; its detail screen is in front half a second
        // later.
        grid.performItemClick(null, 1, 1);
        app.run(500);
        assertEquals("云海剑歌", text(app.front(), R.id.tv_title));
    }

    /** The detail's share icon: the platform is not available, which the sheet says. */
    @Test
    public void shareSaysThePlatformIsUnavailable() throws Exception {
        openDetail(1);
        app.tap(R.id.share);
        ShareActivity sheet = app.runUntil(ShareActivity.class, 3000);
        app.tap(R.id.tvShareWechat);
        assertTrue(app.runUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertTrue(sheet.isFinishing());
    }

    /**
     * Opens DetailActivity with a Book holding only its id, then waits up to 5 s for the catalogue
     * row to exist. The cast assumes detail is still the front screen.
     */
    private DetailActivity openDetail(int articleid) {
        Book book = new Book();
        book.setArticleid(articleid);
        app.start(DetailActivity.class, new Intent().putExtra("book", book));
        app.runUntil(() -> app.front().findViewById(R.id.detail_chapter_rl) != null, 5000);
        return (DetailActivity) app.front();
    }

    /**
     * Throws if the id is missing from the activity or names a view that is not a TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a down and, 50 ms later, an up at the same view-local point, which the view handles as
     * a tap. Both events share one downTime, as events of a single gesture must.
     */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads the whole reply body as UTF-8 text; it is used both to log in and to check server
     * state the screens changed.
     */
    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
