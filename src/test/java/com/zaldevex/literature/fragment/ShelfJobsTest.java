/*
 * Drives the shelf fragment of MainActivity for user 10003, who is logged in during setUp by
 * calling the server's login endpoint directly. openShelf starts MainActivity, switches to the
 * shelf tab, taps away the covering layer and waits for both books and the header. It also stores
 * the fragment's view in the shelf field that text, menu and the row helpers read, so each test
 * calls it first. position lays out the grid and finds a book's row by title, and tapItem and mark
 * act on that row. tearDown also calls ServerRunner.stopServer for the receiver on port 12345 that
 * the wifi test reaches.
 */
package com.zaldevex.literature.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zaldevex.literature.AppDriver;
import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.BookRollActivity;
import com.zaldevex.literature.activity.CancelAppActivity;
import com.zaldevex.literature.activity.LoadingActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.activity.RecentReadActivity;
import com.zaldevex.literature.activity.SearchActivity;
import com.zaldevex.literature.activity.TaskCenterActivity;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.literature.uiview.DownLoadView;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.bean.User;
import com.zaldevex.reader.view.wifitransfer.ServerRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import server.StubServer;

/** The shelf tab of user 10003 (shelf [1, 3], last read book 1) and the home screen's own jobs. */
@RunWith(RobolectricTestRunner.class)
public class ShelfJobsTest {
    private StubServer server;
    private final AppDriver app = new AppDriver();
    /**
     * Null until openShelf sets it.
     */
    private View shelf;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        CommonApp.user = new Gson().fromJson(JsonParser.parseString(get("/user/login?username=13900000000&password=654321"))
                .getAsJsonObject().get("data"), User.class);
    }

    @After
    public void tearDown() {
        ServerRunner.stopServer();
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    @Test
    public void shelfListsTheBooksAndATapOpensTheReaderOnThatBook() {
        GridView grid = openShelf();
        // The header names last-read book 1 and the chapter reached in it.
        assertEquals("青石巷的灯", text(R.id.book_shelf_head_title));
        assertEquals("读到：第二章 停摆的怀表", text(R.id.book_shelf_head_content));
        // book 1 changed after it was last read: its cover carries the update mark, book 3's none
        assertTrue(app.runUntil(() -> mark(grid, "青石巷的灯").isShown(), 3000));
        assertEquals("更新", mark(grid, "青石巷的灯").getText().toString());
        assertFalse(mark(grid, "星港来信").isShown());
        // the recent-read header ("去阅读") and a book open the reader on their book
        shelf.findViewById(R.id.ll).performClick();
        // The reader receives the book as a Serializable extra, and its _id is a String.
        assertEquals("1", bookOf(app.runUntil(ReadActivity.class, 3000))._id);
        // Closing the reader and waiting for MainActivity puts the grid in front again before the
        // next tap.
        app.front().finish();
        app.runUntil(MainActivity.class, 1000);
        tapItem(grid, "星港来信");
        assertEquals("3", bookOf(app.runUntil(ReadActivity.class, 3000))._id);
    }

    /**
     * Reads the book the reader was opened with from its INTENT_BEAN extra.
     */
    private static Recommend.RecommendBooks bookOf(ReadActivity reader) {
        return (Recommend.RecommendBooks) reader.getIntent().getSerializableExtra(ReadActivity.INTENT_BEAN);
    }

    @Test
    public void longPressThenDeleteRemovesTheBookHereAndOnTheServer() throws Exception {
        GridView grid = openShelf();
        int i = position(grid, "星港来信");
        // Calls the long-click listener directly with the row's view, passing its position as both
        // position and id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(i), i, i);
        Dialog manager = ShadowDialog.getLatestDialog();
        manager.findViewById(R.id.manager_delete).performClick();
        // The adapter count is polled until it drops from 2 to 1 after the delete answer arrives.
        assertTrue(app.runUntil(() -> grid.getAdapter().getCount() == 1, 5000));
        assertFalse(manager.isShowing());
        // The server's shelf for 10003 no longer lists article id 3.
        assertFalse(get("/bookshelf/bookShelf?userid=10003").contains("\"id\":3"));
    }

    @Test
    public void wifiTransferOfATxtFileAddsItToTheShelfAndItOpensInTheReader() throws Exception {
        // Reports an active, connected wifi network to the app before the shelf opens.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        GridView grid = openShelf();
        menu(R.id.wifi_receive_book);
        Dialog wifi = ShadowDialog.getLatestDialog();
        // a browser on the computer posts a file to the address shown
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:12345/upload").openConnection();
        c.setDoOutput(true);
        // The body has a single multipart part named file with boundary XyZ. It holds a chapter
        // heading line and one line of text, encoded as UTF-8 so the non-ASCII filename arrives
        // intact.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        c.getOutputStream().write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"雨夜随笔.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\n第一章 雨夜\r\n窗外的雨下了一整夜。\r\n--XyZ--\r\n").getBytes("UTF-8"));
        // getResponseCode sends the request and waits for the answer, and 200 means the upload was
        // accepted.
        assertEquals(200, c.getResponseCode());
        // The two books already on the shelf plus the received file give a count of 3.
        assertTrue(app.runUntil(() -> grid.getAdapter().getCount() == 3, 5000));
        // The dialog reports the title taken from the filename without .txt.
        assertEquals("《雨夜随笔》  保存成功", ((TextView) wifi.findViewById(R.id.book_name)).getText());

        tapItem(grid, "雨夜随笔");
        ReadActivity reader = app.runUntil(ReadActivity.class, 3000);
        // A transferred book opens by a local path that ends in the uploaded filename.
        assertTrue(bookOf(reader).path.endsWith("雨夜随笔.txt"));
        // the chapter's heading names its row in the catalogue
        ListView catalogue = reader.findViewById(R.id.dialog_lv_dir);
        // getView with a null convertView builds row 0 on its own, so its text can be read without
        // laying out the list.
        assertTrue(app.runUntil(() -> catalogue.getCount() > 0 && "第一章 雨夜".equals(((TextView) catalogue.getAdapter()
                .getView(0, null, catalogue).findViewById(R.id.cataLog_anme)).getText().toString()), 5000));
    }

    @Test
    public void theEntriesOpenTheirScreensAndBackAsksBeforeLeaving() {
        openShelf();
        opens(() -> menu(R.id.recent_read), RecentReadActivity.class);
        opens(() -> menu(R.id.recent_convert), BookRollActivity.class);
        opens(() -> menu(R.id.taskcenter), TaskCenterActivity.class);
        opens(() -> shelf.findViewById(R.id.iv_search).performClick(), SearchActivity.class);
        // Both down and up are dispatched, as a real press of the back key would send them.
        app.front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back on the home screen opens CancelAppActivity to confirm leaving.
        app.runUntil(CancelAppActivity.class, 1000);
    }

    /**
     * Runs the tap and waits up to 2000 ms for an instance of screen in front. It then finishes
     * that screen and waits for MainActivity, so the next entry starts from the home screen.
     */
    private void opens(Runnable tap, Class<?> screen) {
        tap.run();
        assertTrue(app.runUntil(() -> screen.isInstance(app.front()), 2000));
        app.front().finish();
        app.runUntil(MainActivity.class, 1000);
    }

    /** An entry of the "更多" menu. */
    private void menu(int entry) {
        // The menu opens as a PopupWindow, which is reached through the application shadow because
        // it is not in the fragment's views.
        shelf.findViewById(R.id.iv_switch_list).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    @Test
    public void theHomeScreenOffersTheUpdateWhenTheServerHasANewerVersion() throws Exception {
        // Restarts the server with its seed changed so the latest version reads 1.1 instead of
        // 1.0. The field takes the returned server so tearDown stops that one.
        server = AppDriver.restartServer(server, seed -> seed.replace("\"latest_version\": \"1.0\"", "\"latest_version\": \"1.1\""));
        // a returning user's start: LoadingActivity saves the init answer
        Application context = RuntimeEnvironment.getApplication();
        // Prepares stored state as for a returning user before LoadingActivity starts.
        AppDriver.returningUser(context);
        app.start(LoadingActivity.class).runUntil(MainActivity.class, 10000);
        // An extra 500 ms lets the home screen show its popup after it comes to the front.
        app.run(500);
        PopupWindow p = shadowOf(context).getLatestPopupWindow();
        assertTrue(p instanceof DownLoadView && p.isShowing());
        // The title is the first child of the first child of the popup's content view.
        View title = ((ViewGroup) ((ViewGroup) p.getContentView()).getChildAt(0)).getChildAt(0);
        assertEquals("发现新版本 1.1", ((TextView) title).getText().toString());
    }

    /** The shelf tab as the user opens it from the home screen, once its books are listed. */
    private GridView openShelf() {
        MainActivity main = app.start(MainActivity.class).runUntil(MainActivity.class, 100);
        app.tap(R.id.tab_self_layout);
        for (int n = 0; n < 3 && main.findViewById(R.id.main2_rl).getVisibility() == View.VISIBLE; n++) {
            app.tap(R.id.main2_rl);
        }
        // The shelf fragment is looked up by its tag, and its view is kept for the helpers.
        shelf = main.getSupportFragmentManager().findFragmentByTag("bookShelfFragment").getView();
        GridView grid = shelf.findViewById(R.id.gridview_list);
        // Waits for both books, 1 and 3, and a non-empty header title, so callers can read them
        // immediately.
        assertTrue(app.runUntil(() -> grid.getAdapter().getCount() == 2 && text(R.id.book_shelf_head_title).length() > 0, 5000));
        return grid;
    }

    private void tapItem(GridView grid, String title) {
        // Only the row's position is passed, with a null view and id 0.
        grid.performItemClick(null, position(grid, title), 0);
    }

    private int position(GridView grid, String title) {
        // Child index equals adapter position here only because every row is laid out without
        // scrolling.
        app.texts(); // lays out
        for (int i = 0; i < grid.getChildCount(); i++) {
            // contentEquals compares the CharSequence directly, with no toString.
            if (title.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_book_name)).getText())) {
                return i;
            }
        }
        // A title that is not found fails with the title as the message.
        throw new AssertionError(title);
    }

    private TextView mark(GridView grid, String title) {
        // The update mark is a TextView inside the book's own row.
        return grid.getChildAt(position(grid, title)).findViewById(R.id.listView_singlineTextView);
    }

    private String text(int id) {
        return ((TextView) shelf.findViewById(id)).getText().toString();
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
