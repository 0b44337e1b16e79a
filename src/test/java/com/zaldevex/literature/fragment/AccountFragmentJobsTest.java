/*
 * Checks the account tab of MainActivity from end to end: a guest opens it, logs in through
 * LoginActivity, and the same tab then shows the name, coins and ID of user 10001. Each test
 * starts its own StubServer on a free port, reachable through reader.api, and the static
 * CommonApp.user that the login sets is cleared in stopServer.
 */
package com.zaldevex.literature.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldevex.literature.AppDriver;
import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.LoginActivity;
import com.zaldevex.literature.activity.MainActivity;
import com.zaldevex.literature.activity.SettingActivity;
import com.zaldevex.literature.common.CommonApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The account tab against the stand-in server: a guest logs in from it and sees name and balance. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentJobsTest {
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

    @Test
    public void loginFromTheTabShowsNameAndBalanceAndAnEntryOpensItsScreen() {
        AppDriver app = new AppDriver().start(MainActivity.class);
        // The activity was just started, so a 100 ms wait is enough to get its instance.
        MainActivity main = app.runUntil(MainActivity.class, 100);
        app.tap(R.id.tab_usercenter_layout);
        // main2_rl is tapped while it stays visible, at most three times, so a layer covering the
        // screen at start cannot block the tabs. The cap ends the loop if the layer never hides.
        for (int n = 0; n < 3 && main.findViewById(R.id.main2_rl).getVisibility() == View.VISIBLE; n++) {
            app.tap(R.id.main2_rl);
        }
        // This view is kept across the login, so the checks below need the tab to update in place
        // rather than be replaced.
        View tab = account(main);
        assertEquals("游客", text(tab, R.id.no_user));

        tab.findViewById(R.id.rl_title).performClick();
        LoginActivity login = app.runUntil(LoginActivity.class, 1000);
        ((EditText) login.findViewById(R.id.email)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        app.tap(R.id.email_sign_in_button).runUntil(MainActivity.class, 5000);
        // Polled because the nickname appears only after the login answer returns and the home
        // screen is in front again.
        assertTrue(app.runUntil(() -> "reader01".equals(text(tab, R.id.user_nick)), 5000));
        assertEquals("5000", text(tab, R.id.anye_gold_num));
        assertEquals("ID:  10001", text(tab, R.id.user_id));

        tab.findViewById(R.id.albumlayout).performClick();
        app.runUntil(SettingActivity.class, 1000);
    }

    /**
     * Finds the AccountFragment among the attached fragments by type, and throws an AssertionError
     * if there is none.
     */
    private static View account(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no account tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
