package com.zaldevex.literature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.zaldevex.literature.activity.LoadingActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.base.AppBean;
import com.zaldevex.reader.view.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The start: the launcher reaches the home screen, and the four tabs show the server's data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;
    private final AppDriver app = new AppDriver();

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void tab(int id) {
        app.tap(id);
        View layer = app.front().findViewById(R.id.main2_rl);
        for (int n = 0; n < 3 && layer.getVisibility() == View.VISIBLE; n++) {
            app.tap(R.id.main2_rl);
        }
    }

    private void assertShows(String text) {
        assertTrue(text + " not in\n" + app.texts(), app.runUntil(() -> app.texts().contains(text), 5000));
    }

    @Test
    public void firstRunPassesGuideToHomeAsGuest() {
        app.start(LoadingActivity.class).passFirstRun(60000);
        tab(R.id.tab_normal_choice_layout);
        assertShows("青石巷的灯");
        tab(R.id.tab_discover_layout);
        assertShows("星港来信");
    }

    @Test
    public void returningUserIsSignedInAgainAndSeesHisShelfAndAccount() {
        // what earlier launches left: permissions, the guide seen, the channel chosen, the
        // start-up advert of the last start-up answer, and the login LoginActivity saved
        Application context = RuntimeEnvironment.getApplication();
        AppDriver.returningUser(context);
        SharedPreferencesUtil.getInstance().putString(AppBean.ADVERTISE, server.url() + "/img/ad/splash.png");

        Activity loading = app.start(LoadingActivity.class).front();
        MainActivity main = app.runUntil(MainActivity.class, 10000);
        // the advert of the saved answer was shown, and its countdown moved on to the home screen
        assertEquals(View.VISIBLE, loading.findViewById(R.id.rl_adv_notice).getVisibility());
        assertEquals(10003, CommonApp.user.getUserid());

        tab(R.id.tab_self_layout);
        assertShows("星港来信");
        tab(R.id.tab_usercenter_layout);
        assertShows("sushu");
        assertShows("800");
        // this start's answer is saved for the next one
        assertEquals(server.url() + "/img/ad/splash.png",
                SharedPreferencesUtil.getInstance().getString(AppBean.ADVERTISE, ""));
    }
}
