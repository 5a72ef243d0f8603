package forumserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's cloud disk and files: folders and files (table
 * disk_files; type 0 is a folder), uploads registered after their OSS PUT, shares to friends and as
 * links with an extraction code (table disk_shares), and the old "yunpan" disk ({@link YunpanApi}).
 */
final class DiskApi {

    private static final String C = "api/Cloud/";
    /** where the app PUTs cloud uploads (UploadFragment: bucket example-cloud-bucket) */
    private static final String OSS = "https://example-cloud-bucket.oss-cn-hangzhou.aliyuncs.com/";
    private static final long SPACE = 1024L * 1024 * 1024;
    private static final String SUFFIXES = "doc,docx,xls,xlsx,ppt,pptx,pdf,txt,zip,rar,jpg,png,mp4";
    /** share validity choices: id, title, days (0 = forever) */
    private static final Object[][] TIMES = {{1, "1天", 1}, {2, "7天", 7}, {3, "30天", 30}};
    private static final Object[][] TIMES_WX = {{4, "永久", 0}, {5, "3天", 3}, {6, "1个月", 30}, {7, "6个月", 180}};
    private static final SecureRandom RANDOM = new SecureRandom();

    private DiskApi() {
    }

    static void register() {
        on(C + "getList", DiskApi::list);
        on(C + "addFolder", DiskApi::addFolder);
        on(C + "editFolder", DiskApi::rename);
        on(C + "deleteFolder", DiskApi::delete);
        on(C + "myFileDownload", r -> ok(map("url", file(r, r.str("mid"), 1).get("url"))));
        on(C + "checkFile", DiskApi::checkFile);
        on(C + "addFile", DiskApi::addFile);
        on(C + "getMyCloudList", r -> ok(tree(RecruitApi.uid(RecruitApi.me(r)), 0)));
        on(C + "moveFolder", DiskApi::move);
        on(C + "saveMyCloudDisk", DiskApi::saveShared);
        on(C + "sharingSettings", DiskApi::sharingSettings);
        on(C + "shareFile", r -> ok(map("sid", String.valueOf(share(r, "friend").get("id"))), "分享成功"));
        on(C + "shareFileWb", DiskApi::shareLink);
        on(C + "shareFileDetails", DiskApi::shareDetails);
        on(C + "shareFileDownload", r -> ok(map("url", sharedFile(openShare(r)).get("url"))));
        on(C + "myShareList", r -> myShares(r, "friend"));
        on(C + "myShareListWb", r -> myShares(r, "wx"));
        on(C + "shareDel", r -> deleteShare(r, "friend"));
        on(C + "shareDelWb", r -> deleteShare(r, "wx"));
        YunpanApi.register();
    }

    static Store store() {
        return ForumServer.store();
    }

    /** One of my files or folders (type: 0 folder, 1 file, -1 either). */
    static Map<String, Object> file(Req r, Object mid, int type) {
        Map<String, Object> f = store().find("disk_files", "id", mid);
        if (f == null || !Store.same(f.get("user_id"), RecruitApi.me(r).get("id")) || (type == 0 && Store.lng(f.get("type")) != 0)
                || (type == 1 && Store.lng(f.get("type")) == 0)) {
            throw new ForumServer.Fail(ForumServer.ERROR, type == 0 ? "文件夹不存在" : "文件不存在");
        }
        return f;
    }

    private static long used(long uid) {
        long sum = 0;
        for (Map<String, Object> f : store().where("disk_files", "user_id", uid)) {
            sum += Store.lng(f.get("size"));
        }
        return sum;
    }

    static String size(long bytes) {
        return bytes >= 1 << 20 ? String.format("%.2fM", bytes / 1048576.0) : bytes >= 1024 ? String.format("%.2fK", bytes / 1024.0) : bytes + "B";
    }

    private static List<Map<String, Object>> times(Object[][] times) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] t : times) {
            out.add(map("id", t[0], "title", t[1]));
        }
        return out;
    }

    private static Object list(Req r) {
        long uid = RecruitApi.uid(RecruitApi.me(r));
        String name = r.str("name").trim();
        long pid = r.num("pid", 0);
        List<Map<String, Object>> rows = store().filter("disk_files", f -> Store.lng(f.get("user_id")) == uid
                && (name.isEmpty() ? Store.lng(f.get("pid")) == pid : (f.get("name") + "." + f.get("suffix")).contains(name)));
        rows.sort((a, b) -> Store.lng(a.get("type")) != Store.lng(b.get("type")) ? Long.compare(Store.lng(a.get("type")), Store.lng(b.get("type")))
                : Long.compare(Store.lng(b.get("id")), Store.lng(a.get("id"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : ForumServer.page(rows, r)) {
            boolean folder = Store.lng(f.get("type")) == 0;
            out.add(map("type", f.get("type"), "mid", f.get("id"), "name", f.get("name"), "suffix", folder ? "" : f.get("suffix"),
                    "size", folder ? "" : size(Store.lng(f.get("size"))), "create_time", RecruitApi.date(Store.lng(f.get("time"))),
                    "status", Store.lng(f.get("public")) == 1 ? "公开" : "私有", "setup", times(TIMES), "setup_wx", times(TIMES_WX)));
        }
        long left = Math.max(0, SPACE - used(uid));
        return ok(map("mydata", map("suffix_suffix", SUFFIXES, "usage_space", size(used(uid)), "surplus_str", size(left),
                "surplus_str_base_b", String.valueOf(left)), "list", out));
    }

    /** Checks that a folder name is given and free in the parent folder. */
    static String folderName(Req r, long uid, long pid, Object except) {
        String name = r.need("name", "请输入文件夹名字");
        if (!store().filter("disk_files", f -> Store.lng(f.get("user_id")) == uid && Store.lng(f.get("pid")) == pid
                && Store.lng(f.get("type")) == 0 && name.equals(f.get("name")) && !Store.same(f.get("id"), except)).isEmpty()) {
            throw new ForumServer.Fail(ForumServer.ERROR, "该文件夹已存在");
        }
        return name;
    }

    private static Object addFolder(Req r) {
        long uid = RecruitApi.uid(RecruitApi.me(r));
        long pid = r.num("pid", 0);
        if (pid > 0) {
            file(r, pid, 0);
        }
        store().insert("disk_files", map("user_id", uid, "pid", pid, "type", 0, "name", folderName(r, uid, pid, null), "time", RecruitApi.now()));
        return ok(null, "创建成功");
    }

    private static Object rename(Req r) {
        Map<String, Object> f = file(r, r.str("mid"), -1);
        long uid = RecruitApi.uid(RecruitApi.me(r));
        f.put("name", Store.lng(f.get("type")) == 0 ? folderName(r, uid, Store.lng(f.get("pid")), f.get("id"))
                : r.need("name", "请输入文件名字").replaceAll("\\." + f.get("suffix") + "$", ""));
        return ok(null, "修改成功");
    }

    private static Object delete(Req r) {
        List<String> mids = Arrays.asList((r.has("mids") ? r.str("mids") : r.str("mid")).split(","));
        if (mids.get(0).isEmpty()) {
            return fail(ForumServer.ERROR, "请选择要删除的文件");
        }
        for (String mid : mids) {
            remove(file(r, mid.trim(), -1));
        }
        return ok(null, "删除成功");
    }

    private static void remove(Map<String, Object> f) {
        for (Map<String, Object> child : store().where("disk_files", "pid", f.get("id"))) {
            if (Store.same(child.get("user_id"), f.get("user_id"))) {
                remove(child);
            }
        }
        store().table("disk_files").remove(f);
    }

    /** Adds a file row to my disk. */
    private static Map<String, Object> addFileRow(long uid, long pid, String yname, long size, String md5, String url) {
        int dot = yname.lastIndexOf('.');
        return store().insert("disk_files", map("user_id", uid, "pid", pid, "type", 1, "name", dot > 0 ? yname.substring(0, dot) : yname,
                "suffix", dot > 0 ? yname.substring(dot + 1) : "", "size", size, "md5", md5, "url", url, "time", RecruitApi.now()));
    }

    private static long bytes(Req r, String key) {
        try {
            return (long) Double.parseDouble(r.str(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Known content (same MD5) is added at once (code 200); unknown content is to be uploaded (-200). */
    private static Object checkFile(Req r) {
        long uid = RecruitApi.uid(RecruitApi.me(r));
        String md5 = r.need("md5_hash", "文件校验失败");
        String yname = r.need("yname", "请选择文件");
        if (used(uid) + bytes(r, "size") > SPACE) {
            return fail(ForumServer.ERROR, "剩余空间不足");
        }
        Map<String, Object> known = store().find("disk_files", "md5", md5);
        if (known == null) {
            return fail(-200, "请上传文件");
        }
        addFileRow(uid, r.num("pid", 0), yname, Store.lng(known.get("size")), md5, String.valueOf(known.get("url")));
        return ok(null, "秒传成功");
    }

    private static Object addFile(Req r) {
        long uid = RecruitApi.uid(RecruitApi.me(r));
        String key = r.need("attachement", "文件上传失败");
        addFileRow(uid, r.num("pid", 0), r.need("yname", "请选择文件"), bytes(r, "file_size"), r.str("md5_hash"), OSS + key);
        return ok(null, "上传成功");
    }

    /** My folders under pid, with their sub-folders. */
    private static List<Map<String, Object>> tree(long uid, long pid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : store().filter("disk_files", f -> Store.lng(f.get("user_id")) == uid && Store.lng(f.get("pid")) == pid && Store.lng(f.get("type")) == 0)) {
            out.add(map("id", f.get("id"), "name", f.get("name"), "child", tree(uid, Store.lng(f.get("id")))));
        }
        return out;
    }

    /** Checks a target folder (0 = the root) of mine. */
    private static long target(Req r, String key) {
        long pid = r.num(key, 0);
        if (pid > 0) {
            file(r, pid, 0);
        }
        return pid;
    }

    private static Object move(Req r) {
        long pid = target(r, "pid");
        Map<String, Object> f = file(r, r.str("mid"), -1);
        for (long p = pid; p > 0; p = Store.lng(store().find("disk_files", "id", p).get("pid"))) {
            if (Store.same(p, f.get("id"))) {
                return fail(ForumServer.ERROR, "不能移动到自身或其子文件夹");
            }
        }
        f.put("pid", pid);
        return ok(null, "移动成功");
    }

    private static Object sharingSettings(Req r) {
        Map<String, Object> f = file(r, r.str("mid"), 1);
        f.put("public", r.num("type", 0));
        f.put("sale_type", r.num("sale_type", 0));
        f.put("sale_num", r.str("sale_num"));
        return ok(null, "设置成功");
    }

    // ---- shares ----

    private static Object[] time(int id) {
        for (Object[][] all : new Object[][][]{TIMES, TIMES_WX}) {
            for (Object[] t : all) {
                if ((int) t[0] == id) {
                    return t;
                }
            }
        }
        throw new ForumServer.Fail(ForumServer.ERROR, "请选择分享有效期");
    }

    /** A share of one of my files: "friend" or a "wx" link with an extraction code. */
    private static Map<String, Object> share(Req r, String kind) {
        Map<String, Object> f = file(r, r.str("mid"), 1);
        Object[] t = time(r.num("time_id", 0));
        int saleType = r.num("sale_type", 0);
        if (saleType != 0 && r.num("sale_num", 0) <= 0) {
            throw new ForumServer.Fail(ForumServer.ERROR, "请输入售价");
        }
        long now = RecruitApi.now();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RANDOM.nextInt(31)));
        }
        return store().insert("disk_shares", map("user_id", f.get("user_id"), "mid", f.get("id"), "kind", kind, "time_title", t[1],
                "expires", (int) t[2] == 0 ? 0 : now + (int) t[2] * 86400L, "sale_type", saleType, "sale_num", saleType == 0 ? 0 : r.num("sale_num", 0),
                "note", r.str("note"), "extraction_code", code.toString(), "time", now));
    }

    private static Object shareLink(Req r) {
        Map<String, Object> s = share(r, "wx");
        Map<String, Object> f = sharedFile(s);
        return ok(map("share_pic", "", "share_url", "https://bbs.forum.example/share?type=12&extraction_code=" + s.get("extraction_code"),
                "share_title", "分享文件：" + f.get("name") + "." + f.get("suffix"),
                "share_summary", (r.has("note") ? r.str("note") + " " : "") + "提取码：" + s.get("extraction_code")), "分享成功");
    }

    private static boolean expired(Map<String, Object> s) {
        return Store.lng(s.get("expires")) != 0 && Store.lng(s.get("expires")) < RecruitApi.now();
    }

    /** A share by its sid or its extraction code, still valid; answered with code -1 otherwise. */
    private static Map<String, Object> openShare(Req r) {
        Map<String, Object> s = r.has("extraction_code") ? store().find("disk_shares", "extraction_code", r.str("extraction_code").trim().toLowerCase())
                : store().find("disk_shares", "id", r.str("sid"));
        if (s == null) {
            throw new ForumServer.Fail(-1, r.has("extraction_code") ? "提取码错误" : "分享不存在");
        }
        if (expired(s) || store().find("disk_files", "id", s.get("mid")) == null) {
            throw new ForumServer.Fail(-1, "分享已失效");
        }
        return s;
    }

    private static Map<String, Object> sharedFile(Map<String, Object> s) {
        return store().find("disk_files", "id", s.get("mid"));
    }

    /** The share's file as a one-row list; a wrong code or an expired share with code -1 and an empty list. */
    private static Object shareDetails(Req r) {
        Map<String, Object> s;
        try {
            s = openShare(r);
        } catch (ForumServer.Fail f) {
            return map("code", -1, "msg", f.getMessage(), "data", new ArrayList<>());
        }
        Map<String, Object> f = sharedFile(s);
        return ok(Arrays.asList(map("sid", s.get("id"), "name", f.get("name"), "suffix", f.get("suffix"), "size", size(Store.lng(f.get("size"))),
                "sale", Store.lng(s.get("sale_type")) == 0 ? "免费" : s.get("sale_num") + "财富", "create_time", RecruitApi.date(Store.lng(s.get("time"))))));
    }

    /** A shared file saved to my disk; a share for sale is not saved (paying stays undone). */
    private static Object saveShared(Req r) {
        long uid = RecruitApi.uid(RecruitApi.me(r));
        Map<String, Object> s = openShare(r);
        if (Store.lng(s.get("sale_type")) != 0 && !Store.same(s.get("user_id"), uid)) {
            return fail(ForumServer.ERROR, "该文件需支付" + s.get("sale_num") + "财富，尚未支付");
        }
        Map<String, Object> f = sharedFile(s);
        addFileRow(uid, target(r, "my_mid"), f.get("name") + (String.valueOf(f.get("suffix")).isEmpty() ? "" : "." + f.get("suffix")),
                Store.lng(f.get("size")), String.valueOf(f.get("md5")), String.valueOf(f.get("url")));
        return ok(null, "保存成功");
    }

    private static Object myShares(Req r, String kind) {
        long uid = RecruitApi.uid(RecruitApi.me(r));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : ForumServer.page(RecruitApi.newest(store().filter("disk_shares", s -> Store.lng(s.get("user_id")) == uid
                && kind.equals(s.get("kind")) && (!r.has("mid") || Store.same(s.get("mid"), r.str("mid")) || "0".equals(r.str("mid"))))), r)) {
            Map<String, Object> f = sharedFile(s);
            long expires = Store.lng(s.get("expires"));
            out.add(map("sid", s.get("id"), "name", f == null ? "文件已删除" : f.get("name") + "." + f.get("suffix"), "size", f == null ? "" : size(Store.lng(f.get("size"))),
                    "extraction_code", s.get("extraction_code"), "expiration_time", expires == 0 ? "" : RecruitApi.date(expires),
                    // the 内部分享 rows add "有效期]" to this themselves, the 微信分享 rows show it as it is
                    "expiration_time_str", "friend".equals(kind) ? (expired(s) ? "已过" : expires == 0 ? "永久" : s.get("time_title"))
                            : expired(s) ? "已过期" : expires == 0 ? "永久有效" : s.get("time_title") + "有效",
                    "sale", Store.lng(s.get("sale_type")) == 0 ? "免费" : s.get("sale_num") + "财富"));
        }
        return ok(map("data", out));
    }

    private static Object deleteShare(Req r, String kind) {
        long uid = RecruitApi.uid(RecruitApi.me(r));
        if (store().delete("disk_shares", s -> Store.same(s.get("id"), r.str("sid")) && Store.lng(s.get("user_id")) == uid && kind.equals(s.get("kind"))) == 0) {
            return fail(ForumServer.ERROR, "分享不存在");
        }
        return ok(null, "取消分享成功");
    }
}
