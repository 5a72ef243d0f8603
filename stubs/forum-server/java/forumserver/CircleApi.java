package forumserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's circles: categories ("circle_classes" {fid, name,
 * child [{fid, name}]}, fid the id that a circle's fup names), circles ("circles" {id, name, description, owner_id, fup, gviewperm,
 * jointype, logo, dateline}) and their members ("circle_members" {fid, user_id, status 1 member /
 * 0 waiting, dateline}); collected circles are shared "collects" rows of type "circle".
 */
final class CircleApi {

    private CircleApi() {
    }

    static void register() {
        on("api/circle_news/getCircleClassList", r -> ok(store().table("circle_classes")));
        on("api/circle_news/createGroupCircle", CircleApi::create);
        // fid: the circles of one class (the circle home); name: the search tab's keyword
        on("api/circle_news/getCircleList", r -> circles(r, c -> (!r.has("fid") || Store.same(c.get("fup"), r.str("fid")))
                && (!r.has("name") || String.valueOf(c.get("name")).contains(r.str("name")))));
        on("api/circle_news/getMyCircleList", CircleApi::mine);
        on("api/circle_news/myCollectionCircle", r -> circles(r, c -> collected(r.user(), c.get("id"))));
        on("api/circle_news/applyMembership", CircleApi::apply);
        on("api/circle_news/circleCollection", CircleApi::collect);
        on("api/circle_news/getMembershipList", CircleApi::members);
        on("api/circle_news/getDetailsByFid", CircleApi::details);
        on("api/circle_news/circleSetti", CircleApi::settings);
        on("api/circle_news/membershipAudit", r -> ok(ForumServer.page(people(owned(r), 0), r)));
        on("api/circle_news/membershipAuditDo", CircleApi::review);
        on("api/circle_news/membershipManagement", r -> ok(ForumServer.page(people(owned(r), 1, r.str("username")), r)));
        on("api/circle_news/membershipManagementDo", CircleApi::manage);
        on("api/circle_news/getTransferPossessionUser", r -> {
            Map<String, Object> c = owned(r);
            List<Map<String, Object>> out = people(c, 1);
            out.removeIf(m -> Store.same(m.get("uid"), c.get("owner_id")));
            return ok(out);
        });
        on("api/circle_news/setTransferPossessionUser", CircleApi::transfer);
        on("api/circle_news/getThreadTypes", r -> {
            Map<String, Object> c = circle(r);
            return ok(map("status", Store.lng(c.get("types_status")), "required", Store.lng(c.get("types_required")),
                    "prefix", Store.lng(c.get("types_prefix")), "options", c.containsKey("types") ? c.get("types") : new ArrayList<>()));
        });
        on("api/circle_news/threadTypes", r -> {
            Map<String, Object> c = owned(r);
            c.put("types_status", r.num("status", 0));
            c.put("types_required", r.num("required", 0));
            c.put("types_prefix", r.num("prefix", 0));
            Object options = Json.read(r.has("options") ? r.str("options") : "[]");
            ((List<?>) options).removeIf(o -> Store.same(((Map<?, ?>) o).get("del"), 1));
            c.put("types", options);
            return ok(null, "设置成功");
        });
        on("api/circle_news/invitationFriendsList", r -> ok(UserApi.friendRows(r, "friends", f -> Store.same(f.get("user_id"), r.user().get("id")), "fuid")));
        on("api/circle_news/invitationFriendsDo", CircleApi::invite);
        on("api/circle_news/getCircleDynamics", r -> threads(r, t -> joined(r.user(), t.get("circle_id"))));
        on("api/circle_news/getMyThreadOfCircle", r -> threads(r, t -> Store.lng(t.get("circle_id")) > 0 && Store.same(t.get("author_id"), r.user().get("id"))));
        on("api/circle_news/getMembershipDynamicsByFid", r -> ok(ForumServer.page(joins(circle(r)), r)));
        on("api/circle_news/getMemberJoinDynamicsByFid", r -> ok(ForumServer.page(joins(circle(r)), r)));
        on("api/circle_news/roomList", CircleApi::rooms);
        on("api/circle_news/roomMemberList", CircleApi::roomMembers);
        on("api/User/circleDescription", r -> ok(store().table("circle_descriptions")));
    }

    static Store store() {
        return ForumServer.store();
    }

    /** The circle that fid names, or a failure. */
    static Map<String, Object> circle(Req r) {
        Map<String, Object> c = store().find("circles", "id", r.need("fid", "圈子不存在"));
        if (c == null) {
            throw new ForumServer.Fail(ForumServer.ERROR, "圈子不存在");
        }
        return c;
    }

    private static Map<String, Object> membership(Object fid, Object userId) {
        List<Map<String, Object>> m = store().filter("circle_members", row -> Store.same(row.get("fid"), fid) && Store.same(row.get("user_id"), userId));
        return m.isEmpty() ? null : m.get(0);
    }

    private static boolean collected(Map<String, Object> me, Object fid) {
        return !store().filter("collects", row -> Store.same(row.get("user_id"), me.get("id")) && "circle".equals(row.get("type"))
                && Store.same(row.get("target_id"), fid)).isEmpty();
    }

    private static Object create(Req r) {
        Map<String, Object> me = r.user();
        String name = r.need("name", "请填写圈子名称");
        if (store().find("circles", "name", name) != null) {
            return fail(ForumServer.ERROR, "圈子名称已存在");
        }
        // a circle is a board of its own to the posting calls, so its id is one that no board has
        long id = 100;
        for (String table : new String[]{"boards", "circles"}) {
            for (Map<String, Object> row : store().table(table)) {
                id = Math.max(id, Store.lng(row.get("id")));
            }
        }
        Map<String, Object> c = store().insert("circles", map("id", id + 1, "name", name, "description", r.need("descriptionnew", "请填写群组简介"),
                "owner_id", me.get("id"), "fup", r.need("fup", "请选择圈子分类"), "gviewperm", r.num("gviewperm", 1),
                "jointype", r.num("jointype", 0), "logo", "", "dateline", MessageApi.now()));
        store().insert("circle_members", map("fid", c.get("id"), "user_id", me.get("id"), "status", 1, "dateline", MessageApi.now()));
        return ok(map("fid", c.get("id")), "创建成功");
    }

    /** Circles as HotCircleModel rows, newest first. */
    private static Object circles(Req r, Predicate<Map<String, Object>> test) {
        Map<String, Object> me = r.userOrNull();
        List<Map<String, Object>> rows = store().filter("circles", test);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            out.add(row(rows.get(i), me));
        }
        return ok(ForumServer.page(out, r));
    }

    /** A circle as HotCircleModel and CircleDetailModel read it. */
    private static Map<String, Object> row(Map<String, Object> c, Map<String, Object> me) {
        Map<String, Object> m = me == null ? null : membership(c.get("id"), me.get("id"));
        Map<String, Object> owner = UserApi.user(c.get("owner_id"));
        return map("fid", Store.lng(c.get("id")), "name", c.get("name"), "description", c.get("description"), "logo", c.get("logo"),
                "is_join", m == null ? 0 : Store.same(m.get("status"), 1) ? 1 : 2, "group_status", 1,
                "member_num", String.valueOf(people(c, 1).size()),
                "owner_uid", Store.lng(owner.get("id")), "owner_username", owner.get("username"), "gid", String.valueOf(c.get("fup")),
                "posts", String.valueOf(store().where("threads", "circle_id", c.get("id")).size()), "integral", "0",
                "is_focus", me != null && collected(me, c.get("id")) ? 1 : 0);
    }

    /** type 0: the circles the session user has joined; 1: those they own. */
    private static Object mine(Req r) {
        Map<String, Object> me = r.user();
        if ("1".equals(r.str("type"))) {
            return circles(r, c -> Store.same(c.get("owner_id"), me.get("id")));
        }
        return circles(r, c -> {
            Map<String, Object> m = membership(c.get("id"), me.get("id"));
            return m != null && Store.same(m.get("status"), 1);
        });
    }

    /** Joins a free circle at once (201, read as is_join 1); others take the request for the owner's review (200, is_join 2). */
    private static Object apply(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> c = circle(r);
        if (membership(c.get("id"), me.get("id")) != null) {
            return fail(ForumServer.ERROR, "你已经申请或加入了该圈子");
        }
        boolean free = Store.lng(c.get("jointype")) == 0;
        store().insert("circle_members", map("fid", c.get("id"), "user_id", me.get("id"), "status", free ? 1 : 0, "dateline", MessageApi.now()));
        return free ? map("code", 201, "msg", "加入成功", "data", map()) : ok(null, "申请已提交，等待圈主审核");
    }

    /** type 1 collects the circle, anything else lets it go. */
    private static Object collect(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> c = circle(r);
        store().delete("collects", row -> Store.same(row.get("user_id"), me.get("id")) && "circle".equals(row.get("type"))
                && Store.same(row.get("target_id"), c.get("id")));
        if ("1".equals(r.str("type"))) {
            store().insert("collects", map("user_id", me.get("id"), "type", "circle", "target_id", c.get("id")));
            return ok(null, "收藏成功");
        }
        return ok(null, "已取消收藏");
    }

    /** A circle's members (owner first), filtered by user name. */
    private static Object members(Req r) {
        Map<String, Object> c = circle(r);
        String name = r.any("username", "keyword", "search");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store().filter("circle_members", row -> Store.same(row.get("fid"), c.get("id")) && Store.same(row.get("status"), 1))) {
            Map<String, Object> u = UserApi.user(m.get("user_id"));
            if (String.valueOf(u.get("username")).contains(name)) {
                boolean owner = Store.same(u.get("id"), c.get("owner_id"));
                out.add(owner ? 0 : out.size(), map("uid", String.valueOf(u.get("id")), "username", u.get("username"),
                        "level", owner ? "圈主" : "成员", "avatar", u.get("avatar")));
            }
        }
        return ok(map("data", ForumServer.page(out, r)));
    }

    // ---- one circle ----

    private static boolean joined(Map<String, Object> me, Object fid) {
        Map<String, Object> m = membership(fid, me.get("id"));
        return m != null && Store.same(m.get("status"), 1);
    }

    /** The circle that fid names, when the session user owns it; else a failure. */
    private static Map<String, Object> owned(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> c = circle(r);
        if (!Store.same(c.get("owner_id"), me.get("id"))) {
            throw new ForumServer.Fail(ForumServer.ERROR, "只有圈主可以管理圈子");
        }
        return c;
    }

    private static Object details(Req r) {
        Map<String, Object> c = circle(r);
        Map<String, Object> d = row(c, r.userOrNull());
        Map<String, Object> type = null;
        for (Map<String, Object> top : store().table("circle_classes")) {
            for (Object child : (List<?>) top.getOrDefault("child", new ArrayList<>())) {
                if (Store.same(((Map<?, ?>) child).get("fid"), c.get("fup"))) {
                    type = map("name", ((Map<?, ?>) child).get("name"));
                }
            }
        }
        d.put("browse_permissions", Store.lng(c.get("gviewperm")));
        d.put("class_id", String.valueOf(c.get("fup")));
        d.put("class_name", type == null ? "" : type.get("name"));
        return ok(d);
    }

    private static Object settings(Req r) {
        Map<String, Object> c = owned(r);
        c.put("jointype", r.num("join_type", (int) Store.lng(c.get("jointype"))));
        c.put("gviewperm", r.num("browse_permissions", (int) Store.lng(c.get("gviewperm"))));
        if (r.has("classid")) {
            c.put("fup", r.str("classid"));
        }
        c.put("description", r.need("introduction", "请填写群组简介"));
        return ok(null, "设置成功");
    }

    /** The circle's members (status 1) or those waiting (0), as CircleManageMemberModel rows. */
    private static List<Map<String, Object>> people(Map<String, Object> c, int status) {
        return people(c, status, "");
    }

    private static List<Map<String, Object>> people(Map<String, Object> c, int status, String name) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : store().filter("circle_members", row -> Store.same(row.get("fid"), c.get("id")) && Store.same(row.get("status"), status))) {
            Map<String, Object> u = UserApi.user(m.get("user_id"));
            if (!String.valueOf(u.get("username")).contains(name)) {
                continue;
            }
            out.add(map("uid", Store.lng(u.get("id")), "username", u.get("username"), "avatar", u.get("avatar"),
                    "data_time", MessageApi.date(m.get("dateline")), "grouptitle", Store.same(u.get("id"), c.get("owner_id")) ? "圈主" : level(m)));
        }
        return out;
    }

    private static String level(Map<String, Object> m) {
        switch ((int) Store.lng(m.get("level"))) {
            case 2:
                return "副圈主";
            case 3:
                return "明星成员";
            default:
                return "普通成员";
        }
    }

    /** The waiting member to_uid of an owned circle, or a failure. */
    private static Map<String, Object> member(Req r, Map<String, Object> c, int status) {
        Map<String, Object> m = membership(c.get("id"), r.need("to_uid", "请选择成员"));
        if (m == null || !Store.same(m.get("status"), status)) {
            throw new ForumServer.Fail(ForumServer.ERROR, "成员不存在");
        }
        return m;
    }

    /** status 1 lets the applicant in, 2 turns them away; they get a system notice either way. */
    private static Object review(Req r) {
        Map<String, Object> c = owned(r);
        Map<String, Object> m = member(r, c, 0);
        boolean in = "1".equals(r.str("status"));
        if (in) {
            m.put("status", 1);
            m.put("dateline", MessageApi.now());
        } else {
            store().table("circle_members").remove(m);
        }
        MessageApi.notify(m.get("user_id"), "system", (in ? "你已加入圈子 " : "你加入圈子的申请未通过: ") + c.get("name"), c.get("owner_id"), 0, c.get("id"), 0);
        return ok(null, in ? "已通过" : "已忽略");
    }

    /** level -1 removes the member, 1 makes them the owner, 2–4 sets their rank. */
    private static Object manage(Req r) {
        Map<String, Object> c = owned(r);
        Map<String, Object> m = member(r, c, 1);
        int level = r.num("level", 4);
        if (Store.same(m.get("user_id"), c.get("owner_id"))) {
            return fail(ForumServer.ERROR, "不能对圈主操作");
        }
        if (level == -1) {
            store().table("circle_members").remove(m);
            return ok(null, "已移出");
        }
        if (level == 1) {
            c.put("owner_id", m.get("user_id"));
        } else {
            m.put("level", level);
        }
        return ok(null, "设置成功");
    }

    /** Hands the circle to res_uid, a member, after the owner's password. */
    private static Object transfer(Req r) {
        Map<String, Object> c = owned(r);
        if (!AccountApi.hash(r.need("pwd", "请输入密码")).equals(r.user().get("password"))) {
            return fail(ForumServer.ERROR, "密码错误");
        }
        Map<String, Object> m = membership(c.get("id"), r.need("res_uid", "请选择成员"));
        if (m == null || !Store.same(m.get("status"), 1)) {
            return fail(ForumServer.ERROR, "成员不存在");
        }
        c.put("owner_id", m.get("user_id"));
        return ok(null, "转让成功");
    }

    /** to_uid: friends' ids, comma-separated; each gets a system notice with the invitation. */
    private static Object invite(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> c = circle(r);
        for (String id : r.need("to_uid", "请选择好友").split(",")) {
            Map<String, Object> friend = UserApi.need(id.trim());
            MessageApi.notify(friend.get("id"), "system", me.get("username") + " 邀请你加入圈子 " + c.get("name"), me.get("id"), 0, c.get("id"), 0);
        }
        return ok(null, "邀请已发送");
    }

    /** Circle threads (shared "threads" with circle_id) as the feed's rows, newest first. */
    private static Object threads(Req r, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = store().filter("threads", t -> Store.lng(t.get("circle_id")) > 0 && test.test(t));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> t = rows.get(i);
            Map<String, Object> author = UserApi.user(t.get("author_id"));
            Map<String, Object> c = store().find("circles", "id", t.get("circle_id"));
            Object images = t.containsKey("images") ? t.get("images") : new ArrayList<>();
            String message = String.valueOf(t.get("message"));
            out.add(map("id", Store.lng(t.get("id")), "tid", Store.lng(t.get("id")), "fid", Store.lng(t.get("fid")), "type", 0,
                    "title", t.get("subject"), "message", message, "summary", message.substring(0, Math.min(100, message.length())),
                    "replies", Store.lng(t.get("replies")), "views", Store.lng(t.get("views")), "authorid", String.valueOf(author.get("id")),
                    "username", author.get("username"), "avatar", author.get("avatar"), "ctime", MessageApi.date(t.get("dateline")),
                    "pic", images, "pics", images, "cover_type", ((List<?>) images).isEmpty() ? 9 : 1, "forum_name", c == null ? "" : c.get("name")));
        }
        return ok(ForumServer.page(out, r));
    }

    /** Who joined the circle, newest first. */
    private static List<Map<String, Object>> joins(Map<String, Object> c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : people(c, 1)) {
            out.add(0, map("feed_name", m.get("username") + " 于 " + m.get("data_time") + " 加入了圈子 " + c.get("name")));
        }
        return out;
    }

    // ---- chat rooms: one a circle (and one a board, its rid), their members ----

    private static Object rooms(Req r) {
        Map<String, Object> me = r.user();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store().table("circles")) {
            if (joined(me, c.get("id"))) {
                out.add(map("room_id", String.valueOf(c.get("id")), "room_name", c.get("name")));
            }
        }
        return ok(out);
    }

    /**
     * flag 1 marks the owner; j_usersname is the member's IM name (the user name). A circle's room
     * id is the circle's; a board's room is its rid, and the board's followers are its members.
     */
    private static Object roomMembers(Req r) {
        String room = r.need("room_id", "聊天室不存在");
        Map<String, Object> c = store().find("circles", "id", room);
        List<Map<String, Object>> boards = store().filter("boards", b -> Store.lng(b.get("rid")) > 0 && Store.lng(b.get("rid")) == Store.lng(room));
        if (c == null && boards.isEmpty()) {
            return fail(ForumServer.ERROR, "聊天室不存在");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        if (c == null) {
            for (Map<String, Object> f : store().where("board_follows", "fid", boards.get(0).get("id"))) {
                Map<String, Object> u = UserApi.user(f.get("user_id"));
                out.add(map("flag", 0, "username", u.get("username"), "j_usersname", u.get("username")));
            }
        } else {
            for (Map<String, Object> m : people(c, 1)) {
                out.add(map("flag", Store.same(m.get("uid"), c.get("owner_id")) ? 1 : 0, "username", m.get("username"), "j_usersname", m.get("username")));
            }
        }
        return ok(map("data", ForumServer.page(out, r)));
    }
}
