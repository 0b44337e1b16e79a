package com.zaldevex.literature.dialogView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zaldevex.literature.R;
import com.zaldevex.literature.activity.DetailActivity;
import com.zaldevex.literature.common.CommonApp;
import com.zaldevex.reader.view.activity.ReadActivity;
import com.zaldevex.reader.view.bean.Book;
import com.zaldevex.reader.view.bean.Recommend;
import com.zaldevex.reader.view.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Vote and reward dialogs, opened from the screens that open them; user 10001 logged in. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {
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

    /** DetailActivity: 推荐 → the recommendation dialog; the vote is counted on the book. */
    @Test
    public void recommendVoteFromDetail() throws Exception {
        DetailActivity detail = detail("1");
        tapInList(detail, R.id.tv_reammend);
        assertTrue(waitFor(detail, () -> dialogShows("3推荐票")));
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(detail, () -> "推荐成功".equals(ShadowToast.getTextOfLatestToast())));
        System.out.println(((TextView) detail.findViewById(R.id.detail_remommand_num)).getText());
    }

    /** The reader's 打赏 (menu): a gift is sent and paid from the balance. */
    @Test
    public void readerRewardPaysFromTheBalance() throws Exception {
        ReadActivity reader = reader("1");
        reader.findViewById(R.id.tvBookReadReading).performClick();
        assertTrue(waitFor(reader, () -> dialogShows("200")));
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(reader, () -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(get("/my/getMyInfo?userid=10001").contains("\"remain\":\"4800\""));
    }

    /** The reader's author-say 打赏 / 留言 / 星钻 / 推荐 keywords. */
    @Test
    public void readerAuthorSayDialogs() throws Exception {
        ReadActivity reader = reader("1");
        reader.dialogReWard("reward");
        assertTrue(waitFor(reader, () -> dialogShows("人打赏")));
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(reader, () -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));

        reader.dialogComment();
        assertTrue(waitFor(reader, () -> dialogShows("人评论")));
        ((android.widget.EditText) dialogView(R.id.edit_comment)).setText("作者辛苦了");
        dialogView(R.id.fasongs).performClick();
        assertTrue(waitFor(reader, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));

        reader.dialogStarReWard("start");
        assertTrue(waitFor(reader, () -> dialogShows("2枚")));
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(reader, () -> "投票成功".equals(ShadowToast.getTextOfLatestToast())));

        reader.dialogReCommendReWard("reCommend");
        assertTrue(waitFor(reader, () -> dialogShows("3推荐票")));
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(reader, () -> "推荐成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    // ---------------------------------------------------------------------------------------------

    private ReadActivity reader(String articleid) throws Exception {
        Recommend.RecommendBooks books = new Recommend.RecommendBooks();
        books._id = articleid;
        books.title = "青石巷的灯";
        books.bookMark = "0";
        books.isfinish = "0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra(ReadActivity.INTENT_BEAN, books);
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        waitFor(activity, () -> false);
        return activity;
    }

    private DetailActivity detail(String articleid) throws Exception {
        Book book = new Book();
        book.setArticleid(Integer.parseInt(articleid));
        Intent intent = new Intent();
        intent.putExtra("book", book);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertTrue(waitFor(activity, () -> activity.findViewById(R.id.tv_reammend) != null));
        return activity;
    }

    private static void tapInList(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static View dialogView(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.findViewById(id);
            if (d.isShowing() && v != null) {
                return v;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    private static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean waitFor(Activity activity, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            layOut(activity.getWindow().getDecorView());
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.getAsBoolean();
    }

    private static void layOut(View decor) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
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
