package forumserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import static forumserver.ForumServer.fail;
import static forumserver.ForumServer.map;
import static forumserver.ForumServer.ok;
import static forumserver.ForumServer.on;

/**
 * Stand-in for the forum server's account and session area: SMS codes, registration, login, the app
 * token and its refresh, the user's own info; and the start's own requests (version, collect_data,
 * the OSS upload token).
 */
final class AccountApi {

    /** seconds an app token (appapi_access_token) lives */
    static final int TOKEN_SECONDS = 7200;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register() {
        on("api/User/sendCode", AccountApi::sendCode);
        on("api/User/regUserNew", AccountApi::register);
        on("api/User/up_login", AccountApi::login);
        on("api/user/getAccessToken", AccountApi::refreshToken);
        on("api/user/unique_Logon_judgment_request", r -> ok(session(r.user(), false)));
        on("api/User/addinfo", AccountApi::addInfo);
        on("api/User/userInfo", AccountApi::userInfo);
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
        Map<String, Object> sent = store().find("sms_codes", "mobile", mobile);
        if (sent == null || !Store.same(sent.get("code"), code)
                || Store.lng(sent.get("time")) < System.currentTimeMillis() - 600_000L) {
            throw new ForumServer.Fail(ForumServer.ERROR, "验证码错误");
        }
        store().table("sms_codes").remove(sent);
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
        return ok(session(user, true), "注册成功");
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
        return ok(session(user, true), "登录成功");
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
        s.put("is_sign", 0);
        s.put("appapi_access_token", map("appapi_access_token", user.get("appapi_token"), "expires_in", TOKEN_SECONDS));
        return s;
    }

    private static void newAppToken(Map<String, Object> user) {
        user.put("appapi_token", token(20));
        user.put("token_expires", System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
    }

    /**
     * The token service's refresh: the stored account and password (type 0), or the third-party
     * account and its token (types 1 and 3), give a new app token.
     */
    private static Object refreshToken(Req r) {
        String account = r.str("username");
        Map<String, Object> user;
        if ("1".equals(r.str("type")) || "3".equals(r.str("type"))) {
            Map<String, Object> bind = store().find("third_accounts", "openid", account);
            user = bind == null ? null : store().find("users", "id", bind.get("user_id"));
        } else {
            user = byAccount(account);
            if (user != null && !hash(r.str("password")).equals(user.get("password"))) {
                user = null;
            }
        }
        if (user == null) {
            return fail(ForumServer.ERROR, "用户身份异常");
        }
        newAppToken(user);
        return ok(map("appapi_access_token", user.get("appapi_token"), "expires_in", TOKEN_SECONDS));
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
        Map<String, Object> info = new LinkedHashMap<>(user);
        for (String secret : new String[]{"password", "accessToken", "accessSecret", "token", "appapi_token", "token_expires"}) {
            info.remove(secret);
        }
        info.put("uid", user.get("id"));
        info.putIfAbsent("onlyacceptfriendpm", 0);
        info.put("verify_mobile", String.valueOf(user.get("mobile")).isEmpty() ? "0" : "1");
        info.put("is_focus", me != null && store().filter("follows", f -> Store.same(f.get("user_id"), me.get("id"))
                && Store.same(f.get("follow_id"), user.get("id"))).size() > 0 ? 1 : 0);
        return ok(info);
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
