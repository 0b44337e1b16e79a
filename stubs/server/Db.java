/*
 * Stand-in for the app's backend, which can't be had (for running and testing the app locally):
 * the in-memory state of the stand-in server, loaded fresh from seed.json at each start. Users,
 * books and comments stay the JSON objects of the seed; per-user state (shelf, history, bought
 * chapters, sign-ins, reading minutes, claimed rewards...) is kept in extra keys of each user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Db {

    final JsonObject seed;
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, JsonObject> books = new LinkedHashMap<>();
    final List<JsonObject> comments = new ArrayList<>();
    final Map<String, Integer> counters = new TreeMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    private int nextUserId = 10001;
    private int nextPid = 1;

    Db(String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            withDefaults(u);
            users.put(u.get("userid").getAsInt(), u);
            nextUserId = Math.max(nextUserId, u.get("userid").getAsInt() + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            books.put(b.get("articleid").getAsInt(), b);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            comments.add(c);
            nextPid = Math.max(nextPid, c.get("pid").getAsInt() + 1);
            for (JsonElement r : arr(c, "reply")) {
                nextPid = Math.max(nextPid, r.getAsJsonObject().get("pid").getAsInt() + 1);
            }
        }
    }

    JsonObject config() {
        return seed.getAsJsonObject("config");
    }

    JsonObject pages() {
        return seed.getAsJsonObject("pages");
    }

    int configInt(String key, int def) {
        return config().has(key) ? config().get(key).getAsInt() : def;
    }

    int newPid() {
        return nextPid++;
    }

    // ---------------------------------------------------------------------------------------------
    // Users

    JsonObject user(String id) {
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A user by user name or by phone number. */
    JsonObject findUser(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (JsonObject u : users.values()) {
            if (name.equals(str(u, "username")) || name.equals(str(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject addUser(String username, String password, String mobile, String sex, int userType) {
        JsonObject u = new JsonObject();
        int id = nextUserId++;
        u.addProperty("userid", id);
        u.addProperty("username", username.isEmpty() ? "书友" + id : username);
        u.addProperty("password", password);
        u.addProperty("mobile", mobile);
        u.addProperty("nickname", userType == 1 ? "游客" + id : u.get("username").getAsString());
        u.addProperty("sex", sex.isEmpty() ? "0" : sex);
        u.addProperty("logo", "/img/avatar/" + id + ".png");
        u.addProperty("user_type", userType);
        u.addProperty("newuser", "1");
        withDefaults(u);
        users.put(id, u);
        return u;
    }

    private static void withDefaults(JsonObject u) {
        String[] zero = {"remain", "remain2", "RecommendedVotes", "stars", "integral"};
        for (String k : zero) {
            if (!u.has(k)) {
                u.addProperty(k, 0);
            }
        }
        String[][] text = {{"vip_level", "0"}, {"is_year_payment", "0"}, {"badge", ""}, {"month_vip_time", "0"},
                {"year_vip_time", "0"}, {"newuser", "0"}, {"password", ""}, {"mobile", ""}, {"sex", "0"}};
        for (String[] kv : text) {
            if (!u.has(kv[0])) {
                u.addProperty(kv[0], kv[1]);
            }
        }
        if (!u.has("level")) {
            u.addProperty("level", 1);
        }
        String[] lists = {"shelf", "history", "autosub", "signs", "likes", "actClaimed", "planClaimed", "records",
                "recharges", "xsb", "msgs", "starRecords"};
        for (String k : lists) {
            arr(u, k);
        }
        obj(u, "bought");
        obj(u, "reads");
        obj(u, "day");
    }

    // ---------------------------------------------------------------------------------------------
    // Books and chapters

    JsonObject book(String id) {
        try {
            return books.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    List<JsonObject> books(JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        if (ids != null) {
            for (JsonElement e : ids) {
                JsonObject b = books.get(e.getAsInt());
                if (b != null) {
                    out.add(b);
                }
            }
        }
        return out;
    }

    List<JsonObject> seedBooks(String key) {
        return books(seed.has(key) ? seed.getAsJsonArray(key) : null);
    }

    static JsonArray chapters(JsonObject b) {
        return b.getAsJsonArray("chapters");
    }

    /** Chapter by its 1-based display order, or null. */
    static JsonObject chapter(JsonObject b, int order) {
        JsonArray cs = chapters(b);
        return order >= 1 && order <= cs.size() ? cs.get(order - 1).getAsJsonObject() : null;
    }

    static int words(JsonObject b) {
        int n = 0;
        for (JsonElement c : chapters(b)) {
            n += str(c.getAsJsonObject(), "content").length();
        }
        return n;
    }

    static boolean hasVip(JsonObject b) {
        for (JsonElement c : chapters(b)) {
            if (num(c.getAsJsonObject(), "is_vip") == 1) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user may read this chapter: free, or bought. */
    static boolean unlocked(JsonObject u, JsonObject b, int order) {
        JsonObject c = chapter(b, order);
        if (c == null || num(c, "is_vip") == 0) {
            return true;
        }
        if (u == null) {
            return false;
        }
        return contains(arr(obj(u, "bought"), b.get("articleid").getAsString()), order);
    }

    static void markBought(JsonObject u, JsonObject b, int order) {
        JsonArray a = arr(obj(u, "bought"), b.get("articleid").getAsString());
        if (!contains(a, order)) {
            a.add(order);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Per-user day and week state

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A time of now() or of the seed as the app reads times: Unix seconds in text. */
    static String seconds(String time) {
        return "" + LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static LocalDate weekStart() {
        return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    /** Today's counters of a user (comments, shares, claimed day tasks), reset each day. */
    static JsonObject day(JsonObject u) {
        JsonObject d = obj(u, "day");
        if (!today().equals(str(d, "date"))) {
            for (String k : new ArrayList<>(d.keySet())) {
                d.remove(k);
            }
            d.addProperty("date", today());
            d.add("claimed", new JsonArray());
        }
        return d;
    }

    static void countToday(JsonObject u, String what) {
        JsonObject d = day(u);
        d.addProperty(what, num(d, what) + 1);
    }

    static void addRead(JsonObject u, int minutes) {
        JsonObject r = obj(u, "reads");
        r.addProperty(today(), num(r, today()) + minutes);
    }

    static int readToday(JsonObject u) {
        return num(obj(u, "reads"), today());
    }

    static int readWeek(JsonObject u) {
        int n = 0;
        String from = weekStart().toString();
        for (Map.Entry<String, JsonElement> e : obj(u, "reads").entrySet()) {
            if (e.getKey().compareTo(from) >= 0) {
                n += e.getValue().getAsInt();
            }
        }
        return n;
    }

    static int readTotal(JsonObject u) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : obj(u, "reads").entrySet()) {
            n += e.getValue().getAsInt();
        }
        return n;
    }

    static boolean signedToday(JsonObject u) {
        return contains(arr(u, "signs"), today());
    }

    static int signedThisWeek(JsonObject u) {
        int n = 0;
        String from = weekStart().toString();
        for (JsonElement e : arr(u, "signs")) {
            if (e.getAsString().compareTo(from) >= 0) {
                n++;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------------------------------------
    // JSON helpers

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        return toInt(str(o, k));
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    static void add(JsonObject o, String k, int delta) {
        o.addProperty(k, num(o, k) + delta);
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) {
            o.add(k, new JsonObject());
        }
        return o.getAsJsonObject(k);
    }

    static boolean contains(JsonArray a, Object v) {
        return a.contains(v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
    }

    static void remove(JsonArray a, Object v) {
        a.remove(v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
    }
}
