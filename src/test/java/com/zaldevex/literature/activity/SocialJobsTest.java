package com.zaldevex.literature.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zaldevex.literature.R;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Comments, replies and the author page, opened as their callers open them; user 10001 logged in. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        String answer = get("/user/login?username=13800000000&password=123456");
        CommonApp.user = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("data"), User.class);
    }

    @After
    public void tearDown() {
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    /** BookDetialAdapter: bookid. Lists the book's comments; a posted comment is listed. */
    @Test
    public void allCommentListsAndPostsAComment() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("bookid", "1");
        AllCommentActivity activity = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().get();
        assertTrue(waitFor(activity, () -> shows(activity, "文笔好细腻")));

        activity.findViewById(R.id.edit_comment).performClick();
        ((EditText) dialogView(R.id.comment_content_edit)).setText("灯下读完，意犹未尽。");
        dialogView(R.id.send_comment).performClick();
        assertTrue(waitFor(activity, () -> shows(activity, "灯下读完，意犹未尽。")));
    }

    /** AllCommentRecyViewAdapter's footer: pid, bookid, puid, replaytotal. A posted reply is listed. */
    @Test
    public void replyPageListsAndPostsAReply() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("pid", "1");
        intent.putExtra("bookid", "1");
        intent.putExtra("puid", "10003");
        intent.putExtra("replaytotal", "2");
        AllCommentReplyActivity activity = Robolectric.buildActivity(AllCommentReplyActivity.class, intent).setup().get();
        assertTrue(waitFor(activity, () -> shows(activity, "谢谢喜欢，会好好写下去的！")));
        assertTrue(shows(activity, "文笔好细腻") && shows(activity, "2条回复"));

        activity.findViewById(R.id.rl_edit_comment).performClick();
        ((EditText) dialogView(R.id.comment_content_edit)).setText("我也住过这样的巷子。");
        dialogView(R.id.send_comment).performClick();
        assertTrue(waitFor(activity, () -> shows(activity, "我也住过这样的巷子。")));
        assertTrue(shows(activity, "3条回复"));
    }

    /** RecyclerViewAdapter's 约会作者: count_source. The author with her books; one is put on the shelf. */
    @Test
    public void authorPageShowsTheAuthorAndShelvesABook() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("count_source", "bestchoiceauthorcenter");
        AuthorDateActivity activity = Robolectric.buildActivity(AuthorDateActivity.class, intent).setup().get();
        assertTrue(waitFor(activity, () -> shows(activity, "星港来信")));
        assertTrue(shows(activity, "林远舟") && shows(activity, "青石巷的灯"));

        ViewGroup list = activity.findViewById(R.id.author_date_rv);
        View row = list.getChildAt(list.getChildCount() - 1);
        row.findViewById(R.id.addShelf).performClick();
        assertTrue(waitFor(activity, () -> ((TextView) row.findViewById(R.id.addShelf)).getText().toString().equals("已加入书架")));
    }

    // ---------------------------------------------------------------------------------------------

    private static View dialogView(int id) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View v = d.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    private static boolean waitFor(Activity activity, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            layOut(activity);
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        layOut(activity);
        return done.getAsBoolean();
    }

    private static void layOut(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
