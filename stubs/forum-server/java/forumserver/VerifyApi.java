package forumserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's verification, onboarding, app and support: the
 * personal (verify_1) and company (verify_2) verifications with their images, kept in
 * "verifications" one row a user and shown again when asked; media, company, supplier and service
 * applications and service needs in "entry_applications"; feedback in "feedbacks". Nothing
 * approves an application: it stays 审核中 (status 1).
 */
final class VerifyApi {

    /** verify_N_status: 0 none, 1 under review, 2 refused; anything else is approved */
    private static final String UNDER_REVIEW = "1";

    private VerifyApi() {
    }

    static void register() {
        on("api/User/getAuthentication", r -> ok(verifyInfo(r.user())));
        on("api/User/addAuthentication", r -> {
            Map<String, Object> user = r.user();
            String title = r.need("title", "请输入联系人");
            checkMobile(r, user);
            return submit(user, "1", title, r.str("username"), r.str("pics"), r.str("delpics"), "提交成功，请等待审核");
        });
        on("api/upload_topic/upload_verify", VerifyApi::upload);
        on("plugin.php?id=nimba_verify:appconfig", VerifyApi::plugin);

        on("api/enterprise_entry/addEnterMedia", r -> {
            Map<String, Object> user = r.user();
            r.need("enterprise_name", "请输入媒体名称");
            r.need("name", "请输入联系人");
            checkMobile(r, user);
            return apply(r, user, "media", "enterprise_name", "type", "typename", "name", "mobile", "website_title", "website_address");
        });
        on("api/enterprise_entry/addEnterprise", r -> {
            Map<String, Object> user = r.user();
            r.need("enterprise_name", "请输入企业名称");
            r.need("name", "请输入联系人");
            r.need("mobile", "请输入您的手机号");
            return apply(r, user, "enterprise", "type", "enterprise_name", "business_scope", "name", "post", "mobile", "wechat");
        });
        on("api/enterprise_entry/addHuafushi", r -> service(r, "huafushi"));
        on("api/User/createHFSSystem", r -> service(r, "hfs_need"));

        on("api/html5/xinzengh5", r -> PointsApi.html("申请认证/入驻", "<ul>"
                + "<li><a href=\"javascript:verify.goVerify(1)\">个人认证</a>：认证头衔显示在您的名字旁</li>"
                + "<li><a href=\"javascript:verify.goVerify(2)\">媒体/企业入驻</a>：自媒体、企业与供应商</li>"
                + "</ul><p>提交后进入审核（审核中），结果会通知您。</p>"));

        on("api/User/feedbackAndHelp", r -> ok(store().table("help_topics")));
        on("api/User/feedBack", r -> {
            Map<String, Object> user = r.userOrNull();
            String content = r.need("content", "请输入问题描述");
            store().insert("feedbacks", map("user_id", user == null ? 0 : user.get("id"), "title", r.str("title"),
                    "username", r.str("username"), "qq", r.str("qq"), "mobile", r.str("mobile"), "content", content,
                    "plat_type", r.str("plat_type"), "dateline", System.currentTimeMillis() / 1000));
            return ok(null, "感谢您的反馈，我们会尽快处理");
        });
    }

    static Store store() {
        return ForumServer.store();
    }

    // ---- verification (verify_1 personal, verify_2 company) ----

    /** RenZhengInfoData / RenZhengModel: the user's mobile and each verification's title, images, state. */
    private static Map<String, Object> verifyInfo(Map<String, Object> user) {
        Map<String, Object> v = store().find("verifications", "user_id", user.get("id"));
        Map<String, Object> info = map("id", String.valueOf(user.get("id")), "uid", String.valueOf(user.get("id")),
                "username", user.get("username"), "mobile", user.get("mobile"), "contact", v == null ? "" : v.get("contact"));
        for (String n : new String[]{"1", "2", "3"}) {
            info.put("verify_" + n + "_title", v == null ? "" : String.valueOf(v.getOrDefault("verify_" + n + "_title", "")));
            info.put("verify_" + n + "_status", v == null ? "0" : String.valueOf(v.getOrDefault("verify_" + n + "_status", "0")));
            List<String> urls = new ArrayList<>();
            for (String name : v == null ? new ArrayList<String>() : names(v.get("verify_" + n + "_info"))) {
                urls.add(FileStore.BASE_URL + name);
            }
            info.put("verify_" + n + "_info", urls);
        }
        return info;
    }

    /**
     * Stores a verification: its title, the user name or contact, and its images (file names of
     * upload_verify: the kept ones plus "pics", less "delpics"); it goes back under review.
     */
    private static Object submit(Map<String, Object> user, String n, String title, String contact, String pics, String delpics, String msg) {
        Map<String, Object> v = store().find("verifications", "user_id", user.get("id"));
        if (v == null) {
            v = store().insert("verifications", map("user_id", user.get("id")));
        }
        List<String> images = names(v.get("verify_" + n + "_info"));
        images.removeAll(names(delpics));
        for (String name : names(pics)) {
            if (!images.contains(name)) {
                images.add(name);
            }
        }
        v.put("verify_" + n + "_title", title);
        v.put("verify_" + n + "_info", images);
        v.put("verify_" + n + "_status", UNDER_REVIEW);
        v.put("verify_" + n + "_date", Times.date(System.currentTimeMillis()));
        if (!contact.isEmpty()) {
            v.put("contact", contact);
        }
        return ok(null, msg);
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(Object value) {
        List<String> out = new ArrayList<>();
        if (value instanceof List) {
            for (Object o : (List<Object>) value) {
                out.add(String.valueOf(o));
            }
        } else if (value != null) {
            for (String s : String.valueOf(value).split(",")) {
                if (!s.trim().isEmpty()) {
                    out.add(s.trim().replaceAll(".*/", ""));
                }
            }
        }
        return out;
    }

    /** A verification image: kept in the file store, answered with its id and file name. */
    private static Object upload(Req r) throws Exception {
        Map<String, Object> user = r.user();
        Req.Upload file = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (file == null || file.bytes.length == 0) {
            return fail(ForumServer.ERROR, "请选择图片");
        }
        String url = FileStore.save(file);
        Map<String, Object> row = store().insert("verify_images", map("user_id", user.get("id"), "url", url, "picno", r.str("picno")));
        return ok(map("id", String.valueOf(row.get("id")), "filename", url.replaceAll(".*/", ""), "url", url));
    }

    /** The old verification plugin: do=info answers the state (of the user uid names); do=my (personal) and do=com (company) submit. */
    private static Object plugin(Req r) {
        if ("info".equals(r.str("do")) && r.has("uid")) {
            Map<String, Object> owner = store().find("users", "id", r.str("uid"));
            if (owner == null) {
                return fail(ForumServer.ERROR, "用户不存在");
            }
            Map<String, Object> info = verifyInfo(owner);
            Map<String, Object> me = r.userOrNull();
            if (me == null || !Store.same(me.get("id"), owner.get("id"))) {
                info.put("mobile", "");
                info.put("contact", "");
            }
            return ok(info);
        }
        Map<String, Object> user = r.user();
        switch (r.str("do")) {
            case "my":
                return submit(user, "1", r.need("verify_1_title", "请输入认证名称"), r.need("contact", "请输入联系方式"), r.str("pics"), r.str("delpics"), "提交成功，请等待审核");
            case "com":
                return submit(user, "2", r.need("verify_2_title", "请输入企业名称"), r.need("contact", "请输入联系方式"), r.str("pics"), r.str("delpics"), "提交成功，请等待审核");
            default:
                return ok(verifyInfo(user));
        }
    }

    /** Without a mobile on the account, the number must come with its SMS code. */
    private static void checkMobile(Req r, Map<String, Object> user) {
        String mobile = r.need("mobile", "请输入您的手机号");
        if (String.valueOf(user.get("mobile")).isEmpty() || !mobile.equals(user.get("mobile"))) {
            AccountApi.checkCode(mobile, r.need("code", "请输入手机验证码"));
        }
    }

    // ---- applications ----

    /** Stores the user's application of a kind (one a kind: a second one replaces it; service needs are each kept), under review. */
    private static Object apply(Req r, Map<String, Object> user, String kind, String... fields) {
        if (!"hfs_need".equals(kind)) {
            store().delete("entry_applications", a -> Store.same(a.get("user_id"), user.get("id")) && kind.equals(a.get("kind")));
        }
        Map<String, Object> row = map("user_id", user.get("id"), "kind", kind, "status", UNDER_REVIEW, "dateline", System.currentTimeMillis() / 1000);
        for (String f : fields) {
            row.put(f, r.str(f));
        }
        store().insert("entry_applications", row);
        return ok(null, "提交成功，我们会尽快与您联系");
    }

    /** A service provider application (化服士) or a service need: contact, company, budget, needs. */
    private static Object service(Req r, String kind) {
        Map<String, Object> user = r.user();
        r.need("name", "请输入联系人");
        r.need("tel", "请输入联系电话");
        return apply(r, user, kind, "name", "tel", "mail", "company_name", "content", "budget");
    }
}
