/*
 * Stand-in for the app's backend, which can't be had (for running and testing the app locally):
 * book routes of the stand-in server: store front, library, rankings, search, book detail,
 * catalogue, chapter text and comic pages, shelf and reading history. VIP chapters stay locked until bought with the balance (PayRoutes).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.StubServer.Req;

import static server.Db.arr;
import static server.Db.num;
import static server.Db.str;

final class BookRoutes extends Routes {

    BookRoutes(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        // Store front
        route("bestChoice/getList", this::section);
        route("bestChoice/getIndexBook", r -> {
            JsonArray tiles = booksJson(db.seedBooks("index_books"), user(r));
            for (int i = 0; i < tiles.size(); i++) { // the app routes a featured tile by its name
                tiles.get(i).getAsJsonObject().add("name", db.seed.getAsJsonArray("index_names").get(i));
            }
            return ok(tiles);
        });
        route("bestChoice/getCartoonBanner", r -> ok(booksJson(db.seedBooks("cartoon_books"), user(r))));
        route("bestChoice/getEverydayRecommend", r -> ok(bookJson(db.book(str(db.seed, "everyday_recommend")), user(r))));
        route("bestChoice/getFinishRecommend", r -> ok(bookJson(db.book(str(db.seed, "finish_recommend")), user(r))));
        route("bestChoice/getShortBook", r -> ok(booksJson(page(db.seedBooks("short_books"), r, 1), user(r))));
        route("bestChoice/getBottomBanner", r -> ok(banners().getAsJsonArray("bottom")));
        route("bestChoice/getTopbanner", r -> ok(banners().getAsJsonArray("bottom")));
        route("bestChoice/getBanner", r -> ok(banners().getAsJsonArray("banner")));
        route("bestChoice/getMidbanner", r -> ok(banners().getAsJsonObject("mid")));
        route("bestChoice/getBannerImg", r -> ok(db.config().getAsJsonObject("popup")));
        route("activity/storeActivity", r -> ok(new JsonArray()));
        route("bestChoice/getAuthorInfo", this::authorOfDay);
        route("bestChoice/getActivityList", r -> ok(db.seed.getAsJsonArray("topics")));
        route("bestChoice/getActivityMore", this::topicsMore);
        route("task/hotConversation", this::hotTopics);
        route("bestChoice/updActivityView", this::topicView);
        route("bestChoice/addBestChoiceView", r -> {
            db.counters.merge("bestChoiceView:" + r.get("source") + ":" + r.get("articleid"), 1, Integer::sum);
            return ok("");
        });
        route("bestChoice/getLastChapterRecommend", r -> ok(booksJson(others(r.get("articleid")), user(r))));
        route("bestChoice/getLastChapterNewRec", r -> ok(obj(
                "longBook", booksJson(db.seedBooks("last_chapter_long"), user(r)),
                "shortBook", booksJson(db.seedBooks("last_chapter_short"), user(r)))));
        route("bookshelf/GuessYouLike", r -> ok(booksJson(db.seedBooks("guess_you_like"), user(r))));
        route("bookshelf/getRecommendBook", r -> ok(booksJson(db.seedBooks("guess_you_like"), user(r))));
        route("bookshelf/getOneRecommendBook", r -> ok(booksJson(db.seedBooks("guess_you_like").subList(0, 1), user(r))));

        // Library, packages, rankings, search
        route("discover/getCategory", r -> ok(db.seed.getAsJsonArray("categories")));
        route("discover/bookLibrary", this::library);
        route("discover/monthPayment", r -> paged(db.seedBooks("month_payment"), r, 500));
        route("discover/yearPayment", r -> paged(db.seedBooks("year_payment"), r, 201));
        route("discover/getBagMiddleBanner", r -> ok(banners().getAsJsonObject("bag")));
        route("bookTop/getTopMenu", r -> ok(db.seed.getAsJsonObject("rankings").getAsJsonArray("menu")));
        // each list in the reader's channel (the common parameter), as the chooser on the screen sets it
        route("bookTop/getBookTop", r -> ok(booksJson(inChannel(db.books(
                db.seed.getAsJsonObject("rankings").getAsJsonObject("lists").getAsJsonArray(r.get("section"))), r.get("channel")), user(r))));
        route("search/getHotSearch", r -> ok(db.seed.getAsJsonArray("hot_search")));
        route("search/getOneWeekHotSearch", r -> ok(booksJson(db.seedBooks("week_hot_search"), user(r))));
        route("search/getBook", this::search);

        // Detail, catalogue, chapters
        route("bookDetails/getBookDetails", this::detail);
        route("bookDetails/getRecommend", r -> ok(booksJson(others(r.get("articleid")), user(r))));
        route("bookshelf/getBookInfo", this::bookInfo);
        route("chapter/getChapterList", this::catalogue);
        route("chapter/getArticlePrice", this::articlePrice);
        route("chapter/getAuthorSay", r -> {
            JsonObject b = db.book(r.get("articleid"));
            JsonObject c = b == null ? null : Db.chapter(b, r.num("chapterid", 0));
            return c == null ? fail("章节不存在", obj("authorsay", "")) : ok(obj("authorsay", str(c, "authorsay")));
        });
        route("chapter/getContent", this::content);
        route("chapter/getCartoonContent", this::cartoon);
        route("chapter/updUserReadLength", this::progress);
        route("chapter/dotChapter", this::progress);

        // Shelf and history
        route("bookshelf/bookShelf", this::shelf);
        route("bookDetails/addMyCollect", this::collect);
        route("bookshelf/delMyCollect", this::uncollect);
        route("bookshelf/getBookUpdateStatus", this::updateStatus);
        route("bookshelf/getAffiche", r -> ok(banners().getAsJsonArray("affiche")));
        route("bookshelf/recentlyRead", r -> {
            JsonObject u = user(r);
            // the shelf reads the first book of a 200 answer: nothing read yet is not a 200
            if (u == null || historyBooks(u).isEmpty()) {
                return fail(u == null ? NEED_LOGIN : "暂无阅读记录", new JsonArray());
            }
            // the header shows a novel's "content" under the author: the chapter read last
            JsonArray a = booksJson(historyBooks(u), u);
            for (JsonElement e : a) {
                JsonObject o = e.getAsJsonObject();
                JsonObject c = Db.chapter(db.book(str(o, "articleid")), num(o, "pagenum"));
                o.addProperty("content", c == null ? "" : "读到：" + str(c, "subhead"));
            }
            return ok(a);
        });
        route("my/recentlyRead", this::recent);
        route("my/delRecentlyRead", this::delRecent);
        route("chapter/addRecentlyRead", r -> {
            JsonObject u = user(r);
            JsonObject b = db.book(r.get("articleid"));
            if (u == null || b == null) {
                return fail(u == null ? NEED_LOGIN : "暂未收录该作品", "");
            }
            recordRead(u, b, r.get("chapterid"), null);
            return ok("");
        });
        route("bookshelf/getUserReadLength", r -> {
            JsonObject u = user(r);
            return u == null ? fail(NEED_LOGIN, new JsonObject()) : ok(obj("readlength", "" + Db.readTotal(u)));
        });
        route("my/getAutoSubList", r -> {
            JsonObject u = user(r);
            List<JsonObject> list = u == null ? new ArrayList<>() : db.books(arr(u, "autosub"));
            return list.isEmpty() ? fail("暂无自动订阅的书籍", new JsonArray()) : ok(booksJson(list, u));
        });
        route("bookDetails/addAutoSub", r -> autoSub(r, true));
        route("my/delAutoSub", r -> autoSub(r, false));
    }

    private JsonObject banners() {
        return db.seed.getAsJsonObject("banners");
    }

    /** Every book but the given one. */
    private List<JsonObject> others(String articleid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : db.books.values()) {
            if (!str(b, "articleid").equals(articleid)) {
                out.add(b);
            }
        }
        return out;
    }

    /** A paged book list whose end is told with a code (500 or 201) instead of an empty page. */
    private Object paged(List<JsonObject> books, Req r, int endCode) {
        List<JsonObject> page = page(books, r, 1);
        return page.isEmpty() ? fail(endCode, "没有更多数据了", new JsonArray()) : ok(booksJson(page, user(r)));
    }

    private Object section(Req r) {
        JsonObject sections = db.seed.getAsJsonObject("sections");
        List<JsonObject> books = db.books(sections.getAsJsonArray(r.get("section")));
        int limit = r.num("limit", -1);
        if (r.has("page")) {
            books = page(books, r, 1);
        } else if (limit > 0 && limit < books.size()) {
            books = books.subList(0, limit);
        }
        return ok(booksJson(books, user(r)));
    }

    private Object authorOfDay(Req r) {
        JsonObject a = db.seed.getAsJsonObject("author_of_day");
        JsonObject d = copy(a, "authorid", "pname", "logo", "description", "link");
        JsonArray books = new JsonArray();
        for (JsonObject b : db.books(a.getAsJsonArray("books"))) {
            JsonObject o = bookJson(b, user(r));
            o.addProperty("articleid", str(b, "articleid"));
            books.add(o);
        }
        d.add("book", books);
        return ok(d);
    }

    private List<JsonObject> topics(String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.seed.getAsJsonArray("topics")) {
            if (type.isEmpty() || type.equals(str(e.getAsJsonObject(), "type"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private Object topicsMore(Req r) {
        return ok(json(page(topics(r.get("type")), r, 0)));
    }

    /** Topic list with a picture list per topic; the screen counts pages from 0. */
    private Object hotTopics(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject t : page(topics(""), r, 0)) {
            JsonObject o = copy(t, "id", "articleid", "title", "keyword");
            JsonArray images = new JsonArray();
            images.add(str(t, "image"));
            o.add("image", images);
            a.add(o);
        }
        return ok(a);
    }

    private Object topicView(Req r) {
        for (JsonObject t : topics("")) {
            if (!r.has("id") || str(t, "id").equals(r.get("id"))) {
                t.addProperty("viewnum", "" + (num(t, "viewnum") + 1));
                if (!r.has("id")) {
                    break;
                }
            }
        }
        return ok("");
    }

    private Object library(Req r) {
        List<JsonObject> books = new ArrayList<>();
        LocalDate today = LocalDate.now();
        int[] days = {0, 3, 7, 30};
        for (JsonObject b : inChannel(new ArrayList<>(db.books.values()), r.get("channel"))) {
            int finish = r.num("finish", 0);
            int vip = r.num("vip", 0);
            int word = r.num("word", 0);
            int update = r.num("update_date", 0);
            int length = r.num("length_type", 0);
            boolean keep = (r.num("sortid", 0) == 0 || r.num("sortid", 0) == num(b, "sortid"))
                    && (finish == 0 || (finish == 2) == "1".equals(str(b, "finishflag")))
                    && (vip == 0 || (vip == 2) == Db.hasVip(b))
                    && (word == 0 || (word == 2) == (Db.words(b) >= 100000))
                    && (length == 0 || length == num(b, "length_type"))
                    && (update <= 0 || update >= days.length
                    || !LocalDate.parse(str(b, "update_time").substring(0, 10)).isBefore(today.minusDays(days[update])));
            if (keep) {
                books.add(b);
            }
        }
        int order = r.num("order", 0);
        if (order == 1) {
            books.sort(Comparator.comparingInt((JsonObject b) -> num(b, "totalviews")).reversed());
        } else if (order == 2) {
            books.sort(Comparator.comparing((JsonObject b) -> str(b, "update_time")).reversed());
        } else if (order == 3) {
            books.sort(Comparator.comparingInt((JsonObject b) -> Db.words(b)).reversed());
        }
        return ok(booksJson(page(books, r, 1), user(r)));
    }

    /** Titles, authors and tags containing the keyword. */
    private Object search(Req r) {
        String k = r.get("keyword").toLowerCase();
        if (k.isEmpty()) {
            return fail("请输入搜索内容", new JsonArray());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : db.books.values()) {
            if (str(b, "title").toLowerCase().contains(k) || str(b, "author").toLowerCase().contains(k)
                    || b.get("keyword").toString().toLowerCase().contains(k)) {
                found.add(b);
            }
        }
        return ok(booksJson(found, user(r)), found.isEmpty() ? "没有找到相关书籍" : "成功");
    }

    private Object detail(Req r) {
        JsonObject b = db.book(r.get("articleid"));
        if (b == null) {
            return fail("暂未收录该作品", new JsonObject());
        }
        b.addProperty("totalviews", "" + (num(b, "totalviews") + 1));
        return ok(bookJson(b, user(r)));
    }

    private Object bookInfo(Req r) {
        JsonObject b = db.book(r.get("articleid"));
        if (b == null) {
            return fail("暂未收录该作品", new JsonObject());
        }
        JsonObject o = copy(b, "author", "description", "finishflag", "grade", "keyword");
        o.addProperty("wordtotal", Db.words(b));
        return ok(o);
    }

    private Object catalogue(Req r) {
        JsonObject b = db.book(r.get("articleid"));
        if (b == null) {
            return fail("暂未收录该作品", new JsonArray());
        }
        JsonObject u = user(r);
        JsonArray a = new JsonArray();
        JsonArray cs = Db.chapters(b);
        for (int i = 1; i <= cs.size(); i++) {
            JsonObject c = cs.get(i - 1).getAsJsonObject();
            a.add(obj("displayorder", "" + i, "subhead", str(c, "subhead"), "is_vip", "" + num(c, "is_vip"),
                    "is_paid", Db.unlocked(u, b, i) ? "1" : "0", "price", "" + num(c, "price"),
                    "update_time", str(b, "update_time"), "is_redpacket", "" + num(c, "is_redpacket"),
                    "drawNum", "0", "lucky", "0"));
        }
        return ok(a);
    }

    /** What the chapters still locked for this user cost together. Both values are strings. */
    private Object articlePrice(Req r) {
        JsonObject b = db.book(r.get("articleid"));
        if (b == null) {
            return fail("暂未收录该作品", obj("price", "0", "is_paid", "0"));
        }
        int price = lockedPrice(user(r), b);
        return ok(obj("price", "" + price, "is_paid", price == 0 ? "1" : "0"));
    }

    static int lockedPrice(JsonObject u, JsonObject b) {
        int price = 0;
        for (int i = 1; i <= Db.chapters(b).size(); i++) {
            if (!Db.unlocked(u, b, i)) {
                price += num(Db.chapter(b, i), "price");
            }
        }
        return price;
    }

    private Object content(Req r) {
        JsonObject b = db.book(r.get("articleid"));
        if (b == null) {
            return fail("暂未收录该作品", new JsonObject());
        }
        int order = r.num("chapterid", 0);
        JsonObject c = Db.chapter(b, order);
        if (c == null) {
            return fail(202, "已经是最后一章了", new JsonObject());
        }
        JsonObject u = user(r);
        if (!Db.unlocked(u, b, order)) {
            int price = num(c, "price");
            boolean auto = u != null && Db.contains(arr(u, "autosub"), num(b, "articleid"));
            if (!auto) {
                String msg = "本章为VIP章节，订阅后即可阅读";
                JsonObject nosub = obj("articleid", str(b, "articleid"), "chapterid", "" + order,
                        "totalPrice", "" + price, "balance", u == null ? "0" : str(u, "remain"),
                        "word_count", "" + str(c, "content").length(), "textid", "" + order,
                        "content", preview(str(c, "content")), "is_redpacket", "" + num(c, "is_redpacket"),
                        "msg", msg, "displayorder", "" + order);
                nosub.addProperty("is_first", "0");
                nosub.add("config", db.config().get("recharge").deepCopy()); // recharge tiers shown on the locked page
                return fail(msg, nosub);
            }
            if (!spend(u, price, "自动订阅《" + str(b, "title") + "》" + str(c, "subhead"))) {
                return fail(201, "余额不足，自动订阅失败", "recharge");
            }
            Db.markBought(u, b, order);
        }
        int until = 0;
        for (int i = 1; i <= order; i++) {
            until += str(Db.chapter(b, i), "content").length();
        }
        return ok(obj("title", str(c, "subhead"), "content", str(c, "content"),
                "word", "" + str(c, "content").length(), "words_until", "" + until,
                "is_redpacket", "" + num(c, "is_redpacket")));
    }

    private static String preview(String text) {
        return text.length() <= 40 ? text : text.substring(0, 40) + "……";
    }

    private Object cartoon(Req r) {
        JsonObject b = db.book(r.get("articleid"));
        int order = r.num("chapterid", 0);
        JsonObject c = b == null ? null : Db.chapter(b, order);
        if (c == null) {
            return fail(202, "已经是最后一话了", obj("title", "", "content", new JsonArray()));
        }
        JsonObject u = user(r);
        String price = "" + num(c, "price");
        JsonObject d = obj("articleid", str(b, "articleid"), "chapterid", "" + order, "title", str(c, "subhead"),
                "subhead", str(c, "subhead"), "totalPrice", price, "balance", u == null ? "0" : str(u, "remain"),
                "textid", "" + order);
        JsonArray pages = new JsonArray();
        d.add("content", pages);
        if (!Db.unlocked(u, b, order)) {
            return fail("本话为VIP内容，订阅后即可观看", d);
        }
        for (int i = 1; i <= Math.max(1, num(c, "pages")); i++) {
            pages.add(obj("img_path", "/img/comic/" + str(b, "articleid") + "-" + order + "-" + i + ".png",
                    "chapterid", "" + order, "subhead", str(c, "subhead"), "totalPrice", price));
        }
        return ok(d);
    }

    /** Reading progress: remembered as history, and counted as reading time (no duration is sent). */
    private Object progress(Req r) {
        JsonObject u = user(r);
        JsonObject b = db.book(r.get("articleid"));
        if (u == null || b == null) {
            return fail(u == null ? NEED_LOGIN : "暂未收录该作品", "");
        }
        recordRead(u, b, r.get("chapterid"), r.get("percent"));
        Db.addRead(u, db.configInt("read_minutes_per_report", 5));
        return ok("");
    }

    private Object shelf(Req r) {
        JsonObject u = user(r);
        return ok(u == null ? new JsonArray() : booksJson(db.books(arr(u, "shelf")), u));
    }

    private Object collect(Req r) {
        JsonObject u = user(r);
        JsonObject b = db.book(r.get("articleid"));
        if (u == null) {
            return fail(NEED_LOGIN, "");
        }
        if (b == null) {
            return fail("暂未收录该作品", "");
        }
        JsonArray shelf = arr(u, "shelf");
        if (Db.contains(shelf, num(b, "articleid"))) {
            return ok("", "已在书架中");
        }
        JsonArray fresh = new JsonArray();
        fresh.add(num(b, "articleid"));
        fresh.addAll(shelf);
        u.add("shelf", fresh);
        return ok("", "加入书架成功");
    }

    private Object uncollect(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, "");
        }
        for (String id : r.get("articleid").split(",")) {
            if (!id.trim().isEmpty()) {
                Db.remove(arr(u, "shelf"), Db.toInt(id));
            }
        }
        return ok("", "删除成功");
    }

    /** {"id": "更新"} for shelf books that changed after the user last read them. */
    private Object updateStatus(Req r) {
        JsonObject u = user(r);
        JsonObject d = new JsonObject();
        for (String id : r.get("articleids").split(",")) {
            JsonObject b = db.book(id);
            if (b != null) {
                JsonObject h = u == null ? null : history(u, num(b, "articleid"));
                boolean updated = h != null && str(b, "update_time").compareTo(str(h, "time")) > 0;
                d.addProperty(id.trim(), updated ? "更新" : "");
            }
        }
        return ok(d);
    }

    private List<JsonObject> historyBooks(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(u, "history")) {
            JsonObject b = db.book(str(e.getAsJsonObject(), "articleid"));
            if (b != null) {
                out.add(b);
            }
        }
        return out;
    }

    private Object recent(Req r) {
        JsonObject u = user(r);
        List<JsonObject> books = u == null ? new ArrayList<>() : historyBooks(u);
        if (r.has("page")) {
            books = page(books, r, 1);
        } else if (r.num("limit", 0) > 0 && books.size() > r.num("limit", 0)) {
            books = books.subList(0, r.num("limit", 0));
        }
        return books.isEmpty() ? fail("暂无阅读记录", new JsonArray()) : ok(booksJson(books, u));
    }

    private Object delRecent(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, "");
        }
        for (String id : r.get("articleid").split(",")) {
            JsonObject h = db.book(id) == null ? null : history(u, num(db.book(id), "articleid"));
            if (h != null) {
                arr(u, "history").remove(h);
            }
        }
        return ok("", "删除成功");
    }

    private Object autoSub(Req r, boolean on) {
        JsonObject u = user(r);
        JsonObject b = db.book(r.get("articleid"));
        if (u == null || b == null) {
            return fail(u == null ? NEED_LOGIN : "暂未收录该作品", "");
        }
        Db.remove(arr(u, "autosub"), num(b, "articleid"));
        if (on) {
            arr(u, "autosub").add(num(b, "articleid"));
        }
        return ok("", on ? "已开启自动订阅" : "已取消自动订阅");
    }
}
