/*
 * Tests OkHttpClientManager's host rewrite. A JDK HttpServer on loopback records the request URI
 * and answers with a fixed JSON body, and reader.api points at it. An async GET to a URL on
 * another host must arrive with its path and query intact, and the body must come back through
 * StringCallback.
 */
package com.zaldevex.literature.ui.read.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;

/** With reader.api set, a request to a placeholder host reaches that address with its path and query. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpClientManagerTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String seen;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, and the port actually bound is read back for
        // reader.api.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            seen = exchange.getRequestURI().toString();
            byte[] body = "{\"code\":200,\"msg\":\"\",\"data\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("reader.api", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("reader.api");
    }

    @Test
    public void getKeepsPathAndQueryOnTheReaderApiHost() throws Exception {
        // A one-element array lets the anonymous callback store a result. Null means no callback
        // has run yet.
        final String[] answer = new String[1];
        OkHttpClientManager.getInstance().getAsyn("https://api.reader.example/a/b?x=1", new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                answer[0] = "failure: " + e;
            }

            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        });
        // Polls for up to 10 s and idles the main looper each time, because the callback is
        // expected there. A request still in flight just keeps the loop going.
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no callback on the main looper", answer[0]);
        assertEquals("{\"code\":200,\"msg\":\"\",\"data\":\"\"}", answer[0]);
        // The https scheme and the host are replaced by reader.api, while /a/b?x=1 stays as sent.
        assertEquals("/a/b?x=1", seen);
    }
}
