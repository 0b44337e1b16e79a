/*
 * Robolectric tests drive several screens, one fragment and the push receivers end to end. Before
 * each test a StubServer is started and its url() is put into the reader.api system property, so
 * the app's requests reach it. After each broadcast or click the main looper is idled, then the
 * started intent is read from the shadow's queue. Screens that depend on the network are checked
 * with waitFor, which lays the window out and advances the looper until shows finds the expected
 * text in a visible TextView. MyApp.user is static, so it is cleared after each test.
 */
package com.zaldevex.literature.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.AdvActivity;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.activity.LinkViewDialogActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.comstant.UrlConstant;
import com.zaldevex.literature.models.bean.User;
import com.zaldevex.literature.push.JpushReceiver;
import com.zaldevex.literature.ui.activity.AboutActivityNew;
import com.zaldevex.literature.ui.activity.ChoiceGenderActivity;
import com.zaldevex.literature.ui.activity.VerifyHelpActivity;
import com.zaldevex.literature.ui.fragment.GoldHistoryFragment;
import com.zaldevex.literature.util.SpUtil;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.manager.OkHttpClientManager;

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

import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The newer generation's screens and push receivers in the build, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewerJobsTest {
    /**
     * Replaced in every setup. start(0) is given no fixed port, so the tests reach it only through
     * url().
     */
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = StubServer.start(0);
        // Set after the server starts so the property holds its real address. It is cleared in
        // stopServer because a system property outlives the test.
        System.setProperty("reader.api", server.url());
    }

    @After
    public void stopServer() {
        // The gold history test sets this static field, so it is reset here to keep it from
        // reaching the next test.
        MyApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    /** A tapped push opens its page: web page (broadcast to MyReceiver); book, and home when in background (broadcast to JpushReceiver). */
    @Test
    public void openedPushesOpenTheirScreens() throws Exception {
        // A resumed screen is up while the first two pushes arrive. It is paused and stopped
        // before the last push.
        ActivityController<AboutActivityNew> front = Robolectric.buildActivity(AboutActivityNew.class).setup();
        // setPackage rather than setClass makes this an implicit broadcast limited to the app's
        // package, so any receiver registered for the action can take it.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"webActivity\",\"link\":\"http://a.example/p\"}"));
        // Receivers run on the main looper. Idling it lets the push handling start its activity
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(AdvActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://a.example/p", web.getStringExtra("url"));

        // The push carries articleid as the string "1", and it comes out as int 1 on the Book
        // extra.
        Intent detail = opened("{\"type\":\"bookDetails\",\"articleid\":\"1\"}");
        assertEquals(1, ((Book) detail.getSerializableExtra("book")).getArticleid());
        // The started intent is launched for real, so the detail page loads book 1 from the
        // server. waitFor gives that request time to finish.
        DetailActivity book = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        assertTrue(waitFor(book, () -> shows(book, "青石巷的灯")));

        // With no activity left resumed, the same kind of push with type bookShelf must start
        // MainActivity.
        front.pause().stop();
        book.finish();
        assertEquals(MainActivity.class.getName(), opened("{\"type\":\"bookShelf\"}").getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndOpensAgreementPages() throws Exception {
        AboutActivityNew about = Robolectric.buildActivity(AboutActivityNew.class).setup().get();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.rl_secrecy).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again
        // The click only passes the PRIVACY constant as url. The next lines resolve it through
        // apiUrl to check the page the server returns there.
        assertEquals(UrlConstant.PRIVACY, shadowOf(about).getNextStartedActivity().getStringExtra("url"));
        String page = OkHttpClientManager.apiUrl(UrlConstant.PRIVACY);
        assertTrue(new String(new URL(page).openStream().readAllBytes(), "UTF-8").contains("隐私政策"));
    }

    @Test
    public void choiceGenderStoresWomanAndGoesOnWithTheMessage() {
        // msg1 is the only extra given, and the screen must pass it on unchanged.
        ChoiceGenderActivity choice = Robolectric.buildActivity(ChoiceGenderActivity.class,
                new Intent().putExtra("msg1", "注册送书券")).setup().get();
        choice.findViewById(R.id.gender_woman).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the woman button stores "2" under ISWOMAN in SpUtil.
        assertEquals("2", SpUtil.getInstance().getString("ISWOMAN"));
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(LinkViewDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("注册送书券", next.getStringExtra("msg1"));
    }

    @Test
    public void verifyHelpLoadsTheRegisterHelpPage() throws Exception {
        VerifyHelpActivity help = Robolectric.buildActivity(VerifyHelpActivity.class).setup().get();
        // The WebView sits at index 0 of webViewContainer, and its shadow records the URL it was
        // asked to load.
        String url = shadowOf((WebView) ((LinearLayout) help.findViewById(R.id.webViewContainer)).getChildAt(0)).getLastLoadedUrl();
        // Only the prefix is checked because the screen builds the query itself. The URL doubles
        // as the failure message.
        assertTrue(url, url.startsWith(server.url() + "/user/regHelp?"));
        assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("收不到验证码？"));
        // rl_back finishes the screen instead of starting another.
        help.findViewById(R.id.rl_back).performClick();
        assertTrue(help.isFinishing());
    }

    /** No screen hosts it: a bare host. Spending is listed with "-"; an empty recharge history says so. */
    @Test
    public void goldHistoryListsSpendingAndTellsOfNoRecharge() throws Exception {
        // Makes the spending record first: user 10001 rewards article 1 with one item, and the
        // consume list must later show that record as -200.
        new URL(server.url() + "/bookDetails/reward?userid=10001&articleid=1&itemid=1&num=1").openStream().close();
        User user = new User();
        user.setUserid(10001);
        // Set before the fragment is added, and it matches the userid used in the reward above.
        MyApp.user = user;
        // A plain FragmentActivity hosts the fragment. commitNow attaches it at once, so waitFor
        // starts with the fragment's view in place.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, GoldHistoryFragment.newInstance(GoldHistoryFragment.TYPE_CONSUME)).commitNow();
        assertTrue(waitFor(host, () -> shows(host, "打赏《青石巷的灯》鲜花x1") && shows(host, "-200")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading indicator goes with it

        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, GoldHistoryFragment.newInstance(GoldHistoryFragment.TYPE_RECHARGE)).commitNow();
        assertTrue(waitFor(host, () -> "暂无充值记录".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The push service's broadcast to the app's JPush receiver. */
    private Intent opened(String extras) {
        // setClass sends the broadcast straight to JpushReceiver, unlike the package-wide
        // broadcast at the start of the push test.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setClass(app, JpushReceiver.class)
                .putExtra("cn.jpush.android.EXTRA", extras));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what the
        // latest push started.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Tries up to 100 rounds. Each round lays the window out at 720 by 1280 px so views get sizes
     * and layout-created children exist, then checks done. Between rounds it sleeps 50 ms of real
     * time for background threads and advances the main looper 100 ms to run what they posted.
     * After about 5 s of sleeping it returns false, and the caller's assertTrue fails.
     */
    private static boolean waitFor(Activity activity, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        // A match needs a TextView that is shown, which also needs its ancestors to be visible,
        // and whose text contains the string rather than equals it.
        boolean found = view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text);
        // Searches children depth-first and stops at the first match, because the loop condition
        // checks !found.
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
