package forumserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's home feed and channels: the user's channel strip and
 * the directions, the recommended, followed, newest and tag-channel feeds built from the stored
 * threads, and the reading history. The boards are in {@link BoardApi}.
 */
final class FeedApi {

    /** rows a feed page holds: the screens take a shorter page as the last one */
    static final int PAGE = 10;

    private FeedApi() {
    }

    static void register() {
        on("api/push_news/getMyChannel", r -> channelAnswer(ok(channels(r)), r));
        on("api/push_news/directionListUser", r -> channelAnswer(ok(channels(r).get(0)), r));
        on("api/push_news/updateMyChannel", FeedApi::updateMyChannel);
        on("api/push_news/directionList", FeedApi::directionList);
        on("api/push_news/directionSubmit", FeedApi::directionSubmit);
        on("api/push_news/index", FeedApi::recommended);
        on("api/push_news/history", FeedApi::history);
        on("api/push_news/getListByTagClassId", FeedApi::tagChannel);
        on("api/topic_post/followlist", FeedApi::followed);
        on("api/topic_post/getNewestThreadList", r -> ok(items(page(newest(t -> true), r))));
        on("api/push_news/get_read_list", FeedApi::readList);
        on("api/push/update_read_list", FeedApi::updateReadList);
        BoardApi.register();
    }

    static Store store() {
        return ForumServer.store();
    }

    // ---- channels and directions ----

    /** The user a request names by its session, else by its user_id (0 or none when logged out). */
    private static Object userId(Req r) {
        Map<String, Object> user = r.userOrNull();
        return user != null ? user.get("id") : r.num("user_id", 0) > 0 ? r.str("user_id") : null;
    }

    /** [my channels in the saved order, the others]; without saved ones the seed's defaults. */
    private static List<List<Map<String, Object>>> channels(Req r) {
        Object uid = userId(r);
        Map<String, Object> saved = uid == null ? null : store().find("user_channels", "user_id", uid);
        List<Map<String, Object>> all = store().table("channels");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> c : all) {
            if (Store.lng(c.get("is_change")) == 0) {
                mine.add(c);
            }
        }
        if (saved == null) {
            for (Map<String, Object> c : all) {
                if (Store.lng(c.get("is_default")) == 1 && !mine.contains(c)) {
                    mine.add(c);
                }
            }
        } else {
            for (Object id : (List<?>) saved.get("ids")) {
                Map<String, Object> c = store().find("channels", "id", id);
                if (c != null && !mine.contains(c)) {
                    mine.add(c);
                }
            }
        }
        List<Map<String, Object>> others = new ArrayList<>(all);
        others.removeAll(mine);
        return Arrays.asList(channelItems(mine), channelItems(others));
    }

    private static List<Map<String, Object>> channelItems(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : rows) {
            out.add(map("id", c.get("id"), "type", c.get("type"), "is_change", c.get("is_change"), "name", c.get("name"),
                    "url", c.get("url"), "logo", c.get("logo")));
        }
        return out;
    }

    /** ext: ask for the interest directions after a few refreshes while the user has chosen none. */
    private static Object channelAnswer(Map<String, Object> answer, Req r) {
        Object uid = userId(r);
        boolean chosen = uid != null && store().find("user_directions", "user_id", uid) != null;
        answer.put("ext", map("is_alert", uid != null && !chosen ? 1 : 0, "alert_refresh_num", "3"));
        return answer;
    }

    private static Object updateMyChannel(Req r) {
        Map<String, Object> user = r.user();
        List<Object> ids = new ArrayList<>();
        for (String id : r.str("tagid").split(",")) {
            if (store().find("channels", "id", id.trim()) != null) {
                ids.add(Store.lng(id.trim()));
            }
        }
        saveFor("user_channels", user, ids);
        return ok(null, "保存成功");
    }

    /** Replaces the user's one row of a table with the ids. */
    private static void saveFor(String table, Map<String, Object> user, List<Object> ids) {
        store().delete(table, row -> Store.same(row.get("user_id"), user.get("id")));
        store().insert(table, map("user_id", user.get("id"), "ids", ids));
    }

    /** is_select as ChooseDirectionActivity submits it: 0 for a chosen direction (all, before any choice). */
    private static Object directionList(Req r) {
        Object uid = userId(r);
        Map<String, Object> saved = uid == null ? null : store().find("user_directions", "user_id", uid);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : store().table("directions")) {
            boolean chosen = saved == null || ((List<?>) saved.get("ids")).stream().anyMatch(id -> Store.same(id, d.get("id")));
            out.add(map("id", d.get("id"), "title", d.get("title"), "is_select", chosen ? 0 : 1));
        }
        return ok(out);
    }

    private static Object directionSubmit(Req r) {
        Map<String, Object> user = r.user();
        List<Object> ids = new ArrayList<>();
        for (String id : r.need("tagid", "请至少选择一个方向").split(",")) {
            if (store().find("directions", "id", id.trim()) != null) {
                ids.add(Store.lng(id.trim()));
            }
        }
        if (ids.isEmpty()) {
            return fail(ForumServer.ERROR, "请至少选择一个方向");
        }
        saveFor("user_directions", user, ids);
        return ok(null, "提交成功");
    }

    // ---- feeds ----

    /** Threads that pass the test, newest first (logs are read through Home_Blog alone). */
    static List<Map<String, Object>> newest(Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> rows = store().filter("threads", t -> !"log".equals(t.get("type")) && test.test(t));
        rows.sort(Comparator.comparingLong((Map<String, Object> t) -> Store.lng(t.get("dateline"))).reversed()
                .thenComparing(t -> -Store.lng(t.get("id"))));
        return rows;
    }

    /** A page of PAGE rows (or page_size), by the request's page. */
    static <T> List<T> page(List<T> rows, Req r) {
        int size = r.num("page_size", PAGE);
        int from = Math.min(rows.size(), (Math.max(1, r.num("page", 1)) - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** Recommended: [[a page of threads], [the pinned ones, on page 1]], ext [the history cursor]. */
    private static Object recommended(Req r) {
        List<Map<String, Object>> rows = page(newest(t -> true), r);
        List<Map<String, Object>> pinned = r.num("page", 1) <= 1 ? newest(t -> Store.lng(t.get("displayorder")) > 0) : new ArrayList<>();
        Map<String, Object> answer = ok(Arrays.asList(items(rows), items(pinned)));
        answer.put("ext", rows.isEmpty() ? new ArrayList<>() : Arrays.asList(Store.lng(rows.get(rows.size() - 1).get("dateline"))));
        return answer;
    }

    /**
     * Older threads than the time cursor: [[threads], the next cursor] for the recommended tab, which
     * sends the cursor of its first page. The tag-channel tab never sets one (it sends 0 or -1) and
     * reads a flat list: the newest threads.
     */
    private static Object history(Req r) {
        long time = r.num("time", Integer.MAX_VALUE);
        List<Map<String, Object>> older = newest(t -> time <= 0 || Store.lng(t.get("dateline")) < time);
        older = older.subList(0, Math.min(PAGE, older.size()));
        if (time <= 0) {
            return ok(items(older));
        }
        long next = older.isEmpty() ? time : Store.lng(older.get(older.size() - 1).get("dateline"));
        return ok(Arrays.asList(items(older), next));
    }

    /** A tag channel: the threads tagged with the channel's name, or in its boards. */
    private static Object tagChannel(Req r) {
        Map<String, Object> channel = store().find("channels", "id", r.need("tagId", "请选择频道"));
        if (channel == null) {
            return fail(ForumServer.ERROR, "频道不存在");
        }
        List<?> fids = channel.get("fids") instanceof List ? (List<?>) channel.get("fids") : new ArrayList<>();
        return ok(items(page(newest(t -> t.get("tags") instanceof List && ((List<?>) t.get("tags")).contains(channel.get("name"))
                || fids.stream().anyMatch(f -> Store.same(f, t.get("fid")))), r)));
    }

    /** Threads of the users and the boards that the user follows. */
    private static Object followed(Req r) {
        Map<String, Object> user = r.user();
        Set<String> users = new LinkedHashSet<>();
        for (Map<String, Object> f : store().where("follows", "user_id", user.get("id"))) {
            users.add(String.valueOf(f.get("follow_id")));
        }
        Set<String> boards = new LinkedHashSet<>();
        for (Map<String, Object> f : store().where("board_follows", "user_id", user.get("id"))) {
            boards.add(String.valueOf(f.get("fid")));
        }
        return ok(items(page(newest(t -> users.contains(String.valueOf(t.get("author_id")))
                || boards.contains(String.valueOf(t.get("fid")))), r)));
    }

    // ---- reading history ----

    /** Notes that the user read the thread now, for the reading history (the post detail's answer calls it). */
    static void recordRead(Object userId, Object tid) {
        store().delete("reads", x -> Store.same(x.get("user_id"), userId) && Store.same(x.get("tid"), tid));
        store().insert("reads", map("user_id", userId, "tid", tid, "time", System.currentTimeMillis() / 1000));
    }

    /** [[read threads, newest read first], {todaynum, history14}], ext [the time cursor]. */
    private static Object readList(Req r) {
        Map<String, Object> user = r.user();
        long time = r.num("time", Integer.MAX_VALUE);
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> reads = store().where("reads", "user_id", user.get("id"));
        reads.sort(Comparator.comparingLong((Map<String, Object> x) -> Store.lng(x.get("time"))).reversed());
        int today = 0;
        int recent = 0;
        List<Map<String, Object>> threads = new ArrayList<>();
        long last = time;
        for (Map<String, Object> read : reads) {
            long at = Store.lng(read.get("time"));
            if (at > now - 86400) {
                today++;
            } else if (at > now - 14 * 86400) {
                recent++;
            }
            Map<String, Object> thread = store().find("threads", "id", read.get("tid"));
            // page 1 is sent with the time now: a thread read in this very second belongs on it
            if (thread != null && (r.num("page", 1) <= 1 || at < time) && threads.size() < PAGE) {
                threads.add(thread);
                last = at;
            }
        }
        Map<String, Object> answer = ok(Arrays.asList(items(threads), Json.write(map("todaynum", today, "history14", recent))));
        answer.put("ext", Arrays.asList(last));
        return answer;
    }

    /** type 1 clears the history (200), type 0 deletes the threads in tid (201: the list reloads). */
    private static Object updateReadList(Req r) {
        Map<String, Object> user = r.user();
        if ("1".equals(r.str("type"))) {
            store().delete("reads", x -> Store.same(x.get("user_id"), user.get("id")));
            return ok(null, "已清空");
        }
        List<String> tids = Arrays.asList(r.need("tid", "请选择要删除的内容").split(","));
        store().delete("reads", x -> Store.same(x.get("user_id"), user.get("id")) && tids.contains(String.valueOf(x.get("tid"))));
        Map<String, Object> answer = ok(null, "已删除");
        answer.put("code", 201);
        return answer;
    }

    // ---- list items ----

    /** Threads as the feeds' list rows (ConsultingList_Index_DataBean, GetMyFollowPostData). */
    static List<Map<String, Object>> items(List<Map<String, Object>> threads) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : threads) {
            Map<String, Object> author = store().find("users", "id", t.get("author_id"));
            Map<String, Object> board = store().find("boards", "id", t.get("fid"));
            String name = author == null ? "" : String.valueOf(author.get("nickname"));
            String forum = board == null ? "" : String.valueOf(board.get("name"));
            Object images = t.get("images") instanceof List ? t.get("images") : new ArrayList<>();
            String message = String.valueOf(t.getOrDefault("message", ""));
            String time = Times.date(Store.lng(t.get("dateline")) * 1000);
            boolean video = "video".equals(t.get("type"));
            out.add(map("id", t.get("id"), "tid", t.get("id"), "fid", t.get("fid"), "title", t.get("subject"),
                    "summary", message.length() > 60 ? message.substring(0, 60) : message, "note", message,
                    "type", 0, "is_vedio", video ? 1 : 0, "play_url", video ? t.get("video_url") : "",
                    "authorid", String.valueOf(t.get("author_id")), "username", name, "author", name,
                    "avatar", author == null ? "" : author.get("avatar"), "ctime", time, "hf_time", Store.lng(t.get("dateline")),
                    "replies", Store.lng(t.get("replies")), "views", Store.lng(t.get("views")), "readcount", Store.lng(t.get("views")),
                    "pics", images, "pic", images, "tags", t.get("tags") instanceof List ? t.get("tags") : new ArrayList<>(),
                    "type_zd", Store.lng(t.get("displayorder")), "forum_name", forum,
                    "relay_follow", store().filter("threads", x -> Store.same(x.get("relay_of"), t.get("id"))).size(),
                    "forum", map("forum_name", forum, "forum_is_show", "1", "is_circle", 0)));
        }
        return out;
    }
}
