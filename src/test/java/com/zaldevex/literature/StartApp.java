package com.zaldevex.literature;

import android.view.View;

import com.zaldevex.literature.activity.LoadingActivity;
import com.zaldevex.literature.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.StubServer;

/**
 * The start command (README): starts the stand-in server, points the app at it with reader.api,
 * starts the manifest's launcher as a user would and lets its timers run, printing the screen in
 * front at each step and writing a PNG of each screen to target/screens/. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() {
        StubServer server = StubServer.start(Integer.getInteger("server.port", 0));
        System.setProperty("reader.api", server.url());
        System.out.println("stand-in server: " + server.url());
        try {
            AppDriver app = new AppDriver().screensTo(new File("target/screens"));
            app.start(LoadingActivity.class);
            MainActivity main = app.passFirstRun(60000);
            int[] tabs = {R.id.tab_self_layout, R.id.tab_normal_choice_layout,
                    R.id.tab_discover_layout, R.id.tab_usercenter_layout};
            String[] names = {"shelf", "featured", "discover", "account"};
            for (int i = 0; i < tabs.length; i++) {
                app.tap(tabs[i]).run(3000);
                // the first visit shows a hint layer; a tap or two puts it away
                for (int n = 0; n < 3 && main.findViewById(R.id.main2_rl).getVisibility() == View.VISIBLE; n++) {
                    app.tap(R.id.main2_rl);
                }
                app.screenshot("MainActivity-" + names[i]);
            }
        } finally {
            server.stop();
        }
    }
}
