package forumserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's posting: pictures and files uploaded (multipart, or
 * PUT to OSS and then registered) and kept as attachments, and new threads in the shared threads
 * table, where boards, the newest list and the author's posts find them.
 */
final class PostingApi {

    private PostingApi() {
    }

    static void register() {
        on("api/topic_post/creditType", r -> ok(store().table("credit_types")));
        on("api/topic_post/addAttachment", PostingApi::addAttachment);
        on("api/upload_topic/upload", PostingApi::upload);
        on("api/topic_post/addPost", r -> {
            long fid = Store.lng(r.need("fid", "请选择要发布的版块"));
            Map<String, Object> t = newThread(r, "post", fid, r.need("title", "请输入帖子标题"), r.need("content", "请输入内容"));
            if (store().find("circles", "id", fid) != null) {
                t.put("type", "circle");
                t.put("circle_id", fid);
            }
            return posted(t);
        });
        on("api/User/addFollowNotice", r -> posted(broadcast(r, r.num("fid", 0), r.need("content", "请输入广播内容"))));
        on("api/User/relayAndReply", PostingApi::relayAndReply);
        on("api/video/addVideoNews", r -> {
            Map<String, Object> t = newThread(r, "video", Store.lng(r.need("fid", "请选择要发布的版块")), r.need("title", "请输入标题"),
                    r.need("description", "请输入内容"));
            t.put("video_id", r.need("videoid", "请选择视频"));
            return posted(t);
        });
        on("api/video/addVideo", PostingApi::shortVideo);
    }

    static Store store() {
        return ForumServer.store();
    }

    // ---- attachments ----

    /**
     * The attachment row that a FileData names: by its aid, else by its OSS name (alname); an
     * object PUT to OSS and named for the first time becomes a row with the URL it is served at.
     */
    static Map<String, Object> attachment(Map<?, ?> f) {
        Map<String, Object> a = f.get("aid") == null ? null : store().find("attachments", "id", f.get("aid"));
        String alname = String.valueOf(f.get("alname"));
        if (a == null) {
            a = store().find("attachments", "alname", alname);
        }
        if (a == null) {
            a = store().insert("attachments", map("name", f.get("name"), "alname", alname, "url", PostApi.ossUrl("forum/" + alname),
                    "size", Store.lng(f.get("filesize"))));
        }
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> fileData(String json) {
        Object parsed = json.trim().startsWith("[") ? Json.read(json) : null;
        return parsed instanceof List ? (List<Map<?, ?>>) parsed : new ArrayList<>();
    }

    /** The served URLs of the pictures a JSON list of FileData names. */
    static List<Object> urls(String json) {
        List<Object> out = new ArrayList<>();
        for (Map<?, ?> f : fileData(json)) {
            out.add(attachment(f).get("url"));
        }
        return out;
    }

    /** The files a JSON list of FileData names, as the threads table keeps them: aid, name, url, size, price. */
    static List<Object> attachments(String json) {
        List<Object> out = new ArrayList<>();
        for (Map<?, ?> f : fileData(json)) {
            Map<String, Object> a = attachment(f);
            out.add(map("aid", a.get("id"), "name", f.get("name") == null ? a.get("name") : f.get("name"), "url", a.get("url"),
                    "size", Store.lng(f.get("filesize")), "price", Store.lng(f.get("price")), "transtype", f.get("transtype")));
        }
        return out;
    }

    /** Registers uploaded objects: each FileData's alname gets its aid. */
    private static Object addAttachment(Req r) {
        r.user();
        List<Object> out = new ArrayList<>();
        for (Map<?, ?> f : fileData(r.str("fujian"))) {
            out.add(map("attachmentname", String.valueOf(f.get("alname")), "aid", String.valueOf(attachment(f).get("id"))));
        }
        return ok(out);
    }

    /** A multipart picture: kept by the file store; its id is what the reply then names. */
    private static Object upload(Req r) throws Exception {
        r.user();
        if (r.files.isEmpty()) {
            return ForumServer.fail(ForumServer.ERROR, "请选择要上传的文件");
        }
        Req.Upload file = r.files.values().iterator().next();
        Map<String, Object> a = store().insert("attachments", map("name", file.filename, "url", FileStore.save(file), "size", file.bytes.length));
        a.put("alname", String.valueOf(a.get("id")));
        return ok(map("id", String.valueOf(a.get("id")), "filename", file.filename));
    }

    // ---- threads ----

    /** A new thread of the session user in the threads table, with the request's pictures, files and videos. */
    static Map<String, Object> newThread(Req r, String type, long fid, String title, String content) {
        Map<String, Object> t = map("fid", fid, "author_id", r.user().get("id"), "subject", title, "message", content,
                "dateline", PostApi.now(), "views", 0, "replies", 0, "likes", 0, "images", urls(r.str("pics")),
                "attachments", attachments(r.str("fujian")), "type", type, "video_url", "", "video_ids", "0".equals(r.str("video")) ? "" : r.str("video"),
                "reward_points", 0, "circle_id", r.num("circle_id", 0), "tags", new ArrayList<>(), "typeid", r.str("typeid"),
                "at_uids", r.str("atuid"), "closed", 0, "digest", 0, "top", 0);
        return store().insert("threads", t);
    }

    /** A broadcast of the session user: a guangbo thread, titled by the request's title or its text's start. */
    private static Map<String, Object> broadcast(Req r, long fid, String content) {
        String title = r.has("title") ? r.str("title") : content.substring(0, Math.min(30, content.length()));
        return newThread(r, "guangbo", fid, title, content);
    }

    /**
     * A broadcast relayed (type 0: a broadcast of the user's own that names it) or replied to (type 1:
     * a reply on it); is_synchronization 1 does the other as well.
     */
    private static Object relayAndReply(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> original = store().find("threads", "id", r.need("tid", "请选择广播"));
        if (original == null) {
            return ForumServer.fail(ForumServer.ERROR, "广播不存在或已被删除");
        }
        String content = r.need("content", "请输入内容");
        boolean relay = r.num("type", 0) == 0;
        boolean both = r.num("is_synchronization", 0) == 1;
        if (relay || both) {
            broadcast(r, Store.lng(original.get("fid")), content).put("relay_of", original.get("id"));
        }
        if (!relay || both) {
            store().insert("comments", map("tid", original.get("id"), "fid", original.get("fid"), "author_id", me.get("id"), "message", content,
                    "dateline", PostApi.now(), "reply_to", 0, "images", new ArrayList<>(), "attachments", new ArrayList<>(), "likes", 0));
            original.put("replies", Store.lng(original.get("replies")) + 1);
        }
        return ok(null, relay ? "转播成功" : "回复成功");
    }

    /** The answer to a new thread: its id, which the posting screens open. */
    private static Object posted(Map<String, Object> t) {
        return ok(String.valueOf(t.get("id")), "发布成功");
    }

    /** A short video uploaded to VOD: kept in the videos table, marked as being transcoded. */
    private static Object shortVideo(Req r) {
        Map<String, Object> me = r.user();
        Map<String, Object> v = map("user_id", me.get("id"), "title", r.need("title", "请输入标题"), "video_id", r.need("videoid", "请选择视频"),
                "classid", r.num("classid", 7), "vtype", r.num("vtype", 1), "smalltitle", r.str("smalltitle"), "keywords", r.str("keywords"),
                "description", r.str("description"), "duration", r.str("duration"), "iforiginal", r.num("iforiginal", 0),
                "videoinfo", r.str("videoinfo"), "transcoding", 1, "views", 0, "likes", 0, "dateline", PostApi.now());
        store().insert("videos", v);
        return ok(String.valueOf(v.get("id")), "发布成功，视频转码中");
    }
}
