package com.zaldevex.literature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Notices, records, auto-subscriptions, the scanner, hot search, password reset and guessed books,
 * each opened the way its caller opens it, against the stand-in server, showing data from its
 * seed (stubs/server/seed.json). User 10001 is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsAndLookupJobsTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        User user = new User();
        user.setUserid(10001);
        CommonApp.user = user;
    }

    @After
    public void stopServer() {
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    /** AccountFragment: no extras. The reply page loads at once and brings the unread system count. */
    @Test
    public void myInformationShowsUnreadCountAndSystemNotices() throws Exception {
        MyInformationActivity activity = Robolectric.buildActivity(MyInformationActivity.class, new Intent()).setup().get();
        TabLayout tabs = activity.findViewById(R.id.information_tabLayout);
        // both seeded system notices are unread for user 10001
        assertTrue(waitFor(activity, () -> "2".equals(badge(tabs))));
        assertTrue(waitFor(activity, () -> shows(activity, "暂无评论回复")));

        tabs.getTabAt(1).select();
        assertTrue(waitFor(activity, () -> shows(activity, "欢迎来到本地测试版书城！这里的书籍和用户都是虚构的。")));
    }

    /** AccountFragment: titleName and count_source. */
    @Test
    public void mySerenaShowsTheStarRecordPage() throws Exception {
        get("/bookDetails/voteMonthTicket?userid=10001&articleid=2&num=1");
        Intent intent = new Intent();
        intent.putExtra("count_source", "account_starrecord");
        intent.putExtra("titleName", RuntimeEnvironment.getApplication().getString(R.string.vote_month) + "记录");
        ActivityController<MySerenaActivity> screen = Robolectric.buildActivity(MySerenaActivity.class, intent).setup();
        MySerenaActivity activity = screen.get();
        assertEquals("月票记录", ((TextView) activity.findViewById(R.id.serena_tv_title)).getText().toString());
        assertTrue(waitFor(activity, () -> shows(activity, "我的月票")));
        // the spent ticket's record names the book once
        assertTrue(waitFor(activity, () -> shows(activity, "《云海剑歌》")));
        assertFalse(shows(activity, "《《"));
        // rebuilt by the system after a rotation: the restored pages ask for the same records
        MySerenaActivity rotated = screen.recreate().get();
        assertTrue(waitFor(rotated, () -> shows(rotated, "《云海剑歌》")));
    }

    /** AccountFragment: no extras. Lists the books with auto-subscribe on. */
    @Test
    public void mySubListsAutoSubscribedBooks() throws Exception {
        get("/bookDetails/addAutoSub?userid=10001&articleid=2");
        MySubActivity activity = Robolectric.buildActivity(MySubActivity.class, new Intent()).setup().get();
        assertTrue(waitFor(activity, () -> shows(activity, "云海剑歌")));
    }

    /** CarfullyChoiceNewsFragment: no extras, FLAG_ACTIVITY_NEW_TASK. A scanned share link opens the book. */
    @Test
    public void captureOpensTheScannedBook() throws Exception {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.capture_et_result)).setText(server.url() + "/page/share?articleid=2");
        activity.findViewById(R.id.capture_btn).performClick();

        assertTrue(waitFor(activity, () -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("云海剑歌", ((Book) detail.getSerializableExtra("book")).getTitle());
        assertTrue(activity.isFinishing());
    }

    /** StartRechageActivity: no extras. A gift bought first is listed with its price. */
    @Test
    public void consumeRecordListsSpending() throws Exception {
        get("/bookDetails/reward?userid=10001&articleid=1&itemid=1&num=1");
        ConsumeRecordActivity activity = Robolectric.buildActivity(ConsumeRecordActivity.class, new Intent()).setup().get();
        assertTrue(waitFor(activity, () -> shows(activity, "打赏《青石巷的灯》鲜花x1")));
        assertTrue(shows(activity, "-200"));
    }

    /** SearchActivity: no extras. */
    @Test
    public void hotSearchListsThisWeeksBooks() throws Exception {
        HotSearchActivity activity = Robolectric.buildActivity(HotSearchActivity.class, new Intent()).setup().get();
        assertTrue(waitFor(activity, () -> shows(activity, "云海剑歌")));
        assertTrue(shows(activity, "小狸猫的奇妙旅行"));
    }

    /** LoginActivity: isBack. Code to the bound phone, then a new password; back to login. */
    @Test
    public void findPasswordResetsThePassword() throws Exception {
        CommonApp.user = null;
        Intent intent = new Intent();
        intent.putExtra("isBack", true);
        ActivityController<FindPassword> controller = Robolectric.buildActivity(FindPassword.class, intent).setup();
        FindPassword activity = controller.get();
        ((EditText) activity.findViewById(R.id.find_et_username)).setText("13800000000");
        activity.findViewById(R.id.find_tv_auto).performClick();
        assertTrue(waitFor(activity, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送")));

        ((EditText) activity.findViewById(R.id.find_et_code)).setText("1234");
        ((EditText) activity.findViewById(R.id.find_et_pwd)).setText("newpass1");
        activity.findViewById(R.id.find_btn_sure).performClick();
        assertTrue(waitFor(activity, activity::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // stops the code countdown
        controller.pause().stop().destroy();
    }

    /** LinkReadGuideActivity: no extras. Guess-you-like books, then on to the home screen. */
    @Test
    public void linkViewDialogShowsGuessedBooks() throws Exception {
        LinkViewDialogActivity activity = Robolectric.buildActivity(LinkViewDialogActivity.class, new Intent()).setup().get();
        assertTrue(waitFor(activity, () -> shows(activity, "星港来信")));

        activity.findViewById(R.id.link_view_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // ---------------------------------------------------------------------------------------------

    /** Lets the server's answers reach the main thread until done holds (at most 10 s). */
    private static boolean waitFor(Activity activity, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            layOut(activity);
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        layOut(activity);
        return done.getAsBoolean();
    }

    /** Measures and lays out the window at phone size, so lists and pagers make their rows. */
    private static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The count shown on the system-notice tab, or null while it is hidden. */
    private static String badge(TabLayout tabs) {
        View custom = tabs.getTabAt(1).getCustomView();
        TextView num = custom == null ? null : (TextView) custom.findViewById(R.id.adapterInformation_tv_circle);
        return num == null || num.getVisibility() != View.VISIBLE ? null : num.getText().toString();
    }

    /** Sets up server state the way another screen of the app would. */
    private void get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            while (in.read() >= 0) {
                // drain
            }
        } finally {
            c.disconnect();
        }
    }
}
