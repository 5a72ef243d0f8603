package forumserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;
import static forumserver.ForumServer.page;

/**
 * Stand-in for the forum server's articles (资讯) and Q&A. Articles are threads of type
 * "article" (their category in "cid"); questions, answers and answer comments have tables of their own.
 */
final class ArticleApi {

    private ArticleApi() {
    }

    static void register() {
        seedThreads();
        on("api/Article/getArticleClassList", r -> ok(store().table("article_classes")));
        on("api/Article/get_article_list", ArticleApi::articleList);
        on("api/Article/index", ArticleApi::indexPage);
        on("api/Article/index_adapter", ArticleApi::indexPage);
        on("api/Article/getArticleDetail", ArticleApi::articleDetail);
        on("api/Article/detail", ArticleApi::articlePage);
        on("api/Article/doCollect", ArticleApi::collect);
        on("api/Article/myCollect", r -> ok(page(rows(mine(asker(r), "article"), ArticleApi::articleRow), r)));
        on("api/article_comment/addComment", r -> comment(asker(r), r.str("article_id"), r.str("comment"), "", 0));
        on("api/Upload/upload", r -> {
            Req.Upload file = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (file == null) {
                return fail(ForumServer.ERROR, "请选择图片");
            }
            Map<String, Object> row = store().insert("uploads", map("url", FileStore.save(file), "filename", file.filename));
            return ok(map("id", String.valueOf(row.get("id")), "filename", row.get("url")));
        });
        on("api/question/addPost", ArticleApi::ask);
        on("api/question/getPostList", r -> ok(page(rows(newest(store().table("questions")), ArticleApi::questionRow), r)));
        on("api/question/getMyQuestion", r -> ok(page(rows(newest(store().where("questions", "author_id", asker(r).get("id"))),
                ArticleApi::questionRow), r)));
        on("api/question/postInfo", r -> {
            Map<String, Object> q = found("questions", r.str("id"), "问题不存在");
            q.put("views", Store.lng(q.get("views")) + 1);
            Map<String, Object> row = questionRow(q);
            row.put("content", q.get("message"));
            row.put("tags", q.get("tags"));
            return ok(row);
        });
        on("api/question_answer/addAnswer", ArticleApi::answer);
        on("api/question_answer/getAnswerList", r -> ok(page(rows(newest(store().where("answers", "question_id", r.str("id"))),
                a -> answerRow(a, r)), r)));
        on("api/question_answer/getAnswerDetail", r -> {
            Map<String, Object> a = found("answers", r.str("answer_id"), "回答不存在");
            Map<String, Object> row = answerRow(a, r);
            List<Map<String, Object>> all = store().where("answers", "question_id", a.get("question_id"));
            int at = all.indexOf(a);
            row.put("next_answer_id", at + 1 < all.size() ? all.get(at + 1).get("id") : 0);
            row.put("pcounts", String.valueOf(store().where("answer_comments", "answer_id", a.get("id")).size()));
            return ok(row);
        });
        on("api/question_comment/getCommentList", r -> ok(page(rows(newest(store().where("answer_comments", "answer_id", r.str("answer_id"))),
                c -> withAuthor(map("content", c.get("message"), "ctime", Times.date(Store.lng(c.get("dateline")) * 1000)), c)), r)));
        on("api/question_comment/addComment", r -> {
            Map<String, Object> a = found("answers", r.str("post_id"), "回答不存在");
            String content = r.need("content", "请输入评论内容");
            store().insert("answer_comments", map("answer_id", a.get("id"), "author_id", asker(r).get("id"), "message", content, "dateline", now()));
            return ok(null, "评论成功");
        });
        on("api/question_comment/addAdmire", r -> {
            Map<String, Object> a = found("answers", r.str("answer_id"), "回答不存在");
            return ok(null, set("likes", asker(r), "answer", a.get("id"), !"0".equals(r.str("is_admire"))) ? "已赞同" : "已取消");
        });
    }

    static Store store() {
        return ForumServer.store();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Copies the seed's "content_threads" (articles and videos) into the shared threads table, once. */
    private static void seedThreads() {
        for (Map<String, Object> row : store().table("content_threads")) {
            if (!Boolean.TRUE.equals(row.get("copied"))) {
                Map<String, Object> thread = new LinkedHashMap<>(row);
                thread.put("dateline", now() - Store.lng(row.get("age")));
                thread.remove("age");
                store().insert("threads", thread);
                row.put("copied", true);
            }
        }
    }

    // ---- shared helpers of the content classes ----

    /** Rows newest first (by dateline, then id). */
    static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(Store.lng(b.get("dateline")) * 1_000_000 + Store.lng(b.get("id")),
                Store.lng(a.get("dateline")) * 1_000_000 + Store.lng(a.get("id"))));
        return out;
    }

    static List<Map<String, Object>> rows(List<Map<String, Object>> rows, java.util.function.Function<Map<String, Object>, Map<String, Object>> shape) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(shape.apply(row));
        }
        return out;
    }

    static Map<String, Object> found(String table, Object id, String msg) {
        Map<String, Object> row = store().find(table, "id", id);
        if (row == null) {
            throw new ForumServer.Fail(ForumServer.ERROR, msg);
        }
        return row;
    }

    /** Adds the author's name and avatar, under the names the app's classes read. */
    static Map<String, Object> withAuthor(Map<String, Object> out, Map<String, Object> row) {
        Map<String, Object> user = store().find("users", "id", row.get("author_id"));
        String name = user == null ? "" : String.valueOf(user.get("nickname"));
        String avatar = user == null ? "" : String.valueOf(user.get("avatar"));
        out.put("uid", Store.lng(row.get("author_id")));
        out.put("authorid", Store.lng(row.get("author_id")));
        out.put("username", name);
        out.put("author", name);
        out.put("avatar", avatar);
        out.put("useravatar", avatar);
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    /** Whether the user has a like of the type on the target. */
    static boolean liked(Map<String, Object> user, String type, Object target) {
        return user != null && !store().filter("likes", l -> Store.same(l.get("user_id"), user.get("id"))
                && Store.same(l.get("type"), type) && Store.same(l.get("target_id"), target)).isEmpty();
    }

    static int count(String table, String type, Object target) {
        return store().filter(table, l -> Store.same(l.get("type"), type) && Store.same(l.get("target_id"), target)).size();
    }

    /** Sets or clears the user's row of the type on the target in likes or collects; returns the new state. */
    static boolean set(String table, Map<String, Object> user, String type, Object target, boolean on) {
        store().delete(table, l -> Store.same(l.get("user_id"), user.get("id")) && Store.same(l.get("type"), type)
                && Store.same(l.get("target_id"), target));
        if (on) {
            store().insert(table, map("user_id", user.get("id"), "type", type, "target_id", target));
        }
        return on;
    }

    static boolean collected(Map<String, Object> user, String type, Object target) {
        return user != null && !store().filter("collects", c -> Store.same(c.get("user_id"), user.get("id"))
                && Store.same(c.get("type"), type) && Store.same(c.get("target_id"), target)).isEmpty();
    }

    /** The threads the user has collected as the type, newest collect first. */
    static List<Map<String, Object>> mine(Map<String, Object> user, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store().filter("collects", c -> Store.same(c.get("user_id"), user.get("id")) && Store.same(c.get("type"), type))) {
            Map<String, Object> t = store().find("threads", "id", c.get("target_id"));
            if (t != null) {
                out.add(t);
            }
        }
        Collections.reverse(out);
        return out;
    }

    // ---- articles ----

    private static List<Map<String, Object>> articles(int cid) {
        return newest(store().filter("threads", t -> "article".equals(t.get("type")) && (cid == 0 || Store.same(t.get("cid"), cid))));
    }

    private static Object articleList(Req r) {
        Map<String, Object> answer = ok(null);
        answer.put("list", page(rows(articles(r.num("classid", 0)), ArticleApi::articleRow), r));
        return answer;
    }

    static Map<String, Object> articleRow(Map<String, Object> t) {
        List<Object> images = list(t.get("images"));
        Map<String, Object> row = map("id", t.get("id"), "tid", String.valueOf(t.get("id")), "wq_tid", t.get("id"), "title", t.get("subject"),
                "summary", t.get("summary"), "pics", images, "cover_type", images.isEmpty() ? 0 : 1, "imglink", images.isEmpty() ? "" : images.get(0),
                "date", String.valueOf(Store.lng(t.get("dateline"))), "time", Times.date(Store.lng(t.get("dateline")) * 1000),
                "articleid", String.valueOf(t.get("id")), "replies", String.valueOf(store().where("comments", "tid", t.get("id")).size()),
                "support", String.valueOf(count("likes", "thread", t.get("id"))), "ctime", Store.lng(t.get("dateline")), "is_adv", 0, "link_url", "", "topic_info", "");
        return withAuthor(row, t);
    }

    private static Map<String, Object> article(Req r) {
        Map<String, Object> t = store().find("threads", "id", r.any("tid", "articleid", "id", "aid"));
        if (t == null || !"article".equals(t.get("type"))) {
            throw new ForumServer.Fail(ForumServer.ERROR, "此帖不存在");
        }
        return t;
    }

    private static Object articleDetail(Req r) {
        Map<String, Object> t = article(r);
        Map<String, Object> me = r.userOrNull();
        t.put("views", Store.lng(t.get("views")) + 1);
        String page = "https://api.forum.example/index.php/api/Article/detail?id=" + t.get("id");
        return ok(map("iffav", collected(me, "article", t.get("id")) ? 1 : 0, "autherid", t.get("author_id"), "pid", -Store.lng(t.get("id")),
                "title", t.get("subject"), "shareurl", page, "detailurl", page, "articleid", String.valueOf(t.get("id")),
                "imglink", list(t.get("images")).isEmpty() ? "" : list(t.get("images")).get(0),
                "replies", store().where("comments", "tid", t.get("id")).size(), "ifzan", liked(me, "thread", t.get("id")) ? 1 : 0));
    }

    /** The article's page, which the app's web views show. */
    private static Object articlePage(Req r) {
        Map<String, Object> t = article(r);
        return html(String.valueOf(t.get("subject")), "<h1>" + esc(t.get("subject")) + "</h1><div>" + esc(t.get("message")) + "</div>");
    }

    /** The old article home, a page that the app's web view shows: the newest articles, each linked to its page. */
    private static Object indexPage(Req r) {
        StringBuilder list = new StringBuilder("<ul>");
        for (Map<String, Object> t : articles(0)) {
            list.append("<li><a href=\"https://api.forum.example/index.php/api/Article/detail?id=").append(t.get("id")).append("\">")
                    .append(esc(t.get("subject"))).append("</a></li>");
        }
        return html("资讯", list.append("</ul>").toString());
    }

    /** A page for the app's web views. */
    static ForumServer.Raw html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new ForumServer.Raw(200, "text/html; charset=utf-8", page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** is_collect 1 removes the article from the user's collects, any other value adds it */
    private static Object collect(Req r) {
        Map<String, Object> t = article(r);
        boolean on = !"1".equals(r.str("is_collect"));
        set("collects", r.user(), "article", t.get("id"), on);
        return ok(null, on ? "收藏成功" : "取消收藏成功");
    }

    // ---- comments on threads (the shared comments table) ----

    /** A comment (text, or only images) on a thread, or a reply to one of its comments. */
    private static Object comment(Map<String, Object> user, String tid, String text, String pics, int replyTo) {
        if (text.trim().isEmpty() && pics.trim().isEmpty()) {
            return fail(ForumServer.ERROR, "请输入评论内容");
        }
        Map<String, Object> t = store().find("threads", "id", tid);
        if (t == null) {
            return fail(ForumServer.ERROR, "此帖不存在");
        }
        Map<String, Object> c = store().insert("comments", map("tid", t.get("id"), "author_id", user.get("id"), "message", text.trim(),
                "dateline", now(), "reply_to", replyTo, "images", new ArrayList<>(), "likes", 0));
        t.put("replies", store().where("comments", "tid", t.get("id")).size());
        return ok(map("pid", c.get("id")), "评论成功");
    }

    // ---- questions and answers ----

    /** The user a request names: its session, else user_id alone (the Q&A and collect lists send no token). */
    static Map<String, Object> asker(Req r) {
        Map<String, Object> user = r.userOrNull();
        user = user != null ? user : store().find("users", "id", r.str("user_id"));
        if (user == null) {
            throw new ForumServer.Fail(ForumServer.TOKEN_EXPIRED, "请先登录");
        }
        return user;
    }

    private static Object ask(Req r) {
        Map<String, Object> user = asker(r);
        String title = r.need("title", "请输入问题标题");
        String content = r.need("content", "请填写问题描述");
        Map<String, Object> q = store().insert("questions", map("author_id", user.get("id"), "subject", title, "message", content,
                "images", pics(r.str("pics")), "tags", r.str("tags"), "dateline", now(), "views", 0));
        return ok(map("id", q.get("id")), "提问成功");
    }

    /** Upload ids ("3,4,") as the uploads' URLs. */
    private static List<Object> pics(String ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            Map<String, Object> up = id.trim().isEmpty() ? null : store().find("uploads", "id", id.trim());
            if (up != null) {
                out.add(up.get("url"));
            }
        }
        return out;
    }

    private static Map<String, Object> questionRow(Map<String, Object> q) {
        return withAuthor(map("id", q.get("id"), "title", q.get("subject"), "pics", list(q.get("images")),
                "readcount", String.valueOf(Store.lng(q.get("views"))),
                "pcounts", String.valueOf(store().where("answers", "question_id", q.get("id")).size())), q);
    }

    private static Object answer(Req r) {
        Map<String, Object> user = asker(r);
        Map<String, Object> q = found("questions", r.str("post_id"), "问题不存在");
        String content = r.need("content", "请输入回答内容");
        store().insert("answers", map("question_id", q.get("id"), "author_id", user.get("id"), "message", content,
                "images", pics(r.str("pics")), "dateline", now()));
        return ok(null, "回答成功");
    }

    private static Map<String, Object> answerRow(Map<String, Object> a, Req r) {
        Map<String, Object> me = store().find("users", "id", r.str("user_id"));
        return withAuthor(map("id", a.get("id"), "content", a.get("message"), "pics", list(a.get("images")),
                "likecount", count("likes", "answer", a.get("id")), "is_admire", liked(me, "answer", a.get("id")) ? 1 : 0), a);
    }
}
