package forumserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static forumserver.ArticleApi.list;
import static forumserver.ArticleApi.newest;
import static forumserver.ArticleApi.now;
import static forumserver.ArticleApi.rows;
import static forumserver.ArticleApi.store;
import static forumserver.ArticleApi.withAuthor;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;
import static forumserver.ForumServer.page;

/**
 * Stand-in for the forum server's search: the hot keywords are the words users searched
 * most (addKeywordByUser); each search tab matches the keyword against the store's threads and boards (the
 * circle tab's getCircleList is the circles area's).
 */
final class SearchApi {

    private SearchApi() {
    }

    static void register() {
        on("api/push_news/addKeywordByUser", r -> {
            String word = r.need("keyword", "请输入关键词");
            Map<String, Object> me = r.userOrNull();
            store().insert("search_keywords", map("keyword", word, "user_id", me == null ? 0 : me.get("id"), "dateline", now()));
            return ok(null);
        });
        on("api/topic_post/getHotSearchKeys", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (Map<String, Object> k : newest(store().table("search_keywords"))) {
                counts.merge(String.valueOf(k.get("keyword")), 1, Integer::sum);
            }
            List<String> words = new ArrayList<>(counts.keySet());
            words.sort((a, b) -> counts.get(b) - counts.get(a));
            return ok(words.subList(0, Math.min(10, words.size())));
        });
        // type 1 matches the title, any other the title or the text
        on("api/topic_post/search", r -> {
            String word = r.need("keyword", "请输入关键词");
            boolean titleOnly = "1".equals(r.str("type"));
            return ok(page(rows(newest(store().filter("threads", t -> !"article".equals(t.get("type")) && !"log".equals(t.get("type"))
                    && (String.valueOf(t.get("subject")).contains(word) || !titleOnly && String.valueOf(t.get("message")).contains(word)))),
                    SearchApi::threadRow), r));
        });
        on("api/topic/getTopicListSearch", r -> {
            String word = r.any("name", "keyword");
            Map<String, Object> me = r.userOrNull();
            return ok(rows(store().filter("boards", b -> Store.lng(b.get("parent_id")) > 0 && String.valueOf(b.get("name")).contains(word)),
                    b -> map("fid", b.get("id"), "title", b.get("name"), "logo", b.get("icon"),
                            "post_count", String.valueOf(store().where("threads", "fid", b.get("id")).size()),
                            "today_post", String.valueOf(store().filter("threads", t -> Store.same(t.get("fid"), b.get("id"))
                                    && Store.lng(t.get("dateline")) > now() - 86400).size()),
                            "focus_count", String.valueOf(store().where("board_follows", "fid", b.get("id")).size()),
                            "is_focus", me != null && !store().filter("board_follows", f -> Store.same(f.get("fid"), b.get("id"))
                                    && Store.same(f.get("user_id"), me.get("id"))).isEmpty() ? 1 : 0)));
        });
    }

    /** A thread as a row of the feed's lists (ConsultingList_Index_DataBean). */
    static Map<String, Object> threadRow(Map<String, Object> t) {
        List<Object> images = list(t.get("images"));
        Map<String, Object> row = map("id", t.get("id"), "tid", t.get("id"), "title", t.get("subject"), "message", t.get("message"),
                "summary", t.get("message"), "replies", Store.lng(t.get("replies")), "views", Store.lng(t.get("views")),
                "readcount", Store.lng(t.get("views")), "pcounts", Store.lng(t.get("replies")), "fid", Store.lng(t.get("fid")),
                "ctime", Times.date(Store.lng(t.get("dateline")) * 1000), "is_vedio", "video".equals(t.get("type")) ? 1 : 0,
                "play_url", t.get("video_url"), "pics", images, "pic", images, "tags", new ArrayList<>(), "fujian", new ArrayList<>(),
                "type", 0, "is_adv", 0, "is_verify", 0, "verify_title", "", "iforiginal", Store.lng(t.get("iforiginal")));
        withAuthor(row, t);
        row.put("authorid", String.valueOf(t.get("author_id")));
        return row;
    }
}
