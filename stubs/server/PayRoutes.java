/*
 * Stand-in for the app's backend, which can't be had (for running and testing the app locally):
 * balance, purchase and payment routes of the stand-in server. Real-money
 * payment always answers unpaid and no balance ever grows by buying; chapters bought with the
 * balance are debited for real and refused when the balance does not suffice.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.StubServer.Req;

import static server.Db.arr;
import static server.Db.num;
import static server.Db.str;

final class PayRoutes extends Routes {

    static final String UNPAID = "测试环境不支持充值，支付未完成";

    PayRoutes(StubServer server) {
        super(server);
    }

    @Override
    void register() {
        // The app shows data, not msg, when an order fails: the reason goes in both.
        route("pay/newOrder", r -> fail(UNPAID, UNPAID));
        // 200 would make the app credit itself the amount: always "not paid".
        route("pay/checkLastOrder", r -> fail(201, "订单未支付", ""));
        route("pay/payIndexH5", r -> StubServer.html("充值", UNPAID));
        route("pay/checkFirstPayUser", r -> {
            JsonObject u = user(r);
            JsonObject d = u == null ? new JsonObject() : copy(myInfo(u), "remain", "remain2", "vip_level", "is_year_payment", "badge");
            d.addProperty("is_first", 0);
            d.addProperty("lucky", "0");
            d.addProperty("drawNum", "0");
            return ok(d);
        });
        route("my/getMyRecord", r -> {
            JsonObject u = user(r);
            return u == null ? fail(NEED_LOGIN, new JsonArray()) : ok(arr(u, "records"));
        });
        route("my/getMyRecRecord", r -> {
            JsonObject u = user(r);
            return u == null || arr(u, "recharges").size() == 0 ? fail("暂无充值记录", new JsonArray()) : ok(arr(u, "recharges"));
        });
        route("chapter/subChapter", this::buy);
        route("chapter/subChapters", this::buy);
        route("chapter/subCartoonChapter", this::buy); // 500 makes the comic reader open recharge
        route("chapter/getRedPacket", this::redPacket);
        route("activity/getLotteryToken", r -> fail("测试环境暂无抽奖活动", new JsonObject()));
    }

    /**
     * Buys chapters with the balance: chapterid is one display order, a comma list, or "0" for
     * every locked chapter of the book (short books are bought whole). The server's prices count,
     * not the totalPrice the app sends. ispaid "1" also turns auto-subscribe on.
     */
    private Object buy(Req r) {
        JsonObject u = user(r);
        JsonObject b = db.book(r.get("articleid"));
        if (u == null) {
            return fail(NEED_LOGIN, "");
        }
        if (b == null) {
            return fail("暂未收录该作品", "");
        }
        List<Integer> orders = new ArrayList<>();
        for (String id : r.get("chapterid").split(",")) {
            int order;
            try {
                order = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            for (int i = order == 0 ? 1 : order; i <= (order == 0 ? Db.chapters(b).size() : order); i++) {
                if (Db.chapter(b, i) != null && !Db.unlocked(u, b, i) && !orders.contains(i)) {
                    orders.add(i);
                }
            }
        }
        if ("1".equals(r.get("ispaid")) && !Db.contains(arr(u, "autosub"), num(b, "articleid"))) {
            arr(u, "autosub").add(num(b, "articleid"));
        }
        if (orders.isEmpty()) {
            return ok(obj("remain", str(u, "remain"), "price", "0"), "已订阅");
        }
        int price = 0;
        for (int i : orders) {
            price += num(Db.chapter(b, i), "price");
        }
        String subject = "订阅《" + str(b, "title") + "》" + (orders.size() == 1
                ? str(Db.chapter(b, orders.get(0)), "subhead") : orders.size() + "章");
        if (!spend(u, price, subject)) {
            return fail("余额不足，请先充值", obj("remain", str(u, "remain"), "price", "" + price));
        }
        for (int i : orders) {
            Db.markBought(u, b, i);
        }
        return ok(obj("remain", str(u, "remain"), "price", "" + price), "订阅成功");
    }

    /** A red packet on chapters that carry one: a few coins, once per user and chapter. */
    private Object redPacket(Req r) {
        JsonObject u = user(r);
        JsonObject b = db.book(r.get("articleid"));
        JsonObject c = b == null ? null : Db.chapter(b, r.num("chapterid", 0));
        if (u == null || c == null || num(c, "is_redpacket") == 0) {
            return fail(u == null ? NEED_LOGIN : "本章没有红包", obj("money", "0"));
        }
        String key = str(b, "articleid") + "-" + r.get("chapterid");
        if (Db.contains(arr(u, "redpackets"), key)) {
            return fail("红包已经领过了", obj("money", "0"));
        }
        arr(u, "redpackets").add(key);
        int money = db.configInt("red_packet_coins", 5);
        Db.add(u, "remain", money);
        return ok(obj("money", "" + money), "恭喜获得" + money + "书币");
    }
}
