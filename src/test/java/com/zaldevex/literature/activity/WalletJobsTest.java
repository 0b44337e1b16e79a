package com.zaldevex.literature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Balance, recharge and vouchers, each screen opened as its caller opens it, against the stand-in
 * server; user 10001 (5000 coins, 10 vouchers) logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        String answer = get("/user/login?username=13800000000&password=123456");
        CommonApp.user = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("data"), User.class);
    }

    @After
    public void tearDown() {
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    /** AccountFragment: no extras. Coins, vouchers, votes, no membership; the voucher row opens the vouchers. */
    @Test
    public void myBalanceShowsTheAccount() {
        app.start(MyBalanceActivity.class);
        assertTrue(app.runUntil(() -> text(R.id.tv_anye_gold).equals("5000"), 5000));
        assertEquals("10张", text(R.id.my_voucher));
        assertEquals("3张", text(R.id.tv_my_recommend_voctor));
        assertEquals("您还不是包月用户", text(R.id.tv_my_month));

        app.tap(R.id.my_book_voucher);
        app.runUntil(BookRollActivity.class, 2000);
    }

    /** AccountFragment: no extras. The balance, and no recharge yet in the record. */
    @Test
    public void startRechargeShowsBalanceAndEmptyRecord() {
        app.start(StartRechageActivity.class);
        assertEquals("5000", text(R.id.anye_gold_max_num));

        app.tap(R.id.rl_clean);
        app.runUntil(RechagedRecordActivity.class, 2000);
        assertTrue(app.runUntil(() -> app.front().findViewById(R.id.no_recard).isShown(), 5000));
        assertEquals("暂无充值记录", ShadowToast.getTextOfLatestToast());
    }

    /** PackYearMonthActivity: pack_month. Paying by WeChat or Alipay stays unpaid; the balance does not grow. */
    @Test
    public void rechargeReportsUnpaid() throws Exception {
        for (Class<? extends Activity> page : new Class[]{RechageActivity.class, NesRechageActivity.class}) {
            Intent intent = new Intent().putExtra("pack_month", true);
            Activity activity = Robolectric.buildActivity(page, intent).setup().get();
            activity.findViewById(R.id.rl_weichat).performClick();
            activity.findViewById(R.id.btn_ok_rechage).performClick();
            assertTrue(waitFor(() -> "测试环境不支持充值，支付未完成".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(!activity.isFinishing());
            ShadowToast.reset();
        }
        assertTrue(get("/pay/checkFirstPayUser?userid=10001").contains("\"remain\":\"5000\""));
    }

    // ---------------------------------------------------------------------------------------------

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    private String text(int id) {
        return ((TextView) app.front().findViewById(id)).getText().toString();
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
