/*
 * Serves the disk's endpoints: register binds each yunpan/ path to a handler through on, and the
 * handlers read request parameters, read or change rows of yunpan_items in the shared Store, and
 * answer with ok/fail maps or with HTML built by page. user takes the caller from the session or
 * from a uid parameter, and otherwise throws a token-expired Fail; item finds an item by id and
 * kind and, when a uid is sent, checks that it belongs to that uid. The folder listing sets the
 * caller's summed item sizes against a fixed 1 GiB quota (SPACE). Deleting removes children
 * recursively before the item itself. Moving walks up the parent chain from the target folder and
 * refuses a target that is missing, that is the item or lies inside it, or that belongs to another
 * user.
 */
package forumserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's old "yunpan" disk: slides, file categories, folders and
 * files (table yunpan_items; dir_type 1 a folder, 2 a file), move, rename, delete, and its web pages
 * (my files, a file's info, the upload page).
 */
final class YunpanApi {

    private static final String Y = "yunpan/";
    private static final long SPACE = 1024L * 1024 * 1024;

    private YunpanApi() {
    }

    static void register() {
        on(Y + "User_attach/getslide", YunpanApi::slides);
        on(Y + "disk/getdisk", r -> {
            user(r);
            return ok(null, "云盘已开通");
        });
        on(Y + "attach/attach_assort", r -> ok(categories()));
        on(Y + "disk/get_folder", YunpanApi::folder);
        on(Y + "disk/set_folder", r -> {
            long uid = RecruitApi.uid(user(r));
            long pid = r.num("pid", 0);
            store().insert("yunpan_items", map("uid", uid, "pid", pid, "dir_type", 1, "title", title(r, uid, pid, null), "time", RecruitApi.now()));
            return ok(null, "创建成功");
        });
        on(Y + "disk/edit_folder", r -> {
            Map<String, Object> f = item(r, "id", 1);
            f.put("title", title(r, Store.lng(f.get("uid")), Store.lng(f.get("pid")), f.get("id")));
            return ok(null, "修改成功");
        });
        on(Y + "disk/delete_folder", r -> remove(item(r, "id", 1)));
        on(Y + "disk/delete_file", r -> remove(item(r, "id", 2)));
        on(Y + "disk/move_folderlist", YunpanApi::moveTargets);
        on(Y + "disk/move_folder", r -> move(r, item(r, "id", 1)));
        on(Y + "disk/move_attach", r -> move(r, item(r, "id", 2)));
        on(Y + "user_attach/get_attach", r -> page("我的文件", rows(user(r))));
        on(Y + "user_attach/getInfo", r -> {
            Map<String, Object> f = store().find("yunpan_items", "id", r.str("id"));
            return page("文件信息", f == null ? "<p>文件不存在</p>" : "<p>" + esc(f.get("title")) + "</p><p>" + DiskApi.size(Store.lng(f.get("size"))) + "</p>");
        });
        on(Y + "user_attach/sub_attach", r -> {
            user(r);
            return page("上传文件", "<p>请在“我的文件”中上传文件。</p>");
        });
    }

    static Store store() {
        return ForumServer.store();
    }

    /** The user: this disk's requests name the user by uid (some send nothing but an item's id). */
    private static Map<String, Object> user(Req r) {
        Map<String, Object> user = r.userOrNull();
        if (user == null && r.has("uid")) {
            user = store().find("users", "id", r.str("uid"));
        }
        if (user == null) {
            throw new ForumServer.Fail(ForumServer.TOKEN_EXPIRED, "请先登录");
        }
        return user;
    }

    /** The disk's slides (table yunpan_slides, one image each); none is answered as a failure, which hides them. */
    private static Object slides(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : store().table("yunpan_slides")) {
            out.add(map("image", java.util.Arrays.asList(s.get("image"))));
        }
        return out.isEmpty() ? fail(ForumServer.ERROR, "暂无轮播图") : ok(out);
    }

    private static List<Map<String, Object>> categories() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store().filter("yunpan_categories", c -> Store.lng(c.get("pid")) == 0)) {
            List<Map<String, Object>> son = new ArrayList<>();
            for (Map<String, Object> s : store().where("yunpan_categories", "pid", c.get("id"))) {
                son.add(map("id", String.valueOf(s.get("id")), "title", s.get("name")));
            }
            out.add(map("id", String.valueOf(c.get("id")), "title", c.get("name"), "son", son));
        }
        return out;
    }

    /** One of my items by id, of a kind (1 folder, 2 file). */
    private static Map<String, Object> item(Req r, String key, int dirType) {
        Map<String, Object> f = store().find("yunpan_items", "id", r.str(key));
        if (f == null || Store.lng(f.get("dir_type")) != dirType || (r.has("uid") && !Store.same(f.get("uid"), r.str("uid")))) {
            throw new ForumServer.Fail(ForumServer.ERROR, dirType == 1 ? "文件夹不存在" : "文件不存在");
        }
        return f;
    }

    private static String title(Req r, long uid, long pid, Object except) {
        String title = r.need("title", "请输入文件夹名称");
        if (!store().filter("yunpan_items", f -> Store.lng(f.get("uid")) == uid && Store.lng(f.get("pid")) == pid && title.equals(f.get("title"))
                && !Store.same(f.get("id"), except)).isEmpty()) {
            throw new ForumServer.Fail(ForumServer.ERROR, "该文件夹已存在");
        }
        return title;
    }

    private static Object folder(Req r) {
        long uid = RecruitApi.uid(user(r));
        long pid = r.num("pid", 0);
        long used = 0;
        for (Map<String, Object> f : store().where("yunpan_items", "uid", uid)) {
            used += Store.lng(f.get("size"));
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> f : store().filter("yunpan_items", f -> Store.lng(f.get("uid")) == uid && Store.lng(f.get("pid")) == pid)) {
            data.add(map("id", String.valueOf(f.get("id")), "title", f.get("title"), "dir_type", f.get("dir_type"), "cover", String.valueOf(f.getOrDefault("url", "")), "type", false));
        }
        Map<String, Object> answer = ok(data);
        answer.put("ext", map("size", DiskApi.size(used), "rest_size", DiskApi.size(SPACE - used), "rate", used / (double) SPACE));
        return answer;
    }

    private static Object remove(Map<String, Object> f) {
        for (Map<String, Object> child : store().where("yunpan_items", "pid", f.get("id"))) {
            remove(child);
        }
        store().table("yunpan_items").remove(f);
        return ok(null, "删除成功");
    }

    /** The folders an item may move into: my folders under pid, without the item itself. */
    private static Object moveTargets(Req r) {
        long uid = RecruitApi.uid(user(r));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : store().filter("yunpan_items", f -> Store.lng(f.get("uid")) == uid && Store.lng(f.get("pid")) == r.num("pid", 0)
                && Store.lng(f.get("dir_type")) == 1 && !Store.same(f.get("id"), r.str("id")))) {
            out.add(map("id", String.valueOf(f.get("id")), "title", f.get("title")));
        }
        return ok(out);
    }

    private static Object move(Req r, Map<String, Object> f) {
        long pid = r.num("pid", 0);
        for (long p = pid; p > 0; ) {
            Map<String, Object> up = store().find("yunpan_items", "id", p);
            if (up == null || Store.same(p, f.get("id")) || !Store.same(up.get("uid"), f.get("uid"))) {
                return fail(ForumServer.ERROR, "不能移动到该文件夹");
            }
            p = Store.lng(up.get("pid"));
        }
        f.put("pid", pid);
        return ok(null, "移动成功");
    }

    private static String rows(Map<String, Object> user) {
        StringBuilder html = new StringBuilder("<ul>");
        for (Map<String, Object> f : store().filter("yunpan_items", f -> Store.same(f.get("uid"), user.get("id")) && Store.lng(f.get("dir_type")) == 2)) {
            html.append("<li>").append(esc(f.get("title"))).append("</li>");
        }
        return html.append("</ul>").toString();
    }

    private static String esc(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static ForumServer.Raw page(String title, String body) {
        return new ForumServer.Raw(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
