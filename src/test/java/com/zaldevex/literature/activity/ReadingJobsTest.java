package com.zaldevex.literature.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.Robolectric;
import java.io.FileOutputStream;
import java.time.Duration;

import com.zaldevex.literature.AppDriver;
import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.User;

import org.junit.After;
import org.junit.Before;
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
public class ReadingJobsTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        try {
            CommonApp.user = new com.google.gson.Gson().fromJson(com.google.gson.JsonParser.parseString(
                    get("/user/login?username=13800000000&password=123456")).getAsJsonObject().get("data"), User.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void stopServer() {
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    @Test
    public void exploreCartoon() throws Exception {
        Book book = new Book();
        book.setArticleid(5);
        AppDriver app = new AppDriver().screensTo(new File("/tmp/rt-jread/shots"));
        app.start(DetailActivity.class, new Intent().putExtra("book", book)).run(3000);
        app.tap(R.id.rl_start_read);
        app.run(3000);
        System.out.println(app.texts());
        app.screenshot("cartoon1");
        androidx.recyclerview.widget.RecyclerView rv = app.front().findViewById(R.id.cartoonRecyclerView);
        for (int k = 0; k < 3; k++) {
            app.tap(R.id.main2_all);
        }
        for (int k = 0; k < 4; k++) {
            touch2(rv, 360, 1100);
            app.run(1500);
            System.out.println("items " + rv.getAdapter().getItemCount());
        }
        System.out.println(app.texts());
        app.screenshot("cartoon2");
    }

    //@Test
    public void explore() throws Exception {
        Book book = new Book();
        book.setArticleid(1);
        AppDriver app = new AppDriver().screensTo(new File("/tmp/rt-jread/shots"));
        app.start(DetailActivity.class, new Intent().putExtra("book", book)).run(3000);
        app.tap(R.id.detail_rl);
        app.screenshot("detail2");
        app.tap(R.id.detail_chapter_rl);
        app.run(2000);
        System.out.println(app.texts());
        android.widget.ListView lv = app.front().findViewById(R.id.catalog_lv);
        lv.performItemClick(null, 3, 3);
        app.run(4000);
        System.out.println(app.texts());
        app.screenshot("vip");
        app.tap(R.id.rl_guid);
        touch(app.front().findViewById(R.id.flReadWidget), 360, 960);
        app.run(4000);
        app.screenshot("bought");
        System.out.println(get("/my/getMyInfo?userid=10001"));
    }

    static void touch2(View target, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        target.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    static void touch(View v, float x, float y) {
        View target = ((android.view.ViewGroup) v).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        target.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    String get(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    static Activity open(Intent intent, Class<? extends Activity> cls) throws Exception {
        if (cls == null) {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void shot(Activity a, String label) throws Exception {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/rt-jread/shots/" + label + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
