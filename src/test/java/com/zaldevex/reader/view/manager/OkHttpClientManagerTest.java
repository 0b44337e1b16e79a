/*
 * Starts a local HTTP server on a free loopback port before each test, points the reader.api
 * system property at it, and asks OkHttpClientManager.getAsyn for a URL on another host. The
 * server's handler runs on the server's own thread and records the request URI in a volatile
 * field, so the test thread sees the value once the answer is back. The test then runs the
 * Robolectric main looper until one of the callbacks has written its result, and checks both the
 * body that was delivered and the path the server saw.
 */
package com.zaldevex.reader.view.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.squareup.okhttp.Request;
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

/** With reader.api set, a request to a placeholder host reaches that address with its path and query. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpClientManagerTest {
    private static final String BODY = "{\"code\":200,\"msg\":\"\",\"data\":\"\"}";
    private HttpServer server;
    private volatile String seen;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick any free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            seen = exchange.getRequestURI().toString();
            byte[] body = BODY.getBytes(StandardCharsets.UTF_8);
            // A fixed length equal to the byte count tells the client exactly where the body ends,
            // so no chunked encoding is used.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set only after start, so that getPort reports the port that was actually bound.
        System.setProperty("reader.api", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so that later tests in the same JVM do not send requests to a server that has
        // already been stopped.
        System.clearProperty("reader.api");
    }

    @Test
    public void getKeepsPathAndQueryOnTheReaderApiHost() throws Exception {
        // A one-element array lets the anonymous callback hand its result back to this method,
        // because a captured local variable cannot be reassigned.
        final String[] answer = new String[1];
        OkHttpClientManager.getInstance().getAsyn("https://api.bookreader.example/chapter/getContent?articleid=7&chapterid=2&token=ab",
                new OkHttpClientManager.StringCallback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        answer[0] = "failure: " + e;
                    }

                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        // The callbacks reach the main looper, so idling it on each pass delivers whatever has
        // been posted; the loop stops as soon as either callback sets answer[0], or after 10 s,
        // which leaves it null for the assertion below.
        while (answer[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no callback on the main looper", answer[0]);
        assertEquals(BODY, answer[0]);
        // The server sees only the request target, so the placeholder host is absent and the path
        // and query must arrive unchanged, with the parameters in their original order.
        assertEquals("/chapter/getContent?articleid=7&chapterid=2&token=ab", seen);
    }
}
