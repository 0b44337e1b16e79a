/*
 * Drives each account screen against a StubServer that every test starts on a free port, handing
 * its address to the app through the reader.api property. Screens are built with
 * Robolectric.buildActivity and the extras their callers pass, or started through AppDriver. Text
 * is typed straight into fields and buttons are clicked. Server answers arrive on other threads,
 * so waitFor alternates real sleeps with idling the main looper until a condition holds. The user
 * helper fetches a user as the server returns it, so a test can begin logged in. @After clears the
 * static user and the property so no test inherits another's login.
 */
package com.zaldevex.literature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zaldevex.literature.AppDriver;
import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.base.Constant;
import com.zaldevex.reader.view.bean.User;
import com.zaldevex.reader.view.db.LoginWayTable;
import com.zaldevex.reader.view.db.UserTable;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The account jobs, each screen opened as its caller opens it, against the stand-in server
 * (seed: 10001 = 13800000000 / 123456; 10003 = 13900000000 / 654321 has read book 1 to chapter 2).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Seed credentials of user 10001; user(LOGIN) turns this request into a logged-in
     * CommonApp.user for the tests that need one.
     */
    private static final String LOGIN = "/user/login?username=13800000000&password=123456";
    private StubServer server;

    @Before
    public void startServer() {
        // Port 0 lets the server choose a free port; url() then carries that port.
        server = StubServer.start(0);
        // Set before any screen is built, so every request the app makes goes to this server.
        System.setProperty("reader.api", server.url());
    }

    @After
    public void stopServer() {
        // CommonApp.user is static and outlives the test; clearing it lets the next test start
        // signed out.
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    /**
     * AccountFragment: isOtherLogin false, isback. A wrong password and the outside sign-ins are refused;
     * the right password sets the user and keeps the login way, with which the next start logs in.
     */
    @Test
    public void loginSetsTheUserAndTheNextStartRestoresIt() throws Exception {
        // The extras as AccountFragment passes them.
        Intent intent = new Intent().putExtra("isOtherLogin", false).putExtra("isback", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.email, "13800000000");
        type(login, R.id.password, "654321");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // The wrong password comes first; waitFor is needed because the refusal arrives
        // asynchronously as a toast.
        assertTrue(waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        login.findViewById(R.id.tab_wechat).performClick();
        // String.valueOf turns a missing toast into the text "null", so the check simply fails
        // instead of throwing.
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Wechat is not available")));
        // Neither refused attempt may have set a user.
        assertNull(CommonApp.user);

        type(login, R.id.password, "123456");
        login.findViewById(R.id.email_sign_in_button).performClick();
        // Finishing is the sign that the login succeeded.
        assertTrue(waitFor(login::isFinishing));
        assertEquals(10001, CommonApp.user.getUserid());
        // The login way keeps the username, and the later start logs in again with it.
        assertEquals("13800000000", new LoginWayTable(login).getLoginWay().getUsername());

        // only a real login brings the user back: the stored copy is gone
        new UserTable(login).delete("user_table", null, null);
        // Cleared as well, so a user seen after the start can only come from a fresh login made
        // with the saved way.
        CommonApp.user = null;
        AppDriver app = new AppDriver().start(LoadingActivity.class);
        // Up to 8000 ms of driven time for LoadingActivity to sign in.
        assertTrue(app.runUntil(() -> CommonApp.user != null, 8000));
        assertEquals(10001, CommonApp.user.getUserid());
    }

    /** LoginActivity: isBack. */
    @Test
    public void registerWithPhoneAndSmsCode() throws Exception {
        RegistersActivity reg = Robolectric.buildActivity(RegistersActivity.class, new Intent().putExtra("isBack", true)).setup().get();
        // Each field gets focus before its text is set, as typing into it would give it.
        reg.findViewById(R.id.register_new_et_username).requestFocus();
        type(reg, R.id.register_new_et_username, "newreader");
        reg.findViewById(R.id.register_new_et_phoneNumber).requestFocus();
        type(reg, R.id.register_new_et_phoneNumber, "13700000000");
        // Asks the server to send an SMS code; the success toast confirms the request went
        // through.
        reg.findViewById(R.id.register_new_tv_auto).performClick();
        assertTrue(waitFor(() -> "验证码发送成功,请注意查收短信".equals(ShadowToast.getTextOfLatestToast())));
        // The code the server accepts here, so the registration below succeeds.
        type(reg, R.id.register_new_et_autoNumber, "1234");
        type(reg, R.id.register_new_et_pwd, "abc12345");
        reg.findViewById(R.id.email_sign_in_button).performClick();

        assertTrue(waitFor(reg::isFinishing));
        assertEquals("newreader", CommonApp.user.getUsername());
        assertEquals("newreader", new LoginWayTable(reg).getLoginWay().getUsername());
        // After registering, the screen opens MainActivity next.
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    /** UpdateInfoActivity: no extras. A new guest account binds a phone. */
    @Test
    public void phoneUpdateBindsThePhone() throws Exception {
        // A new guest account fetched from the server, so the phone is bound to a user that has
        // none yet.
        CommonApp.user = user("/user/addTemporaryUser");
        PhoneUpdateActivity phone = Robolectric.buildActivity(PhoneUpdateActivity.class, new Intent()).setup().get();
        type(phone, R.id.phone_update_et_phoneNumber, "13700000001");
        phone.findViewById(R.id.phone_update_tv_auto).performClick();
        assertTrue(waitFor(() -> "验证码发送成功,请注意查收短信".equals(ShadowToast.getTextOfLatestToast())));
        type(phone, R.id.phone_update_et_autoNumber, "1234");
        phone.findViewById(R.id.email_sign_in_anye_button).performClick();
        assertTrue(waitFor(phone::isFinishing));
        // The toast is read after finishing, so it is the last one shown.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    /** AccountFragment: no extras. */
    @Test
    public void updateInfoSavesNicknameAndAvatar() throws Exception {
        CommonApp.user = user(LOGIN);
        UpdateInfoActivity info = Robolectric.buildActivity(UpdateInfoActivity.class, new Intent()).setup().get();
        // The nickname is filled in only after the profile loads from the server, hence the wait.
        assertTrue(waitFor(() -> "书虫小明".equals(text(info, R.id.et_user_nick))));
        assertEquals("13800000000", text(info, R.id.tv_phone_number));

        // The avatar is picked before the nickname changes, so one save sends both.
        pickPhoto(info, R.id.user_circle_iv);
        type(info, R.id.et_user_nick, "小明读书");
        info.findViewById(R.id.submit_save).performClick();
        assertTrue(waitFor(info::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明读书", CommonApp.user.getUsername());
        // The logo now points at the avatar the server stored for user 10001.
        assertTrue(CommonApp.user.getLogo().endsWith("/img/avatar/10001-1.png"));
    }

    /** AccountFragment: no extras. */
    @Test
    public void settingClearsTheCacheKeepsTheSwitchAndOpensAbout() throws Exception {
        // A 4096-byte chapter file under PATH_DATA gives the cache a size shown in K.
        File chapter = new File(Constant.PATH_DATA + "/book/1/2.txt");
        chapter.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(chapter)) {
            out.write(new byte[4096]);
        }
        new UserTable(RuntimeEnvironment.getApplication()).open(); // as LoadingActivity opens the shared database
        AppDriver app = new AppDriver().start(SettingActivity.class);
        Activity setting = app.front();
        // Waits for the size calculation to show a value ending in K.
        assertTrue(app.runUntil(() -> text(setting, R.id.cach_size_tv).endsWith("K"), 3000));
        app.tap(R.id.rl_clean);
        // After cleaning, the size reads 0B and the file is gone.
        assertTrue(app.runUntil(() -> "0B".equals(text(setting, R.id.cach_size_tv)), 3000));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(chapter.exists());

        // The switch is toggled by a touch down and up at the same point, 100 ms apart, rather
        // than by a click.
        View lock = setting.findViewById(R.id.switch_button_auto_lock);
        long t = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 20, 0));
        // Lets the toggle's handling run before the saved preference is read.
        app.run(500);
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("iskeepon"));
        // Tapping the about row must open AboutActivity within 1000 ms.
        app.tap(R.id.about_rl).runUntil(AboutActivity.class, 1000);
    }

    /** SettingActivity: no extras. The choice goes where the reader's page view reads it. */
    @Test
    public void readTuanWayChoiceShowsInSettingsAndReachesTheReader() {
        AppDriver app = new AppDriver().start(SettingActivity.class);
        // The setting starts on the default turn way.
        assertEquals("左右滑动", text(app.front(), R.id.tuan_current_way));
        // Tapping the row opens ReadTuanWay, where the current way's tick is visible.
        ReadTuanWay way = app.tap(R.id.rl_tuan_page).runUntil(ReadTuanWay.class, 1000);
        assertEquals(View.VISIBLE, way.findViewById(R.id.iv_left_right_slip).getVisibility());
        app.tap(R.id.rl_left_right_cover);
        assertEquals(View.VISIBLE, way.findViewById(R.id.iv_left_right_cover).getVisibility());
        // Only one tick is visible at a time.
        assertEquals(View.GONE, way.findViewById(R.id.iv_left_right_slip).getVisibility());
        app.tap(R.id.rl_back).runUntil(SettingActivity.class, 1000);
        assertEquals("左右覆盖", text(app.front(), R.id.tuan_current_way));
        // The default of 1 only applies when the key is missing, so reading 2 shows that the
        // choice was written.
        assertEquals(2, SharedPreferencesUtil.getInstance().getInt("read_turn_way", 1));
    }

    /** AccountFragment: no extras. The notice comes from the server; text, contact and a photo go back. */
    @Test
    public void optionsSendsFeedbackWithAPhoto() throws Exception {
        CommonApp.user = user(LOGIN);
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, new Intent()).setup().get();
        // The notice text comes from the server, so the test waits for it.
        assertTrue(waitFor(() -> text(options, R.id.tv_intro).startsWith("感谢您的反馈")));
        // Laying out before and after the pick makes the grid create its child views, so its child
        // count can be read.
        layOut(options);
        pickPhoto(options, R.id.iv_photo);
        layOut(options);
        // After one photo the grid holds two children.
        assertEquals(2, ((ViewGroup) options.findViewById(R.id.gridview)).getChildCount());

        type(options, R.id.et_options, "夜间模式下目录看不清");
        type(options, R.id.et_email_qq, "12345678");
        options.findViewById(R.id.submit_save).performClick();
        assertTrue(waitFor(options::isFinishing));
        assertEquals("反馈成功，感谢您的支持", ShadowToast.getTextOfLatestToast());
    }

    /** AccountFragment: no extras. 120 points is level 2 of [0, 100, 300, ...]. */
    @Test
    public void myGradleShowsLevelAndPoints() throws Exception {
        CommonApp.user = user(LOGIN);
        MyGradleActivity gradle = Robolectric.buildActivity(MyGradleActivity.class, new Intent()).setup().get();
        // 120 points lies between 100 and 300, so the level is 2, the next is 3, and 300 − 120 =
        // 180 points remain.
        assertTrue(waitFor(() -> "Lv2".equals(text(gradle, R.id.taskCenter_tv_eveydayLv))));
        assertEquals("Lv3", text(gradle, R.id.taskCenter_tv_lv_end));
        assertEquals("当前积分: 120,再获取180积分即可升级", text(gradle, R.id.taskCenter_tv_des));
    }

    /** AccountFragment: no extras. The swipe menu's delete removes the book here and on the server. */
    @Test
    public void recentReadListsTheHistoryAndDeletes() throws Exception {
        // User 10003 has a reading history on the server.
        CommonApp.user = user("/user/login?username=13900000000&password=654321");
        RecentReadActivity recent = Robolectric.buildActivity(RecentReadActivity.class, new Intent()).setup().get();
        ViewGroup list = recent.findViewById(R.id.list);
        // Each poll lays the list out again so newly loaded rows become children; layOut returns
        // true so the count check still runs.
        assertTrue(waitFor(() -> layOut(recent) && list.getChildCount() == 2));
        View row = list.getChildAt(1);
        assertEquals("青石巷的灯", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已读 第2章", ((TextView) row.findViewById(R.id.has_read_chapter)).getText().toString());

        // the menu's one item, laid out right of the row's content
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        // The delete's outcome arrives as a toast after the server answers.
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        // Lays out again so the removed row leaves the list's children.
        layOut(recent);
        assertEquals(1, list.getChildCount());
        // The server's own answer shows the history is now empty.
        assertTrue(get("/my/recentlyRead?userid=10003").contains("暂无阅读记录"));
    }

    /** The user as the server answers it (user/login, user/addTemporaryUser). */
    private User user(String path) throws Exception {
        // Only the "data" object of the server's JSON answer is turned into a User.
        return new Gson().fromJson(JsonParser.parseString(get(path)).getAsJsonObject().get("data"), User.class);
    }

    /** Avatar or feedback photo: the tap opens the photo dialog, whose album entry returns a picture. */
    private static void pickPhoto(Activity activity, int id) throws Exception {
        // A 300x300 PNG in the cache directory plays the picture the album returns.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(id).performClick();
        // The photo dialog's album entry starts an activity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo).performClick();
        // That started intent is answered with RESULT_OK and the PNG's file URI, as if the album
        // had returned it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /**
     * Fetches a server path directly and reads the whole body as UTF-8.
     */
    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Measures and lays out the whole window at exactly 720x1280 pixels so list and grid children
     * are created; returns true so it can sit inside a boolean condition.
     */
    private static boolean layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return true;
    }

    /**
     * At most 100 rounds. Each round sleeps 50 ms of real time so server threads can answer, then
     * advances the main looper by 100 ms so posted callbacks run. That gives at most about 5 s of
     * real time and 10 s of looper time.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The final check decides the result, whether or not the loop ran out.
        return done.getAsBoolean();
    }
}
