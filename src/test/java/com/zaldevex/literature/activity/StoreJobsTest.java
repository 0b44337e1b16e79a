package com.zaldevex.literature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.AppDriver;
import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.StubServer;

/**
 * The store and discovery screens, each opened as its caller opens it, against the stand-in server
 * (stubs/server/seed.json): search, bookstore, rankings, section lists, topics, packages.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreJobsTest {
    private StubServer server;
    private final AppDriver app = new AppDriver().screensTo(new java.io.File("/tmp/rt-jstore/shots/" + getClass().getSimpleName()));

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
    }

    @After
    public void stopServer() {
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    /** Shelf/featured/discover: no extras. A hot tag searches by author; the box searches again by title. */
    @Test
    public void searchByTagAndByTypedTitleOpensTheBook() {
        app.start(SearchActivity.class);
        View e = app.front().findViewById(R.id.edit_comment);
        System.out.println("FOCUS " + e.requestFocus() + " " + e.isFocusable() + " " + e.isFocusableInTouchMode() + " " + e.isShown() + " " + e.getWidth() + " " + app.front().getCurrentFocus() + " " + e.isFocused() + " " + app.front().getWindow().getDecorView().findFocus());
        app.tap(R.id.search_cancle_tv);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(app.runUntil(() -> shown(app, "林远舟") != null, 5000));
        tap(app, "林远舟");
        SearchResultActivity result = app.runUntil(SearchResultActivity.class, 3000);
        assertTrue(app.runUntil(() -> shown(app, "星港来信") != null, 5000));
        assertTrue(shown(app, "青石巷的灯") != null);

        EditText box = result.findViewById(R.id.edit_comment);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.setText("云海");
        app.tap(R.id.search_cancle_tv);
        assertTrue(app.runUntil(() -> shown(app, "星港来信") == null && shown(app, "云海剑歌") != null, 5000));
        tap(app, "云海剑歌");
        assertEquals(2, book(app.runUntil(DetailActivity.class, 3000)).getArticleid());
    }

    /** FindFragment: no extras. Channel popup, filter panel, paging to the end, then a book. */
    @Test
    public void bookRoomFiltersPagesAndOpensTheBook() {
        BookRoomActivity room = (BookRoomActivity) app.start(BookRoomActivity.class).front();
        assertTrue(app.runUntil(() -> shown(app, "青石巷的灯") != null, 5000));
        assertTrue(shown(app, "茶山小记") == null);

        app.tap(R.id.rl_class_tag);
        ListView channels = (ListView) popup().getContentView();
        channels.performItemClick(null, 2, 2);
        app.run(1000);
        assertEquals("女生", ((TextView) room.findViewById(R.id.tv_class_tag)).getText().toString());
        assertTrue(app.runUntil(() -> shown(app, "茶山小记") != null && shown(app, "青石巷的灯") == null, 5000));

        // long books only: none in this channel
        app.tap(R.id.rl_filter_tag1);
        View panel = popup().getContentView();
        tap(find(panel, "长篇"));
        panel.findViewById(R.id.tv_finish_filterpop).performClick();
        assertTrue(app.runUntil(() -> room.findViewById(R.id.zw_liner).isShown(), 5000));

        app.tap(R.id.rl_class_tag);
        ((ListView) popup().getContentView()).performItemClick(null, 0, 0);
        assertTrue(app.runUntil(() -> shown(app, "青石巷的灯") != null && !room.findViewById(R.id.zw_liner).isShown(), 5000));
        // scrolled to the end: page 2 is empty, the list stays
        RecyclerView list = room.findViewById(R.id.book_room_recycleView);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        app.run(1500);
        assertFalse(room.findViewById(R.id.zw_liner).isShown());
        tap(app, "青石巷的灯");
        assertEquals(1, book(app.runUntil(DetailActivity.class, 3000)).getArticleid());
    }

    /** FindFragment: type "man". Tabs switch lists; the chooser switches the channel. */
    @Test
    public void rankingSwitchesListsAndChannel() {
        Intent intent = new Intent().putExtra("type", "man");
        Ranking2Activity ranking = (Ranking2Activity) start(Ranking2Activity.class, intent);
        assertTrue(app.runUntil(() -> shown(app, "云海剑歌") != null, 5000));
        app.tap(R.id.ranking2_title_Ll);
        popup().getContentView().findViewById(R.id.ranking2_popowindows_nvLl).performClick();
        assertTrue(app.runUntil(() -> shown(app, "茶山小记") != null && shown(app, "云海剑歌") == null, 5000));
        assertEquals("女生排行榜", ((TextView) ranking.findViewById(R.id.randingTitle)).getText().toString());
        tap(app, "茶山小记");
        assertEquals(4, book(app.runUntil(DetailActivity.class, 3000)).getArticleid());
    }

    /** Featured tab: a section title with its books; the short-story entry with no extras. */
    @Test
    public void sectionListsOpenTheirBooks() {
        Intent intent = new Intent().putExtra("titleName", "大神专区").putExtra("mBookList", new ArrayList<Book>());
        start(BookDetailListActivity.class, intent);
        assertTrue(app.runUntil(() -> shown(app, "茶山小记") != null, 5000));
        tap(app, "茶山小记");
        DetailActivity detail = app.runUntil(DetailActivity.class, 3000);
        assertEquals("bestchoicebiggodmore_godetail", detail.getIntent().getStringExtra("count_source"));

        start(BookDetailListShortActivity.class, new Intent());
        assertTrue(app.runUntil(() -> shown(app, "茶山小记") != null, 5000));
        tap(app, "茶山小记");
        assertEquals(4, book(app.runUntil(DetailActivity.class, 3000)).getArticleid());
    }

    /** Task centre: hot topics open their book. Featured: activity centre, its "more" page, an open topic's page. */
    @Test
    public void topicsOpenBooksAndPages() {
        start(TopicHotActivity.class, new Intent());
        assertTrue(app.runUntil(() -> shown(app, "江湖夜雨十年灯") != null, 5000));
        tap(app, "江湖夜雨十年灯");
        assertEquals(2, book(app.runUntil(DetailActivity.class, 3000)).getArticleid());

        start(SpecialZtActivity.class, new Intent().putExtra("count_source", "bestchoiceactivitycenter"));
        assertTrue(app.runUntil(() -> shown(app, "那些温暖人心的小城故事") != null, 5000));
        assertTrue(shown(app, "已结束") == null && shown(app, "正在进行中") != null);
        tap(app, "更多");
        SpecialZtMoreActivity more = app.runUntil(SpecialZtMoreActivity.class, 3000);
        assertEquals("1", more.getIntent().getStringExtra("type"));
        assertTrue(app.runUntil(() -> shown(app, "江湖夜雨十年灯") != null, 5000));
        tap(app, "江湖夜雨十年灯");
        assertTrue(app.runUntil(AdvActivity.class, 3000).getIntent().getStringExtra("url").endsWith("/page/topic2"));
    }

    /** FindFragment: no extras. Month and year books; ordering asks a guest to log in, a user goes to pay. */
    @Test
    public void packagesListBooksAndOrder() {
        start(PackYearMonthActivity.class, new Intent());
        assertTrue(app.runUntil(() -> shown(app, "星港来信") != null, 5000));
        app.tap(R.id.tv_order_pack_year_month);
        assertTrue(app.runUntil(LoginActivity.class, 3000).getIntent().getBooleanExtra("isback", false));

        login();
        start(PackYearMonthActivity.class, new Intent());
        app.run(2000).tap(R.id.tv_order_pack_year_month);
        assertTrue(app.runUntil(RechageActivity.class, 3000).getIntent().getBooleanExtra("pack_month", false));
    }

    /** Account / featured: count_source. Month page, then the year page; opening pays through the web page. */
    @Test
    public void monthlyShowsBothPagesAndPays() {
        login();
        MonthlyActivity monthly = (MonthlyActivity) start(MonthlyActivity.class, new Intent().putExtra("count_source", "bestchoicebookpackage"));
        assertTrue(app.runUntil(() -> shown(app, "云海剑歌") != null, 5000));
        app.tap(R.id.monthly_year);
        assertEquals("包年专区", ((TextView) monthly.findViewById(R.id.tv_month)).getText().toString());
        assertTrue(app.runUntil(() -> shown(app, "小狸猫的奇妙旅行") != null, 5000));
        app.tap(R.id.bt_Away_money);
        assertEquals("yearpay", app.runUntil(AdvActivity.class, 3000).getIntent().getStringExtra("source"));
    }

    // ---------------------------------------------------------------------------------------------

    private Activity start(Class<? extends Activity> cls, Intent intent) {
        Activity top = app.front();
        if (top == null) {
            // a blank screen to open the first one from, with its extras
            top = app.start(Activity.class).front();
        }
        top.startActivity(intent.setClass(top, cls));
        return app.runUntil(cls, 2000);
    }

    private static void login() {
        User user = new User();
        user.setUserid(10001);
        CommonApp.user = user;
    }

    private static Book book(Activity detail) {
        return (Book) detail.getIntent().getSerializableExtra("book");
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The shown text view of the front screen that holds the text, or null. */
    public static View shown(AppDriver app, String text) {
        return find(app.front().getWindow().getDecorView(), text);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view that takes the click gets it. */
    public static void tap(AppDriver app, String text) {
        tap(shown(app, text));
        app.run(500);
    }

    private static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
