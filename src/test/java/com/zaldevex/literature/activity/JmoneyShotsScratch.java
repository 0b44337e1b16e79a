package com.zaldevex.literature.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import server.StubServer;

/** scratch: screenshots of jmoney's screens (not to commit) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JmoneyShotsScratch {
    StubServer server;

    @Test
    public void shots() throws Exception {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        String pre = System.getProperty("shots.pre", "");
        for (String p : pre.split(",")) if (!p.isEmpty()) get(p);
        String answer = get("/user/login?username=13800000000&password=123456");
        CommonApp.user = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("data"), User.class);
        for (String name : System.getProperty("shots", "MyBalanceActivity").split(",")) {
            String[] parts = name.split(":");
            Intent intent = new Intent();
            for (int i = 1; i + 1 < parts.length; i += 2) intent.putExtra(parts[i], parts[i + 1]);
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName("com.zaldevex.literature.activity." + parts[0]);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            for (int i = 0; i < 30; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); shot(a.getWindow().getDecorView(), null);}
            shot(a.getWindow().getDecorView(), "/tmp/rt-jmoney/shots/" + parts[0] + ".png");
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) shot(d.getWindow().getDecorView(), "/tmp/rt-jmoney/shots/" + parts[0] + "-dialog.png");
        }
        server.stop();
    }

    static void shot(View decor, String file) throws Exception {
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        if (file == null) return;
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }

    String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
