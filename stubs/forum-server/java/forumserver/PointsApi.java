package forumserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;
import static forumserver.ForumServer.page;

/**
 * Stand-in for the forum server's points, wallet, VIP, sign-in and rewards: the daily
 * sign-in and its rankings, the user's credits (extcredits1–8 on the user row, users.score the points
 * total) with a bill row for each change, exchanges checked against the balance, VIP and recharge
 * orders that stay unpaid, bounties, red packets, gifts, online time, share and download rewards,
 * daily and advanced tasks and their rewards.
 */
final class PointsApi {

    /** caifu (extcredits3) a yuan is worth, when VIP is paid from caifu */
    private static final int CAIFU_PER_YUAN = 10;
    /** the points a sign-in gives: the base, and one more a day of the streak up to the cap */
    private static final int SIGN_BASE = 5;
    private static final int SIGN_STREAK_CAP = 5;
    /** a gap between two requests of a user longer than this ends an online stretch */
    private static final long ONLINE_GAP = 5 * 60_000L;

    private PointsApi() {
    }

    static void register() {
        for (Map<String, Object> user : store().table("users")) {
            wallet(user);
        }
        on("api/User/k_misignset", PointsApi::sign);
        on("api/User/k_misignset_info", r -> ok(signInfo(me(r))));
        on("api/User/k_misignset_ranking_list", PointsApi::signRanking);
        on("plugin.php?id=k_misign:sign", PointsApi::signPage);
        on("plugin.php?id=it618_credits:wap", PointsApi::walletPage);
        on("plugin.php?id=it618_credits:do", PointsApi::walletPage);
        on("api/html5/tixian", PointsApi::walletPage);
        on("plugin.php?id=it618_scoremall:wap", PointsApi::mallPage);
        on("plugin.php?id=it618_scoremall:scoremall", PointsApi::mallPage);
        on("api/html5/onlinetimes", r -> html("在线时长规则", "<p>登录后在客户端中的使用时间计入当天的在线时长（两次操作相隔不超过"
                + ONLINE_GAP / 60_000 + "分钟），每满60分钟得1财富，排行按累计时长。</p>"));

        on("api/User_task/info", PointsApi::tasks);
        on("api/User_task/sendTask", r -> {
            try {
                return claimTask(r, "daily_tasks");
            } catch (ForumServer.Fail f) {  // the app reads sendTask's data as a String, a refusal's too
                return map("code", f.code, "msg", f.getMessage(), "data", "");
            }
        });
        on("api/User_task/sendAdvancedTask", r -> claimTask(r, "advanced_tasks"));

        on("api/User_integral/transformationIntegraluser", r -> exchange(r, r.str("type").equals("64") ? "6" : r.str("type"),
                r.num("num", 0), false));
        on("home_app.php?mod=exchange", r -> exchange(r, r.str("fromcredits"), r.num("exchangeamount", 0), true));
        on("api/User_integral/rechargeIntegraluser", r -> payOrder(r, "recharge", "充值" + r.str("num") + "财富", r.num("num", 0) / 100.0));
        on("api/User_integral/integralCorrespondence", r -> ok(store().table("credit_levels")));
        on("api/User_integral/integralRule", r -> {
            Map<String, Object> m = ok(store().table("credit_rules"));
            m.put("ext", store().table("credit_notes"));
            return m;
        });
        on("api/User_integral/integralRecord", r -> ok(page(records(me(r)), r)));
        on("api/User_integral/integralDetailed", r -> ok(bills(r, row -> !"balance".equals(row.get("credit")))));
        on("api/User_integral/myBalanceBill", r -> ok(bills(r, row -> "balance".equals(row.get("credit")))));
        on("home_app.php?mod=credit", PointsApi::creditLog);
        on("home_app.php?mod=rettypes", r -> okWith("exttype", store().table("credit_types"), "optype", store().table("credit_optypes")));
        on("api/User/exchangeList", PointsApi::playPointOffers);
        on("api/User/exchange", PointsApi::buyPlayPoints);

        on("api/User_vip/getVipGroupList", r -> ok(store().table("vip_groups")));
        on("api/User_vip/getVipPrivilege", r -> ok(store().table("vip_privileges")));
        on("api/User_vip/getVipOrderList", PointsApi::vipOrders);
        on("api/User_vip/buyVip", PointsApi::buyVip);

        on("api/offer_reward/getWitkeyNum", r -> ok(map("witkeynum", rewards().size(),
                "chengjiaonum", store().filter("reward_signups", s -> Store.lng(s.get("selected")) == 1).size())));
        on("api/offer_reward/getRewordList", r -> ok(page(rewardRows(), r)));
        on("api/offer_reward/getrankList", PointsApi::rewardRanking);
        on("api/offer_reward/addXuanshang", PointsApi::addReward);

        on("plugin.php?id=nimba_postgift:admincpapp", PointsApi::postgift);
        on("api/online_times/cumulativeLength", r -> {
            Map<String, Object> user = me(r);
            List<Map<String, Object>> days = new ArrayList<>(store().where("online_times", "user_id", user.get("id")));
            days.sort(Comparator.comparing(d -> String.valueOf(d.get("date")), Comparator.reverseOrder()));
            return ok(page(mapRows(days, d -> onlineRow(user, d.get("minutes"), d.get("date"))), r));
        });
        on("api/online_times/getRankingList", PointsApi::onlineRanking);
        on("api/User/getMyShareAward", PointsApi::shareAward);
        on("api/Client/awardDownApp", PointsApi::downloadAward);
    }

    static Store store() {
        return ForumServer.store();
    }

    // ---- credits and bills ----

    /** The session user, with the time since their last request counted as online, and their wallet. */
    private static Map<String, Object> me(Req r) {
        Map<String, Object> user = r.user();
        online(user);
        return wallet(user);
    }

    /**
     * Gives the user row the wallet fields that the app reads from userInfo (extcredits1–8, credits,
     * wallet_balance, vip, the credit list credit_arr, is_sign, lasted, online_times) where they are
     * missing, and brings them up to date. AccountApi's userInfo and session answers should call it.
     */
    static Map<String, Object> wallet(Map<String, Object> user) {
        for (int i = 1; i <= 8; i++) {
            user.putIfAbsent("extcredits" + i, 0L);
        }
        user.putIfAbsent("wallet_balance", "0.00");
        user.putIfAbsent("play_points", 0L);
        user.putIfAbsent("online_times", 0L);
        user.put("credits", Store.lng(user.get("score")));
        List<Map<String, Object>> credits = new ArrayList<>();
        for (Map<String, Object> type : store().table("credit_types")) {
            if (user.containsKey("extcredits" + type.get("id"))) {
                credits.add(map("name", type.get("name"), "num", String.valueOf(user.get("extcredits" + type.get("id")))));
            }
        }
        user.put("credit_arr", credits);
        Map<String, Object> vip = vip(user);
        user.put("vip", vip);
        user.put("is_sign", signedToday(user));
        Map<String, Object> last = lastSign(user);
        user.put("lasted", last == null ? 0 : streakOf(last));
        return user;
    }

    /** The user's VIP state (nothing changes it: orders stay unpaid) and the plans on sale. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> vip(Map<String, Object> user) {
        Map<String, Object> vip = user.get("vip") instanceof Map ? (Map<String, Object>) user.get("vip")
                : map("vip_level", 0L, "vip_type", 0L, "vip_exptime", "", "vip_growth", 0L);
        List<Map<String, Object>> plans = store().table("vip_groups");
        vip.put("vip_pay", plans);
        for (Map<String, Object> plan : plans) {
            vip.put(new String[]{"vip_year", "vip_month", "vip_yong"}[(int) Store.lng(plan.get("time_type"))],
                    Double.parseDouble(String.valueOf(plan.get("price"))));
        }
        vip.put("caifu_duihuanlv", CAIFU_PER_YUAN);
        return vip;
    }

    /** Adds (or takes, when negative) credits and keeps a bill row; extcredits3 counts in the points too. */
    private static void credit(Map<String, Object> user, String ext, long delta, String optype, String remark) {
        String field = "extcredits" + ext;
        user.put(field, Store.lng(user.get(field)) + delta);
        if ("3".equals(ext)) {
            user.put("score", Store.lng(user.get("score")) + delta);
            user.put("credits", user.get("score"));
        }
        store().insert("credit_log", map("user_id", user.get("id"), "credit", ext, "num", delta, "optype", optype,
                "remark", remark, "dateline", System.currentTimeMillis() / 1000));
    }

    /** What one unit of 魅力 (extcredits4) costs in caifu (3) or 蓝湾分 (6); 0 for the other credits. */
    private static int charmCost(String from) {
        return "3".equals(from) ? 10 : "6".equals(from) ? 100 : 0;
    }

    private static String creditName(String ext) {
        Map<String, Object> type = store().find("credit_types", "id", ext);
        return type == null ? "积分" : String.valueOf(type.get("name"));
    }

    /**
     * Turns caifu (3) or 蓝湾分 (6) into 魅力 (4): the app sends what it spends (num), or, on the old
     * credits page, how much 魅力 it wants (amountIsTarget). The balance must cover it.
     */
    private static Object exchange(Req r, String from, int amount, boolean amountIsTarget) {
        Map<String, Object> user = me(r);
        int rate = charmCost(from);
        if (rate == 0) {
            return fail(ForumServer.ERROR, "不支持的兑换类型");
        }
        if (amount <= 0) {
            return fail(ForumServer.ERROR, "请输入兑换数量");
        }
        long cost = amountIsTarget ? (long) amount * rate : amount;
        long gain = amountIsTarget ? amount : amount / rate;
        if (Store.lng(user.get("extcredits" + from)) < cost) {
            return fail(ForumServer.ERROR, creditName(from) + "不足");
        }
        if (gain <= 0) {
            return fail(ForumServer.ERROR, "兑换数量太少");
        }
        credit(user, from, -cost, "CEC", "兑换" + creditName("4") + " " + r.str("bz"));
        credit(user, "4", gain, "CEC", "由" + creditName(from) + "兑换");
        return ok(null, "兑换成功");
    }

    /** Bills (BalanceBillListModel) newest first: credit changes or balance changes, 10 a page. */
    private static Map<String, Object> bills(Req r, Predicate<Map<String, Object>> which) {
        Map<String, Object> user = r.user();
        List<Map<String, Object>> rows = newestFirst(mine("credit_log", user, which));
        List<Map<String, Object>> out = mapRows(rows, b -> map("num", String.valueOf(b.get("num")), "remark", b.get("remark"),
                "money", String.valueOf(b.get("num")), "time", when(b),
                "type", Store.lng(b.get("num")) >= 0 ? "1" : "2",
                "paytype", "balance".equals(b.get("credit")) ? "余额" : creditName(String.valueOf(b.get("credit")))));
        return tenAPage(out, r);
    }

    /** A page of ten rows with its place (BalanceBillListModel and VipModel read the same fields). */
    private static Map<String, Object> tenAPage(List<Map<String, Object>> rows, Req r) {
        int size = 10;
        int p = Math.max(1, r.num("page", 1));
        return map("current_page", p, "per_page", size, "total", rows.size(),
                "data", rows.subList(Math.min(rows.size(), (p - 1) * size), Math.min(rows.size(), p * size)));
    }

    /** The credit changes as IntegralRecordModel rows: a title, the date, and each credit moved. */
    private static List<Map<String, Object>> records(Map<String, Object> user) {
        return mapRows(newestFirst(store().where("credit_log", "user_id", user.get("id"))), b -> map("title", b.get("remark"),
                "dateline", when(b),
                "reward_type", Collections.singletonList(map("type_num", b.get("num"), "type_name", creditName(String.valueOf(b.get("credit")))))));
    }

    /** The old credits log (GetCreditData): filtered by credit type, operation, income (1) or spending (-1), dates. */
    private static Object creditLog(Req r) {
        Map<String, Object> user = r.user();
        String ext = r.str("exttype");
        String optype = r.str("optype");
        String income = r.str("income");
        List<Map<String, Object>> rows = newestFirst(store().filter("credit_log", b -> Store.same(b.get("user_id"), user.get("id"))
                && !"balance".equals(b.get("credit"))
                && (ext.isEmpty() || "0".equals(ext) || ext.equals(String.valueOf(b.get("credit"))))
                && (optype.isEmpty() || "0".equals(optype) || optype.equals(b.get("optype")))
                && ("1".equals(income) ? Store.lng(b.get("num")) > 0 : !"-1".equals(income) || Store.lng(b.get("num")) < 0)
                && within(b, r.str("starttime"), r.str("endtime"))));
        List<Map<String, Object>> list = mapRows(page(rows, r), b -> {
            Map<String, Object> row = map("optype", b.get("optype"), "dateline", when(b), "opinfo", b.get("remark"));
            for (int i = 1; i <= 8; i++) {
                row.put("extcredits" + i, String.valueOf(i).equals(String.valueOf(b.get("credit"))) ? String.valueOf(b.get("num")) : "0");
            }
            return row;
        });
        return okWith("list", list);
    }

    private static boolean within(Map<String, Object> row, String from, String to) {
        String day = day(Store.lng(row.get("dateline")) * 1000);
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    // ---- play points (播放点) bought with caifu ----

    private static Object playPointOffers(Req r) {
        Map<String, Object> user = me(r);
        return ok(map("exchangeList", mapRows(store().table("play_point_offers"),
                o -> map("eid", String.valueOf(o.get("id")), "title", o.get("title"), "check", false)),
                "caifu", String.valueOf(user.get("extcredits3")), "haichuanbi", String.valueOf(user.get("extcredits6"))));
    }

    private static Object buyPlayPoints(Req r) {
        Map<String, Object> user = me(r);
        Map<String, Object> offer = store().find("play_point_offers", "id", r.need("eid", "请选择兑换套餐"));
        if (offer == null) {
            return fail(ForumServer.ERROR, "套餐不存在");
        }
        long cost = Store.lng(offer.get("caifu"));
        if (Store.lng(user.get("extcredits3")) < cost) {
            return fail(ForumServer.ERROR, "财富不足");
        }
        credit(user, "3", -cost, "CEC", "兑换" + offer.get("title"));
        user.put("play_points", Store.lng(user.get("play_points")) + Store.lng(offer.get("points")));
        return ok(null, "兑换成功");
    }

    // ---- payments: the order is made and stays unpaid ----

    /**
     * A recharge or VIP order, unpaid: the answer carries the pay type that the screen sent (WeChat
     * gets the SDK's fields) and nothing marks it paid; a VIP order paid from caifu (pay_type 2)
     * waits too, so the screen is told so.
     */
    private static Object payOrder(Req r, String kind, String title, double money) {
        Map<String, Object> user = r.user();
        int payType = r.num("pay_type", 0);
        if (money <= 0) {
            return fail(ForumServer.ERROR, "请输入购买数量");
        }
        Map<String, Object> order = store().insert("points_orders", map("user_id", user.get("id"), "kind", kind, "title", title,
                "time_type", r.num("time_type", -1), "num", r.num("num", 0), "pay_type", payType, "money", money,
                "status", 0, "orderid", "P" + System.currentTimeMillis() + AccountApi.token(2), "dateline", System.currentTimeMillis() / 1000));
        if ("vip".equals(kind) && payType == 2) {
            return fail(ForumServer.ERROR, "订单" + order.get("orderid") + "已生成，等待支付");
        }
        return ok(map("payType", payType, "appid", "wx-forum", "partnerid", "forum", "prepayid", order.get("orderid"),
                "packageValue", "Sign=WXPay", "noncestr", AccountApi.token(8), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", AccountApi.token(16)), "订单已生成");
    }

    private static Object buyVip(Req r) {
        Map<String, Object> user = me(r);
        int timeType = r.num("time_type", 0);
        Map<String, Object> plan = store().find("vip_groups", "time_type", timeType);
        if (plan == null) {
            return fail(ForumServer.ERROR, "请选择会员套餐");
        }
        int num = timeType == 2 ? 1 : r.num("num", 0);
        if (num <= 0) {
            return fail(ForumServer.ERROR, "请输入购买数量");
        }
        double money = num * Double.parseDouble(String.valueOf(plan.get("price")));
        if (r.num("pay_type", 0) == 2 && Store.lng(user.get("extcredits3")) < money * CAIFU_PER_YUAN) {
            return fail(ForumServer.ERROR, "财富不足");
        }
        return payOrder(r, "vip", plan.get("name") + (timeType == 2 ? "" : " x" + num), money);
    }

    private static Object vipOrders(Req r) {
        Map<String, Object> user = r.user();
        List<Map<String, Object>> rows = newestFirst(mine("points_orders", user, o -> "vip".equals(o.get("kind"))));
        return ok(tenAPage(mapRows(rows, o -> map("orderid", o.get("orderid"), "order_time", when(o), "month", o.get("title"),
                "pay_type", new String[]{"微信", "支付宝", "财富"}[(int) Store.lng(o.get("pay_type"))],
                "status", Store.lng(o.get("status")) == 1 ? "已支付" : "未支付")), r));
    }

    // ---- daily sign-in ----

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    /**
     * The daily tasks and the advanced ones (tasks_list): each counts the user's rows of its table
     * (user field), dated today for a daily task and of all time for an advanced one; done when it
     * reaches times, claimed (status 2) once its reward is taken, today or ever.
     */
    private static Object tasks(Req r) {
        Map<String, Object> me = r.user();
        List<Object> daily = new ArrayList<>();
        for (Map<String, Object> task : store().table("daily_tasks")) {
            long times = Store.lng(task.get("times"));
            daily.add(map("id", task.get("id"), "title", task.get("title"), "condition", task.get("condition"),
                    "schedule", "已完成<em>" + Math.min(taskDone(me, task, "daily_tasks"), times) + "</em>/" + times,
                    "status", taskStatus(me, task, "daily_tasks")));
        }
        List<Object> advanced = new ArrayList<>();
        for (Map<String, Object> task : store().table("advanced_tasks")) {
            advanced.add(map("id", task.get("id"), "title", task.get("title"), "press_key", task.get("condition"),
                    "img_pic", "", "cloud_num", "+" + task.get("reward") + creditName("3"), "status", taskStatus(me, task, "advanced_tasks")));
        }
        return ok(map("daily_tasks", daily, "tasks_list", advanced));
    }

    /** The user's rows of the task's table: today's for a daily task, all for an advanced one. */
    private static long taskDone(Map<String, Object> me, Map<String, Object> task, String kind) {
        String today = day(System.currentTimeMillis());
        return store().filter(String.valueOf(task.get("table")), x -> Store.same(x.get(String.valueOf(task.get("field"))), me.get("id"))
                && (!"daily_tasks".equals(kind) || today.equals(day(Store.lng(x.get("dateline")) * 1000)))).size();
    }

    /** The user's claim of the task: today's for a daily task, any for an advanced one. */
    private static Map<String, Object> taskClaim(Map<String, Object> me, Map<String, Object> task, String kind) {
        String today = day(System.currentTimeMillis());
        List<Map<String, Object>> claims = mine("task_claims", me, c -> kind.equals(c.get("kind")) && Store.same(c.get("task_id"), task.get("id"))
                && (!"daily_tasks".equals(kind) || today.equals(c.get("date"))));
        return claims.isEmpty() ? null : claims.get(0);
    }

    /** 0 not done, 1 done and unclaimed, 2 claimed. */
    private static int taskStatus(Map<String, Object> me, Map<String, Object> task, String kind) {
        return taskClaim(me, task, kind) != null ? 2 : taskDone(me, task, kind) >= Store.lng(task.get("times")) ? 1 : 0;
    }

    /** Claims a done, unclaimed task (task_id): its reward in caifu, once (once a day for a daily task). */
    private static Object claimTask(Req r, String kind) {
        Map<String, Object> me = me(r);
        Map<String, Object> task = store().find(kind, "id", r.need("task_id", "请选择任务"));
        if (task == null) {
            throw new ForumServer.Fail(ForumServer.ERROR, "任务不存在");
        }
        int status = taskStatus(me, task, kind);
        if (status != 1) {
            throw new ForumServer.Fail(ForumServer.ERROR, status == 2 ? "该任务奖励已领取" : "任务还未完成");
        }
        long now = System.currentTimeMillis();
        store().insert("task_claims", map("user_id", me.get("id"), "kind", kind, "task_id", task.get("id"), "date", day(now), "dateline", now / 1000));
        credit(me, "3", Store.lng(task.get("reward")), "TRC", "任务奖励：" + task.get("title"));
        return ok(String.valueOf(task.get("reward")), "领取成功，获得" + task.get("reward") + creditName("3"));
    }

    /** 1 when the user has signed in today, else 0 (the is_sign of the session and userInfo answers). */
    public static int signedToday(Map<String, Object> user) {
        Map<String, Object> last = lastSign(user);
        return last != null && day(System.currentTimeMillis()).equals(last.get("date")) ? 1 : 0;
    }

    private static Map<String, Object> lastSign(Map<String, Object> user) {
        List<Map<String, Object>> mine = store().where("sign_ins", "user_id", user.get("id"));
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    /** The streak of a sign-in row, or 0 when it is older than yesterday. */
    private static long streakOf(Map<String, Object> sign) {
        long now = System.currentTimeMillis();
        String date = String.valueOf(sign.get("date"));
        return date.equals(day(now)) || date.equals(day(now - 86_400_000L)) ? Store.lng(sign.get("lasted")) : 0;
    }

    private static Object sign(Req r) {
        Map<String, Object> user = me(r);
        if (signedToday(user) == 1) {
            return fail(ForumServer.ERROR, "今天已经签到过了，明天再来吧");
        }
        Map<String, Object> last = lastSign(user);
        long lasted = (last == null ? 0 : streakOf(last)) + 1;
        long reward = SIGN_BASE + Math.min(lasted - 1, SIGN_STREAK_CAP);
        long now = System.currentTimeMillis();
        store().insert("sign_ins", map("user_id", user.get("id"), "date", day(now), "dateline", now / 1000,
                "lasted", lasted, "reward", reward, "video_num", 1));
        credit(user, "3", reward, "TRC", "每日签到");
        user.put("play_points", Store.lng(user.get("play_points")) + 1);
        wallet(user);
        return ok(signInfo(user), "签到成功");
    }

    /** SignInfoData.InfoBean: today's place, streak, days this month and in all, level, last reward. */
    private static Map<String, Object> signInfo(Map<String, Object> user) {
        String today = day(System.currentTimeMillis());
        List<Map<String, Object>> mine = store().where("sign_ins", "user_id", user.get("id"));
        Map<String, Object> last = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        List<Map<String, Object>> todays = store().where("sign_ins", "date", today);
        int row = 0;
        for (int i = 0; i < todays.size(); i++) {
            if (Store.same(todays.get(i).get("user_id"), user.get("id"))) {
                row = i + 1;
            }
        }
        long mdays = mine.stream().filter(s -> String.valueOf(s.get("date")).startsWith(today.substring(0, 7))).count();
        return map("uid", user.get("id"), "sign_name", user.get("username"), "row", row, "todayrow", todays.size(),
                "lasted", last == null ? 0 : streakOf(last), "mdays", mdays, "days", mine.size(), "sign_level", level(mine.size()),
                "is_sign", signedToday(user), "lastreward", last == null ? 0 : last.get("reward"),
                "reward", mine.stream().mapToLong(s -> Store.lng(s.get("reward"))).sum(),
                "otherNum", 0, "videoNum", String.valueOf(last == null ? 0 : last.get("video_num")));
    }

    private static int level(int days) {
        return 1 + days / 10;
    }

    /** type 0: today's sign-ins in their order; 1: most days in all; 2: most days this month. */
    private static Object signRanking(Req r) {
        String today = day(System.currentTimeMillis());
        Map<Object, List<Map<String, Object>>> byUser = new LinkedHashMap<>();
        for (Map<String, Object> s : store().table("sign_ins")) {
            byUser.computeIfAbsent(s.get("user_id"), k -> new ArrayList<>()).add(s);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (List<Map<String, Object>> mine : byUser.values()) {
            Map<String, Object> last = mine.get(mine.size() - 1);
            if (r.num("type", 0) == 0 && !today.equals(last.get("date"))) {
                continue;
            }
            Map<String, Object> user = store().find("users", "id", last.get("user_id"));
            long mdays = mine.stream().filter(s -> String.valueOf(s.get("date")).startsWith(today.substring(0, 7))).count();
            rows.add(map("username", user == null ? "" : user.get("username"), "days", String.valueOf(mine.size()), "levelname", "LV" + level(mine.size()),
                    "mdays", String.valueOf(mdays), "lastreward", String.valueOf(last.get("reward")), "time", Times.date(Store.lng(last.get("dateline")) * 1000),
                    "_order", r.num("type", 0) == 0 ? -Store.lng(last.get("dateline")) : r.num("type", 0) == 1 ? mine.size() : mdays));
        }
        rows.sort(Comparator.comparingLong(m -> -Store.lng(m.get("_order"))));
        rows.forEach(m -> m.remove("_order"));
        return ok(page(rows, r));
    }

    /** The sign-in page that the home feed opens in a web view. */
    private static Object signPage(Req r) {
        Map<String, Object> user = r.userOrNull();
        return html("每日签到", "<p>今日已签到 " + store().where("sign_ins", "date", day(System.currentTimeMillis())).size() + " 人</p>"
                + (user == null ? "<p>请在客户端中签到</p>" : "<p>" + (signedToday(user) == 1 ? "您今天已签到" : "您今天还未签到") + "</p>"));
    }

    /**
     * The credits pages of the web views (recharge, account, withdrawal, the balance page): the
     * user's credits and balance, and the balance's bill; the user is the session's or uid's.
     */
    private static Object walletPage(Req r) {
        Map<String, Object> user = r.userOrNull();
        if (user == null && r.has("uid")) {
            user = store().find("users", "id", r.str("uid"));
        }
        if (user == null) {
            return html("我的钱包", "<p>请先登录</p>");
        }
        wallet(user);
        StringBuilder body = new StringBuilder("<ul>");
        for (String ext : new String[]{"3", "4", "6"}) {
            body.append("<li>").append(creditName(ext)).append("：").append(user.get("extcredits" + ext)).append("</li>");
        }
        body.append("<li>余额：").append(user.get("wallet_balance")).append(" 元</li></ul><h4>余额账单</h4><ul>");
        for (Map<String, Object> b : newestFirst(mine("credit_log", user, row -> "balance".equals(row.get("credit"))))) {
            body.append("<li>").append(when(b)).append(" ").append(b.get("remark")).append(" ").append(b.get("num")).append("</li>");
        }
        return html("我的钱包", body.append("</ul><p>充值、购买会员请在客户端下单。</p>").toString());
    }

    /** The points mall: what the credits buy. */
    private static Object mallPage(Req r) {
        StringBuilder body = new StringBuilder("<ul>");
        for (Map<String, Object> offer : store().table("play_point_offers")) {
            body.append("<li>").append(offer.get("title")).append("</li>");
        }
        return html("积分商城", body.append("</ul><p>在客户端“兑换播放点”中兑换。</p>").toString());
    }

    /** A small page for the app's web views. */
    static ForumServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new ForumServer.Raw(200, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- bounties (threads of type "reward") ----

    private static List<Map<String, Object>> rewards() {
        return newestFirst(store().filter("threads", t -> "reward".equals(t.get("type"))));
    }

    private static List<Map<String, Object>> rewardRows() {
        return mapRows(rewards(), t -> {
            List<Map<String, Object>> signups = store().where("reward_signups", "tid", t.get("id"));
            long chosen = signups.stream().filter(s -> Store.lng(s.get("selected")) == 1).count();
            long places = Math.max(1, Store.lng(t.get("places")));
            Map<String, Object> author = store().find("users", "id", t.get("author_id"));
            String end = Times.date(Store.lng(t.get("end_time")) * 1000);
            return map("witkey_id", t.get("id"), "tid", t.get("id"), "title", t.get("subject"), "yusuan", t.get("reward_points"),
                    "views", t.get("views"), "baoming_num", signups.size(), "ruxuan_num", chosen, "shengyu_num", Math.max(0, places - chosen),
                    "model_type", Store.lng(t.get("model_type")), "state", Store.lng(t.get("end_time")) * 1000 < System.currentTimeMillis() ? "已结束" : "进行中",
                    "start_time", when(t), "end_time", end,
                    "authorid", t.get("author_id"), "authorname", author == null ? "" : author.get("username"));
        });
    }

    /** A bounty: a thread of type "reward" with its budget, places, mode and end time (millis from the app). */
    private static Object addReward(Req r) {
        Map<String, Object> user = me(r);
        String title = r.need("title", "请输入标题");
        String content = r.need("content", "请输入任务描述");
        long budget = (long) Double.parseDouble(r.has("it618_moneycount2") ? r.str("it618_moneycount2") : "0");
        if (budget <= 0) {
            return fail(ForumServer.ERROR, "请输入悬赏金额");
        }
        long end = Store.lng(r.str("it618_time2"));
        long now = System.currentTimeMillis() / 1000;
        List<String> images = new ArrayList<>();
        for (String pic : r.str("pics").split(",")) {
            if (!pic.trim().isEmpty()) {
                images.add(pic.trim());
            }
        }
        Map<String, Object> thread = store().insert("threads", map("fid", 0, "author_id", user.get("id"), "subject", title, "message", content,
                "dateline", now, "views", 0, "replies", 0, "likes", 0, "images", images, "attachments", new ArrayList<>(), "type", "reward",
                "reward_points", budget, "places", Math.max(1, r.num("it618_mancount", 1)), "model_type", r.num("it618_select", 0),
                "end_time", end > 100_000_000_000L ? end / 1000 : end, "typeid", r.str("typeid")));
        return ok(map("tid", thread.get("id")), "发布成功");
    }

    /** type 1: most bounties published; 2: most taken (chosen); 3: most earned. */
    private static Object rewardRanking(Req r) {
        int type = r.num("type", 1);
        Map<Object, Long> count = new LinkedHashMap<>();
        if (type == 1) {
            rewards().forEach(t -> count.merge(t.get("author_id"), 1L, Long::sum));
        } else {
            for (Map<String, Object> s : store().filter("reward_signups", s -> Store.lng(s.get("selected")) == 1)) {
                Map<String, Object> t = store().find("threads", "id", s.get("tid"));
                count.merge(s.get("user_id"), type == 2 ? 1L : t == null ? 0 : Store.lng(t.get("reward_points")), Long::sum);
            }
        }
        return ok(page(ranked(count, (user, n) -> map("it618_uid", user.get("id"), "username", user.get("username"), "num", n)), r));
    }

    // ---- red packets and gifts (the postgift plugin) ----

    /** do=money: my packets; do=rank: the month's ranking; do=gift: my gifts of the month; do=hash: my pieces. */
    private static Object postgift(Req r) {
        String what = r.str("do");
        if ("rank".equals(what) || what.isEmpty()) {
            String month = String.format("%04d-%02d", r.num("year", 0), r.num("month", 0));
            Map<Object, Long> sums = new LinkedHashMap<>();
            for (Map<String, Object> p : store().table("red_packets")) {
                if (r.num("year", 0) == 0 || day(Store.lng(p.get("dateline")) * 1000).startsWith(month)) {
                    sums.merge(p.get("user_id"), Store.lng(p.get("money")), Long::sum);
                }
            }
            return okWith("datanum", page(ranked(sums, (user, n) -> map("username", user.get("username"), "num", String.valueOf(n))), r));
        }
        Map<String, Object> user = r.userOrNull();
        Object uid = user == null ? r.str("uid") : user.get("id");
        if ("money".equals(what) || "hash".equals(what)) {
            List<Map<String, Object>> rows = newestFirst(store().where("money".equals(what) ? "red_packets" : "gift_pieces", "user_id", uid));
            return okWith("list", mapRows(page(rows, r), p -> {
                long millis = Store.lng(p.get("dateline")) * 1000;
                Map<String, Object> row = map("tid", String.valueOf(p.get("tid")), "pid", String.valueOf(p.get("pid")), "dateline", String.valueOf(millis / 1000),
                        "creditid", 3, "date_y", day(millis).substring(0, 4), "date_m", day(millis).substring(5, 7), "id", String.valueOf(p.get("id")));
                String field = "money".equals(what) ? "money" : "endtime";
                row.put(field, String.valueOf(p.get(field)));
                return row;
            }));
        }
        Map<Object, Long> gifts = new LinkedHashMap<>();
        for (Map<String, Object> g : store().where("gifts", "user_id", uid)) {
            gifts.merge(g.get("gift"), Store.lng(g.get("num")), Long::sum);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        gifts.forEach((gift, n) -> list.add(map("hashgift", gift, "hashnum", String.valueOf(n))));
        return okWith("list", page(list, r));
    }

    // ---- online time ----

    /**
     * Counts the time since the user's last request into today's online time when the gap is short;
     * each full hour of a day gives one caifu.
     */
    static void online(Map<String, Object> user) {
        long now = System.currentTimeMillis();
        long seen = Store.lng(user.get("last_seen"));
        user.put("last_seen", now);
        String today = day(now);
        Map<String, Object> row = mine("online_times", user, d -> today.equals(d.get("date")))
                .stream().findFirst().orElseGet(() -> store().insert("online_times", map("user_id", user.get("id"), "date", today, "minutes", 0L, "millis", 0L)));
        if (seen > 0 && now - seen < ONLINE_GAP) {
            long before = Store.lng(row.get("minutes"));
            long millis = Store.lng(row.get("millis")) + now - seen;
            row.put("millis", millis);
            row.put("minutes", millis / 60_000);
            if (millis / 60_000 / 60 > before / 60) {
                credit(user, "3", millis / 60_000 / 60 - before / 60, "TRC", "在线时长奖励");
            }
        }
        user.put("online_times", store().where("online_times", "user_id", user.get("id")).stream().mapToLong(d -> Store.lng(d.get("minutes"))).sum());
    }

    private static Map<String, Object> onlineRow(Map<String, Object> user, Object minutes, Object date) {
        long m = Store.lng(minutes);
        return map("username", user.get("username"), "online_times", String.valueOf(m), "integral_num", String.valueOf(m / 60),
                "datetime", String.valueOf(date), "rewarding_num", String.valueOf(m / 60));
    }

    private static Object onlineRanking(Req r) {
        Map<Object, Long> total = new LinkedHashMap<>();
        store().table("online_times").forEach(d -> total.merge(d.get("user_id"), Store.lng(d.get("minutes")), Long::sum));
        return ok(page(ranked(total, (user, n) -> onlineRow(user, n, day(System.currentTimeMillis()))), r));
    }

    // ---- share and download rewards ----

    private static Object shareAward(Req r) {
        Map<String, Object> user = me(r);
        String month = day(System.currentTimeMillis()).substring(0, 7);
        List<Map<String, Object>> shares = store().where("share_awards", "user_id", user.get("id"));
        long thisMonth = shares.stream().filter(s -> day(Store.lng(s.get("dateline")) * 1000).startsWith(month)).count();
        long before = shares.size() - thisMonth;
        long sum = shares.stream().mapToLong(s -> Store.lng(s.get("award"))).sum();
        long monthSum = shares.stream().filter(s -> day(Store.lng(s.get("dateline")) * 1000).startsWith(month)).mapToLong(s -> Store.lng(s.get("award"))).sum();
        return ok(map("numtotal", sum, "bNum", monthSum, "bShareNum", thisMonth, "yNum", sum - monthSum, "yShareNum", before));
    }

    /** The download reward, once per user. */
    private static Object downloadAward(Req r) {
        Map<String, Object> user = me(r);
        if (store().find("download_awards", "user_id", user.get("id")) != null) {
            // AwardData reads data as text, also on a refusal
            return map("code", ForumServer.ERROR, "msg", "您已经领取过下载奖励了", "data", "");
        }
        Map<String, Object> rule = store().find("reward_rules", "name", "download");
        long award = rule == null ? 0 : Store.lng(rule.get("caifu"));
        store().insert("download_awards", map("user_id", user.get("id"), "deviceno", r.str("deviceno"), "versionid", r.str("versionid"),
                "platform", r.str("platform"), "dateline", System.currentTimeMillis() / 1000));
        credit(user, "3", award, "TRC", "下载客户端奖励");
        return ok(String.valueOf(award), "领取成功");
    }

    // ---- helpers ----

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong((Map<String, Object> m) -> Store.lng(m.get("dateline"))).thenComparingLong(m -> Store.lng(m.get("id"))).reversed());
        return out;
    }

    /** The table's rows of the user that pass the test. */
    private static List<Map<String, Object>> mine(String table, Map<String, Object> user, Predicate<Map<String, Object>> test) {
        return store().filter(table, row -> Store.same(row.get("user_id"), user.get("id")) && test.test(row));
    }

    /** The row's dateline (unix seconds) as the answers write dates. */
    private static String when(Map<String, Object> row) {
        return Times.date(Store.lng(row.get("dateline")) * 1000);
    }

    private static List<Map<String, Object>> mapRows(List<Map<String, Object>> rows, Function<Map<String, Object>, Map<String, Object>> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(f.apply(row));
        }
        return out;
    }

    /** Users by a count, highest first, as rows that the function makes. */
    private static List<Map<String, Object>> ranked(Map<Object, Long> counts, BiFunction<Map<String, Object>, Long, Map<String, Object>> row) {
        List<Map.Entry<Object, Long>> entries = new ArrayList<>(counts.entrySet());
        entries.sort(Map.Entry.<Object, Long>comparingByValue().reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Object, Long> e : entries) {
            Map<String, Object> user = store().find("users", "id", e.getKey());
            if (user != null) {
                out.add(row.apply(user, e.getValue()));
            }
        }
        return out;
    }

    /** A success answer whose lists stand beside code and msg (the plugin and credit pages' shape). */
    private static Map<String, Object> okWith(Object... kv) {
        Map<String, Object> m = map("code", ForumServer.OK, "msg", "成功");
        m.putAll(map(kv));
        return m;
    }
}
