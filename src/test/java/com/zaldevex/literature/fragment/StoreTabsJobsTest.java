/*
 * Taps through the featured and discover tabs of MainActivity on a fixed 360x640 dp screen,
 * checking which activity each tile opens and with which extras. The see, shown and tap helpers
 * come from StoreJobsTest and find views by their text. startServer launches the home screen for
 * every test and taps away the covering layer at most three times. back finishes each opened
 * screen and runs the looper so the home screen is in front for the next tap. No user is set here,
 * so the task entry leads to login.
 */
package com.zaldevex.literature.fragment;

import static com.zaldevex.literature.activity.StoreJobsTest.see;
import static com.zaldevex.literature.activity.StoreJobsTest.shown;
import static com.zaldevex.literature.activity.StoreJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldevex.literature.AppDriver;
import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AuthorDateActivity;
import com.zaldevex.literature.activity.BookDetailListActivity;
import com.zaldevex.literature.activity.BookRoomActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.activity.MonthlyActivity;
import com.zaldevex.literature.activity.PackYearMonthActivity;
import com.zaldevex.literature.activity.Ranking2Activity;
import com.zaldevex.literature.activity.SearchActivity;
import com.zaldevex.reader.view.bean.Book;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The featured and discover tabs of the home screen: a tap on each leads to its next screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreTabsJobsTest {
    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        // Runs for 1000 ms so the home screen loads before its covering layer is checked.
        app.start(MainActivity.class).run(1000);
        MainActivity main = (MainActivity) app.front();
        for (int n = 0; n < 3 && main.findViewById(R.id.main2_rl).getVisibility() == View.VISIBLE; n++) {
            app.tap(R.id.main2_rl);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("reader.api");
    }

    @Test
    public void discoverTilesOpenTheirScreens() {
        app.tap(R.id.tab_discover_layout);
        see(app, "星港来信");
        back(app.tap(R.id.rl_weichat).runUntil(BookRoomActivity.class, 3000));
        // The ranking entry opens Ranking2Activity with type set to man in its intent.
        assertEquals("man", back(app.tap(R.id.rl_clean).runUntil(Ranking2Activity.class, 3000)).getIntent().getStringExtra("type"));
        back(app.tap(R.id.pack_year_month).runUntil(PackYearMonthActivity.class, 3000));
        back(app.tap(R.id.back).runUntil(SearchActivity.class, 3000));
        // the task centre asks a guest to log in first
        assertFalse(back(app.tap(R.id.rl_task).runUntil(LoginActivity.class, 3000)).getIntent().getBooleanExtra("isOtherLogin", true));
        tap(app, "星港来信");
        // The book tile opens DetailActivity with a Book extra whose article id is 3.
        assertEquals(3, ((Book) app.runUntil(DetailActivity.class, 3000).getIntent().getSerializableExtra("book")).getArticleid());
    }

    @Test
    public void featuredBooksSectionsAndEntriesOpenTheirScreens() {
        app.tap(R.id.tab_normal_choice_layout);
        see(app, "编辑推荐");
        // Taps the refresh link of the recommendation block before the entries are tried.
        tap(app, "换一换");
        back(app.tap(R.id.adapter_carfullt_classfiditem_tv1).runUntil(Ranking2Activity.class, 3000));
        back(app.tap(R.id.adapter_carfullt_classfiditem_tv3).runUntil(MonthlyActivity.class, 3000));
        // a swipe up to the next sections
        ((RecyclerView) app.front().findViewById(R.id.recycleview_jingxuan)).scrollBy(0, 500);
        see(app, "大神专区");
        tap(app, "大神专区");
        assertEquals("大神专区", back(app.runUntil(BookDetailListActivity.class, 3000)).getIntent().getStringExtra("titleName"));
        tap(app, "云海剑歌");
        DetailActivity detail = app.runUntil(DetailActivity.class, 3000);
        assertEquals(2, ((Book) back(detail).getIntent().getSerializableExtra("book")).getArticleid());

        // down to the end, every row bound: the rows of four load with no error toast
        RecyclerView list = app.front().findViewById(R.id.recycleview_jingxuan);
        // Scrolls 300 px at a time and runs the looper for 20 ms after each step so new rows bind,
        // stopping at the end or after 100 steps.
        for (int n = 0; n < 100 && list.canScrollVertically(1); n++) {
            list.scrollBy(0, 300);
            app.run(20);
        }
        // The list really reached its end within the cap.
        assertFalse(list.canScrollVertically(1));
        assertFalse(ShadowToast.showedToast("网络连接错误!"));
        // back up to the featured tiles, routed by their names
        for (int n = 0; n < 100 && shown(app, "完本经典") == null; n++) {
            list.scrollBy(0, -300);
            app.run(20);
        }
        tap(app, "完本经典");
        assertEquals("完本经典", back(app.runUntil(BookDetailListActivity.class, 3000)).getIntent().getStringExtra("titleName"));
        tap(app, "约会作者");
        back(app.runUntil(AuthorDateActivity.class, 3000));
    }

    /**
     * Returns the screen it finished, so a caller can still read that screen's intent.
     */
    private Activity back(Activity screen) {
        screen.finish();
        app.run(300);
        return screen;
    }
}
