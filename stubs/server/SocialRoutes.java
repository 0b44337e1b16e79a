/*
 * Stand-in for the app's backend, which can't be had (for running and testing the app locally):
 * comment, reply, like, vote, gift, sharing and notification routes of the stand-in server.
 * Posted comments and replies are listed afterwards; votes and gifts
 * are taken from the user's tickets and balance and refused when they do not suffice.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer.Req;

import static server.Db.arr;
import static server.Db.num;
import static server.Db.str;

final class SocialRoutes extends Routes {

    SocialRoutes(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        route("bookDetails/getBookComment", this::bookComments);
        route("bookDetails/getBookOneComment", this::oneComment);
        route("bookDetails/addComment", this::addComment);
        route("bookDetails/commentLike", this::like);
        route("bookDetails/getCommentCount", r -> ok(obj("postsCount", comments(r.get("articleid"), null).size())));
        route("bookDetails/getChapterComment", this::chapterComments);
        route("bookDetails/getBookCommentList", this::rewardBoard);
        route("bookDetails/getRewardList", this::rewardBoard);
        route("bookDetails/getStarList", this::rewardBoard);
        route("bookDetails/getRecList", this::rewardBoard);
        route("bookDetails/voteMonthTicket", r -> vote(r, "stars", "starlog", "您的月票不足", "投票成功"));
        route("bookDetails/addPaArticlerate", r -> vote(r, "RecommendedVotes", "reclog", "您的推荐票不足", "推荐成功"));
        route("bookDetails/reward", this::reward);
        route("my/getMyStarRecord", this::starRecord);

        route("function/shareBook", this::shareBook);
        route("function/shareChapter", this::shareBook);
        route("activity/activityShare", r -> ok(db.seed.getAsJsonObject("share").getAsJsonObject("activity")));
        route("function/addShareView", r -> {
            db.counters.merge("shareView:" + r.get("articleid"), 1, Integer::sum);
            return ok("");
        });
        route("function/addShareFinish", r -> shared(r, ""));
        route("activity/shareFinish", r -> shared(r, "分享成功"));

        route("notify/getNotifyMessage", this::notices);
    }

    // ---------------------------------------------------------------------------------------------
    // Comments

    /** Top-level comments of a book (of one chapter when chapter is given), top ones first, newest next. */
    private List<JsonObject> comments(String articleid, String chapter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.comments) {
            if (str(c, "articleid").equals(articleid) && (chapter == null || chapter.equals(str(c, "chapterid")))) {
                out.add(c);
            }
        }
        out.sort((a, b) -> {
            int top = str(b, "top").compareTo(str(a, "top"));
            return top != 0 ? top : str(b, "dateline").compareTo(str(a, "dateline"));
        });
        return out;
    }

    private JsonObject find(String pid) {
        for (JsonObject c : db.comments) {
            if (str(c, "pid").equals(pid)) {
                return c;
            }
        }
        return null;
    }

    /** The Comment bean; like_num and replyNum are integer strings. */
    private JsonObject commentJson(JsonObject c, JsonObject viewer, int replies) {
        JsonObject author = db.user(str(c, "authorid"));
        JsonObject o = copy(c, "pid", "authorid", "nickname", "logo", "message", "dateline");
        o.addProperty("like_num", "" + num(c, "like_num"));
        o.addProperty("is_like", viewer != null && Db.contains(arr(viewer, "likes"), str(c, "pid")) ? "1" : "0");
        JsonArray all = arr(c, "reply");
        o.addProperty("replyNum", "" + all.size());
        JsonArray rs = new JsonArray();
        for (int i = 0; i < Math.min(replies, all.size()); i++) {
            rs.add(replyJson(all.get(i).getAsJsonObject()));
        }
        o.add("reply", rs);
        o.addProperty("money", "" + num(c, "money"));
        o.addProperty("item_image", str(c, "item_image"));
        o.addProperty("vip_level", author == null ? "0" : str(author, "vip_level"));
        o.addProperty("level", author == null ? "1" : str(author, "level"));
        o.addProperty("badge", "");
        o.addProperty("is_year_payment", "0");
        o.addProperty("top", str(c, "top").isEmpty() ? "0" : str(c, "top"));
        o.addProperty("elite", str(c, "elite").isEmpty() ? "0" : str(c, "elite"));
        o.addProperty("join_type", "");
        return o;
    }

    private JsonObject replyJson(JsonObject r) {
        JsonObject author = db.user(str(r, "authorid"));
        JsonObject o = copy(r, "pid", "authorid", "nickname", "logo", "message", "dateline");
        o.addProperty("money", "" + num(r, "money"));
        o.addProperty("badge", "");
        o.addProperty("replyNum", "0");
        o.addProperty("level", author == null ? "1" : str(author, "level"));
        o.addProperty("vip_level", author == null ? "0" : str(author, "vip_level"));
        o.addProperty("is_year_payment", "0");
        return o;
    }

    /** data {commentList, postsCount (a number)}; with page, a page past the end answers 500. */
    private Object bookComments(Req r) {
        List<JsonObject> all = comments(r.get("articleid"), null);
        List<JsonObject> page = page(all, r, 1);
        JsonArray list = new JsonArray();
        for (JsonObject c : page) {
            list.add(commentJson(c, user(r), 3));
        }
        JsonObject d = obj("commentList", list, "postsCount", all.size());
        if (r.has("page") && page.isEmpty()) {
            return fail("没有更多评论了", d);
        }
        return ok(d);
    }

    private Object chapterComments(Req r) {
        JsonObject b = db.book(r.get("articleid"));
        List<JsonObject> all = comments(r.get("articleid"), r.get("chapterid"));
        JsonArray list = new JsonArray();
        for (JsonObject c : page(all, r, 1)) {
            list.add(commentJson(c, user(r), 3));
        }
        return ok(obj("commentList", list, "postsCount", all.size(), "grade", b == null ? "0" : str(b, "grade"),
                "gradenum", b == null ? "0" : str(b, "gradenum"), "is_grade", "0"));
    }

    /** One comment with a page of its replies. */
    private Object oneComment(Req r) {
        JsonObject c = find(r.get("pid"));
        if (c == null) {
            return fail("评论不存在", new JsonObject());
        }
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement e : arr(c, "reply")) {
            replies.add(e.getAsJsonObject());
        }
        List<JsonObject> page = page(replies, r, 1);
        if (page.isEmpty() && r.num("page", 1) > 1) {
            return fail("没有更多回复了", new JsonObject());
        }
        JsonObject d = commentJson(c, user(r), 0);
        JsonArray rs = new JsonArray();
        for (JsonObject x : page) {
            rs.add(replyJson(x));
        }
        d.add("reply", rs);
        // the replies that came with coins: the comment's gift list
        List<JsonObject> gifts = new ArrayList<>();
        for (JsonObject x : replies) {
            if (num(x, "money") > 0) {
                gifts.add(x);
            }
        }
        JsonArray ms = new JsonArray();
        for (JsonObject x : page(gifts, r, 1)) {
            ms.add(replyJson(x));
        }
        d.addProperty("moneyNum", "" + gifts.size());
        d.add("moneyList", ms);
        return ok(d);
    }

    /** A comment, or with reply_id a reply to that comment. money = coins sent along with it. */
    private Object addComment(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, obj("money", "0"));
        }
        JsonObject b = db.book(r.get("articleid"));
        String msg = r.get("message");
        if (msg.isEmpty()) {
            return fail("评论内容不能为空", obj("money", "0"));
        }
        JsonObject parent = r.has("reply_id") ? find(r.get("reply_id")) : null;
        if (r.has("reply_id") && parent == null) {
            return fail("评论不存在", obj("money", "0"));
        }
        if (b == null && parent == null) {
            return fail("暂未收录该作品", obj("money", "0"));
        }
        int money = Math.max(0, r.num("money", 0));
        if (!spend(u, money, "评论打赏")) {
            return fail("余额不足，请先充值", obj("money", "0"));
        }
        JsonObject c = obj("pid", db.newPid(), "articleid", b != null ? num(b, "articleid") : num(parent, "articleid"),
                "authorid", num(u, "userid"), "nickname", str(u, "nickname"), "logo", str(u, "logo"),
                "message", msg, "dateline", Db.now(), "like_num", 0, "money", money);
        if (r.has("chapterid")) {
            c.addProperty("chapterid", r.get("chapterid"));
        }
        if (parent != null) {
            arr(parent, "reply").add(c);
            JsonObject to = db.user(r.has("touserid") ? r.get("touserid") : str(parent, "authorid"));
            if (to != null && to != u) {
                JsonObject book = db.book(str(parent, "articleid"));
                arr(to, "msgs").add(obj("pid", str(parent, "pid"), "type", "reply", "content", msg, "money", "" + money,
                        "add_time", Db.now(), "articleID", str(parent, "articleid"),
                        "articleName", book == null ? "" : str(book, "title"), "replyUserID", str(u, "userid"),
                        "replyUserName", str(u, "nickname"), "replyUserNameAvatar", str(u, "logo"), "read", 0));
            }
        } else {
            db.comments.add(c);
        }
        Db.countToday(u, "comment");
        return ok(obj("money", "" + money), parent != null ? "回复成功" : "评论成功");
    }

    private Object like(Req r) {
        JsonObject u = user(r);
        JsonObject c = find(r.get("pid"));
        if (u == null || c == null) {
            return fail(u == null ? NEED_LOGIN : "评论不存在", new JsonObject());
        }
        JsonArray likes = arr(u, "likes");
        boolean liked = Db.contains(likes, str(c, "pid"));
        if (liked) {
            Db.remove(likes, str(c, "pid"));
        } else {
            likes.add(str(c, "pid"));
        }
        Db.add(c, "like_num", liked ? -1 : 1);
        return ok(obj("like_num", "" + num(c, "like_num"), "is_like", liked ? "0" : "1"), liked ? "已取消点赞" : "点赞成功");
    }

    // ---------------------------------------------------------------------------------------------
    // Votes and gifts

    /** Month tickets (stars) or recommendation tickets, taken from what the user holds. */
    private Object vote(Req r, String ticket, String log, String shortMsg, String okMsg) {
        JsonObject u = user(r);
        JsonObject b = db.book(r.get("articleid"));
        if (u == null || b == null) {
            return fail(u == null ? NEED_LOGIN : "暂未收录该作品", obj("num", "0"));
        }
        int n = Math.max(1, r.num("num", 1));
        if (num(u, ticket) < n) {
            return fail(shortMsg, obj("num", "0"));
        }
        Db.add(u, ticket, -n);
        Db.add(b, ticket.equals("stars") ? "stars" : "recs", n);
        if (!ticket.equals("stars")) {
            Db.add(b, "voters", n); // the detail page shows voters as "N次推荐"
        }
        arr(b, log).add(obj("userid", num(u, "userid"), "num", n, "time", Db.now()));
        arr(u, "starRecords").add(obj("channel_type", ticket.equals("stars") ? "1" : "2", "expend_type", "1",
                "description", str(b, "title"), // the app wraps it in 《》
                "num", "" + n, "time", Db.seconds(Db.now())));
        return ok(obj("num", "" + n), okMsg);
    }

    /** A gift to the book: gift price x num coins taken from the balance. */
    private Object reward(Req r) {
        JsonObject u = user(r);
        JsonObject b = db.book(r.get("articleid"));
        JsonObject gift = db.seed.getAsJsonObject("gifts").getAsJsonObject(r.get("itemid"));
        if (u == null || b == null || gift == null) {
            return fail(u == null ? NEED_LOGIN : "打赏失败", "");
        }
        int n = Math.max(1, r.num("num", 1));
        int cost = num(gift, "price") * n;
        if (!spend(u, cost, "打赏《" + str(b, "title") + "》" + str(gift, "item") + "x" + n)) {
            return fail("余额不足，请先充值", "");
        }
        arr(b, "rewards").add(obj("userid", num(u, "userid"), "item", str(gift, "item"),
                "item_image", "/img/gift/" + r.get("itemid") + ".png", "num", n, "time", Db.now()));
        if (r.has("comment")) {
            db.comments.add(obj("pid", db.newPid(), "articleid", num(b, "articleid"), "authorid", num(u, "userid"),
                    "nickname", str(u, "nickname"), "logo", str(u, "logo"), "message", r.get("comment"),
                    "dateline", Db.now(), "like_num", 0, "money", cost,
                    "item_image", "/img/gift/" + r.get("itemid") + ".png"));
        }
        JsonObject d = copy(myInfo(u), "remain", "remain2", "vip_level", "is_year_payment", "badge");
        d.addProperty("is_first", 0);
        d.addProperty("lucky", "0");
        d.addProperty("drawNum", "0");
        return ok(d, "打赏成功");
    }

    /** Senders of a book's log, summed: [{sender_username, logo, num}], biggest first. */
    private JsonArray board(JsonObject b, String log) {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JsonElement e : arr(b, log)) {
            sums.merge(str(e.getAsJsonObject(), "userid"), num(e.getAsJsonObject(), "num"), Integer::sum);
        }
        List<Map.Entry<String, Integer>> list = new ArrayList<>(sums.entrySet());
        list.sort((x, y) -> y.getValue() - x.getValue());
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : list) {
            JsonObject s = db.user(e.getKey());
            a.add(obj("sender_username", s == null ? "书友" : str(s, "nickname"), "logo", s == null ? "" : str(s, "logo"),
                    "num", "" + e.getValue()));
        }
        return a;
    }

    /** The gift / month ticket / recommendation board of a book, with what the user holds. */
    private Object rewardBoard(Req r) {
        JsonObject b = db.book(r.get("articleid"));
        if (b == null) {
            return fail("暂未收录该作品", new JsonObject());
        }
        JsonObject u = user(r);
        JsonArray gifts = new JsonArray();
        int giftCount = 0;
        for (JsonElement e : arr(b, "rewards")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject s = db.user(str(g, "userid"));
            gifts.add(obj("sender_username", s == null ? "书友" : str(s, "nickname"), "logo", s == null ? "" : str(s, "logo"),
                    "item", str(g, "item"),
                    "item_image", str(g, "item_image"), "num", "" + num(g, "num")));
            giftCount += num(g, "num");
        }
        JsonArray latest = new JsonArray();
        List<JsonObject> cs = comments(str(b, "articleid"), null);
        for (JsonObject c : cs.subList(0, Math.min(3, cs.size()))) {
            latest.add(obj("logo", str(c, "logo"), "message", str(c, "message")));
        }
        int stars = num(b, "stars");
        return ok(obj("rewardlist", gifts, "rewardCount", "" + giftCount,
                "starlist", board(b, "starlog"), "starCount", "" + stars, "starMonthCount", "" + stars,
                "reclist", board(b, "reclog"), "recCount", "" + num(b, "recs"), "monthRecNum", "" + num(b, "recs"),
                "commentList", latest, "postsCount", cs.size(),
                "userRec", u == null ? "0" : "" + num(u, "RecommendedVotes"),
                "userStar", u == null ? "0" : "" + num(u, "stars"),
                "needNum", "" + Math.max(1, 100 - stars), "topNum", "1"));
    }

    private Object starRecord(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, obj("title", "", "help", new JsonArray(), "rec", new JsonArray(), "record", new JsonArray()));
        }
        String type = r.has("channel_type") ? r.get("channel_type") : "1";
        String expend = r.has("expend_type") ? r.get("expend_type") : "0";
        JsonArray records = new JsonArray();
        for (JsonElement e : arr(u, "starRecords")) {
            JsonObject x = e.getAsJsonObject();
            if (type.equals(str(x, "channel_type")) && expend.equals(str(x, "expend_type"))) {
                records.add(copy(x, "description", "num", "time"));
            }
        }
        boolean stars = type.equals("1");
        JsonArray help = new JsonArray();
        help.add(obj("title", stars ? "什么是月票" : "什么是推荐票",
                "content", stars ? "月票可以投给喜欢的作品，每月底清零。" : "推荐票每天可以投给喜欢的作品。"));
        JsonObject d = obj("title", stars ? "我的月票" : "我的推荐票", "help", help,
                "rec", booksJson(db.seedBooks("guess_you_like"), u), "record", records);
        // 500 = no records yet: the screen then shows the recommended books (rec) above the help
        return records.size() == 0 ? fail("暂无记录", d) : ok(d);
    }

    // ---------------------------------------------------------------------------------------------
    // Sharing and notifications

    private Object shareBook(Req r) {
        JsonObject b = db.book(r.get("articleid"));
        if (b == null) {
            return fail("暂未收录该作品", new JsonObject());
        }
        JsonObject share = db.seed.getAsJsonObject("share");
        JsonObject c = r.has("chapterid") ? Db.chapter(b, r.num("chapterid", 0)) : null;
        String title = "《" + str(b, "title") + "》" + (c == null ? "" : " " + str(c, "subhead"));
        return ok(obj("title", title, "content", str(share, "content") + str(b, "recommend_text"),
                "img", str(b, "imagefname"), "url", str(share, "url") + "?articleid=" + str(b, "articleid")));
    }

    private Object shared(Req r, String msg) {
        JsonObject u = user(r);
        db.counters.merge("shareFinish", 1, Integer::sum);
        if (u != null) {
            Db.countToday(u, "share");
        }
        return ok("", msg);
    }

    /** The whole body is the bean: data {systemnum, data: [...]}. Reading a list marks it read. */
    private Object notices(Req r) {
        JsonObject u = user(r);
        JsonArray system = db.seed.getAsJsonArray("system_notices");
        List<JsonObject> items = new ArrayList<>();
        if ("system".equals(r.get("type"))) {
            for (JsonElement e : system) {
                items.add(e.getAsJsonObject());
            }
            if (u != null) {
                u.addProperty("sysRead", system.size());
            }
        } else {
            if (u == null) {
                return fail(NEED_LOGIN, obj("systemnum", "0", "data", new JsonArray()));
            }
            for (int i = arr(u, "msgs").size() - 1; i >= 0; i--) {
                JsonObject m = arr(u, "msgs").get(i).getAsJsonObject();
                m.addProperty("read", 1);
                items.add(copy(m, "pid", "type", "content", "money", "add_time", "articleID", "articleName",
                        "replyUserID", "replyUserName", "replyUserNameAvatar"));
            }
        }
        int unreadSystem = u == null ? system.size() : Math.max(0, system.size() - num(u, "sysRead"));
        return ok(obj("systemnum", "" + unreadSystem, "data", json(page(items, r, 1))));
    }
}
