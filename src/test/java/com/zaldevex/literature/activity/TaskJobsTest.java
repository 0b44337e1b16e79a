/*
 * Drives the sign-in, task centre, task detail and reading plan screens through AppDriver against
 * a StubServer started on a free port before each test, whose address reaches the app through the
 * "reader.api" system property. Before each test a plain HTTP login fetches the user, which is
 * stored in CommonApp.user so the screens open as that user. After each test the user, the server
 * and the property are cleared. Each test taps views, then polls with runUntil for texts, toasts
 * or dialogs that depend on the server's answers.
 */
package com.zaldevex.literature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zaldevex.literature.AppDriver;
import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.StubServer;

/**
 * Sign-in, task centre, task details and reading plan, each opened as its caller opens it,
 * against the stand-in server; user 10001 logged in (with 70 minutes read this week).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        // The readTime of 70 given here is the 70 that planReadClaimsAReachedReward later waits to
        // see as "70/300".
        String answer = get("/user/login?username=13800000000&password=123456&readTime=70");
        // Only the "data" member of the JSON answer is mapped onto User; the rest of the envelope
        // is dropped.
        CommonApp.user = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("data"), User.class);
    }

    @After
    public void tearDown() {
        // Cleared so that no later test in the same run starts logged in.
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    /** The shelf's sign button: two vouchers, then on to the task centre; a second sign-in is refused and shows the calendar. */
    @Test
    public void shelfSignsInOnceADay() {
        app.start(MainActivity.class).tap(R.id.tab_self_layout);
        app.tap(R.id.tv_sign);
        // dialogText returns "" while no dialog shows, so this poll can run before the dialog
        // exists without throwing.
        assertTrue(app.runUntil(() -> dialogText(R.id.get_book_coups).equals("获取2张书券"), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_in_button).performClick();
        app.runUntil(TaskCenterActivity.class, 3000);
        app.tap(R.id.taskCenter_iv_back);
        app.runUntil(MainActivity.class, 3000);

        // The server has kept the first sign-in, so this second tap on the same day opens the sign
        // screen with a refusal toast rather than the voucher dialog.
        app.tap(R.id.tv_sign);
        app.runUntil(SignActivity.class, 5000);
        assertEquals("您今天已经签过到了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertTrue(app.runUntil(() -> app.texts().contains("您已累计签到1天"), 5000));
        // the book recommended under the calendar
        app.tap(R.id.sign_bottom_img);
        app.runUntil(DetailActivity.class, 3000);
    }

    /** AccountFragment: no extras. The signed-in day is claimed from the daily tab; the activity tab opens a task's details. */
    @Test
    public void taskCenterClaimsADailyTask() throws Exception {
        get("/bookshelf/signIn?userid=10001");
        app.start(TaskCenterActivity.class);
        assertTrue(app.runUntil(() -> app.texts().contains("当前积分: 120"), 5000));
        RecyclerView list = app.front().findViewById(R.id.taskCenter_rv);
        TextView button = list.getChildAt(0).findViewById(R.id.adapter_taskCenter_bt);
        assertEquals("领取", button.getText().toString());
        // The claim adds 10 points, so 120 becomes 130; the wait below confirms this before the
        // dialog's message is read.
        button.performClick();
        assertTrue(app.runUntil(() -> app.texts().contains("当前积分: 130"), 5000));
        assertEquals("领取成功，积分+10", dialogText(R.id.tv_message));
        // Row 0's button is looked up again instead of reusing the earlier reference, so the check
        // reads the view the list shows now.
        assertEquals("已领取", ((TextView) list.getChildAt(0).findViewById(R.id.adapter_taskCenter_bt)).getText().toString());

        ((TabLayout) app.front().findViewById(R.id.tablayout)).getTabAt(2).select();
        // Tab index 2 is the activity tab; its first row is the phone binding task opened below.
        assertTrue(app.runUntil(() -> app.texts().contains("绑定手机号"), 2000));
        list.getChildAt(0).findViewById(R.id.rl).performClick();
        app.runUntil(TaskDetailsActivity.class, 3000);
        app.tap(R.id.taskCenter_iv_back);
        // the reading plan tab is a way to its own screen
        ((TabLayout) app.runUntil(TaskCenterActivity.class, 3000).findViewById(R.id.tablayout)).getTabAt(1).select();
        app.runUntil(PlanReadActivity.class, 3000);
    }

    /** TaskCenterAdapter: type. The bound phone's reward is claimed once. */
    @Test
    public void taskDetailsClaimsTheReward() {
        app.start(TaskDetailsActivity.class, new Intent().putExtra("type", "101"));
        assertTrue(app.runUntil(() -> app.texts().contains("绑定手机号即可领取"), 5000));
        app.tap(R.id.email_sign_in_button);
        assertTrue(app.runUntil(() -> app.texts().contains("已领取+2书券"), 5000));
        assertEquals("领取成功，书券+2", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", ((TextView) app.front().findViewById(R.id.email_sign_in_button)).getText().toString());
    }

    /** AccountFragment: count_source. The 60-minute reward is claimed; the 180-minute one is not reached yet. */
    @Test
    public void planReadClaimsAReachedReward() {
        app.start(PlanReadActivity.class, new Intent().putExtra("count_source", "account_readlength"));
        assertTrue(app.runUntil(() -> app.texts().contains("70/300"), 5000));
        RecyclerView list = app.front().findViewById(R.id.planRead_rv);
        // Row 1 is the 60-minute reward, reached because 70 minutes have been read.
        list.getChildAt(1).findViewById(R.id.planRead_adapter_rl).performClick();
        assertTrue(app.runUntil(() -> dialogText(R.id.get_book_coups).equals("获得1张书券"), 5000));
        assertTrue(app.runUntil(() -> app.texts().contains("已领"), 5000));

        // Row 2 is the 180-minute reward; 70 is below 180, so only a toast comes back.
        list.getChildAt(2).findViewById(R.id.planRead_adapter_rl).performClick();
        assertTrue(app.runUntil(() -> "阅读时长未达到".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    // ---------------------------------------------------------------------------------------------

    private static String dialogText(int id) {
        // A missing dialog, a dismissed one, or one without this id all give "".
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null || !d.isShowing() ? null : d.findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            // The "\\A" delimiter makes the Scanner return the whole answer as one token;
            // try-with-resources closes the stream.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
