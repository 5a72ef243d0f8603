package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's forum server, which can't be had (README, ../shared/server.md). It listens on
 * 443 (https) and 80 (http) at the address the hosts file (-Djdk.net.hosts.file) gives, routes each
 * request by its path alone (without "index.php/", in any case; a *.php path also by its mod= or id=),
 * and answers from the {@link Store}. Each area registers its paths in {@link #start()}.
 */
public final class ForumServer {

    /** Answers a request: a Map or List is sent as JSON, a {@link Raw} as it is. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A non-JSON answer (a page or a file). */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Thrown by a handler to answer with a code and a message. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final int OK = 200;
    /** Constant.tokenGuoqi: an unknown or expired token */
    public static final int TOKEN_EXPIRED = 401;
    /** bad input: a field left empty, a wrong password or code, not the owner */
    public static final int ERROR = 400;

    private static final String STARTED = "forumserver.started";
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    static Store store;

    private ForumServer() {
    }

    /** Starts the server once per JVM (a second call, from any class loader, does nothing). */
    public static synchronized void start() {
        if (System.getProperties().putIfAbsent(STARTED, "yes") != null) {
            return;
        }
        try {
            File dir = new File("target/forum-server");
            store = Store.open(dir, new File("stubs/forum-server/seed.json"));
            AccountApi.register();
            FeedApi.register();
            PostApi.register();
            ArticleApi.register();
            VideoApi.register();
            SearchApi.register();
            MessageApi.register();
            UserApi.register();
            CircleApi.register();
            RecruitApi.register();
            DiskApi.register();
            PointsApi.register();
            VerifyApi.register();
            InetAddress address = InetAddress.getByName("localhost");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
            for (HttpServer server : new HttpServer[]{https, http}) {
                server.createContext("/", ForumServer::serve);
                server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "forum-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
            log("forum server on " + address.getHostAddress() + ":443 and :80, store " + dir);
        } catch (Exception e) {
            System.getProperties().remove(STARTED);
            throw new IllegalStateException("forum server did not start", e);
        }
    }

    private static SSLContext tls() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("forumserver.keystore", "target/forum-server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Registers a handler for a path, e.g. "api/User/up_login" or "home_app.php?mod=credit". */
    public static void on(String path, Handler handler) {
        ROUTES.put(path.toLowerCase(Locale.ROOT), handler);
    }

    /** One line a request on standard output, and in target/forum-server/server.log. */
    static synchronized void log(String line) {
        System.out.println("[forum-server] " + line);
        try (java.io.FileWriter out = new java.io.FileWriter("target/forum-server/server.log", true)) {
            out.write(line + "\n");
        } catch (java.io.IOException ignored) {
            // the log on standard output stands
        }
    }

    private static void serve(HttpExchange exchange) {
        String path = exchange.getRequestURI().getRawPath();
        int status = 200;
        try {
            Req req = new Req(exchange);
            Object answer;
            Handler handler = route(path, req);
            if (handler != null) {
                synchronized (store) {
                    try {
                        answer = handler.handle(req);
                    } catch (Fail f) {
                        answer = fail(f.code, f.getMessage());
                    }
                    store.save();
                }
            } else {
                answer = FileStore.serve(req);
            }
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                status = raw.status;
                send(exchange, raw.status, raw.type, raw.body);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            status = 500;
            t.printStackTrace();
            try {
                send(exchange, 500, "application/json; charset=utf-8", Json.write(fail(500, String.valueOf(t))).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client has gone
            }
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path + " -> " + status);
    }

    private static Handler route(String rawPath, Req req) {
        String path = rawPath.replaceAll("^/+", "").replaceAll("/+$", "");
        if (path.toLowerCase(Locale.ROOT).startsWith("index.php/")) {
            path = path.substring("index.php/".length()).replaceAll("^/+", "");
        }
        path = path.toLowerCase(Locale.ROOT);
        if (path.endsWith(".php")) {
            for (String key : new String[]{"mod", "id"}) {
                Handler h = ROUTES.get(path + "?" + key + "=" + req.str(key).toLowerCase(Locale.ROOT));
                if (h != null) {
                    return h;
                }
            }
        }
        return ROUTES.get(path);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- answers ----

    public static Map<String, Object> ok(Object data) {
        return ok(data, "成功");
    }

    public static Map<String, Object> ok(Object data, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", OK);
        m.put("msg", msg);
        m.put("data", data == null ? new LinkedHashMap<>() : data);
        return m;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", new LinkedHashMap<>());
        return m;
    }

    /** A map from alternating keys and values. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** Rows page by page: page counts from 1 (0 is read as 1), size from the request or 20. */
    public static <T> List<T> page(List<T> rows, Req req) {
        int size = req.num("page_size", req.num("pagesize", req.num("limit", 20)));
        int page = Math.max(1, req.num("page", req.num("p", 1)));
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    public static Store store() {
        return store;
    }
}
