package com.zaldevex.literature.presenter;

import static org.junit.Assert.assertEquals;

import com.zaldevex.literature.app.MyApp;
import com.zaldevex.literature.models.bean.User;
import com.zaldevex.literature.models.db.UserTable;
import com.zaldevex.literature.models.intel.IUserView;
import com.zaldevex.literature.models.presenter.UserLoginPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The newer screens' presenters (literature.models.presenter) and their user table. */
@RunWith(RobolectricTestRunner.class)
public class NewerPresentersTest {
    private StubServer server;
    private final ViewCalls calls = new ViewCalls();

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("reader.api");
        MyApp.user = null;
    }

    @Test
    public void outsideSignInRefusedByTheServerReachesUserFail() throws Exception {
        new UserLoginPresenter(calls.view(IUserView.class))
                .weixinLogin("openid1", "nick", "", "0", "0", "unionid1");
        assertEquals("userFail", calls.await());
        assertEquals("测试环境不支持第三方登录，请使用手机号登录", calls.arg(1, 0));
    }

    @Test
    public void unansweredOutsideSignInReachesUserFail() throws Exception {
        System.setProperty("reader.api", ViewCalls.deadAddress());
        new UserLoginPresenter(calls.view(IUserView.class)).sinaLogin("openid1", "nick", "", "0", "0");
        assertEquals("userFail", calls.await());
    }

    @Test
    public void newerUserIsStoredInTheReadersUserTable() {
        User user = new User();
        user.setUserid(10001);
        user.setUsername("reader01");
        user.setRemain("12");
        UserTable table = new UserTable(RuntimeEnvironment.getApplication());
        table.open();
        table.insertUser(user);

        com.zaldevex.reader.view.bean.User stored = table.getUserFromDb();
        assertEquals(10001, stored.getUserid());
        assertEquals("reader01", stored.getUsername());
        assertEquals("12", stored.getRemain());
    }
}
