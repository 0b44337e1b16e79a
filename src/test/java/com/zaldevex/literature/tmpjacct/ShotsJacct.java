package com.zaldevex.literature.tmpjacct;

import android.app.Activity;
import com.zaldevex.literature.AppDriver;
import com.zaldevex.literature.activity.*;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.bean.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.File;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShotsJacct {
    @Test
    public void shots() {
        StubServer server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        String only = System.getProperty("shots", "");
        Class<?>[] all = {LoginActivity.class, RegistersActivity.class, PhoneUpdateActivity.class, UpdateInfoActivity.class,
            SettingActivity.class, ReadTuanWay.class, OptionsActivity.class, MyGradleActivity.class, RecentReadActivity.class, GuideMainActivity.class};
        for (Class<?> c : all) {
            if (!only.isEmpty() && !only.contains(c.getSimpleName())) continue;
            User u = new User(); u.setUserid(10003); u.setUsername("sushu"); u.setRemain("800"); u.setIs_year_payment("0");
            CommonApp.user = c == LoginActivity.class || c == RegistersActivity.class ? null : u;
            try {
                AppDriver app = new AppDriver().screensTo(new File("/tmp/rt-jacct/shots"));
                app.start((Class<? extends Activity>) c);
                app.run(3000);
                app.screenshot(c.getSimpleName() + "-after");
            } catch (Throwable t) { t.printStackTrace(); }
        }
        server.stop();
    }
}
