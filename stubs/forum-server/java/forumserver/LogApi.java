/*
 * Serves the log endpoints over the shared store: each handler reads the request, looks up the log
 * through log or own, and answers with ok or fail maps. A threads row of type log holds the log,
 * while comments, log_clicks and reports rows point at it by id.
 */
package forumserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's logs (日志, Home_Blog): a log is a shared "threads" row of
 * type "log" (with classid, friend, noreply, password, stick), its comments are "comments" rows, its
 * reactions "log_clicks" {blogid, user_id, click}, reports "reports" {user_id, rtype, rid, type, message};
 * classes come from "blog_classes" {id, classname}.
 */
final class LogApi {

    /** who may read a log (the "friend" field's index) */
    private static final List<String> PRIVACY = Arrays.asList("全站用户可见", "仅好友可见", "指定好友可见", "仅自己可见", "凭密码可见");
    private static final List<String> REPORTS = Arrays.asList("广告垃圾", "违规内容", "恶意灌水", "重复发帖", "其他");

    private LogApi() {
    }

    static void register() {
        on("api/Home_Blog/getInitializationComment", r -> ok(map("classX", classes(null), "friend", PRIVACY)));
        on("api/Home_Blog/createBlog", LogApi::create);
        on("api/Home_Blog/getList", LogApi::list);
        on("api/Home_Blog/getDetails", LogApi::details);
        // Comments come oldest first unless order_by is desc, in any letter case; the list is then
        // paged.
        on("api/Home_Blog/getCommentList", r -> ok(ForumServer.page(comments(log(r), !"desc".equalsIgnoreCase(r.str("order_by"))), r)));
        on("api/Home_Blog/createComment", LogApi::comment);
        on("api/Home_Blog/deleteComment", LogApi::deleteComment);
        on("api/Home_Blog/createDeclare", LogApi::react);
        on("api/Home_Blog/getClickuser", LogApi::reactors);
        on("api/Home_Blog/GetCommonReport", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < REPORTS.size(); i++) {
                out.add(map("id", String.valueOf(i + 1), "name", REPORTS.get(i)));
            }
            return ok(out);
        });
        on("api/Home_Blog/CommonReport", r -> {
            Map<String, Object> me = r.user();
            store().insert("reports", map("user_id", me.get("id"), "rtype", r.str("rtype"), "rid", r.need("rid", "举报对象不存在"),
                    "type", r.need("type", "请选择举报类型"), "message", r.str("message"), "dateline", MessageApi.now()));
            return ok(null, "举报成功");
        });
        on("api/Home_Blog/stick", r -> {
            Map<String, Object> log = own(r);
            // type is the state the screen shows: 0 under 置顶日志 pins, 1 under 取消置顶 un-pins
            log.put("stick", "1".equals(r.str("type")) ? 0 : 1);
            return ok(null, "1".equals(r.str("type")) ? "已取消置顶" : "置顶成功");
        });
        on("api/Home_Blog/deleteBlog", r -> {
            Map<String, Object> log = own(r);
            store().table("threads").remove(log);
            store().delete("comments", c -> Store.same(c.get("tid"), log.get("id")));
            return ok(null, "删除成功");
        });
        on("api/Home_Blog/getUpdateDetals", LogApi::editable);
        on("api/Home_Blog/updateBlog", r -> {
            save(own(r), r);
            return ok(null, "修改成功");
        });
    }

    static Store store() {
        return ForumServer.store();
    }

    private static List<Map<String, Object>> classes(Object selected) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store().table("blog_classes")) {
            out.add(map("classid", c.get("id"), "classname", c.get("classname"), "selected", Store.same(c.get("id"), selected) ? 1 : 0));
        }
        return out;
    }

    private static String className(Object classid) {
        Map<String, Object> c = store().find("blog_classes", "id", classid);
        return c == null ? "" : String.valueOf(c.get("classname"));
    }

    /** The log that blogid names, or a failure. */
    private static Map<String, Object> log(Req r) {
        Map<String, Object> log = store().find("threads", "id", r.need("blogid", "日志不存在"));
        if (log == null || !"log".equals(log.get("type"))) {
            throw new ForumServer.Fail(ForumServer.ERROR, "日志不存在");
        }
        return log;
    }

    /** The session user's own log, or a failure. */
    private static Map<String, Object> own(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> log = log(r);
        if (!Store.same(log.get("author_id"), me.get("id"))) {
            throw new ForumServer.Fail(ForumServer.ERROR, "只能操作自己的日志");
        }
        return log;
    }

    private static void save(Map<String, Object> log, Req r) {
        log.put("subject", r.need("subject", "请输入日志标题"));
        log.put("message", r.need("message", "请输入日志内容"));
        log.put("classid", r.num("classid", 0));
        log.put("friend", r.num("friend", 0));
        log.put("noreply", r.num("noreply", 0));
        log.put("password", r.str("password"));
        log.put("target_ids", r.str("target_ids"));
        log.put("tags", r.str("tag"));
    }

    private static Object create(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> log = map("fid", 0, "author_id", me.get("id"), "type", "log", "dateline", MessageApi.now(),
                "views", 0, "replies", 0, "likes", 0, "images", new ArrayList<>(), "attachments", new ArrayList<>(), "stick", 0);
        save(log, r);
        store().insert("threads", log);
        return ok(map("blogid", log.get("id")), "发布成功");
    }

    /** res_uid's logs (of a class, when classid names one), pinned ones first, then newest first. */
    private static Object list(Req r) {
        String author = r.has("res_uid") ? r.str("res_uid") : String.valueOf(r.user().get("id"));
        int classid = r.num("classid", 0);
        List<Map<String, Object>> logs = store().filter("threads", t -> "log".equals(t.get("type")) && Store.same(t.get("author_id"), author)
                && (classid <= 0 || Store.same(t.get("classid"), classid)));
        // The reversed comparator puts higher stick first and, within equal stick, higher id
        // first: stick 1 id 3 comes before stick 0 id 9.
        logs.sort(Comparator.comparing((Map<String, Object> t) -> Store.lng(t.get("stick"))).thenComparing(t -> Store.lng(t.get("id"))).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : ForumServer.page(logs, r)) {
            out.add(map("blogid", String.valueOf(t.get("id")), "subject", t.get("subject"), "stick", Store.lng(t.get("stick")),
                    "dateline", MessageApi.date(t.get("dateline")), "replynum", String.valueOf(store().where("comments", "tid", t.get("id")).size()),
                    "class_name", className(t.get("classid"))));
        }
        return ok(out);
    }

    private static Object details(Req r) {
        Map<String, Object> log = log(r);
        Map<String, Object> me = r.userOrNull();
        Map<String, Object> author = UserApi.user(log.get("author_id"));
        boolean mine = me != null && Store.same(me.get("id"), author.get("id"));
        int friend = (int) Store.lng(log.get("friend"));
        // Only a log with friend 4 asks for a password, and its author skips the check; a wrong
        // password answers -1005.
        if (!mine && friend == 4 && !r.str("password").equals(log.get("password"))) {
            return fail(-1005, "请输入正确的密码");
        }
        // 1 the author's friends, 2 the friends named in target_ids, 3 the author alone
        Object reader = me == null ? null : me.get("id");
        if (!mine && (friend == 3 || friend == 2 && Arrays.stream(String.valueOf(log.get("target_ids")).split(",")).noneMatch(id -> Store.same(id.trim(), reader))
                || friend == 1 && store().filter("friends", f -> Store.same(f.get("user_id"), author.get("id")) && Store.same(f.get("fuid"), reader)).isEmpty())) {
            return fail(ForumServer.ERROR, "该日志" + PRIVACY.get(friend) + "，你无权查看");
        }
        // Every answered read raises views by one, the author's own reads too, since refused reads
        // have already returned above.
        log.put("views", Store.lng(log.get("views")) + 1);
        List<Map<String, Object>> clicks = store().where("log_clicks", "blogid", log.get("id"));
        List<Map<String, Object>> comments = comments(log, true);
        Map<String, Object> d = map("uid", Store.lng(author.get("id")), "username", author.get("username"), "avatar", author.get("avatar"),
                "noreply", Store.lng(log.get("noreply")), "subject", log.get("subject"), "message", log.get("message"),
                "comment", comments.subList(0, Math.min(3, comments.size())), "replynum", comments.size(), "click_users_count", String.valueOf(clicks.size()),
                "tag", String.valueOf(log.get("tags")), "class_name", className(log.get("classid")), "verify_title", "", "is_verify", 0,
                "dateline", MessageApi.date(log.get("dateline")), "viewnum", String.valueOf(log.get("views")), "blogid", String.valueOf(log.get("id")),
                "is_focus", me != null && UserApi.follows(me.get("id"), author.get("id")) ? 1 : 0);
        // Each of click1 to click5 gets the count of reactions with that exact value; a stored
        // click outside these is counted nowhere.
        for (int i = 1; i <= 5; i++) {
            final String click = "click" + i;
            d.put("click" + i, clicks.stream().filter(c -> Store.same(c.get("click"), click)).count());
        }
        return ok(d);
    }

    /** A log's comments as CommentBean, oldest first when asc. */
    private static List<Map<String, Object>> comments(Map<String, Object> log, boolean asc) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store().where("comments", "tid", log.get("id"))) {
            Map<String, Object> author = UserApi.user(c.get("author_id"));
            out.add(map("cid", Store.lng(c.get("id")), "authorid", Store.lng(author.get("id")), "author", author.get("username"),
                    "avatar", author.get("avatar"), "message", c.get("message"), "dateline", MessageApi.date(c.get("dateline"))));
        }
        if (!asc) {
            java.util.Collections.reverse(out);
        }
        return out;
    }

    /** A comment (cid: the comment it answers); the log's author gets a comment notice. */
    private static Object comment(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> log = log(r);
        // noreply 1 closes the log to every commenter, its author too.
        if (Store.same(log.get("noreply"), 1)) {
            return fail(ForumServer.ERROR, "该日志不允许评论");
        }
        Map<String, Object> c = store().insert("comments", map("tid", log.get("id"), "author_id", me.get("id"),
                "message", r.need("msg", "请输入评论内容"), "dateline", MessageApi.now(), "reply_to", r.num("cid", 0),
                "images", new ArrayList<>(), "likes", 0));
        // replies is recounted from the comments rows after the insert, not incremented.
        log.put("replies", store().where("comments", "tid", log.get("id")).size());
        if (!Store.same(log.get("author_id"), me.get("id"))) {
            MessageApi.notify(log.get("author_id"), "comment", me.get("username") + " 评论了你的日志 " + log.get("subject"),
                    me.get("id"), log.get("id"), 0, c.get("id"));
        }
        return ok(map("cid", c.get("id")), "评论成功");
    }

    /** The comment's author or the log's author may delete it. */
    private static Object deleteComment(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> log = log(r);
        Map<String, Object> c = store().find("comments", "id", r.need("cid", "评论不存在"));
        if (c == null || !Store.same(c.get("tid"), log.get("id"))) {
            return fail(ForumServer.ERROR, "评论不存在");
        }
        if (!Store.same(c.get("author_id"), me.get("id")) && !Store.same(log.get("author_id"), me.get("id"))) {
            return fail(ForumServer.ERROR, "只能删除自己的评论");
        }
        store().table("comments").remove(c);
        return ok(null, "删除成功");
    }

    /** One reaction (click1–click5) a user a log. */
    private static Object react(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> log = log(r);
        String click = r.need("click", "请选择表态");
        // One reaction per user per log: a second one fails whatever click it names.
        if (store().filter("log_clicks", c -> Store.same(c.get("blogid"), log.get("id")) && Store.same(c.get("user_id"), me.get("id"))).size() > 0) {
            return fail(ForumServer.ERROR, "你已经表过态了");
        }
        store().insert("log_clicks", map("blogid", log.get("id"), "user_id", me.get("id"), "click", click, "dateline", MessageApi.now()));
        return ok(null, "表态成功");
    }

    private static Object reactors(Req r) {
        Map<String, Object> log = log(r);
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> clicks = store().where("log_clicks", "blogid", log.get("id"));
        for (int i = clicks.size() - 1; i >= 0; i--) {
            Map<String, Object> u = UserApi.user(clicks.get(i).get("user_id"));
            out.add(map("username", u.get("username"), "avatar", u.get("avatar")));
        }
        return ok(out);
    }

    private static Object editable(Req r) {
        Map<String, Object> log = own(r);
        List<Map<String, Object>> friend = new ArrayList<>();
        for (int i = 0; i < PRIVACY.size(); i++) {
            friend.add(map("name", PRIVACY.get(i), "selected", Store.same(log.get("friend"), i) ? 1 : 0));
        }
        List<Map<String, Object>> users = new ArrayList<>();
        // Blank pieces of the comma-separated target_ids are skipped, so 1,,2 gives two users.
        for (String id : String.valueOf(log.get("target_ids")).split(",")) {
            if (!id.trim().isEmpty()) {
                users.add(map("uid", id.trim(), "username", UserApi.user(id.trim()).get("username")));
            }
        }
        return ok(map("noreply", Store.lng(log.get("noreply")), "subject", log.get("subject"), "message", log.get("message"),
                "password", log.get("password"), "data_class", classes(log.get("classid")), "friend", friend, "friend_user", users));
    }
}
