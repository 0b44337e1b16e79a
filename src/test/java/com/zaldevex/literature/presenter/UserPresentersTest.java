/*
 * Checks which method of ICheckUserView, IRegisterVerifyCodeView or IPayView the register and
 * recharge presenters call for each kind of server answer. Calls are recorded through a ViewCalls
 * proxy and waited for with await. Failures are produced by pointing reader.api at a port nothing
 * listens on.
 */
package com.zaldevex.literature.presenter;

import static org.junit.Assert.assertEquals;

import com.zaldevex.literature.listener.ICheckUserView;
import com.zaldevex.literature.listener.IPayView;
import com.zaldevex.literature.listener.IRegisterVerifyCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Which view method the register and recharge presenters call for each kind of server answer. */
@RunWith(RobolectricTestRunner.class)
public class UserPresentersTest {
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
    }

    @Test
    public void freeUserNameIsReportedAsNotExisting() throws Exception {
        new CheckUserPresenter(calls.view(ICheckUserView.class)).checkUserName("newreader");
        // A name no account uses reaches userNotExit.
        assertEquals("userNotExit", calls.await());
    }

    @Test
    public void takenUserNameIsReportedWithTheServersMessage() throws Exception {
        new CheckUserPresenter(calls.view(ICheckUserView.class)).checkUserName("reader01");
        assertEquals("userExit", calls.await());
        // The first argument of userExit is the server's message text.
        assertEquals("用户名已存在", calls.arg(1, 0));
    }

    @Test
    public void unansweredNameCheckIsReportedAsExisting() throws Exception {
        System.setProperty("reader.api", ViewCalls.deadAddress());
        new CheckUserPresenter(calls.view(ICheckUserView.class)).checkUserName("newreader");
        // With no answer, the name check also reaches userExit, so a network failure is reported
        // as if the name were taken.
        assertEquals("userExit", calls.await());
    }

    @Test
    public void sentRegisterCodeIsReportedAsSuccess() throws Exception {
        new RegisterVerifyCodePresenter(calls.view(IRegisterVerifyCodeView.class)).getRegisterVerfityCode("13700000000");
        // A code request for an unregistered number reaches success.
        assertEquals("success", calls.await());
    }

    @Test
    public void refusedOrderReachesFailureWithTheReplysData() throws Exception {
        // The arguments are user 10001, amount 30, payment way alipay and "1". The server refuses
        // the order, and the text from its reply's data reaches failure.
        new PayPresenter(calls.view(IPayView.class)).createOrder("10001", "30", "alipay", "1");
        assertEquals("failure", calls.await());
        assertEquals("测试环境不支持充值，支付未完成", calls.arg(1, 0));
    }

    @Test
    public void unansweredOrderReachesFailureWithTheNetworkText() throws Exception {
        System.setProperty("reader.api", ViewCalls.deadAddress());
        new PayPresenter(calls.view(IPayView.class)).createOrder("10001", "30", "alipay", "1");
        assertEquals("failure", calls.await());
        // With no answer, failure carries the fixed network error text instead of any text from a
        // reply.
        assertEquals("网络连接错误", calls.arg(1, 0));
    }
}
