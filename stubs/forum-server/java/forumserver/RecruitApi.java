package forumserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's recruitment and résumés: jobs and their categories,
 * companies, the résumé (talent pool) and its parts, applications (sent / received résumés), collected
 * jobs, contact purchases (paid from the buyer's points, as tips are), interview invitations, the
 * portal's forms, think-tank entries and big-data files. Tables: jobs, companies, job_categories,
 * resume_options, resumes, applications, collects (type "job"), tel_orders, interviews,
 * recruit_requests, think_tank, big_data.
 */
final class RecruitApi {

    private static final String R = "api/Talking_skill_recruit/";
    private static final String[] GROUPS = {"xueli", "pos", "sex", "state", "title", "region", "privacy", "if_parttime", "work_nx"};

    private RecruitApi() {
    }

    static void register() {
        on(R + "GetAljzpPosition", r -> ok(categories()));
        on(R + "recruitList", RecruitApi::jobList);
        on(R + "recruitDetails", RecruitApi::jobDetail);
        on(R + "addCollection", RecruitApi::collect);
        on(R + "collectionList", RecruitApi::collections);
        on(R + "delCollectionList", RecruitApi::deleteCollections);
        on(R + "sendResume", RecruitApi::sendResume);
        on(R + "getSendregionList", RecruitApi::sentList);
        on(R + "getMyReceivedList", RecruitApi::receivedList);
        on(R + "delMyReceived", RecruitApi::deleteReceived);
        on(R + "payTel", RecruitApi::payTel);
        on(R + "getDownload", RecruitApi::download);
        on(R + "getResumeLogList", RecruitApi::purchaseRecords);
        on(R + "getMyPositionList", RecruitApi::myJobs);
        on(R + "delMyPosition", r -> {
            store().table("jobs").remove(myJob(r));
            return ok(null, "删除成功");
        });
        on(R + "gdlMyPosition", r -> {
            myJob(r).put("updatetime", now());
            return ok(null, "刷新成功");
        });
        on(R + "talentPoolDetails", r -> ok(resumeModel(me(r), r.has("uid") ? r.num("uid", 0) : Store.lng(me(r).get("id")), false)));
        on(R + "talentPoolDetailsRencai", r -> ok(resumeModel(me(r), r.num("uid", 0), true)));
        on(R + "updateTalentPool", RecruitApi::saveResume);
        on(R + "talentPool", RecruitApi::talentPool);
        on(R + "Home", r -> ok(map("banner", new ArrayList<>(), "position", new ArrayList<>(), "aljzp", jobRows(newest(store().table("jobs")), r))));
        on(R + "getRecruitPostData", r -> ok(postFormData()));
        on(R + "createRecruitPost", RecruitApi::createPost);
        on(R + "getThinkTank", RecruitApi::thinkTank);
        on(R + "createThinkTank", RecruitApi::saveThinkTank);
        on(R + "LargeDataIndex", RecruitApi::bigData);
        on("api/Job/detail", RecruitApi::oldJobDetail);
        on("api/Resume/send_resume", r -> {
            r.params.put("recruit_id", r.str("job_id"));
            return sendResume(r);
        });
        on("api/Resume/getMyResume", RecruitApi::oldResume);
        on("api/Resume/setAvatar", r -> {
            myResume(r).put("avatar", r.need("avatar", "请上传头像"));
            return ok(null, "头像已更新");
        });
        on("api/Resume/hope_job", r -> {
            Map<String, Object> res = myResume(r);
            r.need("hope_job", "请填写期望职位");
            for (String k : new String[]{"hope_job", "hope_job_type", "hope_job_city", "hope_job_salary", "hope_job_remark"}) {
                res.put(k, r.str(k).trim());
            }
            return ok(null, "保存成功");
        });
        on("api/Resume/do_edu", r -> savePart(r, "education", "edu_id", "school_name", "请填写学校名称", "school_name", "major_name", "in_year", "out_year", "edu"));
        on("api/Resume/delete_edu", r -> deletePart(r, "education", "edu_id"));
        on("api/Resume/do_experience", r -> savePart(r, "experience", "experience_id", "company_name", "请填写公司名称", "company_name", "job_name", "in_time", "out_time", "content"));
        on("api/Resume/delete_experience", r -> deletePart(r, "experience", "experience_id"));
        on("api/face/getList", RecruitApi::interviews);
        on("api/face/getdetail", r -> ok(interviewDetail(interview(r))));
        on("api/face/setFace", r -> {
            interview(r).put("status", r.num("status", 0));
            return ok(null, "已回复");
        });
    }

    static Store store() {
        return ForumServer.store();
    }

    /** Rows page by page with the app's fixed page size. */
    static <T> List<T> page(List<T> rows, Req r, int size) {
        int page = Math.max(1, r.num("page", 1));
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The rows newest first (by id). */
    static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(Store.lng(b.get("id")), Store.lng(a.get("id"))));
        return out;
    }

    /** Unix seconds now. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A time in unix seconds as the answers write it. */
    static String date(long seconds) {
        return Times.date(seconds * 1000);
    }

    static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    static long uid(Map<String, Object> user) {
        return Store.lng(user.get("id"));
    }

    /** The session user; some of the app's requests name the user by user_id alone. */
    static Map<String, Object> me(Req r) {
        Map<String, Object> user = r.userOrNull();
        if (user == null && r.has("user_id")) {
            user = store().find("users", "id", r.str("user_id"));
        }
        if (user == null) {
            throw new ForumServer.Fail(ForumServer.TOKEN_EXPIRED, "请先登录");
        }
        return user;
    }

    static Map<String, Object> need(Map<String, Object> row, String msg) {
        if (row == null) {
            throw new ForumServer.Fail(ForumServer.ERROR, msg);
        }
        return row;
    }

    // ---- categories, jobs, companies ----

    private static List<Map<String, Object>> categories() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store().where("job_categories", "pid", 0)) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Map<String, Object> s : store().where("job_categories", "pid", c.get("id"))) {
                children.add(map("id", str(s.get("id")), "fid", str(c.get("id")), "pid", str(c.get("id")), "name", s.get("name"), "subject", s.get("name"),
                        "child", new ArrayList<>()));
            }
            out.add(map("id", str(c.get("id")), "pid", "0", "name", c.get("name"), "subject", c.get("name"), "level", 1, "children", children, "child", children));
        }
        return out;
    }

    /** Job rows as the lists read them, 15 a page. */
    private static List<Map<String, Object>> jobRows(List<Map<String, Object>> rows, Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : page(rows, r, 15)) {
            out.add(map("id", j.get("id"), "title", j.get("title"), "addtime", date(Store.lng(j.get("addtime"))), "xinzi", j.get("xinzi"),
                    "city", j.get("city"), "xueli", j.get("xueli"), "work_nx", j.get("work_nx"), "company", j.get("company")));
        }
        return out;
    }

    private static Object jobList(Req r) {
        String title = r.str("title").trim();
        String pid = r.str("pid");
        String company = r.str("company_id");
        List<Map<String, Object>> rows = store().filter("jobs", j -> (title.isEmpty() || str(j.get("title")).contains(title) || str(j.get("company")).contains(title))
                && (pid.isEmpty() || "0".equals(pid) || Store.same(j.get("pid"), pid) || Store.same(j.get("pid1"), pid))
                && (company.isEmpty() || Store.same(j.get("company_id"), company)));
        return ok(map("data", jobRows(newest(rows), r)));
    }

    static Map<String, Object> job(Object id) {
        return need(store().find("jobs", "id", id), "职位不存在");
    }

    private static Map<String, Object> company(Map<String, Object> job) {
        Map<String, Object> c = store().find("companies", "id", job.get("company_id"));
        if (c == null) {
            c = map("name", job.get("company"));
        }
        return map("company_id", str(c.get("id")), "logo", str(c.get("logo")), "titie", str(c.get("name")), "employee", str(c.get("employee")),
                "jieshao", str(c.get("jieshao")), "property", str(c.get("property")), "contact", str(c.get("contact")), "email", str(c.get("email")),
                "address", str(c.get("address")), "username", str(c.get("username")));
    }

    private static Object jobDetail(Req r) {
        Map<String, Object> j = job(r.str("recruit_id"));
        Map<String, Object> me = r.userOrNull();
        long uid = me == null ? 0 : uid(me);
        Map<String, Object> poster = store().find("users", "id", j.get("uid"));
        return ok(map("id", j.get("id"), "uid", j.get("uid"), "title", j.get("title"), "city", j.get("city"), "xinzi", j.get("xinzi"),
                "xueli", j.get("xueli"), "work_nx", j.get("work_nx"), "work_time", date(Store.lng(j.get("addtime"))),
                "content", str(j.get("content")), "username", poster == null ? "" : poster.get("username"), "address_str", str(j.get("address_str")),
                "is_collection", collected(uid, j.get("id")) == null ? 0 : 1,
                "is_send", store().filter("applications", a -> Store.lng(a.get("uid")) == uid && Store.same(a.get("recruit_id"), j.get("id"))).isEmpty() ? 0 : 1,
                "company", company(j)));
    }

    private static Map<String, Object> collected(long uid, Object jobId) {
        for (Map<String, Object> c : store().where("collects", "user_id", uid)) {
            if ("job".equals(c.get("type")) && Store.same(c.get("target_id"), jobId)) {
                return c;
            }
        }
        return null;
    }

    private static Object collect(Req r) {
        long uid = uid(me(r));
        Map<String, Object> j = job(r.need("lid", "请选择职位"));
        if (collected(uid, j.get("id")) != null) {
            return fail(ForumServer.ERROR, "已收藏");
        }
        store().insert("collects", map("user_id", uid, "type", "job", "target_id", j.get("id"), "time", now()));
        return ok(null, "收藏成功");
    }

    private static Object collections(Req r) {
        long uid = uid(me(r));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : page(newest(store().filter("collects", c -> Store.lng(c.get("user_id")) == uid && "job".equals(c.get("type")))), r, 15)) {
            Map<String, Object> j = store().find("jobs", "id", c.get("target_id"));
            if (j != null) {
                out.add(map("lid", j.get("id"), "title", j.get("title"), "collection_time", date(Store.lng(c.get("time"))),
                        "add_time", date(Store.lng(j.get("addtime")))));
            }
        }
        return ok(map("data", out));
    }

    private static Object deleteCollections(Req r) {
        long uid = uid(me(r));
        List<String> lids = java.util.Arrays.asList(r.need("lids", "请选择要删除的收藏").split(","));
        store().delete("collects", c -> Store.lng(c.get("user_id")) == uid && "job".equals(c.get("type")) && lids.contains(str(c.get("target_id"))));
        return ok(null, "删除成功");
    }

    /** One of the user's own posted jobs, by id. */
    private static Map<String, Object> myJob(Req r) {
        Map<String, Object> j = job(r.need("id", "请选择职位"));
        if (Store.lng(j.get("uid")) != uid(me(r))) {
            throw new ForumServer.Fail(ForumServer.ERROR, "不是您发布的职位");
        }
        return j;
    }

    private static Object myJobs(Req r) {
        long uid = uid(me(r));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> j : page(newest(store().where("jobs", "uid", uid)), r, 15)) {
            out.add(map("id", str(j.get("id")), "title", j.get("title"), "add_time", date(Store.lng(j.get("addtime"))),
                    "updatetime", date(Store.lng(j.containsKey("updatetime") ? j.get("updatetime") : j.get("addtime"))), "solve", Store.lng(j.get("solve"))));
        }
        return ok(map("data", out));
    }

    // ---- applications ----

    private static Object sendResume(Req r) {
        Map<String, Object> me = me(r);
        Map<String, Object> j = job(r.need("recruit_id", "请选择职位"));
        if (store().find("resumes", "uid", uid(me)) == null) {
            return fail(-1003, "请先完善简历");
        }
        if (Store.same(j.get("uid"), me.get("id"))) {
            return fail(ForumServer.ERROR, "不能投递自己发布的职位");
        }
        long monthAgo = now() - 30L * 24 * 3600;
        if (!store().filter("applications", a -> Store.same(a.get("uid"), me.get("id")) && Store.same(a.get("recruit_id"), j.get("id"))
                && Store.lng(a.get("time")) > monthAgo).isEmpty()) {
            return fail(ForumServer.ERROR, "30天内已投递");
        }
        store().insert("applications", map("uid", uid(me), "recruit_id", j.get("id"), "poster_uid", j.get("uid"), "time", now(), "status", "已投递", "sign", 0));
        return ok(null, "投递成功");
    }

    private static Object sentList(Req r) {
        long uid = uid(me(r));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : page(newest(store().where("applications", "uid", uid)), r, 15)) {
            Map<String, Object> j = store().find("jobs", "id", a.get("recruit_id"));
            out.add(map("ctime", date(Store.lng(a.get("time"))), "status", str(a.get("status")), "title", j == null ? "职位已删除" : j.get("title"),
                    "xinzi", j == null ? "" : j.get("xinzi"), "gongsi", j == null ? "" : j.get("company")));
        }
        return ok(out);
    }

    private static Object receivedList(Req r) {
        long uid = uid(me(r));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : page(newest(store().filter("applications", a -> Store.lng(a.get("poster_uid")) == uid && !Boolean.TRUE.equals(a.get("deleted")))), r, 15)) {
            Map<String, Object> res = store().find("resumes", "uid", a.get("uid"));
            Map<String, Object> j = store().find("jobs", "id", a.get("recruit_id"));
            out.add(map("id", str(a.get("id")), "uid", a.get("uid"), "name", res == null ? "" : res.get("name"), "timestamp", date(Store.lng(a.get("time"))),
                    "sign", Store.lng(a.get("sign")), "sex", res == null ? "" : res.get("sex"), "age", res == null ? "" : age(res),
                    "salary", res == null ? "" : res.get("salary"), "subject", res == null ? "" : group("region", res.get("region"), res.get("region1")).get("title"), "position_name", j == null ? "" : j.get("title")));
            a.put("sign", 1);
        }
        return ok(map("data", out));
    }

    private static Object deleteReceived(Req r) {
        long uid = uid(me(r));
        Map<String, Object> a = need(store().find("applications", "id", r.need("id", "请选择简历")), "简历不存在");
        if (Store.lng(a.get("poster_uid")) != uid) {
            return fail(ForumServer.ERROR, "不是您收到的简历");
        }
        a.put("deleted", true);
        return ok(null, "删除成功");
    }

    /** A contact purchase: an order, paid from the buyer's points (as a tip is) when they cover it, else refused and left unpaid. */
    private static Object payTel(Req r) {
        Map<String, Object> me = me(r);
        Map<String, Object> res = need(store().find("resumes", "uid", r.need("res_uid", "请选择简历")), "简历不存在");
        Map<String, Object> order = store().insert("tel_orders", map("user_id", uid(me), "res_uid", res.get("uid"), "money", "10", "paid", 0, "time", now()));
        if (Store.lng(me.get("score")) < 10) {
            return fail(ForumServer.ERROR, "余额不足，请先充值");
        }
        me.put("score", Store.lng(me.get("score")) - 10);
        order.put("paid", 1);
        return ok(null, "购买成功");
    }

    /** Whether the user may see the résumé's contact: their own, or one they have paid for. */
    private static boolean bought(Map<String, Object> me, Object resUid) {
        return Store.same(me.get("id"), resUid) || !store().filter("tel_orders", o -> Store.same(o.get("user_id"), me.get("id"))
                && Store.same(o.get("res_uid"), resUid) && Store.lng(o.get("paid")) == 1).isEmpty();
    }

    /** The résumé as a file, kept in the file store, once its contact is bought (-1001 asks the app to buy it). */
    private static Object download(Req r) throws Exception {
        Map<String, Object> res = need(store().find("resumes", "uid", r.need("res_uid", "请选择简历")), "简历不存在");
        if (!bought(me(r), res.get("uid"))) {
            return fail(-1001, "请先购买该简历的联系方式");
        }
        StringBuilder html = new StringBuilder("<html><meta charset=\"utf-8\"><body><h1>").append(str(res.get("name"))).append("</h1>");
        for (String k : new String[]{"sex", "birthday", "school", "worktime", "nowsalary", "salary", "language", "work_jl", "my_introduction", "tel", "email"}) {
            html.append("<p>").append(k).append(": ").append(str(res.get(k))).append("</p>");
        }
        String url = FileStore.save(new Req.Upload("resume", "resume_" + res.get("uid") + ".html", html.append("</body></html>").toString().getBytes("UTF-8")));
        return ok(map("url", url, "postfix", "html"));
    }

    private static Object purchaseRecords(Req r) {
        long uid = uid(me(r));
        List<Map<String, Object>> rows = newest(store().where("tel_orders", "user_id", uid));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : page(rows, r, 15)) {
            Map<String, Object> res = store().find("resumes", "uid", o.get("res_uid"));
            out.add(map("id", o.get("id"), "add_time", date(Store.lng(o.get("time"))), "money", o.get("money"), "res_name", res == null ? "" : res.get("name"),
                    "res_tel", res != null && Store.lng(o.get("paid")) == 1 ? str(res.get("tel")) : "", "username", me(r).get("username"),
                    "remark", Store.lng(o.get("paid")) == 1 ? "已支付" : "未支付", "lid", o.get("res_uid")));
        }
        return ok(map("total", rows.size(), "per_page", 15, "current_page", Math.max(1, r.num("page", 1)), "data", out));
    }

    // ---- résumés ----

    private static String age(Map<String, Object> res) {
        String birthday = str(res.get("birthday"));
        if (!birthday.matches("\\d{4}.*")) {
            return "";
        }
        return String.valueOf(java.time.Year.now().getValue() - Integer.parseInt(birthday.substring(0, 4)));
    }

    /** A choice group: its options marked by the saved ids, its title the chosen name. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> group(String name, Object chosen, Object chosenChild) {
        Map<String, Object> options = store().find("resume_options", "group", name);
        List<Map<String, Object>> data = new ArrayList<>();
        String title = "";
        for (Object o : options == null ? Collections.emptyList() : (List<Object>) options.get("data")) {
            Map<String, Object> opt = new LinkedHashMap<>((Map<String, Object>) o);
            boolean on = Store.same(opt.get("id"), chosen) || Store.same(opt.get("name"), chosen);
            opt.put("is_selected", on ? 1 : 0);
            if (on) {
                title = str(opt.get("name"));
            }
            if (opt.get("child") instanceof List) {
                List<Map<String, Object>> child = new ArrayList<>();
                for (Object c : (List<Object>) opt.get("child")) {
                    Map<String, Object> ch = new LinkedHashMap<>((Map<String, Object>) c);
                    boolean chOn = on && Store.same(ch.get("id"), chosenChild);
                    ch.put("is_selected", chOn ? 1 : 0);
                    if (chOn) {
                        title = title + " " + ch.get("name");
                    }
                    child.add(ch);
                }
                opt.put("child", child);
            }
            data.add(opt);
        }
        return map("title", title, "data", data);
    }

    /**
     * The résumé of a user in the app's ResumeModel shape; contact fields hidden from others until they
     * buy it. Another user's missing résumé is an error, my own starts empty.
     */
    private static Map<String, Object> resumeModel(Map<String, Object> me, long uid, boolean other) {
        Map<String, Object> res = store().find("resumes", "uid", uid);
        if (res == null) {
            if (other) {
                throw new ForumServer.Fail(ForumServer.ERROR, "简历不存在");
            }
            res = map("uid", uid);
        }
        boolean hidden = !bought(me, uid);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"name", "school", "nowsalary", "salary", "birthday", "avatar", "my_introduction", "work_jl", "worktime", "language"}) {
            m.put(k, str(res.get(k)));
        }
        for (String g : GROUPS) {
            m.put(g, group(g, res.get(g), res.get("pos".equals(g) ? "pos1" : "region".equals(g) ? "region1" : "")));
        }
        m.put("uid", str(uid));
        m.put("age", age(res));
        m.put("tel", hidden ? "" : str(res.get("tel")));
        m.put("email", hidden ? "" : str(res.get("email")));
        m.put("is_pay", hidden ? 0 : 1);
        m.put("pay_msg", hidden ? "查看联系方式需支付10财富" : "");
        return m;
    }

    private static Object saveResume(Req r) {
        Map<String, Object> me = me(r);
        r.need("name", "请填写姓名");
        r.need("tel", "请填写联系电话");
        Map<String, Object> res = store().find("resumes", "uid", me.get("id"));
        if (res == null) {
            res = store().insert("resumes", map("uid", uid(me), "time", now()));
        }
        for (String k : new String[]{"title", "name", "state", "if_parttime", "pos", "pos1", "sex", "birthday", "school", "worktime", "nowsalary", "xueli",
                "work_nx", "salary", "work_jl", "my_introduction", "language", "email", "tel", "region", "region1", "privacy"}) {
            if (r.params.containsKey(k)) {
                res.put(k, r.str(k).trim());
            }
        }
        res.put("avatar", str(me.get("avatar")));
        res.put("updated", now());
        return ok(null, "保存成功");
    }

    private static Object talentPool(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> rows = store().filter("resumes", res -> !"2".equals(str(res.get("privacy"))));
        rows.sort((a, b) -> Long.compare(Store.lng(b.get("updated")), Store.lng(a.get("updated"))));
        for (Map<String, Object> res : page(rows, r, 15)) {
            out.add(map("uid", res.get("uid"), "title", group("title", res.get("title"), "").get("title"), "salary", str(res.get("salary")),
                    "name", str(res.get("name")), "age", age(res), "work_nx", group("work_nx", res.get("work_nx"), "").get("title"),
                    "pos1", group("pos", res.get("pos"), res.get("pos1")).get("title"), "xueli", group("xueli", res.get("xueli"), "").get("title"),
                    "now_city", group("region", res.get("region"), res.get("region1")).get("title")));
        }
        return ok(map("data", out));
    }

    // ---- the portal's post-a-job form, think tank, big-data files ----

    /** An option list {id, name, data} from the résumé options, ids as text. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> options(String group, String name) {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> g = store().find("resume_options", "group", group);
        for (Object o : g == null ? Collections.emptyList() : (List<Object>) g.get("data")) {
            data.add(map("id", str(((Map<String, Object>) o).get("id")), "name", ((Map<String, Object>) o).get("name"), "is_selected", 0));
        }
        return map("id", group, "name", name, "data", data);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> postFormData() {
        List<Map<String, Object>> regions = new ArrayList<>();
        Map<String, Object> region = store().find("resume_options", "group", "region");
        for (Object o : region == null ? Collections.emptyList() : (List<Object>) region.get("data")) {
            Map<String, Object> p = (Map<String, Object>) o;
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Object c : (List<Object>) p.get("child")) {
                Map<String, Object> city = (Map<String, Object>) c;
                cities.add(map("id", city.get("id"), "subject", city.get("name"), "upid", p.get("id"), "level", 2, "havechild", 1,
                        "child", java.util.Arrays.asList(map("id", Store.lng(city.get("id")) * 100 + 1, "subject", "市区", "upid", city.get("id"), "level", 3))));
            }
            regions.add(map("id", p.get("id"), "subject", p.get("name"), "upid", 0, "level", 1, "havechild", 1, "child", cities));
        }
        List<Map<String, Object>> position = new ArrayList<>();
        for (Map<String, Object> c : categories()) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (Object s : (List<Object>) c.get("children")) {
                children.add(map("id", ((Map<String, Object>) s).get("id"), "subject", ((Map<String, Object>) s).get("name"), "is_selected", 0));
            }
            position.add(map("id", c.get("id"), "subject", c.get("name"), "children", children));
        }
        return map("wanted", options("if_parttime", "招聘类型"), "work_nx", options("work_nx", "工作年限"), "sex", options("sex", "性别"),
                "work_time", options("work_time", "工作时间"), "xueli", options("xueli", "学历"), "xinzi", options("xinzi", "薪资"),
                "regions", regions, "position", position);
    }

    /** The name of an option of a group, by id. */
    @SuppressWarnings("unchecked")
    private static String optionName(String group, Object id) {
        Map<String, Object> g = store().find("resume_options", "group", group);
        for (Object o : g == null ? Collections.emptyList() : (List<Object>) g.get("data")) {
            if (Store.same(((Map<String, Object>) o).get("id"), id)) {
                return str(((Map<String, Object>) o).get("name"));
            }
        }
        return str(id);
    }

    /** A job from the post-a-job form; the service forms (no title) are kept as requests. */
    @SuppressWarnings("unchecked")
    private static Object createPost(Req r) {
        Map<String, Object> me = me(r);
        if (!r.params.containsKey("title")) {
            store().insert("recruit_requests", map("uid", uid(me), "name", r.need("name", "请填写联系人"), "tel", r.need("tel", "请填写联系电话"),
                    "company_name", r.str("company_name"), "mail", r.str("mail"), "content", r.str("content"), "budget", r.str("budget"), "time", now()));
            return ok(null, "提交成功");
        }
        String title = r.need("title", "请填写职位名称");
        String company = r.need("gongsi", "请填写公司名称");
        r.need("contact", "请填写联系电话");
        Map<String, Object> c = store().find("companies", "name", company);
        if (c == null) {
            c = store().insert("companies", map("uid", uid(me), "name", company, "logo", "", "employee", "", "property", "", "jieshao", "",
                    "contact", r.str("contact"), "email", r.str("email"), "address", r.str("region3"), "username", me.get("username")));
        }
        Map<String, Object> city = null;
        for (Map<String, Object> p : (List<Map<String, Object>>) postFormData().get("regions")) {
            for (Object ch : (List<?>) p.get("child")) {
                if (Store.same(((Map<?, ?>) ch).get("id"), r.str("region1"))) {
                    city = map("name", ((Map<?, ?>) ch).get("subject"));
                }
            }
        }
        store().insert("jobs", map("uid", uid(me), "company_id", c.get("id"), "company", company, "title", title, "pid", r.str("pos"), "pid1", r.str("pos1"),
                "xinzi", optionName("xinzi", r.str("pay")), "city", city == null ? "" : city.get("name"), "xueli", optionName("xueli", r.str("xueli")),
                "work_nx", optionName("work_nx", r.str("work_nx")), "content", r.str("content"), "address_str", r.str("region3"), "renshu", r.str("renshu"),
                "email", r.str("email"), "qq", r.str("qq"), "contact", r.str("contact"), "pics", r.str("pics"), "addtime", now(), "solve", 0));
        return ok(null, "发布成功");
    }

    @SuppressWarnings("unchecked")
    private static Object thinkTank(Req r) {
        Map<String, Object> me = me(r);
        Map<String, Object> t = store().find("think_tank", "uid", me.get("id"));
        if (t == null) {
            t = map();
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"name", "ymd", "title", "tel", "my_introduction", "email", "worktime", "work_jl", "school"}) {
            m.put(k, str(t.get(k)));
        }
        m.put("uid", uid(me));
        m.put("privacy", Store.lng(t.get("privacy")));
        for (String g : new String[]{"xueli", "sex", "work_nx"}) {
            m.put(g, group(g, t.get(g), ""));
        }
        m.put("ptitle", group("title", t.get("ptitle"), ""));
        m.put("pos", group("pos", t.get("pos"), t.get("pos1")));
        m.put("region", group("region", t.get("region"), t.get("region1")));
        List<Map<String, Object>> jztype = new ArrayList<>();
        List<String> chosen = java.util.Arrays.asList(str(t.get("jztype")).split(","));
        for (Object o : (List<?>) options("jztype", "主要业务").get("data")) {
            Map<String, Object> opt = new LinkedHashMap<>((Map<String, Object>) o);
            opt.put("id", Store.lng(opt.get("id")));
            opt.put("is_selected", chosen.contains(str(opt.get("id"))) ? 1 : 0);
            jztype.add(opt);
        }
        m.put("jztype", jztype);
        m.put("banner", new ArrayList<>());
        m.put("pics", t.get("pics") instanceof List ? t.get("pics") : new ArrayList<>());
        return ok(m);
    }

    private static Object saveThinkTank(Req r) {
        Map<String, Object> me = me(r);
        r.need("title", "请填写标题");
        r.need("name", "请填写姓名");
        r.need("tel", "请填写联系电话");
        Map<String, Object> t = store().find("think_tank", "uid", me.get("id"));
        if (t == null) {
            t = store().insert("think_tank", map("uid", uid(me)));
        }
        for (String k : new String[]{"title", "ptitle", "name", "pos", "pos1", "sex", "ymd", "school", "worktime", "xueli", "work_nx", "work_jl",
                "my_introduction", "email", "tel", "region", "region1", "privacy", "jztype"}) {
            t.put(k, r.str(k).trim());
        }
        if (r.has("pics")) {
            t.put("pics", Json.read(r.str("pics")));
        }
        t.put("time", now());
        return ok(null, "提交成功");
    }

    private static Object bigData(Req r) {
        List<Map<String, Object>> rows = newest(store().table("big_data"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : page(rows, r, 15)) {
            out.add(map("id", b.get("id"), "title", b.get("title"), "pic_url", str(b.get("pic_url")), "downloadurl", b.get("url"), "postfix", b.get("postfix")));
        }
        return ok(map("total", rows.size(), "per_page", 15, "current_page", Math.max(1, r.num("page", 1)), "data", out));
    }

    // ---- the old job detail and personal résumé ----

    private static Object oldJobDetail(Req r) {
        Map<String, Object> j = job(r.need("id", "请选择职位"));
        Map<String, Object> me = r.userOrNull();
        long uid = me != null ? uid(me) : r.num("user_id", 0);
        Map<String, Object> c = company(j);
        Map<String, Object> cat = store().find("job_categories", "id", j.get("pid1"));
        Map<String, Object> parent = store().find("job_categories", "id", j.get("pid"));
        return ok(map("id", str(j.get("id")), "company_id", c.get("company_id"), "job_name", j.get("title"), "job_salary", j.get("xinzi"),
                "job_type", str(j.get("work_type")), "job_person", str(j.get("renshu")), "job_edu", j.get("xueli"), "job_year", j.get("work_nx"),
                "job_city", j.get("city"), "logo", c.get("logo"), "name", c.get("titie"), "size", c.get("employee"),
                "pcate_name", parent == null ? "" : parent.get("name"), "cate_name", cat == null ? "" : cat.get("name"), "job_detail", str(j.get("content")),
                "is_send", store().filter("applications", a -> Store.lng(a.get("uid")) == uid && Store.same(a.get("recruit_id"), j.get("id"))).isEmpty() ? 0 : 1));
    }

    /** My résumé row, made when it is new. */
    private static Map<String, Object> myResume(Req r) {
        Map<String, Object> me = me(r);
        Map<String, Object> res = store().find("resumes", "uid", me.get("id"));
        return res != null ? res : store().insert("resumes", map("uid", uid(me), "time", now()));
    }

    private static Object oldResume(Req r) {
        Map<String, Object> me = me(r);
        Map<String, Object> res = myResume(r);
        Map<String, Object> m = map("id", res.get("id"), "avatar", str(res.containsKey("avatar") ? res.get("avatar") : me.get("avatar")),
                "username", str(res.containsKey("name") ? res.get("name") : me.get("username")), "sex", "女".equals(res.get("sex")) || "2".equals(str(res.get("sex"))) ? 2 : 1,
                "edu", optionName("xueli", res.get("xueli")), "year", optionName("work_nx", res.get("work_nx")), "birthday", str(res.get("birthday")),
                "city", group("region", res.get("region"), res.get("region1")).get("title"), "mobile", str(res.get("tel")), "email", str(res.get("email")),
                "introduce", str(res.get("my_introduction")), "education", parts(res, "education"), "experience", parts(res, "experience"));
        for (String k : new String[]{"hope_job", "hope_job_type", "hope_job_city", "hope_job_salary", "hope_job_remark"}) {
            m.put(k, str(res.get(k)));
        }
        return ok(m);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> parts(Map<String, Object> res, String kind) {
        return (List<Map<String, Object>>) res.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Adds or edits (by its id) an education or work entry of my résumé. */
    private static Object savePart(Req r, String kind, String idKey, String required, String msg, String... fields) {
        r.need(required, msg);
        Map<String, Object> res = myResume(r);
        List<Map<String, Object>> list = parts(res, kind);
        Map<String, Object> part = null;
        for (Map<String, Object> p : list) {
            if (Store.same(p.get("id"), r.str(idKey))) {
                part = p;
            }
        }
        if (part == null) {
            long next = 1;
            for (Map<String, Object> p : list) {
                next = Math.max(next, Store.lng(p.get("id")) + 1);
            }
            part = map("id", next);
            list.add(part);
        }
        for (String f : fields) {
            part.put(f, r.str(f).trim());
        }
        return ok(null, "保存成功");
    }

    private static Object deletePart(Req r, String kind, String idKey) {
        if (!parts(myResume(r), kind).removeIf(p -> Store.same(p.get("id"), r.str(idKey)))) {
            return fail(ForumServer.ERROR, "记录不存在");
        }
        return ok(null, "删除成功");
    }

    // ---- interview invitations ----

    private static Object interviews(Req r) {
        long uid = uid(me(r));
        int status = r.num("status", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : page(newest(store().filter("interviews", f -> Store.lng(f.get("uid")) == uid && (status == 0 || Store.lng(f.get("status")) == status))), r, 15)) {
            Map<String, Object> j = store().find("jobs", "id", f.get("job_id"));
            Map<String, Object> c = j == null ? map() : company(j);
            out.add(map("face_id", f.get("id"), "status", statusName(Store.lng(f.get("status"))), "company_name", c.get("titie"), "company_logo", c.get("logo"),
                    "job_name", j == null ? "" : j.get("title"), "job_salary", j == null ? "" : j.get("xinzi"), "job_location", j == null ? "" : j.get("city"),
                    "job_person", f.get("connect_person"), "job_type", j == null ? "" : j.get("work_nx"), "job_edu", j == null ? "" : j.get("xueli"),
                    "deliver_time", date(Store.lng(f.get("time")))));
        }
        return ok(out);
    }

    private static String statusName(long status) {
        return status == 2 ? "已接受" : status == 4 ? "已拒绝" : "邀约面试";
    }

    private static Map<String, Object> interview(Req r) {
        Map<String, Object> f = need(store().find("interviews", "id", r.need("face_id", "请选择面试邀请")), "面试邀请不存在");
        if (Store.lng(f.get("uid")) != uid(me(r))) {
            throw new ForumServer.Fail(ForumServer.ERROR, "不是您的面试邀请");
        }
        return f;
    }

    private static Map<String, Object> interviewDetail(Map<String, Object> f) {
        return map("facetime", f.get("facetime"), "face_address", f.get("face_address"), "connect_person", f.get("connect_person"),
                "connect_mobile", f.get("connect_mobile"), "status", Store.lng(f.get("status")));
    }
}
