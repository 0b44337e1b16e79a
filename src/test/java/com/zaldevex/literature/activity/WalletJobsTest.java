/*
 * Drives the wallet screens in Robolectric through AppDriver. Each test gets its own StubServer on
 * a free port, and the server's URL reaches the app through the reader.api system property. setUp
 * logs in as user 10001 before every test by calling the server's login endpoint directly and
 * putting the parsed User in CommonApp.user, so screens start signed in without the login UI;
 * tests for user 10003 log in again over it. The get helper also lets a test change or read server
 * state directly, such as spending a vote or checking the balance afterwards. tearDown clears the
 * shared user and the property.
 */
package com.zaldevex.literature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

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
 * Balance, recharge and vouchers, each screen opened as its caller opens it, against the stand-in
 * server: user 10001 (5000 coins, 10 vouchers) or 10003 (a recharge and an expired voucher).
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, so the address is only known from
        // server.url() after start, which is why the property is set after this line.
        server = StubServer.start(0);
        // Set before any screen starts so the app's requests can use this server's address.
        System.setProperty("reader.api", server.url());
        login("13800000000", "123456");
    }

    @After
    public void tearDown() {
        // CommonApp.user is static, so without this the next test would start already logged in.
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    /** AccountFragment: no extras. Coins, vouchers, votes, no membership; the voucher row opens the vouchers. */
    @Test
    public void myBalanceShowsTheAccount() throws Exception {
        app.start(MyBalanceActivity.class);
        // Polled for up to 5000 ms because the account loads asynchronously. The expected string
        // is the texts of neighbouring views separated by newlines: coins, vouchers, month tickets
        // and recommendation tickets.
        assertTrue(app.runUntil(() -> app.texts().contains("5000\n我的书券\n10张\n我的月票\n2枚\n我的推荐票\n3张"), 5000));
        // a vote spends a month ticket
        get("/bookDetails/voteMonthTicket?userid=10001&articleid=2&num=1");
        // The screen is finished and started again so that a new instance loads the account. Two
        // month tickets minus the vote with num=1 gives the one ticket checked below.
        app.front().finish();
        app.start(MyBalanceActivity.class);
        assertTrue(app.runUntil(() -> app.texts().contains("我的月票\n1枚"), 5000));
        assertTrue(app.texts().contains("您还不是包月用户"));
        app.tap(R.id.my_book_voucher);
        // Waits for the vouchers screen to come to the front after the voucher row is tapped.
        app.runUntil(BookRollActivity.class, 2000);
    }

    /** AccountFragment: no extras. The balance, and the recharge record behind it. */
    @Test
    public void startRechargeOpensTheRecord() throws Exception {
        // Switches to user 10003, whose balance of 800 and single recharge record come from the
        // server's data.
        login("13900000000", "654321");
        app.start(StartRechageActivity.class);
        assertTrue(app.texts().contains("书币余额\n800"));
        // the recharge page is the server's, and it says unpaid
        app.tap(R.id.btn_start_rechanged);
        WebView page = app.runUntil(AdvActivity.class, 2000).findViewById(R.id.adv_webview);
        // The loaded URL is the server address plus the pay path and user id, so this also checks
        // that the web page follows reader.api.
        assertEquals(server.url() + "/pay/payIndexH5?source=pay&userid=10003", shadowOf(page).getLastLoadedUrl());
        assertTrue(get("/pay/payIndexH5?source=pay&userid=10003").contains("支付未完成"));
        // Back leaves the web page, and rl_clean on the balance screen then opens the recharge
        // record.
        app.tap(R.id.rl_back);
        app.tap(R.id.rl_clean);
        app.runUntil(RechagedRecordActivity.class, 2000);
        // The single record shows its channel, its time and +3000 coins.
        assertTrue(app.runUntil(() -> app.texts().contains("支付宝充值\n2024-04-30 20:15:00\n+3000"), 5000));
    }

    /** StartRechageActivity: no extras. User 10001 never recharged. */
    @Test
    public void rechargeRecordSaysWhenThereIsNone() {
        app.start(RechagedRecordActivity.class);
        assertTrue(app.runUntil(() -> app.texts().contains("暂无充值记录"), 5000));
    }

    /** PackYearMonthActivity: pack_month. Paying by Alipay or WeChat stays unpaid with the server's reason; the balance does not grow. */
    @Test
    @SuppressWarnings("unchecked")
    public void rechargeReportsUnpaid() throws Exception {
        // The pages pair with the payment rows by index: RechageActivity with rl_clean, and
        // NesRechageActivity with rl_weichat.
        Class<?>[] pages = {RechageActivity.class, NesRechageActivity.class};
        int[] ways = {R.id.rl_clean, R.id.rl_weichat};
        for (int i = 0; i < 2; i++) {
            // The cast from Class<?> is unchecked, hence the SuppressWarnings on the method. Both
            // pages get pack_month set to true.
            app.start((Class<? extends Activity>) pages[i], new Intent().putExtra("pack_month", true));
            app.tap(ways[i]).tap(R.id.btn_ok_rechage);
            assertTrue(app.runUntil(() -> "测试环境不支持充值，支付未完成".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // After the refusal the page is still open and not finishing.
            assertFalse(app.front().isFinishing());
            // Clears the latest toast so the second pass cannot pass on the first pass's text.
            ShadowToast.reset();
        }
        // The server reports remain as a string, and 5000 unchanged shows that neither attempt
        // added coins.
        assertTrue(get("/pay/checkFirstPayUser?userid=10001").contains("\"remain\":\"5000\""));
    }

    /** AccountFragment: no extras. A seed code redeems five vouchers once; the expired tab lists the old one. */
    @Test
    public void bookRollRedeemsACode() throws Exception {
        login("13900000000", "654321");
        app.start(BookRollActivity.class);
        assertTrue(app.runUntil(() -> app.texts().contains("您还没有可用书券,快去兑换吧!"), 5000));
        // The same code is entered twice. The success answer comes first, then the already-used
        // answer, so the server redeems a code only once.
        for (String answer : new String[]{"兑换书券成功", "该兑换码已使用"}) {
            app.tap(R.id.bt_bookroll_convert);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_converNumber)).setText("READ2024");
            // The dialog is reached through ShadowDialog, not through the activity's views.
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_ok).performClick();
            assertTrue(app.runUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()), 5000));
        }
        // After redemption the list shows five vouchers, the code they came from and a balance of
        // 5.
        assertTrue(app.runUntil(() -> app.texts().contains("5\n张书券\n兑换码READ2024\n余额: 5"), 5000));
        assertFalse(app.texts().contains("您还没有可用书券"));

        // Switches to the tab that lists user 10003's expired voucher.
        app.tap(R.id.yet);
        assertTrue(app.runUntil(() -> app.texts().contains("签到赠送\n余额: 1\n有效期至：2024.05.01\n已过期"), 5000));
    }

    // ---------------------------------------------------------------------------------------------

    private void login(String phone, String password) throws Exception {
        String answer = get("/user/login?username=" + phone + "&password=" + password);
        // Only the reply's data member is mapped to User and stored in the static CommonApp.user.
        CommonApp.user = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("data"), User.class);
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // UTF-8 body as one token. An empty body would throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
