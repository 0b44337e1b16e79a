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
import com.zaldevex.reader.view.bean.LoginWay;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The account jobs, each screen opened the way its caller opens it, against the stand-in server
 * (stubs/server/seed.json: user 10001 = 13800000000 / 123456, user 10003 has a reading history).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private StubServer server;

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

    /** AccountFragment: isOtherLogin false, back. The login way is kept, and the next start logs in with it. */
    @Test
    public void loginSetsTheUserAndTheNextStartRestoresIt() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.email, "13800000000");
        type(login, R.id.password, "123456");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(login::isFinishing));
        assertEquals(10001, CommonApp.user.getUserid());
        LoginWay way = new LoginWayTable(login).getLoginWay();
        assertEquals(1, way.getLoginWay());
        assertEquals("13800000000", way.getUsername());

        // only a real login can bring the user back: the stored copy is gone
        new UserTable(login).delete("user_table", null, null);
        CommonApp.user = null;
        AppDriver app = new AppDriver().start(LoadingActivity.class);
        assertTrue(app.runUntil(() -> CommonApp.user != null, 8000));
        assertEquals(10001, CommonApp.user.getUserid());
    }

    @Test
    public void wrongPasswordAndOutsideSignInAreRefused() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.email, "13800000000");
        type(login, R.id.password, "654321");
        login.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));

        login.findViewById(R.id.tab_wechat).performClick();
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Wechat is not available")));
        assertNull(CommonApp.user);
        assertFalse(login.isFinishing());
    }

    /** LoginActivity: isBack. Code by SMS, then the new account is logged in and the home screen opens. */
    @Test
    public void registerWithPhoneAndSmsCode() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("isBack", true);
        ActivityController<RegistersActivity> c = Robolectric.buildActivity(RegistersActivity.class, intent).setup();
        RegistersActivity reg = c.get();
        reg.findViewById(R.id.register_new_et_username).requestFocus();
        type(reg, R.id.register_new_et_username, "newreader");
        reg.findViewById(R.id.register_new_et_phoneNumber).requestFocus();
        type(reg, R.id.register_new_et_phoneNumber, "13700000000");
        reg.findViewById(R.id.register_new_tv_auto).performClick();
        assertTrue(waitFor(() -> "验证码发送成功,请注意查收短信".equals(ShadowToast.getTextOfLatestToast())));
        type(reg, R.id.register_new_et_autoNumber, "123456");
        type(reg, R.id.register_new_et_pwd, "abc12345");
        reg.findViewById(R.id.email_sign_in_button).performClick();

        assertTrue(waitFor(reg::isFinishing));
        assertEquals("newreader", CommonApp.user.getUsername());
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newreader", new LoginWayTable(reg).getLoginWay().getUsername());
        c.destroy();
    }

    /** UpdateInfoActivity: no extras. A new guest account binds a phone with the SMS code. */
    @Test
    public void phoneUpdateBindsThePhone() throws Exception {
        CommonApp.user = user("/user/addTemporaryUser");
        ActivityController<PhoneUpdateActivity> c = Robolectric.buildActivity(PhoneUpdateActivity.class, new Intent()).setup();
        PhoneUpdateActivity phone = c.get();
        type(phone, R.id.phone_update_et_phoneNumber, "13800000000");
        phone.findViewById(R.id.phone_update_tv_auto).performClick();
        assertTrue(waitFor(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast())));

        type(phone, R.id.phone_update_et_phoneNumber, "13700000001");
        phone.findViewById(R.id.phone_update_tv_auto).performClick();
        assertTrue(waitFor(() -> "验证码发送成功,请注意查收短信".equals(ShadowToast.getTextOfLatestToast())));
        type(phone, R.id.phone_update_et_autoNumber, "123456");
        phone.findViewById(R.id.email_sign_in_anye_button).performClick();
        assertTrue(waitFor(phone::isFinishing));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(get("/user/getUserData?userid=" + CommonApp.user.getUserid()).contains("13700000001"));
        c.destroy();
    }

    /** AccountFragment: no extras. The form is filled from the server; a new nickname and avatar are saved. */
    @Test
    public void updateInfoSavesNicknameAndAvatar() throws Exception {
        CommonApp.user = login("13800000000", "123456");
        UpdateInfoActivity info = Robolectric.buildActivity(UpdateInfoActivity.class, new Intent()).setup().get();
        assertTrue(waitFor(() -> "书虫小明".equals(text(info, R.id.et_user_nick))));
        assertEquals("13800000000", text(info, R.id.tv_phone_number));

        pickPhoto(info, R.id.user_circle_iv);
        type(info, R.id.et_user_nick, "小明读书");
        info.findViewById(R.id.submit_save).performClick();
        assertTrue(waitFor(info::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明读书", CommonApp.user.getUsername());
        assertTrue(CommonApp.user.getLogo().endsWith("/img/avatar/10001-1.png"));
    }

    /** AccountFragment: no extras. */
    @Test
    public void settingShowsAndClearsTheCacheKeepsTheSwitchAndOpensAbout() throws Exception {
        File chapter = new File(Constant.PATH_DATA + "/book/1/2.txt");
        chapter.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(chapter)) {
            out.write(new byte[4096]);
        }
        new UserTable(RuntimeEnvironment.getApplication()).open(); // as LoadingActivity opens the shared database
        AppDriver app = new AppDriver().start(SettingActivity.class);
        SettingActivity setting = app.runUntil(SettingActivity.class, 100);
        assertTrue(app.runUntil(() -> text(setting, R.id.cach_size_tv).endsWith("K"), 3000));
        app.tap(R.id.rl_clean);
        assertTrue(app.runUntil(() -> "0B".equals(text(setting, R.id.cach_size_tv)), 3000));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(chapter.exists());

        View lock = setting.findViewById(R.id.switch_button_auto_lock);
        long t = SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, 20, 0));
        app.run(500);
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("iskeepon"));
        app.tap(R.id.about_rl).runUntil(AboutActivity.class, 1000);
    }

    /** SettingActivity: no extras. The choice is stored where the reader's page view reads it. */
    @Test
    public void readTuanWayChoiceShowsInSettingsAndReachesTheReader() {
        AppDriver app = new AppDriver().start(SettingActivity.class);
        assertEquals("左右滑动", text(app.front(), R.id.tuan_current_way));
        ReadTuanWay way = app.tap(R.id.rl_tuan_page).runUntil(ReadTuanWay.class, 1000);
        assertEquals(View.VISIBLE, way.findViewById(R.id.iv_left_right_slip).getVisibility());
        app.tap(R.id.rl_left_right_cover);
        assertEquals(View.VISIBLE, way.findViewById(R.id.iv_left_right_cover).getVisibility());
        assertEquals(View.GONE, way.findViewById(R.id.iv_left_right_slip).getVisibility());
        app.tap(R.id.rl_back).runUntil(SettingActivity.class, 1000);
        assertEquals("左右覆盖", text(app.front(), R.id.tuan_current_way));
        assertEquals(2, SharedPreferencesUtil.getInstance().getInt("read_turn_way", 1));
    }

    /** AccountFragment: no extras. The notice comes from the server; text, contact and a photo are sent. */
    @Test
    public void optionsSendsFeedbackWithAPhoto() throws Exception {
        CommonApp.user = login("13800000000", "123456");
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, new Intent()).setup().get();
        assertTrue(waitFor(() -> text(options, R.id.tv_intro).startsWith("感谢您的反馈")));
        layOut(options);
        pickPhoto(options, R.id.iv_photo);
        layOut(options);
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
        CommonApp.user = login("13800000000", "123456");
        MyGradleActivity gradle = Robolectric.buildActivity(MyGradleActivity.class, new Intent()).setup().get();
        assertTrue(waitFor(() -> "Lv2".equals(text(gradle, R.id.taskCenter_tv_eveydayLv))));
        assertEquals("Lv3", text(gradle, R.id.taskCenter_tv_lv_end));
        assertEquals("当前积分: 120,再获取180积分即可升级", text(gradle, R.id.taskCenter_tv_des));
    }

    /** AccountFragment: no extras. The swipe menu's delete removes the book here and on the server. */
    @Test
    public void recentReadListsTheHistoryAndDeletes() throws Exception {
        CommonApp.user = login("13900000000", "654321");
        RecentReadActivity recent = Robolectric.buildActivity(RecentReadActivity.class, new Intent()).setup().get();
        assertTrue(waitFor(() -> layOut(recent) && shows(recent.getWindow().getDecorView(), "已读 第2章")));
        assertTrue(shows(recent.getWindow().getDecorView(), "青石巷的灯"));

        tapText(recent.findViewById(R.id.list), "删除");
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        layOut(recent);
        assertFalse(shows(recent.findViewById(R.id.list), "已读 第2章"));
        assertTrue(get("/my/recentlyRead?userid=10003").contains("暂无阅读记录"));
    }

    /** GuideActivity (its subclass) at first start: three more pages, then the home screen. */
    @Test
    public void guideMainPagesThroughToTheHomeScreen() {
        GuideMainActivity guide = Robolectric.buildActivity(GuideMainActivity.class, new Intent()).setup().get();
        for (int i = 0; i < 3; i++) {
            guide.findViewById(R.id.guide_main_img).performClick();
        }
        assertNull(shadowOf(guide).getNextStartedActivity());
        guide.findViewById(R.id.guide_main_img).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    private static LoginActivity openLogin() {
        Intent intent = new Intent();
        intent.putExtra("isOtherLogin", false);
        intent.putExtra("back", true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** The user as the server's user/login answers it (the password as the login screen sends it). */
    private User login(String name, String password) throws Exception {
        return user("/user/login?username=" + name + "&password=" + password);
    }

    private User user(String path) throws Exception {
        return new Gson().fromJson(JsonParser.parseString(get(path)).getAsJsonObject().get("data"), User.class);
    }

    /** Avatar or feedback photo: the tap opens the photo dialog; "from album" returns a picture. */
    private static void pickPhoto(Activity activity, int id) throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        return true;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the nearest clickable view around the text. */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View v = view;
            while (!v.isClickable()) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }
}
