/*
 * Checks screens that load web pages or show prompts, each built with the extras its caller
 * passes. Most need no server. They set reader.api to a fixed address and compare the address the
 * WebView last loaded, which Robolectric's WebView shadow records. Only the mail test starts a
 * StubServer, so tearDown stops a server only if one was started. It always clears the static user
 * and the property.
 */
package com.zaldevex.literature.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.bean.User;
import com.zaldevex.reader.view.inter.Function;
import com.zaldevex.reader.view.manager.ObservableManager;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import server.StubServer;

/**
 * Web pages, the start-up guides, the permission request, the exit prompt and the mail update,
 * each opened the way its caller opens it. Web pages are checked by the address the WebView
 * loads (reader.api replaces the placeholder host).
 */
@RunWith(RobolectricTestRunner.class)
public class PagesAndPromptsJobsTest {
    /**
     * Set as reader.api where only the loaded address is compared.
     */
    private static final String API = "http://127.0.0.1:8099";
    private StubServer server;

    @After
    public void tearDown() {
        CommonApp.user = null;
        // Null in every test except the mail update, which starts a server.
        if (server != null) {
            server.stop();
        }
        System.clearProperty("reader.api");
    }

    /** MonthlyActivity's pay button: url, source "monthpay", title "充值"; user 10001 logged in. */
    @Test
    public void advShowsThePayPageForTheUser() {
        // Set before the screen is built, so the host in the url extra is replaced with API.
        System.setProperty("reader.api", API);
        CommonApp.user = user();
        Intent intent = new Intent();
        intent.putExtra("url", "https://api.novelapp.example/pay/payIndexH5");
        intent.putExtra("source", "monthpay");
        intent.putExtra("title", "充值");
        AdvActivity activity = Robolectric.buildActivity(AdvActivity.class, intent).setup().get();

        assertEquals("充值", ((TextView) activity.findViewById(R.id.adv_title)).getText().toString());
        WebView webView = activity.findViewById(R.id.adv_webview);
        // The source extra and then the user id are appended as query parameters, in that order.
        assertEquals(API + "/pay/payIndexH5?source=monthpay&userid=10001", shadowOf(webView).getLastLoadedUrl());
    }

    /** SettingActivity / AccountFragment: no extras. The signed about page of the logged-in user. */
    @Test
    public void aboutShowsTheSignedAboutPage() {
        System.setProperty("reader.api", API);
        CommonApp.user = user();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();

        LinearLayout container = activity.findViewById(R.id.webViewContainer);
        // The about page's WebView is the first child of the container.
        String url = shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(API + "/my/about?"));
        // The signed address carries a token, and the user id comes last.
        assertTrue(url, url.contains("token=") && url.endsWith("&userid=10001"));
    }

    /** AccountFragment: no extras. The signed help page, titled 帮助中心. */
    @Test
    public void helpShowsTheHelpPage() {
        System.setProperty("reader.api", API);
        // No user is set here, yet the help address is still signed with a token.
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, new Intent()).setup().get();

        assertEquals("帮助中心", ((TextView) activity.findViewById(R.id.adv_title)).getText().toString());
        String url = shadowOf((WebView) activity.findViewById(R.id.adv_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(API + "/my/help?"));
        assertTrue(url, url.contains("token="));
    }

    /** LoadingActivity: PermissionsActivity.startActivityForResult(this, 0, permissions). */
    @Test
    public void permissionsAreRequestedAndGrantedBack() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // A plain Activity serves as the caller that receives the result.
        Activity loading = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsActivity.startActivityForResult(loading, 0, permissions);
        ShadowActivity.IntentForResult started = shadowOf(loading).getNextStartedActivityForResult();
        // The request code passed in is kept on the started intent.
        assertEquals(0, started.requestCode);

        // Built from the captured intent, so the screen sees exactly the caller's extras.
        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, started.intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);

        // Granted in the application first, so any check of the granted state agrees with the
        // result arrays passed in below.
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(request.requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With both permissions granted, the screen returns PERMISSIONS_GRANTED and closes.
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** LoadingActivity on the first run, before any channel is chosen: the guide ends at the channel choice. */
    @Test
    public void guideEndsAtTheChannelChoice() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, new Intent()).setup().get();
        // three more guide pages, then the fourth tap moves on
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.guide_main_img).performClick();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The guide moves on to LinkReadGuideActivity and not to the home screen.
        assertEquals(LinkReadGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** LoadingActivity (other package name); with a channel already chosen, skipping goes home. */
    @Test
    public void guideTwoSkipsToTheHomeScreen() {
        // A true OneLinkView marks the channel as already chosen, so the skip goes home.
        SharedPreferencesUtil.getInstance().putBoolean(AppBean.OneLinkView, true);
        GuideTwoActivity activity = Robolectric.buildActivity(GuideTwoActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.guide_main_close).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** MainActivity's Back: no extras. Exit finishes every listed screen; stay reopens the home screen. */
    @Test
    public void cancelAppExitsOrStays() {
        // A plain activity stands for another open screen in the static activityList; the finally
        // block takes it out again so other tests don't see it.
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        CommonApp.activityList.add(open);
        try {
            CancelAppActivity exit = Robolectric.buildActivity(CancelAppActivity.class, new Intent()).setup().get();
            assertEquals("确定要退出吗？", ((TextView) exit.findViewById(R.id.cancel_app_msg)).getText().toString());
            exit.findViewById(R.id.cancel_app_exit).performClick();
            assertTrue(open.isFinishing());
            assertTrue(exit.isFinishing());
        } finally {
            CommonApp.activityList.remove(open);
        }

        // A second instance checks the stay path on its own.
        CancelAppActivity stay = Robolectric.buildActivity(CancelAppActivity.class, new Intent()).setup().get();
        stay.findViewById(R.id.cancel_app_stay).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(stay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stay.isFinishing());
    }

    /** UpdateInfoActivity's mail row: no extras. The mail is saved and the profile screen told. */
    @Test
    public void mailUpdateSavesTheMailAndTellsTheProfile() throws Exception {
        // Only this test reaches the server, so only it starts one.
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        CommonApp.user = user();
        // An array lets the anonymous observer hand values back, since captured locals must be
        // effectively final.
        final Object[] told = new Object[2];
        // Registered under the key the mail screen signals, receiving a name and the new mail.
        ObservableManager.newInstance().registerObserver("UpdateInfoActivity", new Function() {
            @Override
            public Object function(Object[] objects) {
                told[0] = objects[0];
                told[1] = objects[1];
                return null;
            }
        });
        // The controller is kept so the screen can be paused, stopped and destroyed at the end.
        ActivityController<MailUpdateActivity> screen = Robolectric.buildActivity(MailUpdateActivity.class, new Intent()).setup();
        MailUpdateActivity activity = screen.get();
        ((EditText) activity.findViewById(R.id.mail_update_et_mail)).setText("reader@example.com");
        activity.findViewById(R.id.mail_update_sure).performClick();

        // The same polling as waitFor, with up to 200 rounds.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(activity.isFinishing());
        assertEquals("update_e-mail", told[0]);
        assertEquals("reader@example.com", told[1]);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        try (InputStream in = new URL(server.url() + "/user/getUserData?userid=10001").openStream()) {
            // The server's stored user record shows the new mail.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"email\":\"reader@example.com\""));
        }
        // Removes this test's observer from the shared manager.
        ObservableManager.newInstance().removeObserver("UpdateInfoActivity");
        // closed, the screen is let go: no observer of it is left to answer later signals
        screen.pause().stop().destroy();
        // Destroying the screen must leave no observer under BaseAppActivity.
        assertFalse(ObservableManager.newInstance().isConstain("BaseAppActivity"));
    }

    /**
     * A user with only id 10001 set, enough for the pages whose addresses carry userid.
     */
    private static User user() {
        User user = new User();
        user.setUserid(10001);
        return user;
    }
}
