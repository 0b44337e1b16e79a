/*
 * Stand-in for the app's backend, which can't be had (for running and testing the app locally):
 * start-up, accounts and profile routes of the stand-in server. No SMS gateway exists: every verification code is the fixed test code 1234 (the app expects 4 digits).
 * Outside sign-in (WeChat, QQ, Weibo, carrier one-key login) is refused.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import server.StubServer.Req;

import static server.Db.arr;
import static server.Db.str;

final class UserRoutes extends Routes {

    /** The fixed SMS verification code of the stand-in: no SMS is ever sent. */
    static final String SMS_CODE = "1234";

    UserRoutes(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        route("function/init", this::init);
        route("function/getFeedbackNotice", r -> ok(str(db.config(), "feedback_notice")));
        route("my/addFeedback", this::feedback);
        route("function/addCounter", this::counter);
        route("backend/ocena/user-read", r -> ok(db.config().getAsJsonObject("read_now")));
        route("backend/theme/list", r -> ok(new JsonArray()));

        route("user/login", this::login);
        route("user/register", this::register);
        route("user/checkUsername", r -> db.findUser(r.get("username")) == null
                ? ok("0", "用户名可用") : fail("用户名已存在", "1"));
        route("user/sendVerifyCode", r -> sendCode(r, true));
        route("user/phone_send_code", r -> sendCode(r, false));
        route("user/sendBindPhoneCode", this::sendBindCode);
        route("user/bindUserPhone", this::bindPhone);
        route("user/sendForgotPwdCode", this::sendForgotCode);
        route("user/forgotPwd", this::forgotPwd);
        route("user/addTemporaryUser", r -> ok(userJson(db.addUser("", "", "", "0", 1)), "游客登录成功"));
        for (String outside : new String[]{"user/weixinLogin", "user/qqLogin", "user/weiboLogin", "user/jiguangLogin"}) {
            route(outside, r -> fail("测试环境不支持第三方登录，请使用手机号登录", new JsonObject()));
        }
        route("user/getUserData", this::userData);
        route("my/setMyInfo", this::setMyInfo);
        route("my/getMyInfo", r -> {
            JsonObject u = user(r);
            return u == null ? fail(NEED_LOGIN, new JsonObject()) : ok(myInfo(u));
        });
        route("user/getMyRemainder", this::remainder);
        route("user/syncUpdate", this::syncUpdate);

        // Web pages opened in a WebView
        for (String page : new String[]{"my/about", "my/help", "user/regHelp", "agreement_android.html", "privacy_android.html",
                "task/lvIntroduceExplain", "task/vipLevelExplain", "task/growUpExplain", "task/readPlanExplain",
                "activity/rewardDial"}) {
            route(page, r -> {
                JsonObject p = db.pages().getAsJsonObject(page);
                return StubServer.html(str(p, "title"), str(p, "body"));
            });
        }
    }

    private Object init(Req r) {
        JsonObject c = db.config();
        JsonArray words = new JsonArray();
        for (JsonElement w : c.getAsJsonArray("key_word")) {
            words.add(obj("key", w.getAsString()));
        }
        JsonObject d = copy(c, "forcibly_update", "latest_version", "message", "update_msg", "cartoon_status");
        d.add("key_word", words);
        d.addProperty("channel_source", r.has("channel_source") ? r.get("channel_source") : str(c, "channel_source"));
        d.add("jump", c.getAsJsonObject("jump").deepCopy());
        d.add("book_coupon", c.get("book_coupon").deepCopy()); // key required; "" = no coupon
        return ok(d);
    }

    private Object login(Req r) {
        String name = r.has("username") ? r.get("username") : r.get("mobile");
        JsonObject u = db.findUser(name);
        if (r.has("code") && !r.has("password")) {
            // SMS login: phone number + test code; a new number gets a new account
            if (!SMS_CODE.equals(r.get("code"))) {
                return fail("验证码错误", new JsonObject());
            }
            if (u == null) {
                u = db.addUser(name, "", name, "0", 0);
            }
        } else if (u == null) {
            return fail("用户不存在", new JsonObject());
        } else if (str(u, "password").isEmpty() || !(str(u, "password").equals(r.get("password"))
                || md5(str(u, "password")).equals(r.get("password")))) {
            // the login screen sends the MD5 of the password; the login way saved at registration
            // holds it as typed
            return fail("用户名或密码错误", new JsonObject());
        }
        int guestMinutes = r.num("readTime", 0);
        if (guestMinutes > 0) {
            Db.addRead(u, guestMinutes);
        }
        JsonObject out = userJson(u);
        u.addProperty("newuser", "0");
        return ok(out, "登录成功");
    }

    private Object register(Req r) {
        String username = r.get("username");
        String mobile = r.get("mobile");
        if (username.isEmpty() || r.get("password").isEmpty() || mobile.isEmpty()) {
            return fail("信息填写不完整", new JsonObject());
        }
        if (!SMS_CODE.equals(r.get("code"))) {
            return fail("验证码错误", new JsonObject());
        }
        if (db.findUser(username) != null) {
            return fail("用户名已存在", new JsonObject());
        }
        if (db.findUser(mobile) != null) {
            return fail("该手机号已注册", new JsonObject());
        }
        JsonObject u = db.addUser(username, r.get("password"), mobile, r.get("sex"), 0);
        return ok(userJson(u), "注册成功");
    }

    /** 32 lower-case hex digits, as the app's MD5.md5. */
    private static String md5(String s) {
        try {
            return String.format("%032x", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isMobile(String m) {
        return m.matches("1\\d{10}");
    }

    private Object sendCode(Req r, boolean forRegister) {
        String m = r.get("mobile");
        if (!isMobile(m)) {
            return fail("手机号格式错误", "");
        }
        if (forRegister && db.findUser(m) != null) {
            return fail("该手机号已注册", "");
        }
        return ok("", "验证码已发送（测试环境验证码：" + SMS_CODE + "）");
    }

    private Object sendBindCode(Req r) {
        String m = r.get("mobile");
        if (!isMobile(m)) {
            return fail("手机号格式错误", "");
        }
        JsonObject other = db.findUser(m);
        if (other != null && other != user(r)) {
            return fail("该手机号已被绑定", "");
        }
        return ok("", "验证码已发送（测试环境验证码：" + SMS_CODE + "）");
    }

    private Object bindPhone(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, "");
        }
        if (!SMS_CODE.equals(r.get("code"))) {
            return fail("验证码错误", "");
        }
        JsonObject other = db.findUser(r.get("mobile"));
        if (!isMobile(r.get("mobile")) || (other != null && other != u)) {
            return fail("该手机号不可绑定", "");
        }
        u.addProperty("mobile", r.get("mobile"));
        return ok("", "绑定成功");
    }

    private Object sendForgotCode(Req r) {
        JsonObject u = db.findUser(r.get("username"));
        if (u == null || str(u, "mobile").isEmpty()) {
            return fail("用户不存在或未绑定手机号", "");
        }
        String m = str(u, "mobile");
        return ok("", "验证码已发送至" + m.substring(0, 3) + "****" + m.substring(7) + "（测试环境验证码：" + SMS_CODE + "）");
    }

    private Object forgotPwd(Req r) {
        JsonObject u = db.findUser(r.get("username"));
        if (u == null) {
            return fail("用户不存在", "");
        }
        if (!SMS_CODE.equals(r.get("code"))) {
            return fail("验证码错误", "");
        }
        if (r.get("password").length() < 5) {
            return fail("密码太短", "");
        }
        u.addProperty("password", r.get("password"));
        return ok("", "密码修改成功");
    }

    private Object userData(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, new JsonObject());
        }
        return ok(obj("username", str(u, "username"), "nickname", str(u, "nickname"), "logo", str(u, "logo"),
                "phone", str(u, "mobile"), "email", str(u, "email")));
    }

    private Object setMyInfo(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, new JsonObject());
        }
        if (r.has("nickname")) {
            u.addProperty("nickname", r.get("nickname"));
        }
        if (r.has("email")) {
            u.addProperty("email", r.get("email"));
        }
        if (r.files.containsKey("png")) {
            // the upload itself is not kept: the new avatar is a fresh picture drawn by the server
            Db.add(u, "avatars", 1);
            u.addProperty("logo", "/img/avatar/" + str(u, "userid") + "-" + str(u, "avatars") + ".png");
        }
        return ok(obj("nickname", str(u, "nickname"), "user_logo", str(u, "logo")), "修改成功");
    }

    private Object remainder(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, new JsonObject());
        }
        JsonObject balance = copy(myInfo(u), "remain", "remain2", "diamond", "RecommendedVotes");
        balance.addProperty("month_vip_time", str(u, "month_vip_time"));
        balance.addProperty("year_vip_time", str(u, "year_vip_time"));
        return ok(balance);
    }

    /** Guest data merged after login: reading positions and the local shelf. */
    private Object syncUpdate(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return fail(NEED_LOGIN, "");
        }
        if (r.has("readInfo")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.get("readInfo")).getAsJsonObject().entrySet()) {
                    JsonObject b = db.book(e.getKey());
                    JsonObject info = e.getValue().getAsJsonObject();
                    if (b != null) {
                        recordRead(u, b, str(info, "chapterid"), str(info, "percent"));
                    }
                }
            } catch (RuntimeException ignored) {
                // malformed readInfo: nothing to merge
            }
        }
        for (String id : r.get("localbooks").split(",")) {
            if (db.book(id) != null && !Db.contains(arr(u, "shelf"), Db.toInt(id))) {
                arr(u, "shelf").add(Db.toInt(id));
            }
        }
        return ok("", "同步成功");
    }

    private Object feedback(Req r) {
        if (r.get("message").isEmpty()) {
            return fail("请填写反馈内容", "");
        }
        int shots = 0;
        for (int n : r.files.values()) {
            shots += n;
        }
        db.feedback.add(obj("userid", r.get("userid"), "message", r.get("message"), "contacts", r.get("contacts"),
                "info", r.get("info"), "screenshots", shots, "time", Db.now()));
        return ok("", "反馈成功，感谢您的支持");
    }

    private Object counter(Req r) {
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(r.get("data")).getAsJsonObject().entrySet()) {
                int n;
                try {
                    n = Integer.parseInt(e.getValue().getAsString());
                } catch (RuntimeException ex) {
                    n = 1;
                }
                db.counters.merge(e.getKey(), n, Integer::sum);
            }
        } catch (RuntimeException ignored) {
            // not JSON: nothing counted
        }
        return ok("");
    }
}
