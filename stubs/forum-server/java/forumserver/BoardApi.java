package forumserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static forumserver.FeedApi.items;
import static forumserver.FeedApi.newest;
import static forumserver.FeedApi.page;
import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's boards: the community portal, the board tree with
 * the user's followed boards, following a board, a board's page (info, categories, thread lists,
 * consultants), board-area activity and the post ranking. Registered by {@link FeedApi}.
 */
final class BoardApi {

    private BoardApi() {
    }

    static void register() {
        on("api/Topic/getPortal", BoardApi::portal);
        on("api/User/shengjizhinan", r -> ok(Store.lng(portalRow().get("guide_tid"))));
        on("api/topic/getTopicList", BoardApi::boardTree);
        on("api/topic/doCollect", BoardApi::follow);
        on("api/topic/getTopicInfo", BoardApi::boardInfo);
        on("api/topic/get_topic_cate", r -> ok(boardOrCircle(r).getOrDefault("cates", new ArrayList<>())));
        on("api/topic_post/getPostListPreloading", BoardApi::boardThreads);
        on("api/topic/onlineConsultation", r -> ok(page((List<?>) board(r).getOrDefault("consultants", new ArrayList<>()), r)));
        on("api/Topic/getEditionAreaDynamics", BoardApi::areaActivity);
        on("api/User/getPostRankingList", BoardApi::ranking);
    }

    private static Store store() {
        return ForumServer.store();
    }

    private static Map<String, Object> portalRow() {
        List<Map<String, Object>> rows = store().table("portal");
        return rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
    }

    /** The banner (when shown) and a page of the boards' newest threads. */
    private static Object portal(Req r) {
        Map<String, Object> portal = portalRow();
        return ok(map("is_show", Store.lng(portal.get("is_show")), "swipers", portal.getOrDefault("swipers", new ArrayList<>()),
                "post", items(page(newest(t -> Store.lng(t.get("fid")) > 0), r))));
    }

    /** The newest threads of the boards the user follows; of every board while the user follows none. */
    private static Object areaActivity(Req r) {
        List<String> fids = new ArrayList<>();
        for (Map<String, Object> f : store().where("board_follows", "user_id", r.user().get("id"))) {
            fids.add(String.valueOf(f.get("fid")));
        }
        return ok(items(page(newest(t -> Store.lng(t.get("fid")) > 0 && (fids.isEmpty() || fids.contains(String.valueOf(t.get("fid"))))), r)));
    }

    // ---- the board tree and following ----

    /** The board that fid names, or a failure. */
    private static Map<String, Object> board(Req r) {
        Map<String, Object> board = store().find("boards", "id", r.need("fid", "请选择版块"));
        if (board == null || Store.lng(board.get("parent_id")) == 0) {
            throw new ForumServer.Fail(ForumServer.ERROR, "版块不存在");
        }
        return board;
    }

    /** The circle whose id is fid (its post form and page ask as a board's do), else the board. */
    private static Map<String, Object> boardOrCircle(Req r) {
        Map<String, Object> circle = store().find("circles", "id", r.str("fid"));
        return circle == null ? board(r) : circle;
    }

    /** The circle whose id is a thread's fid, else the board; null when neither is. */
    static Map<String, Object> boardOrCircle(Object fid) {
        Map<String, Object> circle = store().find("circles", "id", fid);
        return circle == null ? store().find("boards", "id", fid) : circle;
    }

    private static Map<String, Object> followOf(Object userId, Object fid) {
        for (Map<String, Object> f : store().where("board_follows", "user_id", userId)) {
            if (Store.same(f.get("fid"), fid)) {
                return f;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> threadsOf(Object fid) {
        return store().where("threads", "fid", fid);
    }

    /** A board as the tree's row (GetTopicListHome.ListBean). */
    private static Map<String, Object> boardRow(Map<String, Object> board, Map<String, Object> me) {
        Map<String, Object> follow = me == null ? null : followOf(me.get("id"), board.get("id"));
        long today = System.currentTimeMillis() / 1000 - 86400;
        List<Map<String, Object>> threads = threadsOf(board.get("id"));
        return map("fid", board.get("id"), "title", board.get("name"), "logo", board.get("icon"),
                "focus_count", String.valueOf(store().where("board_follows", "fid", board.get("id")).size()),
                "post_count", String.valueOf(threads.size()),
                "today_post", String.valueOf(threads.stream().filter(t -> Store.lng(t.get("dateline")) > today).count()),
                "is_focus", follow == null ? 0 : 1, "favtime", follow == null ? "" : Times.date(Store.lng(follow.get("time")) * 1000));
    }

    /** [{cate_id 0 "我的": the followed boards, a page of them}, then each area with its boards]. */
    private static Object boardTree(Req r) {
        Map<String, Object> me = r.userOrNull();
        List<Map<String, Object>> mine = new ArrayList<>();
        if (me != null) {
            List<Map<String, Object>> follows = store().where("board_follows", "user_id", me.get("id"));
            follows.sort(Comparator.comparingLong((Map<String, Object> f) -> Store.lng(f.get("time"))).reversed());
            for (Map<String, Object> f : page(follows, r)) {
                Map<String, Object> board = store().find("boards", "id", f.get("fid"));
                if (board != null) {
                    mine.add(boardRow(board, me));
                }
            }
        }
        List<Map<String, Object>> tree = new ArrayList<>();
        tree.add(map("cate_id", 0, "cate_name", "我的", "list", mine));
        for (Map<String, Object> area : store().where("boards", "parent_id", 0)) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> board : store().where("boards", "parent_id", area.get("id"))) {
                list.add(boardRow(board, me));
            }
            tree.add(map("cate_id", area.get("id"), "cate_name", area.get("name"), "list", list));
        }
        return ok(tree);
    }

    /** is_focus 1 follows the boards in fid (a comma list); anything else unfollows them. */
    private static Object follow(Req r) {
        Map<String, Object> me = r.user();
        List<String> fids = Arrays.asList(r.need("fid", "请选择版块").split(","));
        boolean on = "1".equals(r.str("is_focus"));
        for (String fid : fids) {
            if (store().find("boards", "id", fid.trim()) == null) {
                return fail(ForumServer.ERROR, "版块不存在");
            }
        }
        for (String fid : fids) {
            Map<String, Object> follow = followOf(me.get("id"), fid.trim());
            if (on && follow == null) {
                store().insert("board_follows", map("user_id", me.get("id"), "fid", Store.lng(fid.trim()), "time", System.currentTimeMillis() / 1000));
            } else if (!on && follow != null) {
                store().table("board_follows").remove(follow);
            }
        }
        return ok(null, on ? "收藏成功" : "已取消收藏");
    }

    // ---- a board's page ----

    private static Object boardInfo(Req r) {
        Map<String, Object> board = board(r);
        Map<String, Object> row = boardRow(board, r.userOrNull());
        List<Map<String, Object>> top = new ArrayList<>();
        for (Map<String, Object> t : newest(t -> Store.same(t.get("fid"), board.get("id")) && Store.lng(t.get("displayorder")) > 0)) {
            top.add(map("tid", t.get("id"), "subject", t.get("subject")));
        }
        return ok(map("logo", row.get("logo"), "title", row.get("title"), "focus_count", row.get("focus_count"),
                "post_count", row.get("post_count"), "today_post_count", row.get("today_post"), "is_focus", row.get("is_focus"),
                "top", top, "rid", Store.lng(board.get("rid"))));
    }

    /**
     * A board's threads: type 1 by last reply, type 2 by posting time, displayorder 1 only the
     * pinned ones, digest 1 only the digest ones, typeid one category. Without fid, user_id's
     * threads (title holding name), with their reply count as pcounts.
     */
    private static Object boardThreads(Req r) {
        boolean own = !r.has("fid") && r.has("user_id");
        Object fid = own ? null : boardOrCircle(r).get("id");
        boolean pinned = r.num("displayorder", 0) > 0;
        boolean digest = r.num("digest", 0) > 0;
        String typeid = r.str("typeid");
        List<Map<String, Object>> rows = newest(t -> (own ? Store.same(t.get("author_id"), r.str("user_id"))
                && String.valueOf(t.get("subject")).contains(r.str("name")) : Store.same(t.get("fid"), fid))
                && (!pinned || Store.lng(t.get("displayorder")) > 0) && (!digest || Store.lng(t.get("digest")) > 0)
                && (typeid.isEmpty() || Store.same(t.get("typeid"), typeid)));
        if (r.num("type", 0) == 1) {
            rows.sort(Comparator.comparingLong((Map<String, Object> t) -> Math.max(Store.lng(t.get("lastpost")), Store.lng(t.get("dateline")))).reversed());
        }
        List<Map<String, Object>> out = items(page(rows, r));
        if (own) {
            out.forEach(row -> row.put("pcounts", row.get("replies")));
        }
        return ok(out);
    }

    /** Users by their thread count: status 1 the last day, 2 the last 30 days, 3 all time. */
    private static Object ranking(Req r) {
        int status = r.num("status", 3);
        long since = status == 1 ? System.currentTimeMillis() / 1000 - 86400 : status == 2 ? System.currentTimeMillis() / 1000 - 30 * 86400L : 0;
        Map<Object, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> t : store().filter("threads", t -> Store.lng(t.get("dateline")) >= since)) {
            counts.merge(String.valueOf(t.get("author_id")), 1, Integer::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        counts.forEach((uid, n) -> {
            Map<String, Object> user = store().find("users", "id", uid);
            if (user != null) {
                rows.add(map("user_id", user.get("id"), "username", user.get("nickname"), "con", String.valueOf(n), "n", n));
            }
        });
        rows.sort(Comparator.comparingInt((Map<String, Object> x) -> (Integer) x.get("n")).reversed());
        return ok(page(rows, r));
    }
}
