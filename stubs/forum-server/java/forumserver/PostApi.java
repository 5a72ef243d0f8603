/*
 * Answers the forum app's thread-detail and reply requests from rows kept in the shared Store,
 * with register() binding each request path to a handler through ForumServer.on and then
 * registering PostingApi's paths as well. Most handlers take a Req, find the thread, reply, user
 * or attachment row they need, check the session user's rights against the author id or the power
 * field, and answer with ok or fail. Likes, collects, tips, ratings, reports and orders are stored
 * as rows carrying the acting user's user_id, and the has and row helpers look for an existing one
 * before a like or collect is added. Replies and the 点评 on them share the comments table and are
 * told apart by a dianping flag; the reply_to field links a 点评 or a quoting reply to its reply.
 * Reply lists number their rows by floor before any reverse sort, then paging picks the slice that
 * comment() formats.
 */
package forumserver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's post detail and replies: a thread with its author,
 * pictures, attachments and tags, its paged replies and replies to replies, likes, collects,
 * follows of the author, tips in points, the owner's and moderators' rights, and deletes.
 * Posting is in {@link PostingApi}.
 */
final class PostApi {

    /** the points a user may give in ratings a day */
    private static final long SCORE_DAY_LIMIT = 10;

    private PostApi() {
    }

    static void register() {
        on("api/topic_post/postInfo", PostApi::postInfo);
        on("api/post_comment/getCommentList", r -> ok(comments(thread(r.str("tid")), r)));
        on("api/post_comment/addComment", PostApi::addComment);
        on("api/post_comment/addTopicZan", PostApi::like);
        on("api/post_comment/del_comment", PostApi::deleteComment);
        on("api/topic_post/doCollect", r -> {
            Object answer = null;
            for (String tid : r.str("tid").split(",")) {
                answer = toggle(r, "collects", map("type", "thread", "target_id", thread(tid.trim()).get("id")), "收藏成功", "已取消收藏");
            }
            return answer;
        });
        // type 1 the collected posts, 2 the collected videos
        on("api/topic_post/myCollectThread", r -> {
            List<Map<String, Object>> rows = ArticleApi.mine(ArticleApi.asker(r), "thread");
            rows.removeIf(t -> "video".equals(t.get("type")) != "2".equals(r.str("type")));
            return ok(FeedApi.items(FeedApi.page(rows, r)));
        });
        on("api/topic_post/getMyReplyList", PostApi::myReplies);
        on("api/User/check_power", PostApi::power);
        on("api/topic_post/delete_post", PostApi::deletePost);
        on("api/topic_post/reward", PostApi::tip);
        on("api/topic_post/get_reward_history", r -> ok(tips(r.str("tid"))));
        on("api/topic_post/getScoreBase", r -> {
            Map<String, Object> me = r.userOrNull();
            long used = me == null ? 0 : scoredToday(me);
            // the rating dialog shows highest as the day's limit and lowest as what is left of it
            return ok(map("lowest", String.valueOf(SCORE_DAY_LIMIT - used), "highest", String.valueOf(SCORE_DAY_LIMIT), "used", String.valueOf(used),
                    "userful", me == null ? "0" : String.valueOf(me.get("score")), "downloadurl", ""));
        });
        on("api/post_comment/editComment", r -> ok(editable(r)));
        on("api/post_comment/editCommentSubmit", PostApi::editSubmit);
        on("api/post_comment/getDianpingCommentList", r -> ok(dianping(r)));
        on("api/post_comment/addDianpingComment", PostApi::addComment);
        on("api/Video/reportingTypeList", r -> ok(store().table("report_types")));
        on("api/post_comment/addReporting", r -> {
            store().insert("reports", map("user_id", r.user().get("id"), "tid", r.need("tid", "请选择举报的帖子"), "pid", r.str("pid"),
                    "type", r.need("type", "请选择举报类型"), "title", r.str("title"), "reason", r.str("content"), "dateline", now()));
            return ok(null, "举报成功，我们会尽快处理");
        });
        on("api/topic_post/score", PostApi::score);
        on("api/topic_post/scoreList", r -> ok(scores(r.str("pid"))));
        on("api/topic_post/set_top", r -> moderate(r, "top"));
        on("api/topic_post/digest_post", r -> moderate(r, "digest"));
        on("api/topic_post/set_close_open", r -> moderate(r, "closed"));
        on("api/topic_post/downloadAttachment", PostApi::download);
        on("topic/topic/getTopicAdList", r -> ok(store().table("post_ads")));
        on("plugin.php?id=nthread:appsret", PostApi::related);
        PostingApi.register();
    }

    static Store store() {
        return ForumServer.store();
    }

    // ---- lookups ----

    /** The thread a tid names, or a failure. */
    static Map<String, Object> thread(String tid) {
        Map<String, Object> t = store().find("threads", "id", tid);
        if (t == null) {
            throw new ForumServer.Fail(ForumServer.ERROR, "帖子不存在或已被删除");
        }
        return t;
    }

    static Map<String, Object> user(Object id) {
        Map<String, Object> u = store().find("users", "id", id);
        return u == null ? map("id", id, "username", "", "nickname", "", "avatar", "") : u;
    }

    static String name(Map<String, Object> user) {
        Object nick = user.get("nickname");
        return nick == null || String.valueOf(nick).isEmpty() ? String.valueOf(user.get("username")) : String.valueOf(nick);
    }

    /** Whether the user has a row of the table with these fields. */
    static boolean has(Map<String, Object> me, String table, Map<String, Object> fields) {
        return me != null && row(me, table, fields) != null;
    }

    private static Map<String, Object> row(Map<String, Object> me, String table, Map<String, Object> fields) {
        for (Map<String, Object> r : store().where(table, "user_id", me.get("id"))) {
            if (fields.entrySet().stream().allMatch(e -> Store.same(r.get(e.getKey()), e.getValue()))) {
                return r;
            }
        }
        return null;
    }

    static String date(Object unixSeconds) {
        return Times.date(Store.lng(unixSeconds) * 1000);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static List<Object> list(Object value) {
        return value instanceof List ? new ArrayList<>((List<?>) value) : new ArrayList<>();
    }

    // ---- the thread ----

    private static Object postInfo(Req r) {
        Map<String, Object> t = thread(r.str("tid"));
        if ("log".equals(t.get("type"))) {
            return fail(ForumServer.ERROR, "帖子不存在或已被删除");
        }
        Map<String, Object> me = r.userOrNull();
        t.put("views", Store.lng(t.get("views")) + 1);
        if (me != null) {
            FeedApi.recordRead(me.get("id"), t.get("id"));
        }
        Map<String, Object> author = user(t.get("author_id"));
        Map<String, Object> board = BoardApi.boardOrCircle(t.get("fid"));
        String message = String.valueOf(t.get("message"));
        // the thread's own post is named by its tid made negative, so that it never meets a reply's pid
        Map<String, Object> d = map("tid", t.get("id"), "pid", -Store.lng(t.get("id")), "fid", t.get("fid"), "authorid", author.get("id"), "uid", author.get("id"),
                "author", name(author), "avatar", author.get("avatar"), "title", t.get("subject"), "content", message, "message", message,
                "ctime", date(t.get("dateline")), "readcount", String.valueOf(t.get("views")), "pcounts", t.get("replies"),
                "zannum", t.get("likes"), "ifzan", has(me, "likes", map("type", "thread", "target_id", t.get("id"))) ? 1 : 0,
                "is_saved", has(me, "collects", map("type", "thread", "target_id", t.get("id"))) ? 1 : 0,
                "is_focus", has(me, "follows", map("follow_id", author.get("id"))) ? 1 : 0,
                "closed", Store.lng(t.get("closed")), "tags", list(t.get("tags")), "pics", list(t.get("images")),
                "pics_vedio", new ArrayList<>(), "thumbnail", "", "vid", 0, "play_url", t.getOrDefault("video_url", ""),
                "fujian", files(t.get("attachments")), "ifcommonattach", list(t.get("attachments")).isEmpty() ? 0 : 1,
                "forum_is_show", board == null ? 0 : 1, "forum_name", board == null ? "" : board.get("name"),
                "topic_title", board == null ? "" : board.get("name"), "is_circle", Store.lng(t.get("circle_id")) > 0 ? 1 : 0,
                "has_reward", String.valueOf(Store.lng(t.get("reward_points"))), "iforiginal", Store.lng(t.get("iforiginal")), "verify_title", "", "is_verify", 0, "viptype", 0,
                "vip", map("vip_level", 0, "vip_type", 0), "huangye", map(), "sub_adv", new ArrayList<>(), "video_news_arr_xin", new ArrayList<>(),
                "share_url", "https://bbs.forum.example/share?" + ("video".equals(t.get("type")) ? "type=1&playid=0&tid=" : "type=0&pid=") + t.get("id"), "share_title", t.get("subject"),
                "share_summary", message.length() > 60 ? message.substring(0, 60) : message, "share_pic", "",
                "post_comment", comments(t, r));
        return ok(d);
    }

    /** Attachments as FujianData: aid, title, size, the URL the server serves them at. */
    private static List<Object> files(Object attachments) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(attachments)) {
            Map<?, ?> a = (Map<?, ?>) o;
            String n = String.valueOf(a.get("name"));
            out.add(map("aid", String.valueOf(a.get("aid")), "title", n, "filesize", String.valueOf(a.get("size")), "url", a.get("url"),
                    "download", "0", "ext", n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "",
                    "readperm", "0", "price", Store.lng(a.get("price")), "company", unit(a.get("transtype")), "sysDeuction", 0, "sysCompany", ""));
        }
        return out;
    }

    /** The name of a credit type (creditType), the unit an attachment's price is in. */
    private static String unit(Object creditType) {
        Map<String, Object> type = store().find("credit_types", "id", creditType == null ? "3" : creditType);
        return type == null ? "" : String.valueOf(type.get("name"));
    }

    private static Object deletePost(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> t = thread(r.str("tid"));
        if (!Store.same(t.get("author_id"), me.get("id")) && !isModerator(me)) {
            return fail(ForumServer.ERROR, "您没有权限删除此帖");
        }
        store().table("threads").remove(t);
        store().delete("comments", c -> Store.same(c.get("tid"), t.get("id")));
        return ok(null, "删除成功");
    }

    static boolean isModerator(Map<String, Object> user) {
        return Store.lng(user.get("power")) == 1;
    }

    /** The rights the user has on the thread: the author edits and deletes it, a moderator more. */
    private static Object power(Req r) {
        Map<String, Object> me = r.userOrNull();
        Map<String, Object> t = store().find("threads", "id", r.str("tid"));
        List<Object> rights = new ArrayList<>();
        if (me != null && t != null && (Store.same(t.get("author_id"), me.get("id")) || isModerator(me))) {
            rights.add(map("type", "edit", "title", "编辑", "status", 0));
            rights.add(map("type", "delete", "title", "删除", "status", 0));
        }
        if (me != null && t != null && isModerator(me)) {
            rights.add(map("type", "allowstickthread", "title", "置顶", "status", Store.lng(t.get("top"))));
            rights.add(map("type", "allowdigestthread", "title", "加精", "status", Store.lng(t.get("digest"))));
            rights.add(map("type", "closed", "title", "关闭", "status", Store.lng(t.get("closed")) == 1 ? 0 : 1));
            rights.add(map("type", "ban", "title", "禁言", "status", 0));
        }
        return ok(rights);
    }

    /** Newer threads of the same board, as the related-threads plugin lists them. */
    private static Object related(Req r) {
        Map<String, Object> t = store().find("threads", "id", r.str("tid"));
        List<Object> list = new ArrayList<>();
        if (t != null) {
            List<Map<String, Object>> same = store().filter("threads", x -> Store.same(x.get("fid"), t.get("fid")) && x != t);
            Collections.reverse(same);
            for (Map<String, Object> x : same.subList(0, Math.min(5, same.size()))) {
                list.add(map("tid", String.valueOf(x.get("id")), "subject", x.get("subject")));
            }
        }
        Map<String, Object> answer = ok(null);
        answer.put("threadlist", list);
        return answer;
    }

    // ---- replies ----

    /**
     * One page of the thread's replies (not the 点评 on them): sort 0 oldest first, otherwise newest
     * first. The comment list names the viewer my_user_id, so a user_id beside it keeps one author's.
     */
    static List<Object> comments(Map<String, Object> t, Req r) {
        Map<String, Object> me = r.userOrNull();
        List<Map<String, Object>> rows = store().filter("comments", c -> Store.same(c.get("tid"), t.get("id"))
                && Store.lng(c.get("dianping")) == 0 && (!r.has("user_id") || !r.has("my_user_id") || Store.same(c.get("author_id"), r.str("user_id"))));
        List<Object> out = new ArrayList<>();
        int floor = 1;
        for (Map<String, Object> c : rows) {
            c.put("floor", ++floor);
        }
        if (!"0".equals(r.str("sort")) && r.has("sort")) {
            Collections.reverse(rows);
        }
        for (Map<String, Object> c : ForumServer.page(rows, r)) {
            out.add(comment(c, me));
        }
        return out;
    }

    static Map<String, Object> comment(Map<String, Object> c, Map<String, Object> me) {
        Map<String, Object> author = user(c.get("author_id"));
        Map<String, Object> quoted = Store.lng(c.get("reply_to")) > 0 ? store().find("comments", "id", c.get("reply_to")) : null;
        String message = String.valueOf(c.get("message"));
        if (quoted != null) {
            message = "<blockquote><font size=\"2\"><a href=\"forum.php?mod=redirect&goto=findpost&pid=" + quoted.get("id") + "&ptid=" + c.get("tid")
                    + "\"><font color=\"#999999\">" + name(user(quoted.get("author_id"))) + " 发表于 " + date(quoted.get("dateline"))
                    + "</font></a></font>" + quoted.get("message") + "</blockquote>" + message;
        }
        return map("pid", c.get("id"), "tid", c.get("tid"), "fid", c.get("fid"), "authorid", author.get("id"), "author", name(author),
                "avatar", author.get("avatar"), "message", message, "dateline", date(c.get("dateline")), "utime", c.get("dateline"),
                "position", c.get("floor") + "楼", "floor_id", c.get("floor"), "pics", list(c.get("images")), "fujian", files(c.get("attachments")),
                "ifcommonattach", list(c.get("attachments")).isEmpty() ? 0 : 1, "zannum", c.get("likes"),
                "ifzan", has(me, "likes", map("type", "comment", "target_id", c.get("id"))) ? 1 : 0,
                "is_quote", quoted == null ? 0 : 1, "quote_pid", quoted == null ? 0 : quoted.get("id"),
                "quote_content", quoted == null ? "" : quoted.get("message"), "puid", quoted == null ? 0 : quoted.get("author_id"),
                "dp_num", store().filter("comments", x -> Store.same(x.get("reply_to"), c.get("id")) && Store.lng(x.get("dianping")) == 1).size(),
                "credit_sum", store().where("scores", "pid", c.get("id")).stream().mapToLong(x -> Store.lng(x.get("score"))).sum(), "is_verify", 0, "verify_title", "", "vip", map("vip_level", 0, "vip_type", 0),
                "huangye", new ArrayList<>(), "video_news_arr", new ArrayList<>(), "video_news_arr_xin", new ArrayList<>());
    }

    /** The threads the user replied to (title holding name), latest reply first, each with the user's replies as child_post. */
    private static Object myReplies(Req r) {
        List<Map<String, Object>> mine = store().where("comments", "author_id", ArticleApi.asker(r).get("id"));
        Collections.reverse(mine);
        List<Map<String, Object>> threads = new ArrayList<>();
        for (Map<String, Object> c : mine) {
            Map<String, Object> t = store().find("threads", "id", c.get("tid"));
            if (t != null && !threads.contains(t) && String.valueOf(t.get("subject")).contains(r.str("name"))) {
                threads.add(t);
            }
        }
        List<Map<String, Object>> rows = FeedApi.items(FeedApi.page(threads, r));
        for (Map<String, Object> row : rows) {
            List<Object> child = new ArrayList<>();
            for (Map<String, Object> c : mine) {
                if (Store.same(c.get("tid"), row.get("tid"))) {
                    child.add(map("message", c.get("message")));
                }
            }
            row.put("child_post", child);
        }
        return ok(rows);
    }

    /** A reply to the thread (tid), or to one of its replies (pid): text and/or uploaded pictures and files. */
    private static Object addComment(Req r) {
        boolean dianping = r.path.toLowerCase().endsWith("adddianpingcomment");
        Map<String, Object> me = r.user();
        Map<String, Object> t = thread(r.str("tid"));
        if (Store.lng(t.get("closed")) == 1) {
            return fail(ForumServer.ERROR, "该帖已关闭，不能回复");
        }
        List<Object> images = PostingApi.urls(r.str("pics"));
        if (r.str("content").trim().isEmpty() && images.isEmpty()) {
            return fail(ForumServer.ERROR, "回复内容不能为空");
        }
        long replyTo = Math.max(0, Store.lng(r.str("pid")));
        if (replyTo > 0 && store().find("comments", "id", replyTo) == null) {
            return fail(ForumServer.ERROR, "回复的评论不存在");
        }
        Map<String, Object> c = store().insert("comments", map("tid", t.get("id"), "fid", t.get("fid"), "author_id", me.get("id"), "message", r.str("content").trim(),
                "dateline", now(), "reply_to", replyTo, "images", images, "attachments", PostingApi.attachments(r.str("fujian")), "likes", 0,
                "dianping", dianping ? 1 : 0));
        if (dianping) {
            return ok(null, "点评成功");
        }
        t.put("replies", Store.lng(t.get("replies")) + 1);
        if (!Store.same(t.get("author_id"), me.get("id"))) {
            MessageApi.notify(t.get("author_id"), "comment", me.get("username") + " 回复了你的帖子 " + t.get("subject"), me.get("id"), t.get("id"), t.get("fid"), c.get("id"));
        }
        return ok(null, "回复成功");
    }

    private static Object deleteComment(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> c = store().find("comments", "id", r.need("pid", "请选择要删除的回复"));
        if (c == null) {
            return fail(ForumServer.ERROR, "回复不存在或已被删除");
        }
        if (!Store.same(c.get("author_id"), me.get("id")) && !isModerator(me)) {
            return fail(ForumServer.ERROR, "只能删除自己的回复");
        }
        store().table("comments").remove(c);
        Map<String, Object> t = store().find("threads", "id", c.get("tid"));
        if (t != null && Store.lng(c.get("dianping")) == 0) {
            t.put("replies", Math.max(0, Store.lng(t.get("replies")) - 1));
        }
        return ok(null, "删除成功");
    }

    /** A like of the thread (its own pid, 0 or less) or of one reply; one a user. */
    private static Object like(Req r) {
        Map<String, Object> me = r.user();
        long pid = Store.lng(r.str("pid"));
        Map<String, Object> target = pid > 0 ? store().find("comments", "id", pid) : thread(r.str("tid"));
        if (target == null) {
            return fail(ForumServer.ERROR, "评论不存在");
        }
        Map<String, Object> key = map("type", pid > 0 ? "comment" : "thread", "target_id", target.get("id"));
        if (has(me, "likes", key)) {
            return fail(ForumServer.ERROR, "您已经赞过了");
        }
        Map<String, Object> like = map("user_id", me.get("id"));
        like.putAll(key);
        store().insert("likes", like);
        target.put("likes", Store.lng(target.get("likes")) + 1);
        return ok(null, "点赞成功");
    }

    // ---- collects, follows, tips ----

    /** is_collect 2 adds the row, 1 removes it (the app's own encoding). */
    static Object toggle(Req r, String table, Map<String, Object> key, String added, String removed) {
        Map<String, Object> me = r.user();
        Map<String, Object> found = row(me, table, key);
        if ("2".equals(r.str("is_collect"))) {
            if (found == null) {
                Map<String, Object> row = map("user_id", me.get("id"));
                row.putAll(key);
                store().insert(table, row);
            }
            return ok(null, added);
        }
        store().table(table).remove(found);
        return ok(null, removed);
    }

    /** A tip in forum points: moved from the tipper's score to the author's; refused when it is short. */
    private static Object tip(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> t = thread(r.str("tid"));
        int score = r.num("score", 0);
        if (score <= 0) {
            return fail(ForumServer.ERROR, "请输入打赏数额");
        }
        if (Store.same(t.get("author_id"), me.get("id"))) {
            return fail(ForumServer.ERROR, "不能打赏自己的帖子");
        }
        if (Store.lng(me.get("score")) < score) {
            return fail(ForumServer.ERROR, "余额不足，请先充值");
        }
        Map<String, Object> author = user(t.get("author_id"));
        me.put("score", Store.lng(me.get("score")) - score);
        author.put("score", Store.lng(author.get("score")) + score);
        store().insert("tips", map("tid", t.get("id"), "user_id", me.get("id"), "to_uid", author.get("id"), "score", score,
                "reason", r.str("reason"), "dateline", now()));
        return ok(null, "打赏成功");
    }

    private static List<Object> tips(String tid) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> rows = store().where("tips", "tid", tid);
        Collections.reverse(rows);
        for (Map<String, Object> tip : rows) {
            Map<String, Object> u = user(tip.get("user_id"));
            out.add(map("username", name(u), "avatar", u.get("avatar"), "num", String.valueOf(tip.get("score")),
                    "reason", tip.get("reason"), "dateline", tip.get("dateline")));
        }
        return out;
    }

    /** The comments (点评) on one reply, newest last. */
    private static List<Object> dianping(Req r) {
        Map<String, Object> me = r.userOrNull();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : ForumServer.page(store().filter("comments", x -> Store.same(x.get("reply_to"), r.str("pid"))
                && Store.lng(x.get("dianping")) == 1), r)) {
            Map<String, Object> row = comment(c, me);
            row.put("message", c.get("message"));
            out.add(row);
        }
        return out;
    }

    // ---- editing ----

    /** The thread (its own pid, 0 or less) or reply (pid) that the session user may edit: their own, or any for a moderator. */
    private static Map<String, Object> own(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> row = Store.lng(r.str("pid")) > 0 ? store().find("comments", "id", r.str("pid")) : thread(r.str("tid"));
        if (row == null) {
            throw new ForumServer.Fail(ForumServer.ERROR, "回复不存在或已被删除");
        }
        if (!Store.same(row.get("author_id"), me.get("id")) && !isModerator(me)) {
            throw new ForumServer.Fail(ForumServer.ERROR, "只能编辑自己的帖子");
        }
        return row;
    }

    /** The title, text, pictures and files of the user's own thread or reply, as the edit screen fills them in. */
    private static Map<String, Object> editable(Req r) {
        Map<String, Object> row = own(r);
        List<Object> pics = new ArrayList<>();
        for (Object url : list(row.get("images"))) {
            Map<String, Object> a = store().find("attachments", "url", url);
            pics.add(map("aid", a == null ? "" : String.valueOf(a.get("id")), "title", a == null ? "" : a.get("alname"), "url", url));
        }
        List<Object> files = new ArrayList<>();
        for (Object o : list(row.get("attachments"))) {
            Map<?, ?> f = (Map<?, ?>) o;
            Map<String, Object> a = store().find("attachments", "id", f.get("aid"));
            files.add(map("aid", String.valueOf(f.get("aid")), "title", a == null ? f.get("name") : a.get("alname"), "url", f.get("url"),
                    "filesize", String.valueOf(f.get("size")), "price", String.valueOf(f.get("price")), "readperm", "10",
                    "companyType", f.get("transtype") == null ? "3" : f.get("transtype"), "company", "", "download", "0"));
        }
        return map("title", row.containsKey("subject") ? row.get("subject") : "", "message", row.get("message"), "pics", pics, "fujian", files);
    }

    /** Saves the edit: its text, and from its one fujian list the pictures (no readperm) and the files (readperm 10). */
    @SuppressWarnings("unchecked")
    private static Object editSubmit(Req r) {
        Map<String, Object> row = own(r);
        String message = r.need("message", "请输入内容");
        if (row.containsKey("subject")) {
            row.put("subject", r.need("title", "请输入帖子标题"));
        }
        row.put("message", message);
        Object parsed = r.str("fujian").trim().startsWith("[") ? Json.read(r.str("fujian")) : new ArrayList<>();
        List<Object> pics = new ArrayList<>();
        List<Object> files = new ArrayList<>();
        for (Map<?, ?> f : (List<Map<?, ?>>) parsed) {
            (("10".equals(String.valueOf(f.get("readperm")))) ? files : pics).add(f);
        }
        row.put("images", PostingApi.urls(Json.write(pics)));
        row.put("attachments", PostingApi.attachments(Json.write(files)));
        return ok(null, "编辑成功");
    }

    // ---- ratings, moderation, downloads ----

    /** A rating (评分) of the thread (its own pid) or a reply: points from 1 to 10 given to its author, once a user. */
    private static Object score(Req r) {
        Map<String, Object> me = r.user();
        int score = r.num("score", 0);
        String pid = r.has("pid") ? r.str("pid") : "0";
        if (score < 1 || score > 10) {
            return fail(ForumServer.ERROR, "评分须在1到10之间");
        }
        Map<String, Object> to = store().find("users", "id", r.need("to_uid", "请选择评分的对象"));
        if (to == null || Store.same(to.get("id"), me.get("id"))) {
            return fail(ForumServer.ERROR, "不能给自己评分");
        }
        if (store().filter("scores", x -> Store.same(x.get("pid"), pid) && Store.same(x.get("tid"), r.str("tid"))
                && Store.same(x.get("user_id"), me.get("id"))).size() > 0) {
            return fail(ForumServer.ERROR, "您已经评过分了");
        }
        long left = SCORE_DAY_LIMIT - scoredToday(me);
        if (score > left) {
            return fail(ForumServer.ERROR, "今天剩余 " + left + " 分");
        }
        to.put("score", Store.lng(to.get("score")) + score);
        store().insert("scores", map("tid", r.str("tid"), "pid", pid, "user_id", me.get("id"), "to_uid", to.get("id"), "score", score,
                "reason", r.str("reason"), "dateline", now()));
        return ok(null, "评分成功");
    }

    /** The points the user has given in ratings today. */
    private static long scoredToday(Map<String, Object> me) {
        String today = Times.date(System.currentTimeMillis()).substring(0, 10);
        return store().filter("scores", x -> Store.same(x.get("user_id"), me.get("id")) && date(x.get("dateline")).startsWith(today))
                .stream().mapToLong(x -> Store.lng(x.get("score"))).sum();
    }

    private static List<Object> scores(String pid) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> s : store().where("scores", "pid", pid)) {
            Map<String, Object> u = user(s.get("user_id"));
            out.add(map("username", name(u), "avatar", u.get("avatar"), "score", "+" + s.get("score"), "reason", s.get("reason"),
                    "dateline", date(s.get("dateline"))));
        }
        return out;
    }

    /** A moderator's switch of a thread's flag: is_collect 1 sets it, 2 clears it. */
    private static Object moderate(Req r, String flag) {
        Map<String, Object> me = r.user();
        Map<String, Object> t = thread(r.str("tid"));
        if (!isModerator(me)) {
            return fail(ForumServer.ERROR, "您没有管理权限");
        }
        t.put(flag, "1".equals(r.str("is_collect")) ? 1 : 0);
        if ("closed".equals(flag)) {
            t.put("close_reason", r.str("reason"));
        }
        return ok(null, "操作成功");
    }

    /**
     * An attachment's download URL: free files, and the author's own, at once; a priced one makes an
     * order that stays unpaid, and the app is told to recharge (-1002).
     */
    private static Object download(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> a = store().find("attachments", "id", r.need("aid", "请选择附件"));
        if (a == null) {
            return fail(ForumServer.ERROR, "附件不存在");
        }
        for (Map<String, Object> t : store().table("threads")) {
            for (Object o : list(t.get("attachments"))) {
                Map<?, ?> f = (Map<?, ?>) o;
                if (Store.same(f.get("aid"), a.get("id")) && Store.lng(f.get("price")) > 0 && !Store.same(t.get("author_id"), me.get("id"))) {
                    store().insert("orders", map("user_id", me.get("id"), "type", "attachment", "target_id", a.get("id"),
                            "amount", f.get("price"), "status", "unpaid", "dateline", now()));
                    return fail(-1002, "余额不足，请先充值");
                }
            }
        }
        return ok(map("downloadurl", a.get("url"), "used", "0", "userful", String.valueOf(me.get("score")), "lowest", "0", "highest", "0"));
    }

    /** A served copy of an object the OSS SDK PUT under any host: its URL, or "" when there is none. */
    static String ossUrl(String key) {
        File[] hosts = new File("target/forum-server/files/put").listFiles();
        for (File host : hosts == null ? new File[0] : hosts) {
            if (new File(host, key).isFile()) {
                return "https://" + host.getName() + "/" + key;
            }
        }
        return "";
    }
}
