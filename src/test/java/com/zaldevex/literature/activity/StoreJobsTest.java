package com.zaldevex.literature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.AppDriver;
import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.fragment.MonthLyFragment;
import com.zaldevex.literature.fragment.YearLyFragment;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;

import jdsjlzx.recyclerview.LRecyclerView;
import jdsjlzx.recyclerview.LRecyclerViewAdapter;
import jdsjlzx.util.RecyclerViewStateUtils;
import jdsjlzx.view.LoadingFooter;

import server.StubServer;

/**
 * The store and discovery screens, each opened as its caller opens it, against the stand-in server
 * (stubs/server/seed.json): search, bookstore, rankings, section lists, topics, packages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreJobsTest {
    private StubServer server;
    private final AppDriver app = new AppDriver();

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

    /** Shelf, featured, discover: no extras. A hot tag searches an author, the box a title. */
    @Test
    public void searchByTagAndByTypedTitleOpensTheBook() {
        app.start(SearchActivity.class);
        shadowOf(app.front()).setCurrentFocus(app.front().findViewById(R.id.edit_comment));
        app.tap(R.id.search_cancle_tv);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        see(app, "林远舟");
        tap(app, "林远舟");
        SearchResultActivity result = app.runUntil(SearchResultActivity.class, 3000);
        see(app, "星港来信");

        EditText box = result.findViewById(R.id.edit_comment);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        box.setText("云海");
        app.tap(R.id.search_cancle_tv);
        seeOnly("云海剑歌", "星港来信");
        tap(app, "云海剑歌");
        assertEquals(2, book(app.runUntil(DetailActivity.class, 3000)).getArticleid());
    }

    /** FindFragment: no extras. Channel popup, filter panel, paging to the end, a pull from the top, then a book. */
    @Test
    public void bookRoomFiltersPagesAndOpensTheBook() throws Exception {
        // two books a page, so that the list pages
        server = AppDriver.restartServer(server, seed -> seed.replace("\"page_size\": 10", "\"page_size\": 2"));

        BookRoomActivity room = (BookRoomActivity) app.start(BookRoomActivity.class).front();
        LRecyclerView list = room.findViewById(R.id.book_room_recycleView);
        RecyclerView.Adapter books = ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        seeOnly("青石巷的灯", "茶山小记");

        app.tap(R.id.rl_class_tag);
        pick(2);
        assertEquals("女生", ((TextView) room.findViewById(R.id.tv_class_tag)).getText().toString());
        seeOnly("茶山小记", "青石巷的灯");
        // scrolled to the end: page 2 is empty, the list stays and the footer tells the end
        toEnd(list);
        assertFalse(room.findViewById(R.id.zw_liner).isShown());
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(list));

        // most read first: still this channel's books
        app.tap(R.id.rl_progress_tag);
        pick(1);
        seeOnly("茶山小记", "青石巷的灯");
        // long books only: none in this channel, so the list empties
        app.tap(R.id.rl_filter_tag1);
        View panel = popup().getContentView();
        tap(find(panel, "长篇"));
        panel.findViewById(R.id.tv_finish_filterpop).performClick();
        assertTrue(app.runUntil(() -> room.findViewById(R.id.zw_liner).isShown(), 5000));
        assertEquals(0, books.getItemCount());

        // a pick after the end pages on again, through all the books, to the end
        app.tap(R.id.rl_class_tag);
        pick(0);
        assertTrue(app.runUntil(() -> shown(app, "云海剑歌") != null && !room.findViewById(R.id.zw_liner).isShown(), 5000));
        toEnd(list);
        assertEquals(4, books.getItemCount());
        toEnd(list);
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(list));

        // pulled down from the top: page 1 again, and it pages on from there
        list.scrollToPosition(0);
        app.run(500);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 500; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 500, 0));
        assertTrue(app.runUntil(() -> books.getItemCount() == 2, 5000));
        toEnd(list);
        assertEquals(4, books.getItemCount());
        tap(app, "青石巷的灯");
        assertEquals(1, book(app.runUntil(DetailActivity.class, 3000)).getArticleid());
    }

    /** Scrolls the list to its last row and lets it settle, as a swipe to the end does. */
    private void toEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.run(300);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        app.run(1500);
    }

    /** FindFragment: type "man". Tabs switch lists; the chooser switches the channel. */
    @Test
    public void rankingSwitchesListsAndChannel() {
        Activity ranking = start(Ranking2Activity.class, new Intent().putExtra("type", "man"));
        see(app, "云海剑歌");
        app.tap(R.id.ranking2_title_Ll);
        popup().getContentView().findViewById(R.id.ranking2_popowindows_nvLl).performClick();
        seeOnly("茶山小记", "云海剑歌");
        assertEquals("女生排行榜", ((TextView) ranking.findViewById(R.id.randingTitle)).getText().toString());
        tap(app, "茶山小记");
        assertEquals(4, book(app.runUntil(DetailActivity.class, 3000)).getArticleid());
    }

    /** Featured tab: a section title with its books; the short-story entry with no extras. */
    @Test
    public void sectionListsOpenTheirBooks() {
        Intent intent = new Intent().putExtra("titleName", "大神专区").putExtra("mBookList", new ArrayList<Book>());
        start(BookDetailListActivity.class, intent);
        see(app, "青石巷的灯");
        tap(app, "青石巷的灯");
        DetailActivity detail = app.runUntil(DetailActivity.class, 3000);
        assertEquals("bestchoicebiggodmore_godetail", detail.getIntent().getStringExtra("count_source"));

        start(BookDetailListShortActivity.class, new Intent());
        see(app, "茶山小记");
        tap(app, "茶山小记");
        assertEquals(4, book(app.runUntil(DetailActivity.class, 3000)).getArticleid());
    }

    /** Task centre: hot topics. Featured: activity centre, its "more" page, an open topic. */
    @Test
    public void topicsOpenBooksAndPages() {
        start(TopicHotActivity.class, new Intent());
        see(app, "江湖夜雨十年灯");
        tap(app, "江湖夜雨十年灯");
        assertEquals(2, book(app.runUntil(DetailActivity.class, 3000)).getArticleid());

        start(SpecialZtActivity.class, new Intent().putExtra("count_source", "bestchoiceactivitycenter"));
        see(app, "那些温暖人心的小城故事");
        assertTrue(shown(app, "已结束") == null && shown(app, "正在进行中") != null);
        tap(app, "更多");
        SpecialZtMoreActivity more = app.runUntil(SpecialZtMoreActivity.class, 3000);
        assertEquals("1", more.getIntent().getStringExtra("type"));
        see(app, "江湖夜雨十年灯");
        tap(app, "江湖夜雨十年灯");
        assertTrue(app.runUntil(AdvActivity.class, 3000).getIntent().getStringExtra("url").endsWith("/page/topic2"));
    }

    /** FindFragment: no extras. Ordering asks a guest to log in and takes a user to pay. */
    @Test
    public void packagesListBooksAndOrder() {
        start(PackYearMonthActivity.class, new Intent());
        see(app, "星港来信");
        app.tap(R.id.tv_order_pack_year_month);
        assertTrue(app.runUntil(LoginActivity.class, 3000).getIntent().getBooleanExtra("isback", false));

        login();
        start(PackYearMonthActivity.class, new Intent());
        app.run(2000).tap(R.id.tv_order_pack_year_month);
        assertTrue(app.runUntil(RechageActivity.class, 3000).getIntent().getBooleanExtra("pack_month", false));
    }

    /** Featured: count_source. Month page, year page, pay through the web page. */
    @Test
    public void monthlyShowsBothPagesAndPays() {
        login();
        MonthlyActivity monthly = (MonthlyActivity) start(MonthlyActivity.class, new Intent().putExtra("count_source", "bestchoicebookpackage"));
        see(app, "云海剑歌");
        app.tap(R.id.monthly_year);
        assertEquals("包年专区", ((TextView) monthly.findViewById(R.id.tv_month)).getText().toString());
        see(app, "星港来信");
        app.tap(R.id.bt_Away_money);
        assertEquals("yearpay", app.runUntil(AdvActivity.class, 3000).getIntent().getStringExtra("source"));
    }

    /** Monthly: a page whose view is rebuilt, as on return from the back stack, lists again and pages on from page 2; a failed page can be asked again. */
    @Test
    public void monthlyPagesListAgainAndPageOn() throws Exception {
        // 30 year books, 14 a page
        server = AppDriver.restartServer(server, seed -> seed.replace("\"page_size\": 10", "\"page_size\": 14")
                .replace("\"year_payment\": [3, 4, 5]", "\"year_payment\": [" + String.join(", ", Collections.nCopies(10, "3, 4, 5")) + "]"));
        login();
        MonthlyActivity monthly = (MonthlyActivity) start(MonthlyActivity.class, new Intent().putExtra("count_source", "bestchoicebookpackage"));
        FragmentManager fragments = monthly.getSupportFragmentManager();
        Fragment month = rebuilt(fragments, MonthLyFragment.class);
        assertTrue(app.runUntil(() -> rows(month) == 2, 5000));

        app.tap(R.id.monthly_year);
        Fragment year = page(fragments, YearLyFragment.class);
        assertTrue(app.runUntil(() -> rows(year) == 14, 5000));
        String api = System.getProperty("reader.api");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("reader.api", "http://127.0.0.1:" + closed.getLocalPort());
        }
        toEnd(year.getView().findViewById(R.id.listViewForScrollView));
        System.setProperty("reader.api", api);
        toEnd(year.getView().findViewById(R.id.listViewForScrollView));
        assertTrue(app.runUntil(() -> rows(year) == 28, 5000));

        rebuilt(fragments, YearLyFragment.class);
        assertTrue(app.runUntil(() -> rows(year) == 14, 5000));
        toEnd(year.getView().findViewById(R.id.listViewForScrollView));
        assertTrue(app.runUntil(() -> rows(year) == 28, 5000));
    }

    /** Monthly and rankings, rebuilt by the system after a rotation: the restored pages keep what they list. */
    @Test
    public void storePagesComeBackAfterRotation() {
        login();
        MonthlyActivity monthly = Robolectric.buildActivity(MonthlyActivity.class, new Intent().putExtra("count_source", "bestchoicebookpackage"))
                .setup().recreate().get();
        Fragment month = page(monthly.getSupportFragmentManager(), MonthLyFragment.class);
        assertTrue(app.runUntil(() -> rows(month) == 2, 5000));

        Ranking2Activity ranking = Robolectric.buildActivity(Ranking2Activity.class, new Intent().putExtra("type", "man"))
                .setup().recreate().get();
        assertTrue(app.runUntil(() -> ranking.getSupportFragmentManager().getFragments().stream()
                .anyMatch(page -> page.getView() != null && find(page.getView(), "云海剑歌") != null), 5000));
    }

    private static Fragment page(FragmentManager fragments, Class<? extends Fragment> page) {
        return fragments.getFragments().stream().filter(page::isInstance).findFirst().get();
    }

    /** Takes the page's view down and builds it again, as the back stack does. */
    private static Fragment rebuilt(FragmentManager fragments, Class<? extends Fragment> page) {
        Fragment fragment = page(fragments, page);
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        return fragment;
    }

    /** Rows that the page's list shows. */
    private static int rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.listViewForScrollView);
        return list.getAdapter() == null ? 0 : ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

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

    /** Picks an item of the open tag popup. */
    private void pick(int position) {
        ((ListView) popup().getContentView()).performItemClick(null, position, position);
        app.run(1000);
    }

    /** Waits until the front screen shows the text. */
    public static void see(AppDriver app, String text) {
        assertTrue(text, app.runUntil(() -> shown(app, text) != null, 8000));
    }

    /** Waits until the front screen shows the one text and not the other. */
    private void seeOnly(String text, String not) {
        assertTrue(text, app.runUntil(() -> shown(app, text) != null && shown(app, not) == null, 5000));
    }

    /** The text view on the front screen (not off it, as a pager's next page is) that holds the text, or null. */
    public static View shown(AppDriver app, String text) {
        View decor = app.front().getWindow().getDecorView();
        // one frame drawn, as on the screen: a pager moved by a tap scrolls on while drawn
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
        return find(decor, text);
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().toString().contains(text)) {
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
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
