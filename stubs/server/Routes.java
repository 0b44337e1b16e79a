/*
 * Stand-in for the app's backend, which can't be had (for running and testing the app locally):
 * what every group of routes of the stand-in server shares: the {"code","msg","data"} envelope,
 * the JSON shapes of a user and of a book as the app reads them, and paging.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StubServer.Handler;
import server.StubServer.Req;

import static server.Db.arr;
import static server.Db.num;
import static server.Db.str;

abstract class Routes {

    static final int OK = 200;
    static final int FAIL = 500;
    static final String NEED_LOGIN = "请先登录";

    final StubServer server;
    final Db db;

    Routes(StubServer server) {
        this.server = server;
        this.db = server.db;
    }

    abstract void register();

    void route(String path, Handler h) {
        server.route(path, h);
    }

    // ---------------------------------------------------------------------------------------------
    // Envelope. All three keys are always sent; code is a number.

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", json(data));
        return o;
    }

    static JsonObject ok(Object data) {
        return envelope(OK, "成功", data);
    }

    static JsonObject ok(Object data, String msg) {
        return envelope(OK, msg, data);
    }

    static JsonObject fail(String msg, Object data) {
        return envelope(FAIL, msg, data);
    }

    static JsonObject fail(int code, String msg, Object data) {
        return envelope(code, msg, data);
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object o : (List<?>) v) {
                a.add(json(o));
            }
            return a;
        }
        return StubServer.GSON.toJsonTree(v);
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonObject copy(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) {
            c.add(k, o.has(k) ? o.get(k).deepCopy() : json(""));
        }
        return c;
    }

    // ---------------------------------------------------------------------------------------------
    // Users

    JsonObject user(Req r) {
        return db.user(r.get("userid"));
    }

    /** The User bean the app stores after a login. */
    static JsonObject userJson(JsonObject u) {
        JsonObject o = myInfo(u);
        o.addProperty("userid", num(u, "userid"));
        o.addProperty("username", str(u, "username"));
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("logo", str(u, "logo"));
        o.addProperty("sex", str(u, "sex"));
        o.addProperty("mobile", str(u, "mobile"));
        o.addProperty("phone", str(u, "mobile"));
        o.addProperty("dayReadTime", "" + Db.readToday(u));
        o.addProperty("is_sign", Db.signedToday(u) ? "1" : "0");
        o.addProperty("isbind", str(u, "mobile").isEmpty() ? "0" : "1");
        o.addProperty("newuser", str(u, "newuser"));
        o.addProperty("regMsg", "");
        o.addProperty("loginMsg", "");
        o.addProperty("userType", num(u, "user_type"));
        o.addProperty("user_type", num(u, "user_type"));
        o.addProperty("isVip", "0");
        o.addProperty("month_vip_time", str(u, "month_vip_time"));
        o.addProperty("year_vip_time", str(u, "year_vip_time"));
        return o;
    }

    /** MyInfo: the balance and badges copied onto the in-memory user. Numbers go as strings. */
    static JsonObject myInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("remain", str(u, "remain"));
        o.addProperty("remain2", str(u, "remain2"));
        o.addProperty("vip_level", str(u, "vip_level"));
        o.addProperty("is_year_payment", str(u, "is_year_payment"));
        o.addProperty("badge", str(u, "badge"));
        o.addProperty("readTime", "" + Db.readTotal(u));
        o.addProperty("level", str(u, "level"));
        o.addProperty("msgnum", "" + unread(u));
        o.addProperty("weekReadTime", "" + Db.readWeek(u));
        o.addProperty("diamond", str(u, "stars")); // the app shows diamond as the month tickets
        o.addProperty("RecommendedVotes", str(u, "RecommendedVotes"));
        return o;
    }

    static int unread(JsonObject u) {
        int n = 0;
        for (JsonElement m : arr(u, "msgs")) {
            if (num(m.getAsJsonObject(), "read") == 0) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------------------------------------
    // Books

    /** The Book bean (reader/view/bean/Book) with the user's own state of that book. */
    JsonObject bookJson(JsonObject b, JsonObject u) {
        JsonArray cs = Db.chapters(b);
        JsonObject last = cs.get(cs.size() - 1).getAsJsonObject();
        boolean vip = Db.hasVip(b);
        JsonObject o = new JsonObject();
        int id = num(b, "articleid");
        o.addProperty("articleid", id);
        o.addProperty("id", id);
        for (String k : new String[]{"title", "author", "description", "imagefname", "recommend_text", "finishflag",
                "sortTitle", "totalviews", "grade", "gradenum", "update_time", "channel"}) {
            o.addProperty(k, str(b, k));
        }
        o.addProperty("coverimg", str(b, "imagefname"));
        o.add("keyword", b.get("keyword").deepCopy());
        o.addProperty("is_vip", vip ? 1 : 0);
        o.addProperty("is_free", "0"); // "0": chapters are sold one by one; "1" would make VIP chapters free (limited-time free)
        o.addProperty("bookType", num(b, "bookType"));
        o.addProperty("cartoon_type", num(b, "cartoon_type"));
        o.addProperty("length_type", num(b, "length_type"));
        o.addProperty("visible", 1);
        o.addProperty("voters", num(b, "voters"));
        JsonArray givers = new JsonArray(); // people who rewarded the book
        for (JsonElement e : arr(b, "rewards")) {
            if (!givers.contains(e.getAsJsonObject().get("userid"))) {
                givers.add(e.getAsJsonObject().get("userid"));
            }
        }
        o.addProperty("receive", "" + givers.size());
        o.addProperty("wordtotal", Db.words(b));
        o.addProperty("star", str(b, "stars"));
        o.addProperty("subhead", str(last, "subhead"));
        o.addProperty("latest_chapter", str(last, "subhead"));
        o.addProperty("lastupdate", str(b, "update_time"));
        o.addProperty("chapternum", cs.size());
        o.addProperty("bookStatus", "1".equals(str(b, "finishflag")) ? "完结" : "连载");
        o.addProperty("is_grade", "0");
        o.addProperty("link", "");
        JsonObject h = u == null ? null : history(u, id);
        o.addProperty("is_collect", u != null && Db.contains(arr(u, "shelf"), id) ? "1" : "0");
        o.addProperty("is_paid", u != null && Db.contains(arr(u, "autosub"), id) ? "1" : "0");
        o.addProperty("recentlyRead", h == null ? "1" : str(h, "chapterid"));
        o.addProperty("percent", h == null ? "0" : str(h, "percent"));
        o.addProperty("lastreadtime", h == null ? "0" : Db.seconds(str(h, "time")));
        o.addProperty("displayorder", h == null ? 1 : num(h, "chapterid"));
        o.addProperty("pagenum", h == null ? 0 : num(h, "chapterid"));
        o.addProperty("unread_chapter", h == null ? "" + cs.size() : "" + Math.max(0, cs.size() - num(h, "chapterid")));
        o.addProperty("bookMark", "");
        o.add("relatebook", relate(b));
        return o;
    }

    private JsonObject relate(JsonObject b) {
        JsonObject pick = null;
        for (JsonObject x : db.books.values()) {
            if (x == b) {
                continue;
            }
            if (str(x, "author").equals(str(b, "author"))) {
                pick = x;
                break;
            }
            if (pick == null) {
                pick = x;
            }
        }
        if (pick == null) {
            return obj("articleid", "", "title", "", "author", "", "imagefname", "", "subhead", "", "background", "");
        }
        return obj("articleid", str(pick, "articleid"), "title", str(pick, "title"), "author", str(pick, "author"),
                "imagefname", str(pick, "imagefname"), "subhead", str(pick, "recommend_text"), "background", "");
    }

    JsonArray booksJson(List<JsonObject> books, JsonObject u) {
        JsonArray a = new JsonArray();
        for (JsonObject b : books) {
            a.add(bookJson(b, u));
        }
        return a;
    }

    static JsonObject history(JsonObject u, int articleid) {
        for (JsonElement e : arr(u, "history")) {
            if (num(e.getAsJsonObject(), "articleid") == articleid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Remembers where the user is in a book; the latest book read comes first. */
    static void recordRead(JsonObject u, JsonObject b, String chapterid, String percent) {
        int id = num(b, "articleid");
        JsonObject h = history(u, id);
        JsonArray hist = arr(u, "history");
        if (h != null) {
            hist.remove(h);
        } else {
            h = obj("articleid", id, "chapterid", "1", "percent", "0");
        }
        int order = Db.toInt(chapterid);
        if (order >= 1 && order <= Db.chapters(b).size()) {
            h.addProperty("chapterid", "" + order);
        }
        if (percent != null && !percent.isEmpty()) {
            h.addProperty("percent", percent);
        }
        h.addProperty("time", Db.now());
        JsonArray fresh = new JsonArray();
        fresh.add(h);
        fresh.addAll(hist);
        u.add("history", fresh);
    }

    /** Takes coins from the balance and writes the spending record; false when it does not suffice. */
    static boolean spend(JsonObject u, int coins, String subject) {
        if (num(u, "remain") < coins) {
            return false;
        }
        if (coins > 0) {
            Db.add(u, "remain", -coins);
            JsonArray fresh = new JsonArray();
            fresh.add(obj("subject", subject, "price", "" + coins, "time", Db.now()));
            fresh.addAll(arr(u, "records"));
            u.add("records", fresh);
        }
        return true;
    }

    /** Books of the channel the app asks for ("1" male, "2" female, "3" comics), all when none. */
    List<JsonObject> inChannel(List<JsonObject> books, String channel) {
        if (channel.isEmpty() || channel.equals("0")) {
            return books;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : books) {
            if (channel.equals(str(b, "channel"))) {
                out.add(b);
            }
        }
        return out.isEmpty() ? books : out;
    }

    // ---------------------------------------------------------------------------------------------
    // Paging: page (first page = base, 1 unless the screen counts from 0) and an optional pagesize.

    <T> List<T> page(List<T> all, Req r, int base) {
        int size = r.num("pagesize", r.num("page_size", db.configInt("page_size", 10)));
        int page = r.num("page", base) - base;
        int from = Math.max(0, page) * Math.max(1, size);
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
