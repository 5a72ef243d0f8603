package forumserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's posting (jobs 48–58): pictures and files uploaded (multipart, or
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
        on("api/topic_post/addPost", PostingApi::addPost);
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

    /** A new thread of the given type in the threads table; answers its id. */
    static Map<String, Object> newThread(Req r, Map<String, Object> me, String type) {
        String title = r.need("title", "请输入帖子标题");
        String content = r.need("content", "请输入内容");
        Map<String, Object> t = map("fid", Store.lng(r.need("fid", "请选择要发布的版块")), "author_id", me.get("id"), "subject", title,
                "message", content, "dateline", PostApi.now(), "views", 0, "replies", 0, "likes", 0, "images", urls(r.str("pics")),
                "attachments", attachments(r.str("fujian")), "type", type, "video_url", "", "reward_points", 0,
                "circle_id", r.num("circle_id", 0), "tags", new ArrayList<>(), "typeid", r.str("typeid"));
        return store().insert("threads", t);
    }

    private static Object addPost(Req r) {
        Map<String, Object> t = newThread(r, r.user(), "post");
        return ok(String.valueOf(t.get("id")), "发布成功");
    }
}
