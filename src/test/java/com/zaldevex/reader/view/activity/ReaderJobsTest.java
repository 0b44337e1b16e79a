/*
 * Robolectric tests drive the reader through AppDriver the way a user reaches it: from the detail
 * page, then by its start button or a catalogue entry. Each test logs user 10001 in through a
 * StubServer found via reader.api and puts the returned data into CommonApp.user. Some tests swap
 * in another user, or add server state through get, before opening the book. Chapter text is read
 * from the reader's encrypted chapter cache. Touches go to the page view in pixels of a 360 by 640
 * dp xhdpi screen, which is 720 by 1280 px.
 */
package com.zaldevex.reader.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zaldevex.literature.AppDriver;
import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.CatologActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.User;
import com.zaldevex.reader.view.manager.CacheManager;
import com.zaldevex.reader.view.manager.SettingManager;
import com.zaldevex.reader.view.util.AESUtil;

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
import java.nio.file.Files;

import server.StubServer;

/** The reader, opened from the book detail and its catalogue as a user does; user 10001 logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderJobsTest {
    private StubServer server;
    private final AppDriver app = new AppDriver();
    /**
     * Set by openDetail and read by text to find the cached chapter file, so openDetail must run
     * first.
     */
    private String bookId;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        // The data object of the login response becomes CommonApp.user before any screen opens.
        user("/user/login?username=13800000000&password=123456");
    }

    @After
    public void tearDown() {
        // CommonApp.user is static. It is cleared so that the next test starts from its own login.
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    /** The detail's "开始阅读": chapter 1; a tap on the right turns to chapter 2. */
    @Test
    public void readsAChapterAndTurnsOnToTheNext() throws Exception {
        ReadActivity reader = openDetail(1).tapRead();
        // text returns "" until the reader is on chapter 1 and its file exists, so runUntil keeps
        // polling.
        assertTrue(app.runUntil(() -> text(reader, 1).contains("火车在傍晚进站"), 5000));
        // Each test taps rl_guid before its first touch on the page.
        app.tap(R.id.rl_guid);
        // On the 720 px wide page, x = 650 is near the right edge and y = 640 is halfway down.
        // This tap must move the reader to chapter 2.
        touch(reader, 650, 640);
        assertTrue(app.runUntil(() -> reader.getCurrentChapter() == 2, 5000));
        assertTrue(text(reader, 2).contains("铺子里弥漫着机油"));
    }

    /** A VIP chapter shows a preview; "购买本章" buys it with the balance. */
    @Test
    public void buysAPaidChapterWithTheBalance() throws Exception {
        // Chapter 4 is picked from the catalogue instead of being reached by paging from chapter
        // 1.
        ReadActivity reader = openChapter(1, 4);
        assertTrue(app.runUntil(() -> text(reader, 4).contains("却只看见……"), 5000));
        app.tap(R.id.rl_guid);
        // x = 360, y = 960 is centred and three quarters of the way down the 1280 px page, where
        // the purchase tap lands.
        touch(reader, 360, 960);
        assertTrue(app.runUntil(() -> text(reader, 4).contains("怀表重新走动"), 5000));
        // The server's balance for 10001 must read 4970 after the purchase.
        assertTrue(get("/my/getMyInfo?userid=10001").contains("\"remain\":\"4970\""));
    }

    /** A new tourist has no balance: the purchase is refused and the recharge page opens. */
    @Test
    public void buyingWithoutBalanceOpensRecharge() throws Exception {
        // Replaces the logged-in user with a newly created temporary one before the book is
        // opened.
        user("/user/addTemporaryUser");
        ReadActivity reader = openChapter(1, 4);
        assertTrue(app.runUntil(() -> text(reader, 4).contains("却只看见……"), 5000));
        app.tap(R.id.rl_guid);
        touch(reader, 360, 960);
        // A refused purchase brings AdvActivity to the front and shows the balance toast.
        assertTrue(app.runUntil(() -> app.front() instanceof AdvActivity, 5000));
        assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
    }

    /** The bar's bookmark keeps the page; the settings' A+ enlarges the font. */
    @Test
    public void addsABookmarkAndEnlargesTheFont() throws Exception {
        get("/bookDetails/addMyCollect?userid=10001&articleid=1");
        ReadActivity reader = openDetail(1).tapRead();
        assertTrue(app.runUntil(() -> text(reader, 1).contains("火车"), 5000));
        app.tap(R.id.rl_guid);
        touch(reader, 360, 640); // the middle shows the bars
        app.tap(R.id.tvBookReadIntroduce).tap(R.id.ll_add_book_tag);
        assertEquals("添加书签成功", ShadowToast.getTextOfLatestToast());
        // The bookmark is stored under book id "1" and records chapter 1.
        assertEquals(1, SettingManager.getInstance().getBookMarks("1").get(0).chapter);

        // The font size is read before A+ so that the check below only needs it to grow.
        int size = SettingManager.getInstance().getReadFontSize();
        // A second centre touch brings the bars back before the settings button is tapped.
        touch(reader, 360, 640);
        app.tap(R.id.tvBookReadSettings);
        assertTrue(reader.findViewById(R.id.tvFontsizePlus).isShown());
        app.tap(R.id.tvFontsizePlus);
        assertTrue(SettingManager.getInstance().getReadFontSize() > size);
    }

    private ReaderJobsTest openDetail(int articleid) {
        bookId = "" + articleid;
        Book book = new Book();
        book.setArticleid(articleid);
        app.start(DetailActivity.class, new Intent().putExtra("book", book));
        // Waits for the chapter row to exist. The boolean result is ignored here.
        app.runUntil(() -> app.front().findViewById(R.id.detail_chapter_rl) != null, 5000);
        return this;
    }

    private ReadActivity tapRead() {
        app.tap(R.id.rl_start_read);
        // Returns the ReadActivity once it has been started, waiting up to 3 s.
        return app.runUntil(ReadActivity.class, 3000);
    }

    private ReadActivity openChapter(int articleid, int chapter) {
        openDetail(articleid);
        app.tap(R.id.detail_chapter_rl);
        ListView list = app.runUntil(CatologActivity.class, 3000).findViewById(R.id.catalog_lv);
        // Waits until the catalogue holds at least chapter rows. The click then uses the
        // zero-based position, so chapter 4 is row 3.
        app.runUntil(() -> list.getCount() >= chapter, 5000);
        list.performItemClick(null, chapter - 1, 0);
        return app.runUntil(ReadActivity.class, 5000);
    }

    /** The chapter's text as the reader keeps it for the page view ("" while not there). */
    private String text(ReadActivity reader, int chapter) {
        java.io.File file = CacheManager.getInstance().getChapterFile(bookId, chapter);
        try {
            // Returns "" while the reader is on another chapter or the file is missing, which
            // keeps runUntil polling. Otherwise it decrypts the cached file with AESUtil.
            return reader.getCurrentChapter() != chapter || file == null ? ""
                    : AESUtil.decrypt("key", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Wrapping checked exceptions lets runUntil's lambdas call text, and a bad read fails
            // the test.
            throw new AssertionError(e);
        }
    }

    /** A finger's tap on the page view. */
    private void touch(ReadActivity reader, float x, float y) {
        ViewGroup frame = reader.findViewById(R.id.flReadWidget);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the page view, which is
        // flReadWidget's first child.
        frame.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // run(300) follows each tap so its handling can proceed before the caller's next step.
        app.run(300);
    }

    private void user(String path) throws Exception {
        // Only the data member of the JSON response is mapped onto User.
        CommonApp.user = new Gson().fromJson(JsonParser.parseString(get(path)).getAsJsonObject().get("data"), User.class);
    }

    /**
     * A plain GET to the server from outside the app, returning the body decoded as UTF-8.
     */
    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
