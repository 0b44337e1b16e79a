/*
 * Stand-in for the app's backend, which can't be had (for running and testing the app locally):
 * sign-in, task, level, reading plan and book voucher routes of the stand-in server.
 * A sign-in counts once a day; tasks become claimable from what the user did (signing in,
 * reading, commenting, sharing, binding a phone) and give points or vouchers when claimed.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.StubServer.Req;

import static server.Db.arr;
import static server.Db.num;
import static server.Db.str;

final class TaskRoutes extends Routes {

    TaskRoutes(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        route("bookshelf/signIn", this::signIn);
        route("bookshelf/signTime", r -> {
            JsonObject u = user(r);
            return u == null ? fail(NEED_LOGIN, NEED_LOGIN) : ok("" + Db.signedThisWeek(u));
        });
        route("bookshelf/getMonthSign", this::monthSign);
        route("task/getTaskInfo", this::taskInfo);
        route("task/completeTask", this::complete);
        route("task/activityTask", this::activityTask);
        route("task/getUserTaskFin", r -> {
            JsonObject u = user(r);
            return u == null ? fail(NEED_LOGIN, obj("task", "0", "message", "0"))
                    : ok(obj("task", "" + claimable(u).size(), "message", "" + unread(u)));
        });
        route("task/readPlan", this::readPlan);
        route("task/addReadPlanLog", this::claimPlan);
        route("my/getMyXsbList", this::vouchers);
        route("activity/getXsbByCode", this::redeem);
    }

    private JsonObject tasks() {
        return db.seed.getAsJsonObject("tasks");
    }

    // ---------------------------------------------------------------------------------------------
    // Sign-in

    private Object signIn(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, "");
        }
        if (Db.signedToday(u)) {
            return fail("您今天已经签过到了，明天再来吧", ""); // the app matches "签过到了"
        }
        arr(u, "signs").add(Db.today());
        int n = db.configInt("sign_vouchers", 2);
        giveVouchers(u, n, "签到赠送");
        return ok("" + n, "签到成功，获得" + n + "张书券");
    }

    /** Days of this month signed, as strings, and a book recommended under the calendar. */
    private Object monthSign(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, new JsonObject());
        }
        String month = Db.today().substring(0, 8);
        JsonArray dates = new JsonArray();
        for (JsonElement e : arr(u, "signs")) {
            if (e.getAsString().startsWith(month)) {
                dates.add("" + Integer.parseInt(e.getAsString().substring(8)));
            }
        }
        JsonObject b = db.book(str(db.seed, "everyday_recommend"));
        return ok(obj("dates", dates, "recommend", obj("articleid", str(b, "articleid"), "title", str(b, "title"),
                "coverimg", str(b, "imagefname"), "link", "")));
    }

    // ---------------------------------------------------------------------------------------------
    // Tasks

    /** How far a task is, 0..goal. */
    private static int progress(JsonObject u, JsonObject t) {
        switch (str(t, "needs")) {
            case "sign": return Db.signedToday(u) ? 1 : 0;
            case "read": return Db.readToday(u);
            case "comment": return num(Db.day(u), "comment");
            case "share": return num(Db.day(u), "share");
            case "bind": return str(u, "mobile").isEmpty() ? 0 : 1;
            case "week_read": return Db.readWeek(u);
            default: return 0;
        }
    }

    private static int goal(JsonObject t) {
        return Math.max(1, num(t, "goal"));
    }

    /** The key under which a claim is remembered: per day, per week, or once. */
    private static String claimKey(JsonObject t) {
        return str(t, "needs").equals("week_read") ? str(t, "type") + "@" + Db.weekStart() : str(t, "type");
    }

    private static boolean daily(JsonObject t) {
        return t.has("points");
    }

    private static JsonArray claims(JsonObject u, JsonObject t) {
        return daily(t) ? arr(Db.day(u), "claimed") : arr(u, "actClaimed");
    }

    /** "0" to do, "1" claimable, "2" claimed. */
    private static String status(JsonObject u, JsonObject t) {
        if (Db.contains(claims(u, t), claimKey(t))) {
            return "2";
        }
        return progress(u, t) >= goal(t) ? "1" : "0";
    }

    private List<JsonObject> allTasks() {
        List<JsonObject> all = new ArrayList<>();
        for (String k : new String[]{"daytask", "activitytask"}) {
            for (JsonElement e : tasks().getAsJsonArray(k)) {
                all.add(e.getAsJsonObject());
            }
        }
        return all;
    }

    private List<JsonObject> claimable(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : allTasks()) {
            if (status(u, t).equals("1")) {
                out.add(t);
            }
        }
        return out;
    }

    private JsonObject taskJson(JsonObject u, JsonObject t) {
        JsonObject o = copy(t, "type", "title", "reward", "target");
        o.addProperty("status", status(u, t));
        if (!daily(t)) {
            o.addProperty("msg", str(t, "msg"));
            o.addProperty("link", str(t, "link"));
            o.addProperty("rate", "" + Math.min(1.0, progress(u, t) / (double) goal(t)));
        }
        return o;
    }

    private Object taskInfo(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, new JsonObject());
        }
        JsonArray day = new JsonArray();
        JsonArray act = new JsonArray();
        for (JsonObject t : allTasks()) {
            (daily(t) ? day : act).add(taskJson(u, t));
        }
        return ok(obj("reminder", str(tasks(), "reminder"), "userinfo", levelInfo(u), "daytask", day, "activitytask", act));
    }

    /** level, nextlevel, integral, nextintergral, lastintergral: integer strings. */
    private JsonObject levelInfo(JsonObject u) {
        JsonArray levels = tasks().getAsJsonArray("levels");
        int points = num(u, "integral");
        int level = 1;
        for (int i = 0; i < levels.size(); i++) {
            if (points >= levels.get(i).getAsInt()) {
                level = i + 1;
            }
        }
        int next = Math.min(level + 1, levels.size());
        return obj("level", "" + level, "nextlevel", "" + next, "integral", "" + points,
                "nextintergral", "" + levels.get(next - 1).getAsInt(), "lastintergral", "" + levels.get(level - 1).getAsInt());
    }

    /** Claims one task, or with type "0" every claimable one. */
    private Object complete(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, obj("msg", ""));
        }
        List<JsonObject> todo = new ArrayList<>();
        for (JsonObject t : claimable(u)) {
            if (r.get("type").equals("0") || r.get("type").equals(str(t, "type"))) {
                todo.add(t);
            }
        }
        if (todo.isEmpty()) {
            return fail("任务尚未完成或奖励已领取", obj("msg", ""));
        }
        int points = 0;
        int vouchers = 0;
        for (JsonObject t : todo) {
            claims(u, t).add(claimKey(t));
            Db.obj(u, "claimedAt").addProperty(claimKey(t), Db.now());
            points += num(t, "points");
            vouchers += num(t, "vouchers");
            if (num(t, "vouchers") > 0) {
                giveVouchers(u, num(t, "vouchers"), str(t, "title"));
            }
        }
        Db.add(u, "integral", points);
        u.addProperty("level", num(levelInfo(u), "level"));
        String msg = "领取成功" + (points > 0 ? "，积分+" + points : "") + (vouchers > 0 ? "，书券+" + vouchers : "");
        return ok(obj("msg", msg), msg);
    }

    private Object activityTask(Req r) {
        JsonObject u = user(r);
        JsonObject t = null;
        for (JsonObject x : allTasks()) {
            if (str(x, "type").equals(r.get("type"))) {
                t = x;
            }
        }
        if (u == null || t == null) {
            return fail(u == null ? NEED_LOGIN : "任务不存在", new JsonObject());
        }
        JsonObject d = taskJson(u, t);
        d.addProperty("msg", str(t, "msg"));
        d.addProperty("link", str(t, "link"));
        d.addProperty("rate", "" + Math.min(1.0, progress(u, t) / (double) goal(t)));
        d.addProperty("condition", str(t, "condition"));
        d.addProperty("reminder", str(tasks(), "reminder"));
        JsonArray logs = new JsonArray();
        if (status(u, t).equals("2")) {
            logs.add(obj("addtime", Db.seconds(str(Db.obj(u, "claimedAt"), claimKey(t))), "content", "已领取" + str(t, "reward")));
        }
        d.add("logs", logs);
        return ok(d);
    }

    // ---------------------------------------------------------------------------------------------
    // Reading plan: minutes read this week against a target, with rewards at steps

    private Object readPlan(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, new JsonObject());
        }
        JsonObject plan = db.seed.getAsJsonObject("read_plan");
        int week = Db.readWeek(u);
        JsonArray list = new JsonArray();
        boolean markedNext = false;
        for (JsonElement e : plan.getAsJsonArray("rewardlist")) {
            JsonObject s = e.getAsJsonObject();
            boolean reached = week >= num(s, "minutes");
            boolean claimed = Db.contains(arr(u, "planClaimed"), str(s, "type") + "@" + Db.weekStart());
            String dot = reached ? "1" : markedNext ? "0" : "2";
            markedNext |= !reached;
            list.add(obj("type", str(s, "type"), "title", str(s, "title"), "reward", str(s, "reward"),
                    "rewardnum", str(s, "rewardnum"), "status", claimed ? "2" : reached ? "1" : "0", "dotstatus", dot));
        }
        return ok(obj("msg", str(plan, "msg"), "readtime", "" + Db.readToday(u), "readtarget", str(plan, "readtarget"),
                "weekreadtime", "" + week, "rewardlist", list));
    }

    private Object claimPlan(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, "");
        }
        for (JsonElement e : db.seed.getAsJsonObject("read_plan").getAsJsonArray("rewardlist")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "type").equals(r.get("type"))) {
                continue;
            }
            String key = str(s, "type") + "@" + Db.weekStart();
            if (Db.contains(arr(u, "planClaimed"), key)) {
                return fail("本周奖励已领取", "");
            }
            if (Db.readWeek(u) < num(s, "minutes")) {
                return fail("阅读时长未达到", "");
            }
            arr(u, "planClaimed").add(key);
            giveVouchers(u, num(s, "rewardnum"), "阅读计划奖励");
            return ok("", num(s, "rewardnum") + "张书券"); // the app shows "获得" + msg
        }
        return fail("奖励不存在", "");
    }

    // ---------------------------------------------------------------------------------------------
    // Book vouchers (xsb): each grant is a voucher batch valid for 30 days

    private static void giveVouchers(JsonObject u, int n, String note) {
        if (n <= 0) {
            return;
        }
        Db.add(u, "remain2", n);
        arr(u, "xsb").add(obj("num", "" + n, "remain", "" + n, "note", note, "status", "未使用",
                "expire_time", Db.seconds(LocalDate.now().plusDays(30) + " 23:59:59")));
    }

    private Object vouchers(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, new JsonArray());
        }
        boolean expired = r.get("is_expire").equals("1");
        JsonArray a = new JsonArray();
        for (JsonElement e : arr(u, "xsb")) {
            JsonObject v = e.getAsJsonObject();
            boolean gone = Long.parseLong(str(v, "expire_time")) < Long.parseLong(Db.seconds(Db.now()));
            if (gone == expired) {
                JsonObject o = v.deepCopy();
                o.addProperty("status", gone ? "已过期" : "未使用"); // the app shows status as it is
                a.add(o);
            }
        }
        return ok(a);
    }

    private Object redeem(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, new JsonArray());
        }
        JsonObject codes = db.seed.getAsJsonObject("redeem_codes");
        String code = r.get("code").toUpperCase();
        if (!codes.has(code)) {
            return fail("兑换码无效", new JsonArray());
        }
        if (Db.contains(arr(u, "redeemed"), code)) {
            return fail("该兑换码已使用", new JsonArray());
        }
        arr(u, "redeemed").add(code);
        giveVouchers(u, codes.get(code).getAsInt(), "兑换码" + code);
        JsonArray a = new JsonArray();
        a.add(arr(u, "xsb").get(arr(u, "xsb").size() - 1));
        return ok(a, "兑换成功，获得" + codes.get(code).getAsInt() + "张书券");
    }
}
