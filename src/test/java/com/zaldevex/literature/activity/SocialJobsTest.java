/*
 * Robolectric tests of the comment, reply, author-page, vote and reward screens, each built with
 * Robolectric.buildActivity from the extras its caller passes, against a StubServer where setUp
 * logs in user 10001. Most actions happen in dialogs, so dialogView and dialogShows search the
 * dialogs Robolectric recorded as shown and use only those still showing. waitFor interleaves
 * sleeps, which let the server's replies arrive, with main-looper idling and a fixed 720×1280
 * layout pass, so that rows exist before shows and row inspect the view tree. Balances are checked
 * both on CommonApp.user and by querying the server again with get.
 */
package com.zaldevex.literature.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Comments, the author page, votes and rewards, opened as their callers do; 10001 (5000 coins) logged in. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("reader.api", server.url());
        // Logging in through the server gives CommonApp.user its balance of 5000 coins, the
        // starting point for every balance checked below.
        String answer = get("/user/login?username=13800000000&password=123456");
        CommonApp.user = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("data"), User.class);
    }

    @After
    public void tearDown() {
        // Both the static user and the JVM-wide property would otherwise carry over into the next
        // test.
        CommonApp.user = null;
        server.stop();
        System.clearProperty("reader.api");
    }

    /** BookDetialAdapter: bookid. A posted comment, and a reply to the top comment, are listed. */
    @Test
    public void allCommentListsAndPostsAComment() throws Exception {
        AllCommentActivity activity = allComments("1");
        // Waiting for a seeded comment first ensures the list has loaded before posting.
        assertTrue(waitFor(activity, () -> shows(activity, "文笔好细腻")));
        // Opens the comment dialog, which send then fills and submits.
        activity.findViewById(R.id.edit_comment).performClick();
        send("灯下读完，意犹未尽。");
        assertTrue(waitFor(activity, () -> shows(activity, "灯下读完，意犹未尽。")));

        // This is the reply button of the row holding the top comment. row returns null if no row
        // shows that text, and the click then throws.
        row(activity.findViewById(R.id.all_comment_lv), "文笔好细腻").findViewById(R.id.reply).performClick();
        send("巷口那盏灯我也记得。");
        assertTrue(waitFor(activity, () -> shows(activity, "巷口那盏灯我也记得。")));
    }

    /** Coins sent with a comment are paid from the balance; minus stops at 0; more than it is refused. */
    @Test
    public void paidCommentChargesTheBalance() throws Exception {
        AllCommentActivity activity = allComments("2");
        assertTrue(waitFor(activity, () -> shows(activity, "断剑设定很带感")));
        activity.findViewById(R.id.edit_comment).performClick();
        // The dialog shows the full 5000-coin balance.
        assertTrue(shows(dialogView(R.id.residue), "剩余:5000"));
        ((EditText) dialogView(R.id.editText)).setText("5");
        // Minus from 5 ends at 0, not below.
        dialogView(R.id.etit_comment_jian).performClick();
        assertEquals("0", ((EditText) dialogView(R.id.editText)).getText().toString());
        ((EditText) dialogView(R.id.editText)).setText("6000");
        // 6000 is above the 5000 balance, so the post is refused with a toast. Nothing is charged,
        // as the final 4900 shows.
        send("打赏一下！");
        assertEquals("抱歉,您的余额不足..", ShadowToast.getTextOfLatestToast());

        ((EditText) dialogView(R.id.editText)).setText("90");
        // One plus click raises the 90 to the amount actually charged: the balance ends at 4900,
        // so 5000 − 4900 = 100 coins were sent.
        dialogView(R.id.etit_comment_zeng).performClick();
        send("打赏一下！");
        assertTrue(waitFor(activity, () -> shows(activity, "打赏一下！")));
        // The client's copy holds the balance as a decimal string, the server's as an integer
        // string.
        assertEquals("4900.0", CommonApp.user.getRemain());
        assertTrue(get("/my/getMyInfo?userid=10001").contains("\"remain\":\"4900\""));
    }

    /** AllCommentRecyViewAdapter: pid, bookid, puid, replaytotal (money "true": the gifts). A reply with coins is in both. */
    @Test
    public void replyPageListsAndPostsAReply() throws Exception {
        // pid is the parent comment and replaytotal its reply count, shown as 2 before posting and
        // 3 after.
        Intent intent = new Intent().putExtra("pid", "1").putExtra("bookid", "1").putExtra("puid", "10003").putExtra("replaytotal", "2");
        AllCommentReplyActivity activity = Robolectric.buildActivity(AllCommentReplyActivity.class, intent).setup().get();
        assertTrue(waitFor(activity, () -> shows(activity, "谢谢喜欢，会好好写下去的！")));
        assertTrue(shows(activity, "文笔好细腻") && shows(activity, "2条回复"));
        activity.findViewById(R.id.rl_edit_comment).performClick();
        // One plus click attaches coins to the reply, which is why the gift view below counts one
        // gift of 10 coins.
        dialogView(R.id.etit_comment_zeng).performClick();
        send("我也住过这样的巷子。");
        assertTrue(waitFor(activity, () -> shows(activity, "我也住过这样的巷子。") && shows(activity, "3条回复")));

        // putExtra changes and returns the same intent, so this build carries the earlier extras
        // plus money. The first screen was already built and is unaffected.
        AllCommentReplyActivity gifts = Robolectric.buildActivity(AllCommentReplyActivity.class, intent.putExtra("money", "true")).setup().get();
        assertTrue(waitFor(gifts, () -> shows(gifts, "1条赠送") && shows(gifts, "已收到10书币")));
    }

    /** RecyclerViewAdapter's 约会作者: count_source. The author's books: one is shelved, then read. */
    @Test
    public void authorPageShowsTheAuthorsBooks() throws Exception {
        // Only count_source is passed; the author and the author's books come from the server.
        Intent intent = new Intent().putExtra("count_source", "bestchoiceauthorcenter");
        AuthorDateActivity activity = Robolectric.buildActivity(AuthorDateActivity.class, intent).setup().get();
        assertTrue(waitFor(activity, () -> shows(activity, "四光年")));
        assertTrue(shows(activity, "林远舟") && shows(activity, "陈默回到故乡"));

        ViewGroup list = activity.findViewById(R.id.author_date_rv);
        // Each step looks the row up again instead of keeping the view, so every check reads
        // whichever child currently shows that book.
        row(list, "四光年").findViewById(R.id.addShelf).performClick();
        assertTrue(waitFor(activity, () -> shows(row(list, "四光年"), "已加入书架")));
        row(list, "四光年").findViewById(R.id.startyuedu).performClick();
        // The reader is not started here; only the intent it would receive is checked, with its
        // book bean under ReadActivity.INTENT_BEAN.
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals("星港来信", ((Recommend.RecommendBooks) read.getSerializableExtra(ReadActivity.INTENT_BEAN)).title);
    }

    /** DetailActivity 推荐: + waits for the votes held; no more than those 3 can be given; they count on the book. */
    @Test
    public void recommendVoteFromDetail() throws Exception {
        DetailActivity detail = detail();
        detail.findViewById(R.id.tv_reammend).performClick();
        dialogView(R.id.gift_add).performClick(); // before the tickets held have arrived
        assertTrue(waitFor(detail, () -> dialogShows("3推荐票")));
        // That makes five plus clicks in all (one early, four now) against 3 tickets held, and the
        // count stops at 3.
        for (int i = 0; i < 4; i++) {
            dialogView(R.id.gift_add).performClick();
        }
        assertTrue(shows(dialogView(R.id.tv_gift_num), "3"));
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(detail, () -> "推荐成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(shows(detail, "329次推荐"));
        // A freshly built detail also reads 329 from the server, so the vote was stored there and
        // not only shown.
        DetailActivity again = detail();
        assertTrue(waitFor(again, () -> shows(again, "329次推荐")));
    }

    /** DetailActivity 投月票: the star dialog; with no tickets left, the notice instead. */
    @Test
    public void starVoteFromDetail() throws Exception {
        get("/bookDetails/voteMonthTicket?userid=10001&articleid=2&num=1");
        // The request above spends one month ticket on book 2, so the dialog for book 1 offers
        // only one.
        DetailActivity detail = detail();
        detail.findViewById(R.id.vote_month_tv).performClick();
        assertTrue(waitFor(detail, () -> dialogShows("1枚月票")));
        dialogView(R.id.email_sign_in_button).performClick();
        // Voting that ticket raises book 1's month count to 42.
        assertTrue(waitFor(detail, () -> shows(detail.findViewById(R.id.month_vector), "42枚")));

        // With no ticket left, the same button shows the shortage notice, and that notice's button
        // leads to the task center.
        detail.findViewById(R.id.vote_month_tv).performClick();
        assertTrue(waitFor(detail, () -> dialogShows("月票不足")));
        dialogView(R.id.startMax_BtSend).performClick();
        assertEquals(TaskCenterActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** DetailActivity 打赏: the server takes the price from the balance. */
    @Test
    public void rewardFromDetailPaysFromTheBalance() throws Exception {
        DetailActivity detail = detail();
        detail.findViewById(R.id.reward_rl).performClick();
        // iv_shenge is the 800-coin gift: 5000 − 800 leaves 4200 on the server.
        dialogView(R.id.iv_shenge).performClick();
        assertTrue(dialogShows("800书币"));
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(detail, () -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(get("/my/getMyInfo?userid=10001").contains("\"remain\":\"4200\""));
    }

    /** A gift above the balance leads to the pay page; the server refuses one it can't pay. */
    @Test
    public void rewardBeyondTheBalanceIsRefused() throws Exception {
        DetailActivity detail = detail();
        detail.findViewById(R.id.reward_rl).performClick();
        // This gift costs more than 5000, so the send button reads as a top-up prompt and leads to
        // AdvActivity instead of paying.
        dialogView(R.id.iv_yuzou).performClick();
        assertTrue(shows(dialogView(R.id.email_sign_in_button), "余额不足，请充值"));
        dialogView(R.id.email_sign_in_button).performClick();
        assertEquals(AdvActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        get("/bookDetails/reward?userid=10001&articleid=2&itemid=1&num=25");
        // The request above spends 25 of item 1 directly on the server. At the 200 coins per item
        // that the consume-record test shows, that is 25 × 200 = 5000, leaving 0. CommonApp.user
        // is not changed by it, so the screen still offers the 800-coin gift, and the refusal
        // comes from the server's answer.
        detail.findViewById(R.id.reward_rl).performClick();
        dialogView(R.id.iv_shenge).performClick();
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(detail, () -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(get("/my/getMyInfo?userid=10001").contains("\"remain\":\"0\""));
    }

    /** MainActivity, as LoadingActivity starts it: the start-up banner; its image leads to its position. */
    @Test
    public void homeShowsTheStartUpBanner() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The banner is a dialog shown after start-up, and waitFor polls until its image is
        // visible.
        assertTrue(waitFor(home, () -> dialogView(R.id.startMax_ivAll) != null));
        dialogView(R.id.startMax_ivAll).performClick();
        assertEquals(PlanReadActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The reader, as DetailActivity starts it: its 打赏 menu and its author-say 打赏, 留言, 星钻, 推荐. */
    @Test
    public void readerDialogs() throws Exception {
        DetailActivity detail = detail();
        detail.findViewById(R.id.rl_start_read).performClick();
        // DetailActivity's start-read click only records an intent, which is then used to build
        // the reader exactly as it would be launched.
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        reader.findViewById(R.id.tvBookReadReading).performClick();
        // The menu's reward is the 200-coin gift: 5000 − 200 = 4800.
        assertTrue(waitFor(reader, () -> dialogShows("200书币")));
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(reader, () -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(get("/my/getMyInfo?userid=10001").contains("\"remain\":\"4800\""));

        // Clears the earlier success toast; otherwise the next wait would pass at once on the same
        // text.
        ShadowToast.reset();
        reader.dialogReWard("reward");
        assertTrue(waitFor(reader, () -> dialogShows("1人打赏")));
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(reader, () -> "打赏成功".equals(ShadowToast.getTextOfLatestToast())));

        reader.dialogComment();
        // each gift's message is listed as a comment
        assertTrue(waitFor(reader, () -> dialogShows("14人评论")));
        ((EditText) dialogView(R.id.edit_comment)).setText("作者辛苦了");
        // fasongs sends the text typed into the dialog's edit_comment field.
        dialogView(R.id.fasongs).performClick();
        assertTrue(waitFor(reader, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));

        // Two month tickets are held; voting spends one, leaving the single ticket checked at the
        // end.
        reader.dialogStarReWard("start");
        assertTrue(waitFor(reader, () -> dialogShows("2枚月票")));
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(reader, () -> "投票成功".equals(ShadowToast.getTextOfLatestToast())));

        reader.dialogReCommendReWard("reCommend");
        assertTrue(waitFor(reader, () -> dialogShows("3推荐票")));
        dialogView(R.id.email_sign_in_button).performClick();
        assertTrue(waitFor(reader, () -> "推荐成功".equals(ShadowToast.getTextOfLatestToast())));

        // one star left: + stops at it
        reader.dialogStarReWard("start");
        assertTrue(waitFor(reader, () -> dialogShows("1枚月票")));
        dialogView(R.id.gift_add).performClick();
        assertTrue(shows(dialogView(R.id.tv_gift_num), "1"));
    }

    // ---------------------------------------------------------------------------------------------

    private static AllCommentActivity allComments(String bookid) {
        // Built with only bookid, as BookDetialAdapter starts it.
        return Robolectric.buildActivity(AllCommentActivity.class, new Intent().putExtra("bookid", bookid)).setup().get();
    }

    /**
     * Opens book 1's detail with an id-only Book and waits until the recommend button exists.
     */
    private static DetailActivity detail() throws Exception {
        Book book = new Book();
        book.setArticleid(1);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("book", book)).setup().get();
        assertTrue(waitFor(activity, () -> activity.findViewById(R.id.tv_reammend) != null));
        return activity;
    }

    /**
     * Types into the comment dialog's field and presses its send button; both views are looked up
     * across every showing dialog.
     */
    private static void send(String text) {
        ((EditText) dialogView(R.id.comment_content_edit)).setText(text);
        dialogView(R.id.send_comment).performClick();
    }

    /**
     * Returns the first direct child of list whose visible text contains text, or null. Only rows
     * already laid out are children, so rows off screen are not found.
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns the first visible view with this id in any dialog still showing, or null.
     * getShownDialogs also keeps dialogs that were dismissed, hence the isShowing check.
     */
    private static View dialogView(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.findViewById(id);
            if (d.isShowing() && v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /**
     * True when any showing dialog has a visible text view containing text.
     */
    private static boolean dialogShows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && shows(d.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the server's answers in until done holds (at most 6 s). */
    private static boolean waitFor(Activity activity, BooleanSupplier done) throws InterruptedException {
        // done is checked first. Up to 60 rounds follow, each a 50 ms sleep plus 100 ms of
        // main-looper time, about 6 s of each in all, with a fixed-size layout pass after every
        // round; done is checked once more at the end.
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
        }
        return done.getAsBoolean();
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for a shown TextView whose text contains the string. EditText is a
     * TextView, so typed text counts as well.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scanner with the \A delimiter returns the whole body as one token; an empty body would make
     * next() throw.
     */
    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
