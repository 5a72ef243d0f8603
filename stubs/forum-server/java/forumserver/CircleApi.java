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
 * Stand-in for the forum server's circles (jobs 100–105): categories ("circle_classes" {id, name,
 * children [{id, name}]}), circles ("circles" {id, name, description, owner_id, fup, gviewperm,
 * jointype, logo, dateline}) and their members ("circle_members" {fid, user_id, status 1 member /
 * 0 waiting, dateline}); collected circles are shared "collects" rows of type "circle".
 */
final class CircleApi {

    private CircleApi() {
    }

    static void register() {
        on("api/circle_news/getCircleClassList", r -> ok(store().table("circle_classes")));
        on("api/circle_news/createGroupCircle", CircleApi::create);
        on("api/circle_news/getCircleList", r -> circles(r, c -> !r.has("fid") || Store.same(c.get("fup"), r.str("fid"))));
        on("api/circle_news/getMyCircleList", CircleApi::mine);
        on("api/circle_news/myCollectionCircle", r -> circles(r, c -> collected(r.user(), c.get("id"))));
        on("api/circle_news/applyMembership", CircleApi::apply);
        on("api/circle_news/circleCollection", CircleApi::collect);
        on("api/circle_news/getMembershipList", CircleApi::members);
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
        Map<String, Object> c = store().insert("circles", map("name", name, "description", r.need("descriptionnew", "请填写群组简介"),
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
            Map<String, Object> c = rows.get(i);
            Map<String, Object> m = me == null ? null : membership(c.get("id"), me.get("id"));
            Map<String, Object> owner = UserApi.user(c.get("owner_id"));
            out.add(map("fid", Store.lng(c.get("id")), "name", c.get("name"), "description", c.get("description"), "logo", c.get("logo"),
                    "is_join", m == null ? 0 : Store.same(m.get("status"), 1) ? 1 : 2, "group_status", 1,
                    "member_num", String.valueOf(store().filter("circle_members", row -> Store.same(row.get("fid"), c.get("id")) && Store.same(row.get("status"), 1)).size()),
                    "owner_uid", Store.lng(owner.get("id")), "owner_username", owner.get("username"), "gid", String.valueOf(c.get("fup")),
                    "posts", String.valueOf(store().where("threads", "circle_id", c.get("id")).size()), "integral", "0",
                    "is_focus", me != null && collected(me, c.get("id")) ? 1 : 0));
        }
        return ok(ForumServer.page(out, r));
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

    /** Joins a free circle at once; others take the request for the owner's review. */
    private static Object apply(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> c = circle(r);
        if (membership(c.get("id"), me.get("id")) != null) {
            return fail(ForumServer.ERROR, "你已经申请或加入了该圈子");
        }
        boolean free = Store.lng(c.get("jointype")) == 0;
        store().insert("circle_members", map("fid", c.get("id"), "user_id", me.get("id"), "status", free ? 1 : 0, "dateline", MessageApi.now()));
        return ok(null, free ? "加入成功" : "申请已提交，等待圈主审核");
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
}
