package forumserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's account and session area: SMS codes, registration, login (by
 * password, by SMS code, by a third-party account, by QR code), logout, the app token and its refresh,
 * the user's own info, profile, signature, privacy, password and mobile; and the start's own requests
 * (version, collect_data, the OSS upload token).
 */
final class AccountApi {

    /** seconds an app token (appapi_access_token) lives */
    static final int TOKEN_SECONDS = 7200;
    /** a user's session fields, which logout removes */
    private static final String[] SESSION = {"accessToken", "accessSecret", "token", "appapi_token", "token_expires"};
    /** the profile fields of memberProfile / updateMemberProfile */
    private static final String[] PROFILE = {"field5", "graduateschool", "field3", "field2", "education"};
    /** the OSS host that EditUserInfoActivity puts avatars to */
    private static final String AVATAR_BUCKET = "forum-bucket.oss-cn-hangzhou.aliyuncs.com";
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register() {
        on("api/User/sendCode", AccountApi::sendCode);
        on("api/User/regUserNew", AccountApi::register);
        on("api/User/up_login", AccountApi::login);
        on("api/user/getAccessToken", AccountApi::refreshToken);
        on("api/user/unique_Logon_judgment_request", AccountApi::onlyLogin);
        on("api/User/codeLoginNew", r -> {
            try {
                return codeLogin(r);
            } catch (ForumServer.Fail f) {
                Map<String, Object> answer = fail(f.code, f.getMessage());
                answer.put("data", new ArrayList<>());
                return answer;
            }
        });
        for (String page : new String[]{"agreement_yinsi", "agreement_shengming", "wendangfenxiang"}) {
            on("api/html5/" + page, r -> {
                Map<String, Object> p = store().find("pages", "name", page);
                return PointsApi.html(String.valueOf(p.get("title")), String.valueOf(p.get("body")));
            });
        }
        on("api/User/logout", AccountApi::logout);
        on("api/User/thirdLogin", AccountApi::thirdLogin);
        on("api/User/fastReg", AccountApi::fastReg);
        on("api/User/bind_user_pwd", AccountApi::bindAccount);
        on("api/user/update_bind_wxuser", AccountApi::bindWeixin);
        on("api/user/update_jb_wxuser", r -> {
            Map<String, Object> user = r.user();
            store().delete("third_accounts", t -> Store.same(t.get("user_id"), user.get("id")) && "weixin".equals(t.get("platform")));
            return ok(null, "解绑成功");
        });
        on("api/Qidou_app_login/appLogin", r -> {
            Map<String, Object> user = r.user();
            store().insert("qr_logins", map("pcid", r.need("pcid", "二维码无效"), "user_id", user.get("id"), "time", System.currentTimeMillis()));
            return ok(null, "登录成功");
        });
        on("Company/Qrlogin/login", AccountApi::companyLogin);
        on("api/User/getErWeiMa", AccountApi::qrCode);
        on("api/User/addinfo", AccountApi::addInfo);
        on("api/User/userInfo", AccountApi::userInfo);
        on("api/user/memberProfile", AccountApi::profile);
        on("api/user/updateMemberProfile", r -> {
            Map<String, Object> user = r.user();
            for (String k : PROFILE) {
                user.put(k, r.str(k));
            }
            return ok(null, "编辑成功");
        });
        on("api/User/editSightml", r -> {
            r.user().put("sign_text", r.str("content"));
            return ok(null, "修改成功");
        });
        on("api/User/onlyacceptfriendpm", r -> {
            Map<String, Object> user = r.user();
            user.put("onlyacceptfriendpm", r.num("onlyacceptfriendpm", 0));
            user.put("blacklist", r.str("blacklist"));
            return ok(null, "保存成功");
        });
        on("api/User/yesReadme", r -> {
            Map<String, Object> user = r.userOrNull();
            if (user != null) {
                user.put("is_readme", 1);
            }
            return ok(null, "已同意");
        });
        on("api/User/retrievePassword", AccountApi::retrievePassword);
        on("home_app.php?mod=changepassword", AccountApi::changePassword);
        on("api/User/bind_mobile", AccountApi::bindMobile);
        on("api/Client/getVersion", AccountApi::version);
        on("api/Client/collect_data", r -> {
            store().insert("collected", new LinkedHashMap<>(r.params));
            return ok(null);
        });
        on("api/video/getAliOssToken", r -> ok(map("accessKeyId", "forum-" + token(8), "accessKeySecret", token(16),
                "securityToken", token(24), "expiration", Times.iso(System.currentTimeMillis() + 3600_000L))));
    }

    static Store store() {
        return ForumServer.store();
    }

    // ---- SMS codes ----

    /** is_login: 0 registering (the number must be free), 1 or 2 logging in or recovering (it must be known) */
    private static Object sendCode(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            return fail(ForumServer.ERROR, "手机号格式不正确");
        }
        boolean known = store().find("users", "mobile", mobile) != null;
        if ("0".equals(r.str("is_login")) && known) {
            return fail(ForumServer.ERROR, "该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        store().delete("sms_codes", row -> Store.same(row.get("mobile"), mobile));
        store().insert("sms_codes", map("mobile", mobile, "code", code, "time", System.currentTimeMillis()));
        ForumServer.log("SMS code " + code + " to " + mobile);
        return ok(null, "验证码已发送");
    }

    /** Checks and uses up the SMS code sent to the number (10 minutes). */
    static void checkCode(String mobile, String code) {
        store().table("sms_codes").remove(sentCode(mobile, code));
    }

    /** The SMS code sent to the number within 10 minutes, when it is the one given; else a failure. */
    private static Map<String, Object> sentCode(String mobile, String code) {
        Map<String, Object> sent = store().find("sms_codes", "mobile", mobile);
        if (sent == null || !Store.same(sent.get("code"), code)
                || Store.lng(sent.get("time")) < System.currentTimeMillis() - 600_000L) {
            throw new ForumServer.Fail(ForumServer.ERROR, "验证码错误");
        }
        return sent;
    }

    /** A new password set with an SMS code sent to the user's mobile. */
    private static Object retrievePassword(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        String code = r.need("code", "请输入验证码");
        String password = newPassword(r.need("password", "请输入新密码"));
        Map<String, Object> user = store().find("users", "mobile", mobile);
        if (user == null) {
            return fail(ForumServer.ERROR, "该手机号未注册");
        }
        checkCode(mobile, code);
        user.put("password", hash(password));
        return ok(null, "密码重置成功");
    }

    /** The session user's new password, after the old one (and its repetition) is checked. */
    private static Object changePassword(Req r) {
        Map<String, Object> user = r.user();
        if (!hash(r.need("oldpassword", "请输入原密码")).equals(user.get("password"))) {
            return fail(ForumServer.ERROR, "原密码错误");
        }
        String password = newPassword(r.need("newpassword", "请输入新密码"));
        if (!password.equals(r.str("newpassword2"))) {
            return fail(ForumServer.ERROR, "两次输入的密码不一致");
        }
        user.put("password", hash(password));
        user.put("questionid", r.str("questionidnew"));
        user.put("answer", r.str("answernew"));
        return ok(null, "密码修改成功");
    }

    private static String newPassword(String password) {
        if (password.length() < 6) {
            throw new ForumServer.Fail(ForumServer.ERROR, "密码至少6位");
        }
        return password;
    }

    /** The session user's mobile, changed to a free number that the SMS code was sent to. */
    private static Object bindMobile(Req r) {
        Map<String, Object> user = r.user();
        String mobile = r.need("mobile", "请输入手机号");
        String code = r.need("code", "请输入验证码");
        Map<String, Object> holder = store().find("users", "mobile", mobile);
        if (holder != null && !Store.same(holder.get("id"), user.get("id"))) {
            return fail(ForumServer.ERROR, "该手机号已被绑定");
        }
        checkCode(mobile, code);
        user.put("mobile", mobile);
        return ok(null, "绑定成功");
    }

    // ---- registration and login ----

    private static Object register(Req r) {
        String username = r.need("username", "请输入用户名");
        String password = r.need("password", "请输入密码");
        String mobile = r.need("mobile", "请输入手机号");
        r.need("code", "请输入验证码");
        if (store().find("users", "username", username) != null) {
            return fail(ForumServer.ERROR, "用户名已存在");
        }
        if (password.length() < 6) {
            return fail(ForumServer.ERROR, "密码至少6位");
        }
        checkCode(mobile, r.str("code"));
        Map<String, Object> user = newUser(username, password, mobile);
        user.put("email", r.str("email"));
        return loggedIn(r, user, "注册成功");
    }

    static Map<String, Object> newUser(String username, String password, String mobile) {
        Map<String, Object> user = map("username", username, "nickname", username, "password", hash(password),
                "mobile", mobile, "email", "", "avatar", "", "sign_text", "", "groupid", 10, "grouptitle", "新手上路",
                "score", 0, "regdate", System.currentTimeMillis() / 1000);
        store().insert("users", user);
        user.put("uid", user.get("id"));
        return user;
    }

    private static Object login(Req r) {
        String username = r.need("username", "请输入用户名");
        String password = r.need("password", "请输入密码");
        Map<String, Object> user = byAccount(username);
        if (user == null || !hash(password).equals(user.get("password"))) {
            return fail(ForumServer.ERROR, "用户名或密码错误");
        }
        notBanned(user);
        return loggedIn(r, user, "登录成功");
    }

    /** An account that a moderator banned from logging in (UserApi's noLogin, oneKeyBan) gets no session. */
    private static void notBanned(Map<String, Object> user) {
        if (Store.lng(user.get("no_login")) == 1) {
            throw new ForumServer.Fail(ForumServer.ERROR, "该账号已被禁止登录");
        }
    }

    /**
     * Login by SMS code: every account with that mobile, each with a new session, to pick from. The
     * picked one is then confirmed by unique_Logon_judgment_request (10 minutes). An unknown number
     * answers 201 and keeps the code for the registration that follows.
     */
    private static Object codeLogin(Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        String code = r.need("code", "请输入验证码");
        List<Map<String, Object>> users = store().where("users", "mobile", mobile);
        if (users.isEmpty()) {
            sentCode(mobile, code);
            Map<String, Object> answer = fail(201, "该手机号未注册，请注册");
            answer.put("data", new ArrayList<>());
            return answer;
        }
        checkCode(mobile, code);
        List<Object> accounts = new ArrayList<>();
        for (Map<String, Object> user : users) {
            notBanned(user);
            user.put("login_grant", System.currentTimeMillis() + 600_000L);
            link(r, user);
            accounts.add(session(user, true));
        }
        return ok(accounts, "登录成功");
    }

    /** The session of the user whose tokens are sent, or of one that codeLoginNew just granted. */
    private static Object onlyLogin(Req r) {
        Map<String, Object> user = r.userOrNull();
        if (user == null) {
            user = store().find("users", "id", r.str("user_id"));
            if (user == null || Store.lng(user.get("login_grant")) < System.currentTimeMillis()) {
                return fail(ForumServer.TOKEN_EXPIRED, "请先登录");
            }
            user.remove("login_grant");
        }
        return ok(session(user, false));
    }

    /** Ends the session: its tokens stop working. */
    private static Object logout(Req r) {
        Map<String, Object> user = r.user();
        for (String k : SESSION) {
            user.remove(k);
        }
        return ok(null, "退出成功");
    }

    /**
     * A new session, answered as the login screen reads it. The account that was signed in on the
     * device before stays one that this one may switch to (SwitchAccountActivity).
     */
    private static Map<String, Object> loggedIn(Req r, Map<String, Object> user, String msg) {
        link(r, user);
        return ok(session(user, true), msg);
    }

    private static void link(Req r, Map<String, Object> user) {
        Map<String, Object> before;
        try {
            before = r.userOrNull();
        } catch (ForumServer.Fail expired) {
            before = null;
        }
        if (before != null && !Store.same(before.get("id"), user.get("id")) && !linked(before, user)) {
            store().insert("device_accounts", map("user_id", before.get("id"), "other_id", user.get("id")));
        }
    }

    private static boolean linked(Map<String, Object> a, Map<String, Object> b) {
        return !store().filter("device_accounts", l -> Store.same(l.get("user_id"), a.get("id")) && Store.same(l.get("other_id"), b.get("id"))
                || Store.same(l.get("user_id"), b.get("id")) && Store.same(l.get("other_id"), a.get("id"))).isEmpty();
    }

    // ---- third-party accounts (third_accounts: openid, unionid, platform, user_id) ----

    /** The user bound to the third-party account; with none the app asks to register or bind (ext.bind 0). */
    private static Object thirdLogin(Req r) {
        Map<String, Object> user = boundUser(r.need("open_id", "授权失败"), r.str("unionId"));
        Map<String, Object> answer = user == null ? ok(null, "请注册或绑定账号") : loggedIn(r, user, "登录成功");
        answer.put("ext", map("bind", user == null ? 0 : 1));
        return answer;
    }

    /** A new user, named after the third-party nickname, bound to the account. */
    private static Object fastReg(Req r) {
        String openid = r.need("open_id", "授权失败");
        if (boundUser(openid, r.str("unionId")) != null) {
            return fail(ForumServer.ERROR, "该账号已绑定，请直接登录");
        }
        String base = r.has("nick_name") ? r.str("nick_name").trim() : r.str("platform") + "用户";
        String name = base;
        while (store().find("users", "username", name) != null) {
            name = base + RANDOM.nextInt(10000);
        }
        Map<String, Object> user = newUser(name, token(8), "");
        user.put("avatar", r.str("avatar"));
        bindThird(r, openid, r.str("platform"), user);
        return loggedIn(r, user, "注册成功");
    }

    /** Binds the third-party account to an existing one after checking its password. */
    private static Object bindAccount(Req r) {
        String username = r.need("username", "请填写绑定账户");
        String password = r.need("password", "请填写密码");
        String openid = r.need("open_id", "授权失败");
        Map<String, Object> user = byAccount(username);
        if (user == null || !hash(password).equals(user.get("password"))) {
            return fail(ForumServer.ERROR, "用户名或密码错误");
        }
        if (boundUser(openid, r.str("unionId")) != null) {
            return fail(ForumServer.ERROR, "该账号已绑定其他用户");
        }
        bindThird(r, openid, r.str("platform"), user);
        return loggedIn(r, user, "绑定成功");
    }

    /** Binds a WeChat account to the session user (settings). */
    private static Object bindWeixin(Req r) {
        Map<String, Object> user = r.user();
        String openid = r.need("open_id", "授权失败");
        Map<String, Object> bound = boundUser(openid, r.str("unionId"));
        if (bound != null && !Store.same(bound.get("id"), user.get("id"))) {
            return fail(ForumServer.ERROR, "该微信已绑定其他账号");
        }
        store().delete("third_accounts", t -> Store.same(t.get("user_id"), user.get("id")) && "weixin".equals(t.get("platform")));
        bindThird(r, openid, "weixin", user);
        user.put("wx_name", r.str("weixinname"));
        return ok(null, "绑定成功");
    }

    private static void bindThird(Req r, String openid, String platform, Map<String, Object> user) {
        store().insert("third_accounts", map("openid", openid, "unionid", r.str("unionId"), "platform", platform, "user_id", user.get("id")));
    }

    /** The user that a third-party openid (or WeChat unionid) is bound to, or null. */
    static Map<String, Object> boundUser(String openid, String unionid) {
        for (Map<String, Object> t : store().table("third_accounts")) {
            if (Store.same(t.get("openid"), openid) || !unionid.isEmpty() && Store.same(t.get("unionid"), unionid)) {
                return store().find("users", "id", t.get("user_id"));
            }
        }
        return null;
    }

    /** The company site's QR login: the scanned code is signed in as the user the app token names. */
    private static Object companyLogin(Req r) {
        Map<String, Object> user = r.has("token") ? store().find("users", "token", r.str("token")) : null;
        if (user == null) {
            return fail(ForumServer.ERROR, "请先登录");
        }
        store().insert("qr_logins", map("pcid", r.need("code", "二维码无效"), "user_id", user.get("id"), "time", System.currentTimeMillis()));
        return ok(null, "扫码登录成功");
    }

    /** A user by user name, or by a bound mobile number. */
    static Map<String, Object> byAccount(String account) {
        Map<String, Object> user = store().find("users", "username", account);
        return user != null ? user : store().find("users", "mobile", account);
    }

    /**
     * The session fields that the app stores (LoginModel). A new session hands out new tokens; the
     * app token lives TOKEN_SECONDS.
     */
    static Map<String, Object> session(Map<String, Object> user, boolean fresh) {
        if (fresh || !user.containsKey("accessToken")) {
            user.put("accessToken", token(16));
            user.put("accessSecret", token(16));
            user.put("token", token(16));
            newAppToken(user);
        }
        Map<String, Object> s = new LinkedHashMap<>();
        for (String k : new String[]{"id", "uid", "username", "nickname", "avatar", "mobile", "sign_text", "grouptitle",
                "score", "token", "accessToken", "accessSecret"}) {
            s.put(k, user.get(k));
        }
        s.put("password", "");
        s.put("last_login_time", Times.date(System.currentTimeMillis()));
        s.put("is_sign", PointsApi.signedToday(user));
        s.put("appapi_access_token", map("appapi_access_token", user.get("appapi_token"), "expires_in", TOKEN_SECONDS));
        return s;
    }

    private static void newAppToken(Map<String, Object> user) {
        user.put("appapi_token", token(20));
        user.put("token_expires", System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
    }

    /**
     * The token service's refresh: the stored account and password (type 0), or the third-party
     * account and its token (types 1 and 3), give the user's app token, a new one when the one it has
     * ends within 5 minutes (the service asks twice in a row; the first answer stays good).
     */
    private static Object refreshToken(Req r) {
        String account = r.str("username");
        Map<String, Object> user;
        if ("1".equals(r.str("type")) || "3".equals(r.str("type"))) {
            user = boundUser(account, account);
        } else {
            user = byAccount(account);
            if (user != null && !hash(r.str("password")).equals(user.get("password"))) {
                user = null;
            }
        }
        if (user == null) {
            return fail(ForumServer.ERROR, "用户身份异常");
        }
        long left = (Store.lng(user.get("token_expires")) - System.currentTimeMillis()) / 1000;
        if (!user.containsKey("appapi_token") || left < 300) {
            newAppToken(user);
            left = TOKEN_SECONDS;
        }
        return ok(map("appapi_access_token", user.get("appapi_token"), "expires_in", left));
    }

    /** The push alias and registration id of the device the user logged in on. */
    private static Object addInfo(Req r) {
        Map<String, Object> user = r.user();
        user.put("alias", r.str("alias"));
        user.put("registrationId", r.str("registrationId"));
        return ok(null);
    }

    /** A user's info (UserInfoModel): the session user's own, or the one user_id names. */
    private static Object userInfo(Req r) {
        Map<String, Object> me = r.userOrNull();
        Map<String, Object> user = r.has("user_id") ? store().find("users", "id", r.str("user_id")) : me;
        if (user == null) {
            return fail(ForumServer.ERROR, "用户不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>(PointsApi.wallet(user));
        info.remove("password");
        info.remove("login_grant");
        if (me == null || !Store.same(me.get("id"), user.get("id")) && !linked(me, user)) {
            for (String secret : SESSION) {
                info.remove(secret);
            }
        } else {
            info.put("appapi_access_token", map("appapi_access_token", user.get("appapi_token"), "expires_in", TOKEN_SECONDS));
        }
        info.put("uid", user.get("id"));
        info.putIfAbsent("onlyacceptfriendpm", 0);
        info.putIfAbsent("blacklist", "");
        info.putIfAbsent("is_readme", 0);
        info.putIfAbsent("user_suggestion", map("id", 0, "tid", 0));
        boolean weixin = !store().filter("third_accounts", t -> Store.same(t.get("user_id"), user.get("id")) && "weixin".equals(t.get("platform"))).isEmpty();
        info.put("wx_user", map("wx_user_name", weixin ? user.get("wx_name") : "", "status", weixin ? 1 : 0));
        info.put("verify_mobile", user.get("mobile") == null ? "" : String.valueOf(user.get("mobile")));
        // the user page and its 首页/资料 tabs (UserInfoData): signature, counts, read access, profile
        info.put("sightml", user.getOrDefault("sign_text", ""));
        info.put("posts", String.valueOf(store().filter("threads", t -> Store.same(t.get("author_id"), user.get("id")) && !"log".equals(t.get("type"))).size()));
        info.put("reply_posts_num", String.valueOf(store().where("comments", "author_id", user.get("id")).size()));
        info.put("readaccess", readAccess(Store.lng(user.get("score"))));
        info.put("occupation", user.getOrDefault("field3", ""));
        info.put("email", String.valueOf(user.getOrDefault("field5", "")).isEmpty() ? user.get("email") : user.get("field5"));
        for (String k : new String[]{"hp_birthday", "place_birth", "place_live", "realname", "education", "qq", "graduateschool", "interest",
                "verify_1_title", "verify_2_title"}) {
            info.putIfAbsent(k, "");
        }
        info.putIfAbsent("gender", 0);
        // the recruitment centre's employer rows: a company of the user's, or a saved company onboarding
        info.put("is_aljzp_resume", store().find("companies", "uid", user.get("id")) != null || !store().filter("entry_applications",
                a -> Store.same(a.get("user_id"), user.get("id")) && "enterprise".equals(a.get("kind"))).isEmpty() ? 1 : 0);
        info.put("is_focus", me != null && store().filter("follows", f -> Store.same(f.get("user_id"), me.get("id"))
                && Store.same(f.get("follow_id"), user.get("id"))).size() > 0 ? 1 : 0);
        info.putAll(MessageApi.unread(user));
        info.putAll(UserApi.relation(me, user));
        return ok(info);
    }

    /** The read access of the credit level that the score reaches (seed credit_levels). */
    private static String readAccess(long score) {
        String access = "0";
        for (Map<String, Object> level : store().table("credit_levels")) {
            if (score >= Store.lng(level.get("creditshigher"))) {
                access = String.valueOf(level.get("readaccess"));
            }
        }
        return access;
    }

    /** The profile fields that EditUserInfoActivity edits, its education choices, and its avatar's object keys. */
    private static Object profile(Req r) {
        Map<String, Object> user = r.user();
        Map<String, Object> profile = new LinkedHashMap<>();
        for (String k : PROFILE) {
            profile.put(k, user.containsKey(k) ? String.valueOf(user.get(k)) : "");
        }
        Map<String, Object> keys = new LinkedHashMap<>();
        for (String size : new String[]{"big", "middle", "small"}) {
            keys.put(size, user.get("id") + "_avatar_" + size + ".jpg");
        }
        File uploaded = new File("target/forum-server/files/put/" + AVATAR_BUCKET + "/data/avatar/" + keys.get("big"));
        if (uploaded.isFile()) {
            user.put("avatar", "https://images.forum.example/data/avatar/" + keys.get("big"));
        }
        profile.put("avatar", user.get("avatar"));
        profile.put("avatars", keys);
        profile.put("educations", Arrays.asList("大专", "本科", "硕士", "博士", "其他"));
        return ok(profile);
    }

    /** The user's QR code (a PNG kept with the uploads), which the app's scanner reads as erWeiMa?uid=. */
    private static Object qrCode(Req r) throws Exception {
        Map<String, Object> user = r.user();
        if (!user.containsKey("qrcode")) {
            BitMatrix bits = new QRCodeWriter().encode("https://app.chemforum.example/index.php/api/User/erWeiMa?uid=" + user.get("id"),
                    BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < bits.getWidth(); x++) {
                for (int y = 0; y < bits.getHeight(); y++) {
                    image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            user.put("qrcode", FileStore.save(new Req.Upload("qrcode", "qrcode_" + user.get("id") + ".png", png.toByteArray())));
        }
        return ok(map("url", user.get("qrcode")));
    }

    /** The newest version is what the seed's "app" table says; without one, the app's own. */
    private static Object version(Req r) {
        Map<String, Object> app = store().find("app", "platform", "android");
        String newest = app == null || String.valueOf(app.get("version")).isEmpty() ? r.str("appversion") : String.valueOf(app.get("version"));
        return ok(map("version", newest, "summary", app == null ? "" : app.get("summary"),
                "url", app == null ? "" : app.get("url"), "is_renewal", app == null ? "0" : String.valueOf(app.get("is_renewal"))));
    }

    // ---- helpers ----

    static String hash(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
