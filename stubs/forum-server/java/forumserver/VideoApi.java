package forumserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static forumserver.ArticleApi.collected;
import static forumserver.ArticleApi.count;
import static forumserver.ArticleApi.found;
import static forumserver.ArticleApi.list;
import static forumserver.ArticleApi.liked;
import static forumserver.ArticleApi.newest;
import static forumserver.ArticleApi.now;
import static forumserver.ArticleApi.rows;
import static forumserver.ArticleApi.set;
import static forumserver.ArticleApi.store;
import static forumserver.ArticleApi.withAuthor;
import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;
import static forumserver.ForumServer.page;

/**
 * Stand-in for the forum server's videos, live and classes. A video is a thread of type
 * "video" (video_url, images[0] its cover, iforiginal, duration); its play_id is the thread's id. Play
 * points are the user's "video_points" (FREE_PLAYS when never set): each start of an original video
 * by another user's viewer takes one, and none left refuses it.
 */
final class VideoApi {

    static final int FREE_PLAYS = 3;

    private VideoApi() {
    }

    static void register() {
        on("api/Video/directionListUser", r -> {
            Map<String, Object> answer = ok(store().table("video_channels"));
            answer.put("ext", map("is_alert", 0, "alert_refresh_num", "0"));
            return answer;
        });
        for (String path : new String[]{"api/video/getPushAllVideoList", "api/video/searchPushAllVideoList"}) {
            on(path, r -> ok(map("data", page(rows(videos(r), t -> videoRow(t, r)), r))));
        }
        for (String path : new String[]{"api/video/getPushVideoList", "api/video/getVideoList"}) {
            on(path, r -> ok(page(rows(videos(r), t -> videoRow(t, r)), r)));
        }
        on("api/video/getVideoDetial", r -> {
            Map<String, Object> t = video(r);
            t.put("views", Store.lng(t.get("views")) + 1);
            return ok(videoRow(t, r));
        });
        on("api/User/checkVideoExist", r -> {
            video(r);
            return ok(null);
        });
        on("api/video/doSupport", r -> {
            Map<String, Object> t = video(r);
            if (liked(r.user(), "video", t.get("id"))) {
                return fail(ForumServer.ERROR, "你已经赞过了");
            }
            set("likes", r.user(), "video", t.get("id"), true);
            t.put("likes", count("likes", "video", t.get("id")));
            return ok(null, "点赞成功");
        });
        // is_collect 1: it is collected now, so it goes; 2 (or 1 from the lists' "collect" buttons) adds it
        on("api/video/doCollect", r -> {
            Map<String, Object> t = video(r);
            boolean on = !collected(r.user(), "video", t.get("id"));
            set("collects", r.user(), "video", t.get("id"), on);
            return ok(null, on ? "收藏成功" : "取消收藏成功");
        });
        on("api/Video/myCollectVZ", r -> ok(page(rows(ArticleApi.mine(ArticleApi.asker(r), "video"), t -> {
            Map<String, Object> row = videoRow(t, r);
            row.put("time", row.get("ctime"));
            return row;
        }), r)));
        on("api/Video/getVideoCommentList", r -> {
            Map<String, Object> me = store().find("users", "id", r.str("user_id"));
            return ok(page(rows(newest(store().where("video_comments", "play_id", video(r).get("id"))), c -> withAuthor(map("id", c.get("id"),
                    "content", c.get("message"), "play_id", c.get("play_id"), "time", Times.date(Store.lng(c.get("dateline")) * 1000),
                    "support", count("likes", "video_comment", c.get("id")), "ifsupport", liked(me, "video_comment", c.get("id")) ? 1 : 0,
                    "reply_uid", 0, "reply_username", "", "return_reply", new ArrayList<>()), c)), r));
        });
        on("api/video/doComment", r -> {
            Map<String, Object> t = video(r);
            String content = r.need("content", "请输入评论内容");
            store().insert("video_comments", map("play_id", t.get("id"), "author_id", r.user().get("id"), "message", content, "dateline", now()));
            return ok(null, "评论成功");
        });
        on("api/video/doCommentSupport", r -> {
            Map<String, Object> c = found("video_comments", r.any("comment_id", "id", "cid"), "评论不存在");
            boolean on = !liked(r.user(), "video_comment", c.get("id"));
            set("likes", r.user(), "video_comment", c.get("id"), on);
            return ok(null, on ? "点赞成功" : "已取消");
        });
        on("api/video/reward_video", VideoApi::reward);
        on("api/video/get_videoreward_history", r -> ok(rows(newest(store().where("video_rewards", "play_id", r.str("play_id"))),
                w -> withAuthor(map("num", String.valueOf(w.get("score")), "reason", w.get("reason"),
                        "dateline", Times.date(Store.lng(w.get("dateline")) * 1000)), w))));
        on("api/Video/reportingTypeList", r -> ok(store().table("report_types")));
        on("api/video/getRankingList", VideoApi::ranking);
        on("api/Video/getZhiboHistoryList", r -> {
            List<Map<String, Object>> live = store().filter("lives", l -> Store.lng(l.get("live")) == 1);
            List<Map<String, Object>> replays = store().filter("lives", l -> Store.lng(l.get("live")) != 1);
            Map<String, Object> answer = ok(map("data", page(replays, r)));
            answer.put("ext", live);
            return answer;
        });
        on("api/video/getVideoClass", r -> ok(store().table("video_classes")));
        on("api/Video/curriculumClassification", r -> ok(rows(store().table("video_classes"), c -> map("id", String.valueOf(c.get("id")),
                "fid", "0", "pid", "0", "level", 0, "name", c.get("name"), "subject", c.get("name"), "children", new ArrayList<>()))));
        on("api/User/teachReq", r -> {
            String title = r.need("title", "请输入课程标题");
            String name = r.need("username", "请输入主讲人姓名");
            if (r.any("qq", "mobile", "phone", "wechat", "email").isEmpty()) {
                return fail(ForumServer.ERROR, "请输入联系方式");
            }
            store().insert("teach_requests", map("user_id", r.str("uid"), "title", title, "username", name,
                    "contact", r.any("qq", "mobile", "phone", "wechat", "email"), "dateline", now()));
            return ok(null, "提交成功");
        });
        on("api/User/getVideoFrequency", r -> ok(map("video_share_num", "1", "upload_original", "10", "upload_notoriginal", "1",
                "video_points", points(r.user()))));
        on("api/User/useVideoPoints", VideoApi::usePoints);
        on("plugin.php?id=fn_video", VideoApi::playPage);
        on("plugin.php?id=fn_video_z", VideoApi::playPage);

        on("api/learning/BannerList", r -> ok(map("banner", store().table("class_banners"), "title", "学课", "url", "")));
        on("api/learning/getGoodsClassList", r -> ok(store().table("class_categories")));
        on("api/learning/getGoodsList", r -> ok(page(classes(r.str("classid"), ""), r)));
        on("api/learning/getMyLearingGoodsList", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> l : store().where("learnings", "user_id", r.str("user_id"))) {
                Map<String, Object> c = store().find("classes", "goodid", l.get("goodid"));
                if (c != null) {
                    mine.add(c);
                }
            }
            return ok(page(mine, r));
        });
    }

    /** The class goods of a category ("" or 0: all) whose name holds the word ("": any). */
    static List<Map<String, Object>> classes(String classid, String word) {
        return store().filter("classes", c -> (classid.isEmpty() || "0".equals(classid) || Store.same(c.get("classid"), classid))
                && String.valueOf(c.get("name")).contains(word));
    }

    /** Videos newest first: of an author (authorid), holding a word (keyword_tag, keyword) in the title. */
    static List<Map<String, Object>> videos(Req r) {
        String word = r.any("keyword_tag", "keyword", "keywords").trim();
        String author = r.str("authorid");
        return newest(store().filter("threads", t -> "video".equals(t.get("type"))
                && (author.isEmpty() || "0".equals(author) || Store.same(t.get("author_id"), author))
                && (word.isEmpty() || String.valueOf(t.get("subject")).contains(word) || String.valueOf(t.get("message")).contains(word))));
    }

    private static Map<String, Object> video(Req r) {
        Map<String, Object> t = store().find("threads", "id", r.any("playid", "play_id", "tid", "id", "vid"));
        if (t == null || !"video".equals(t.get("type"))) {
            throw new ForumServer.Fail(ForumServer.ERROR, "视频不存在");
        }
        return t;
    }

    /** A video in the fields of the app's video classes (GetVideoNewDetialData, GetVideoDetialData). */
    static Map<String, Object> videoRow(Map<String, Object> t, Req r) {
        Map<String, Object> me = store().find("users", "id", r.str("user_id"));
        List<Object> images = list(t.get("images"));
        String cover = images.isEmpty() ? "" : String.valueOf(images.get(0));
        int likes = count("likes", "video", t.get("id"));
        Map<String, Object> row = map("id", t.get("id"), "tid", t.get("id"), "play_id", String.valueOf(t.get("id")), "vid", t.get("id"),
                "type", 0, "title", t.get("subject"), "description", t.get("message"), "videoid", String.valueOf(t.get("id")),
                "play_url", t.get("video_url"), "url", t.get("video_url"), "thumbnail", cover, "pic", cover,
                "detailurl", "https://api.forum.example/plugin.php?id=fn_video&m=play&playid=" + t.get("id"),
                "views", Store.lng(t.get("views")), "click", String.valueOf(Store.lng(t.get("views"))),
                "replies", likes, "support", likes, "zannum", likes, "ifsupport", liked(me, "video", t.get("id")) ? 1 : 0,
                "ifzan", liked(me, "video", t.get("id")) ? 1 : 0, "comment_count", store().where("video_comments", "play_id", t.get("id")).size(),
                "favcount", String.valueOf(count("collects", "video", t.get("id"))), "iffav", collected(me, "video", t.get("id")) ? 1 : 0,
                "is_collect", collected(me, "video", t.get("id")) ? 1 : 0, "iforiginal", Store.lng(t.get("iforiginal")),
                "duration", String.valueOf(t.get("duration") == null ? "" : t.get("duration")), "ctime", Times.date(Store.lng(t.get("dateline")) * 1000),
                "is_verify", 0, "verify_title", "", "reward_num", String.valueOf(store().where("video_rewards", "play_id", t.get("id")).size()),
                "is_focus", me != null && !store().filter("follows", f -> Store.same(f.get("user_id"), me.get("id"))
                        && Store.same(f.get("follow_id"), t.get("author_id"))).isEmpty() ? 1 : 0, "pid", String.valueOf(-Store.lng(t.get("id"))));
        return withAuthor(row, t);
    }

    private static long points(Map<String, Object> user) {
        return user.containsKey("video_points") ? Store.lng(user.get("video_points")) : FREE_PLAYS;
    }

    /** Playing an original video (not one's own) takes a play point; with none left it is refused. */
    private static Object usePoints(Req r) {
        Map<String, Object> user = r.user();
        Map<String, Object> t = found("threads", r.str("tid"), "视频不存在");
        if (Store.lng(t.get("iforiginal")) != 1 || Store.same(t.get("author_id"), user.get("id"))) {
            return ok(map("video_points", points(user)));
        }
        long left = points(user);
        if (left <= 0) {
            return fail(ForumServer.ERROR, "观看次数已用完，请分享、上传视频或开通VIP");
        }
        user.put("video_points", left - 1);
        return ok(map("video_points", left - 1), "已使用1次观看次数");
    }

    /** A tip in points from the viewer to the video's author. */
    private static Object reward(Req r) {
        Map<String, Object> user = r.user();
        Map<String, Object> t = video(r);
        int score = r.num("score", 0);
        if (score <= 0) {
            return fail(ForumServer.ERROR, "请输入打赏积分");
        }
        if (Store.lng(user.get("score")) < score) {
            return fail(ForumServer.ERROR, "积分不足");
        }
        Map<String, Object> author = store().find("users", "id", t.get("author_id"));
        user.put("score", Store.lng(user.get("score")) - score);
        if (author != null) {
            author.put("score", Store.lng(author.get("score")) + score);
        }
        store().insert("video_rewards", map("play_id", t.get("id"), "author_id", user.get("id"), "score", score,
                "reason", r.str("reason"), "dateline", now()));
        return ok(null, "打赏成功");
    }

    /** Authors ranked by their videos' plays; cycle 0 all time, 1 this month, 2 this week. */
    private static Object ranking(Req r) {
        long since = r.num("cycle", 0) == 2 ? now() - 7 * 86400 : r.num("cycle", 0) == 1 ? now() - 30 * 86400 : 0;
        Map<Object, Map<String, Object>> by = new java.util.LinkedHashMap<>();
        for (Map<String, Object> t : store().filter("threads", t -> "video".equals(t.get("type")) && Store.lng(t.get("dateline")) >= since)) {
            Map<String, Object> row = by.computeIfAbsent(String.valueOf(t.get("author_id")),
                    k -> withAuthor(map("play_num", 0L, "total_reward", 0.0, "is_verify", 0, "verify_title", ""), t));
            row.put("play_num", Store.lng(row.get("play_num")) + Store.lng(t.get("views")));
            for (Map<String, Object> w : store().where("video_rewards", "play_id", t.get("id"))) {
                row.put("total_reward", ((Number) row.get("total_reward")).doubleValue() + Store.lng(w.get("score")));
            }
        }
        List<Map<String, Object>> ranked = new ArrayList<>(by.values());
        ranked.sort((a, b) -> Long.compare(Store.lng(b.get("play_num")), Store.lng(a.get("play_num"))));
        return ok(page(ranked, r));
    }

    /** The web player page of a video (plugin.php?id=fn_video&m=play&playid=). */
    private static Object playPage(Req r) {
        Map<String, Object> t = video(r);
        return ArticleApi.html(String.valueOf(t.get("subject")), "<video controls src=\"" + ArticleApi.esc(t.get("video_url")) + "\"></video><h3>"
                + ArticleApi.esc(t.get("subject")) + "</h3>");
    }
}
