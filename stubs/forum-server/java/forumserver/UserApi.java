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
 * Stand-in for the forum server's users and friends: friend groups ("friend_groups"
 * {id, name}), friend requests ("friend_requests" {user_id, fuid, gid, note, dateline}), friends
 * ("friends" {user_id, fuid, gid, dateline}, one row each way), follows and fans (shared "follows"), and
 * bans by a user with power. Its logs are in {@link LogApi}.
 */
final class UserApi {

    private UserApi() {
    }

    static void register() {
        on("api/Friend/get_friendgroup_list", UserApi::groups);
        on("api/Friend/get_friend_list", r -> ok(friendRows(r, "friends", f -> Store.same(f.get("user_id"), r.user().get("id")), "fuid")));
        on("api/Friend/get_friend_request_list", r -> ok(friendRows(r, "friend_requests", f -> Store.same(f.get("fuid"), r.user().get("id")), "user_id")));
        on("api/Friend/get_follow_list", r -> ok(friendRows(r, "follows", f -> Store.same(f.get("user_id"), r.user().get("id")), "follow_id")));
        on("api/Friend/get_followfans_list", r -> ok(friendRows(r, "follows", f -> Store.same(f.get("follow_id"), r.user().get("id")), "user_id")));
        on("api/Friend/get_member_list", UserApi::members);
        on("api/Friend/get_people_might_list", UserApi::members);
        on("api/Friend/add_friend", UserApi::addFriend);
        on("api/Friend/friend_application_processing", UserApi::accept);
        on("api/Friend/friend_application_ignore", UserApi::ignore);
        on("api/Friend/delete_friend", UserApi::deleteFriend);
        on("api/Friend/update_group", UserApi::updateGroup);
        on("api/user/noLogin", r -> ban(r, "no_login"));
        on("api/user/noSpeaking", r -> ban(r, "no_speaking"));
        on("api/user/oneKeyBan", r -> ban(r, "no_login", "no_speaking"));
        on("api/User/doFollow", UserApi::follow);
        on("api/user/getMyFollowFeed", UserApi::broadcasts);
        on("api/User/deleteFollowNotice", UserApi::deleteBroadcast);
        on("api/User/getMyNoticeList", UserApi::activity);
        on("api/User/deleteNotice", r -> {
            store().insert("hidden_notices", map("user_id", r.user().get("id"), "feedid", r.need("feedid", "动态不存在")));
            return ok(null, "删除成功");
        });
        LogApi.register();
    }

    static Store store() {
        return ForumServer.store();
    }

    // ---- users ----

    /** A user row, or an empty one for an unknown id (a deleted author). */
    static Map<String, Object> user(Object id) {
        Map<String, Object> u = store().find("users", "id", id);
        return u != null ? u : map("id", id, "username", "", "nickname", "", "avatar", "");
    }

    /** A known user, or a failure. */
    static Map<String, Object> need(Object id) {
        Map<String, Object> u = store().find("users", "id", id);
        if (u == null) {
            throw new ForumServer.Fail(ForumServer.ERROR, "用户不存在");
        }
        return u;
    }

    static boolean follows(Object userId, Object followId) {
        return !store().filter("follows", f -> Store.same(f.get("user_id"), userId) && Store.same(f.get("follow_id"), followId)).isEmpty();
    }

    private static Predicate<Map<String, Object>> pair(String a, Object va, String b, Object vb) {
        return row -> Store.same(row.get(a), va) && Store.same(row.get(b), vb);
    }

    /**
     * What a profile shows of the session user's ties to a user: is_friend 1 friends, 2 they asked me,
     * 3 I asked them, 0 none; the follow counts; is_admin when the viewer has power. For userInfo.
     */
    public static Map<String, Object> relation(Map<String, Object> me, Map<String, Object> user) {
        Object id = user.get("id");
        int friend = 0;
        if (me != null) {
            Object mine = me.get("id");
            friend = !store().filter("friends", pair("user_id", mine, "fuid", id)).isEmpty() ? 1
                    : !store().filter("friend_requests", pair("user_id", id, "fuid", mine)).isEmpty() ? 2
                    : !store().filter("friend_requests", pair("user_id", mine, "fuid", id)).isEmpty() ? 3 : 0;
        }
        return map("is_friend", friend, "is_admin", me != null && Store.same(me.get("power"), 1) ? 1 : 0,
                "following", store().where("follows", "user_id", id).size(), "follower", store().where("follows", "follow_id", id).size());
    }

    // ---- friends ----

    private static Object groups(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : store().table("friend_groups")) {
            out.add(map("id", g.get("id"), "name", g.get("name"), "selected", out.isEmpty() ? 1 : 0));
        }
        return ok(out);
    }

    private static String groupName(Object gid) {
        Map<String, Object> g = store().find("friend_groups", "id", gid);
        return g == null ? "" : String.valueOf(g.get("name"));
    }

    /** Rows of a table as GetFriendData, newest first, the user in the field `other`; fusername filters. */
    static List<Map<String, Object>> friendRows(Req r, String table, Predicate<Map<String, Object>> mine, String other) {
        Map<String, Object> me = r.user();
        String filter = r.str("fusername");
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> rows = store().filter(table, mine);
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> row = rows.get(i);
            Map<String, Object> u = user(row.get(other));
            if (String.valueOf(u.get("username")).contains(filter)) {
                out.add(friend(me, u, row));
            }
        }
        return ForumServer.page(out, r);
    }

    private static Map<String, Object> friend(Map<String, Object> me, Map<String, Object> u, Map<String, Object> row) {
        return map("fuid", Store.lng(u.get("id")), "fusername", u.get("username"), "avatar", u.get("avatar"),
                "groupname", groupName(row.get("gid")), "is_focus", follows(me.get("id"), u.get("id")) ? 1 : 0, "status", 0,
                "note", row.containsKey("note") ? row.get("note") : "", "dateline", Store.lng(row.get("dateline")));
    }

    /** Users the session user may add: by user name when one is given, else anyone not yet a friend. */
    private static Object members(Req r) {
        Map<String, Object> me = r.user();
        String name = r.str("username");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : store().table("users")) {
            if (!Store.same(u.get("id"), me.get("id")) && String.valueOf(u.get("username")).contains(name)
                    && store().filter("friends", pair("user_id", me.get("id"), "fuid", u.get("id"))).isEmpty()) {
                out.add(friend(me, u, u));
            }
        }
        return ok(ForumServer.page(out, r));
    }

    private static Object addFriend(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> to = need(r.need("fuid", "请选择好友"));
        if (Store.same(to.get("id"), me.get("id"))) {
            return fail(ForumServer.ERROR, "不能添加自己为好友");
        }
        if (!store().filter("friends", pair("user_id", me.get("id"), "fuid", to.get("id"))).isEmpty()) {
            return fail(ForumServer.ERROR, "你们已经是好友了");
        }
        store().delete("friend_requests", pair("user_id", me.get("id"), "fuid", to.get("id")));
        store().insert("friend_requests", map("user_id", me.get("id"), "fuid", to.get("id"), "gid", r.str("gid"),
                "note", r.str("note"), "dateline", MessageApi.now()));
        return ok(null, "好友申请已发送");
    }

    /** The session user's pending request from fuid, or a failure. */
    private static Map<String, Object> request(Req r, Map<String, Object> me) {
        List<Map<String, Object>> asked = store().filter("friend_requests", pair("user_id", r.need("fuid", "请选择好友"), "fuid", me.get("id")));
        if (asked.isEmpty()) {
            throw new ForumServer.Fail(ForumServer.ERROR, "好友申请不存在");
        }
        return asked.get(0);
    }

    private static Object accept(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> asked = request(r, me);
        Object from = asked.get("user_id");
        store().delete("friend_requests", row -> Store.same(row.get("user_id"), from) && Store.same(row.get("fuid"), me.get("id"))
                || Store.same(row.get("user_id"), me.get("id")) && Store.same(row.get("fuid"), from));
        long now = MessageApi.now();
        store().insert("friends", map("user_id", me.get("id"), "fuid", from, "gid", r.str("gid"), "dateline", now));
        store().insert("friends", map("user_id", from, "fuid", me.get("id"), "gid", asked.get("gid"), "dateline", now));
        return ok(null, "已添加为好友");
    }

    private static Object ignore(Req r) {
        store().table("friend_requests").remove(request(r, r.user()));
        return ok(null, "已忽略");
    }

    /** fuid: one id or several, comma-separated; the friendship goes both ways. */
    private static Object deleteFriend(Req r) {
        Map<String, Object> me = r.user();
        for (String fuid : r.need("fuid", "请选择好友").split(",")) {
            store().delete("friends", pair("user_id", me.get("id"), "fuid", fuid.trim()).or(pair("user_id", fuid.trim(), "fuid", me.get("id"))));
        }
        return ok(null, "删除成功");
    }

    private static Object updateGroup(Req r) {
        Map<String, Object> me = r.user();
        String gid = r.need("gid", "请选择分组");
        for (String fuid : r.need("fuid", "请选择好友").split(",")) {
            for (Map<String, Object> f : store().filter("friends", pair("user_id", me.get("id"), "fuid", fuid.trim()))) {
                f.put("gid", gid);
            }
        }
        return ok(null, "修改成功");
    }

    // ---- follows and a user's page ----

    /** is_collect 2 follows to_uid, 1 stops following; to_uid may list several ids, comma-separated. */
    private static Object follow(Req r) {
        Map<String, Object> me = r.user();
        boolean on = "2".equals(r.str("is_collect"));
        for (String id : r.need("to_uid", "请选择用户").split(",")) {
            Map<String, Object> to = need(id.trim());
            if (Store.same(to.get("id"), me.get("id"))) {
                return fail(ForumServer.ERROR, "不能关注自己");
            }
            store().delete("follows", pair("user_id", me.get("id"), "follow_id", to.get("id")));
            if (on) {
                store().insert("follows", map("user_id", me.get("id"), "follow_id", to.get("id")));
            }
        }
        return ok(null, on ? "关注成功" : "已取消关注");
    }

    /** A user's broadcasts (threads of type "guangbo"), newest first, as UserGbData rows of type 0. */
    private static Object broadcasts(Req r) {
        Map<String, Object> u = need(r.need("user_id", "用户不存在"));
        List<Map<String, Object>> rows = store().filter("threads", t -> "guangbo".equals(t.get("type")) && Store.same(t.get("author_id"), u.get("id")));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> t = rows.get(i);
            Map<String, Object> board = store().find("boards", "id", t.get("fid"));
            out.add(map("tid", Store.lng(t.get("id")), "feedid", String.valueOf(t.get("id")), "uid", Store.lng(u.get("id")), "type", 0,
                    "post_dateline", MessageApi.date(t.get("dateline")), "title", String.valueOf(t.get("subject")), "content", String.valueOf(t.get("message")),
                    "post_username", u.get("username"), "fid_name", board == null ? "" : board.get("name"), "note", "",
                    "feed_num", String.valueOf(store().filter("threads", x -> Store.same(x.get("relay_of"), t.get("id"))).size()), "post_num", String.valueOf(store().where("comments", "tid", t.get("id")).size())));
        }
        return ok(ForumServer.page(out, r));
    }

    private static Object deleteBroadcast(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> t = store().find("threads", "id", r.need("feedid", "广播不存在"));
        if (t == null || !"guangbo".equals(t.get("type")) || !Store.same(t.get("author_id"), me.get("id"))) {
            return fail(ForumServer.ERROR, "只能删除自己的广播");
        }
        store().table("threads").remove(t);
        return ok(null, "删除成功");
    }

    /** What a user has done lately: their threads and comments, newest first, less those they deleted. */
    private static Object activity(Req r) {
        Map<String, Object> u = need(r.need("user_id", "用户不存在"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : store().filter("threads", t -> Store.same(t.get("author_id"), u.get("id")) && !"log".equals(t.get("type")))) {
            out.add(notice(u, "t" + t.get("id"), t.get("dateline"), "发表了主题", t.get("subject")));
        }
        for (Map<String, Object> c : store().where("comments", "author_id", u.get("id"))) {
            Map<String, Object> t = store().find("threads", "id", c.get("tid"));
            out.add(notice(u, "c" + c.get("id"), c.get("dateline"), "回复了 " + (t == null ? "" : t.get("subject")), c.get("message")));
        }
        out.removeIf(n -> !store().filter("hidden_notices", h -> Store.same(h.get("user_id"), u.get("id")) && Store.same(h.get("feedid"), n.get("feedid"))).isEmpty());
        out.sort((a, b) -> Long.compare(Store.lng(b.get("dateline")), Store.lng(a.get("dateline"))));
        return ok(ForumServer.page(out, r));
    }

    private static Map<String, Object> notice(Map<String, Object> u, String feedid, Object dateline, String title, Object body) {
        return map("feedid", feedid, "uid", Store.lng(u.get("id")), "dateline", Store.lng(dateline),
                "title_template", u.get("username") + " " + title, "body_template", String.valueOf(body));
    }

    // ---- bans ----

    /**
     * A ban of uid by user_id (the app sends no token with it), allowed to a user with power only;
     * it sets the flags on the banned user's row.
     */
    private static Object ban(Req r, String... flags) {
        Map<String, Object> me = r.userOrNull();
        if (me == null) {
            me = need(r.need("user_id", "请先登录"));
        }
        if (!Store.same(me.get("power"), 1)) {
            return fail(ForumServer.ERROR, "没有管理权限");
        }
        Map<String, Object> target = need(r.need("uid", "请选择用户"));
        for (String flag : flags) {
            target.put(flag, 1);
        }
        return ok(null, "操作成功");
    }
}
