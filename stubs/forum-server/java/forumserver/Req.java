package forumserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to the forum server stand-in: its parameters from the query, a url-encoded, multipart or
 * JSON body, its uploaded files, and the session user that its tokens name.
 */
public final class Req {

    /** A file part of a multipart body. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final byte[] bytes;

        Upload(String field, String filename, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String host;
    public final String path;
    public final byte[] body;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();

    Req(HttpExchange exchange) throws Exception {
        method = exchange.getRequestMethod();
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceAll(":\\d+$", "");
        path = exchange.getRequestURI().getRawPath();
        decodeForm(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/")) {
            multipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (type.contains("json") || (body[0] == '{' && !type.contains("urlencoded"))) {
            Object json = Json.read(new String(body, StandardCharsets.UTF_8));
            if (json instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
                    Object v = e.getValue();
                    params.put(String.valueOf(e.getKey()), v instanceof Map || v instanceof List ? Json.write(v) : v == null ? "" : String.valueOf(v));
                }
            }
        } else if (type.contains("urlencoded") || !"PUT".equals(method)) {
            decodeForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void decodeForm(String form) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(k, v);
        }
    }

    private void multipart(String boundary) {
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, marker, 0);
        while (start >= 0) {
            int headStart = start + marker.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, marker, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                String filename = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                files.put(name, new Upload(name, filename, content));
            } else {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- parameters ----

    public boolean has(String key) {
        String v = params.get(key);
        return v != null && !v.isEmpty();
    }

    public String str(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    /** The first of the keys that is given, else "". */
    public String any(String... keys) {
        for (String k : keys) {
            if (has(k)) {
                return str(k);
            }
        }
        return "";
    }

    public int num(String key, int otherwise) {
        try {
            return has(key) ? (int) Double.parseDouble(str(key).trim()) : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The value, or a failure with the message when it is left empty. */
    public String need(String key, String msg) {
        if (!has(key) || str(key).trim().isEmpty()) {
            throw new ForumServer.Fail(ForumServer.ERROR, msg);
        }
        return str(key).trim();
    }

    // ---- the session ----

    /**
     * The user that the request's tokens name: its app token (appapi_token) when one is sent, else
     * user_id with its accessToken. An app token that is unknown or past its time fails with
     * Constant.tokenGuoqi, so the app refreshes it; null when the request names nobody.
     */
    public Map<String, Object> userOrNull() {
        Store store = ForumServer.store();
        String token = str("appapi_token");
        if (!token.isEmpty()) {
            Map<String, Object> user = store.find("users", "appapi_token", token);
            if (user == null || Store.lng(user.get("token_expires")) < System.currentTimeMillis()) {
                throw new ForumServer.Fail(ForumServer.TOKEN_EXPIRED, "token已过期");
            }
            return user;
        }
        String access = str("accessToken");
        if (!access.isEmpty() && !"null".equals(access)) {
            Map<String, Object> user = store.find("users", "accessToken", access);
            if (user != null && (!has("user_id") || str("user_id").equals(String.valueOf(user.get("id"))))) {
                return user;
            }
        }
        return null;
    }

    /** The session user, or a failure with Constant.tokenGuoqi. */
    public Map<String, Object> user() {
        Map<String, Object> user = userOrNull();
        if (user == null) {
            throw new ForumServer.Fail(ForumServer.TOKEN_EXPIRED, "请先登录");
        }
        return user;
    }
}
