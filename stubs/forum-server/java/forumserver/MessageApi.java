/*
 * Serves private messages and notices over the shared store. Conversations are pm_lists rows found
 * or made by listOf for a pair of users in either order; each pms row points at one by plid, and
 * other works out its to_uid. Reading a conversation page or calling setRead sets is_read, which
 * the counts in unread follow.
 */
package forumserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's messages and notifications: private-message
 * conversations ("pm_lists" {id = plid, uid_a, uid_b}, "pms" {plid, from_uid, to_uid, message, dateline,
 * is_read}), and notices ("notices" {user_id, type "system" | "comment", note, author_id, tid, fid, pid,
 * dateline, is_read}) with the unread counts that follow them.
 */
final class MessageApi {

    private MessageApi() {
    }

    static void register() {
        on("api/user_message/send_msg_app", MessageApi::sendFirst);
        on("api/user_message/pm_message_list", MessageApi::conversations);
        on("api/user_message/get_message_list", MessageApi::conversation);
        on("api/user_message/reply_message", MessageApi::reply);
        on("api/user_message/getMessageListByUidAndTouid", MessageApi::history);
        on("api/user_message/sys_list", r -> ok(ForumServer.page(notices(r.user(), "system"), r)));
        on("api/user_message/topic_message_list", r -> ok(ForumServer.page(notices(r.user(), "comment"), r)));
        on("api/user_message/set_read", MessageApi::setRead);
        on("api/user_message/pm_message", MessageApi::page);
    }

    static Store store() {
        return ForumServer.store();
    }

    // ---- unread counts ----

    /** The unread counts that userInfo answers: private messages, system notices, comment notices. */
    public static Map<String, Object> unread(Map<String, Object> user) {
        Object id = user.get("id");
        // A message counts as unread while is_read is anything but 1.
        int pms = store().filter("pms", m -> Store.same(m.get("to_uid"), id) && !Store.same(m.get("is_read"), 1)).size();
        int system = unreadNotices(id, "system");
        return map("znx_num", pms, "xtxx_num", system, "xtxx_num_news", system, "tzdt_num", unreadNotices(id, "comment"));
    }

    private static int unreadNotices(Object userId, String type) {
        return store().filter("notices", n -> Store.same(n.get("user_id"), userId) && type.equals(n.get("type"))
                && !Store.same(n.get("is_read"), 1)).size();
    }

    /** Leaves a notice (type "system" or "comment") for a user; other areas may call it. */
    public static Map<String, Object> notify(Object userId, String type, String note, Object authorId, Object tid, Object fid, Object pid) {
        return store().insert("notices", map("user_id", userId, "type", type, "note", note, "author_id", authorId,
                "tid", tid, "fid", fid, "pid", pid, "dateline", now(), "is_read", 0));
    }

    // ---- private messages ----

    /** A first message to a user named by user name or nickname; joins their conversation if there is one. */
    private static Object sendFirst(Req r) {
        Map<String, Object> me = r.user();
        String name = r.need("tousername", "请输入收件人姓名");
        String message = r.need("message", "请输入消息内容");
        Map<String, Object> to = store().find("users", "username", name);
        if (to == null) {
            to = store().find("users", "nickname", name);
        }
        if (to == null) {
            return fail(ForumServer.ERROR, "收件人不存在");
        }
        if (Store.same(to.get("id"), me.get("id"))) {
            return fail(ForumServer.ERROR, "不能给自己发消息");
        }
        Map<String, Object> list = listOf(me.get("id"), to.get("id"));
        send(list, me, message);
        return ok(map("plid", list.get("id")), "发送成功");
    }

    private static Map<String, Object> listOf(Object a, Object b) {
        for (Map<String, Object> l : store().table("pm_lists")) {
            if (Store.same(l.get("uid_a"), a) && Store.same(l.get("uid_b"), b) || Store.same(l.get("uid_a"), b) && Store.same(l.get("uid_b"), a)) {
                return l;
            }
        }
        // With no row for the pair in either order, a new one is stored, even from history, which
        // only reads.
        return store().insert("pm_lists", map("uid_a", a, "uid_b", b));
    }

    private static Map<String, Object> send(Map<String, Object> list, Map<String, Object> from, String message) {
        return store().insert("pms", map("plid", list.get("id"), "from_uid", from.get("id"), "to_uid", other(list, from.get("id")),
                "message", message, "dateline", now(), "is_read", 0));
    }

    private static Object other(Map<String, Object> list, Object me) {
        return Store.same(list.get("uid_a"), me) ? list.get("uid_b") : list.get("uid_a");
    }

    /** A conversation of the session user's, or a failure. */
    private static Map<String, Object> myList(Req r, Map<String, Object> me) {
        Map<String, Object> list = store().find("pm_lists", "id", r.str("plid"));
        // Fails unless the session user is one of the pair, so a plid of someone else's
        // conversation is refused like an unknown one.
        if (list == null || !Store.same(list.get("uid_a"), me.get("id")) && !Store.same(list.get("uid_b"), me.get("id"))) {
            throw new ForumServer.Fail(ForumServer.ERROR, "会话不存在");
        }
        return list;
    }

    /** The messages of a conversation, newest first. */
    private static List<Map<String, Object>> messages(Object plid) {
        List<Map<String, Object>> rows = store().where("pms", "plid", plid);
        rows.sort(Comparator.comparing((Map<String, Object> m) -> Store.lng(m.get("id"))).reversed());
        return rows;
    }

    /** The session user's conversations (GetMessage_Me), the one with the newest message first. */
    private static Object conversations(Req r) {
        Map<String, Object> me = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> l : store().filter("pm_lists", l -> Store.same(l.get("uid_a"), me.get("id")) || Store.same(l.get("uid_b"), me.get("id")))) {
            List<Map<String, Object>> msgs = messages(l.get("id"));
            if (msgs.isEmpty()) {
                continue;
            }
            Map<String, Object> last = msgs.get(0);
            Map<String, Object> to = UserApi.user(other(l, me.get("id")));
            rows.add(map("plid", l.get("id"), "tousername", to.get("username"), "toavatar", to.get("avatar"),
                    "daterange", date(last.get("dateline")), "message", last.get("message"), "msgtoid", String.valueOf(to.get("id")),
                    "last", last.get("id")));
        }
        // Ordered by the id of each conversation's latest message, highest first; conversations
        // without messages were skipped above.
        rows.sort(Comparator.comparing((Map<String, Object> m) -> Store.lng(m.get("last"))).reversed());
        return ok(ForumServer.page(rows, r));
    }

    /** One message as the chat screens read it (Message and JMessage). */
    private static Map<String, Object> chat(Map<String, Object> m, Object me) {
        Map<String, Object> from = UserApi.user(m.get("from_uid"));
        Map<String, Object> to = UserApi.user(m.get("to_uid"));
        return map("type", 3, "state", 1, "content", m.get("message"), "from_uid", m.get("from_uid"), "dateline", m.get("dateline"),
                "isSend", Store.same(m.get("from_uid"), me), "fromUserName", from.get("username"), "fromUserAvatar", from.get("avatar"),
                "toUserName", to.get("username"), "toUserAvatar", to.get("avatar"), "from_username", from.get("username"),
                "to_username", to.get("username"), "from_uid_avatar", from.get("avatar"), "to_uid_avatar", to.get("avatar"));
    }

    private static List<Map<String, Object>> chats(List<Map<String, Object>> rows, Object me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            out.add(chat(m, me));
        }
        return out;
    }

    /** A conversation's messages, newest first (the screen turns them round); reading them marks them read. */
    private static Object conversation(Req r) {
        Map<String, Object> me = r.user();
        // Only the rows on this page that were sent to the session user get marked read.
        List<Map<String, Object>> page = ForumServer.page(messages(myList(r, me).get("id")), r);
        for (Map<String, Object> m : page) {
            if (Store.same(m.get("to_uid"), me.get("id"))) {
                m.put("is_read", 1);
            }
        }
        return ok(chats(page, me.get("id")));
    }

    private static Object reply(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> list = myList(r, me);
        Map<String, Object> m = send(list, me, r.need("message", "请输入消息内容"));
        return ok(map("lastdateline", m.get("dateline")), "发送成功");
    }

    /** The messages between the session user and to_uid, newest first, dated as JMessage shows them. */
    private static Object history(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> to = UserApi.need(r.str("to_uid"));
        List<Map<String, Object>> rows = chats(ForumServer.page(messages(listOf(me.get("id"), to.get("id")).get("id")), r), me.get("id"));
        rows.forEach(m -> m.put("dateline", date(m.get("dateline"))));
        return ok(rows);
    }

    // ---- notices ----

    private static List<Map<String, Object>> notices(Map<String, Object> me, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> rows = store().filter("notices", n -> Store.same(n.get("user_id"), me.get("id")) && type.equals(n.get("type")));
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, Object> n = rows.get(i);
            Map<String, Object> author = UserApi.user(n.get("author_id"));
            out.add(map("id", n.get("id"), "tid", Store.lng(n.get("tid")), "fid", Store.lng(n.get("fid")), "pid", String.valueOf(n.get("pid")),
                    "note", n.get("note"), "dateline", date(n.get("dateline")), "messagetype", "system".equals(type) ? 3 : 2,
                    "author", author.get("username"), "author_avatar", author.get("avatar"), "category_name", "system".equals(type) ? "系统通知" : "评论"));
        }
        return out;
    }

    /**
     * type 1 private messages (id = plid), 2 comment notices (id = tid), 3 system notices; without id, all of the type.
     * Success only when something unread was marked.
     */
    private static Object setRead(Req r) {
        Map<String, Object> me = r.user();
        String type = r.need("type", "缺少消息类型");
        String id = r.str("id");
        int marked = 0;
        if ("1".equals(type)) {
            for (Map<String, Object> m : store().where("pms", "to_uid", me.get("id"))) {
                // Map.put gives the old value, so marked counts only rows whose is_read was not
                // already 1, yet each matching row is still set to 1.
                if ((id.isEmpty() || Store.same(m.get("plid"), id)) && !Store.same(m.put("is_read", 1), 1)) {
                    marked++;
                }
            }
        } else {
            String kind = "2".equals(type) ? "comment" : "system";
            for (Map<String, Object> n : store().where("notices", "user_id", me.get("id"))) {
                if (kind.equals(n.get("type")) && (id.isEmpty() || Store.same(n.get("tid"), id)) && !Store.same(n.put("is_read", 1), 1)) {
                    marked++;
                }
            }
        }
        // With nothing newly marked it fails, even when the id names real rows that are already
        // read.
        return marked > 0 ? ok(unread(me)) : fail(ForumServer.ERROR, "没有未读消息");
    }

    /** The web page of the session user's conversations (MessageDetailActivity, InformationFragment). */
    private static Object page(Req r) {
        Map<String, Object> me = r.user();
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        for (Map<String, Object> m : store().filter("pms", m -> Store.same(m.get("to_uid"), me.get("id")) || Store.same(m.get("from_uid"), me.get("id")))) {
            html.append("<p><b>").append(escape(UserApi.user(m.get("from_uid")).get("username"))).append("</b> ")
                    .append(date(m.get("dateline"))).append("<br>").append(escape(m.get("message"))).append("</p>");
        }
        return new ForumServer.Raw(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(Object seconds) {
        return Times.date(Store.lng(seconds) * 1000);
    }

    static String escape(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
