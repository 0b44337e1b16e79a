package com.zaldevex.literature.scratch;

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
import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.*;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotsScratch {
    StubServer server;
    static int n;

    @Test
    public void shots() throws Exception {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        String answer;
        try (InputStream in = new URL(server.url() + "/user/login?username=13800000000&password=123456").openStream()) {
            answer = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        CommonApp.user = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("data"), User.class);
        for (String what : System.getProperty("shots", "comment").split(",")) {
        Intent intent = new Intent();
        Activity a;
        ShadowDialog.reset();
        switch (what) {
            case "comment":
                intent.putExtra("bookid", "1");
                a = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().get();
                idle(3000); shot(a.getWindow().getDecorView(), "allcomment");
                a.findViewById(R.id.edit_comment).performClick(); idle(500);
                dialogs("allcomment-editor");
                break;
            case "reply":
                intent.putExtra("pid", "1"); intent.putExtra("bookid", "1"); intent.putExtra("puid", "10003");
                a = Robolectric.buildActivity(AllCommentReplyActivity.class, intent).setup().get();
                idle(3000); shot(a.getWindow().getDecorView(), "reply");
                break;
            case "author":
                intent.putExtra("count_source", "bestchoiceauthorcenter");
                a = Robolectric.buildActivity(AuthorDateActivity.class, intent).setup().get();
                idle(3000); shot(a.getWindow().getDecorView(), "author");
                break;
            default:
                Book book = new Book(); book.setArticleid(1);
                intent.putExtra("book", book);
                a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
                idle(3000);
                a.findViewById(Integer.parseInt(what.substring(1)) == 0 ? R.id.tv_reammend : Integer.parseInt(what.substring(1)) == 1 ? R.id.vote_month_tv : R.id.reward_rl).performClick();
                idle(3000);
                shot(a.getWindow().getDecorView(), "detail");
                dialogs("detail-dialog");
        }
        }
        server.stop();
    }

    static void idle(int ms) throws Exception {
        for (int i = 0; i < ms / 100; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void dialogs(String label) throws Exception {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) shot(d.getWindow().getDecorView(), label);
        }
    }

    static void shot(View decor, String label) throws Exception {
        int w = 720, h = 1280;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, w, decor.getMeasuredHeight());
        idle(200);
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, w, decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, Math.max(1, decor.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff888888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("/tmp/rt-jsocial/shots"); dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++n) + "-" + label + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
