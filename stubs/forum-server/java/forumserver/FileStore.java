package forumserver;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Locale;

/**
 * The forum server stand-in's files: uploads kept under target/forum-server/files/ and served back at
 * https://files.example/files/NAME, and objects PUT by the OSS SDK (any host in the hosts file), served
 * back from the same host and path. The files that seed.json names are kept in stubs/forum-server/files.
 */
public final class FileStore {

    static final String BASE_URL = "https://files.example/files/";
    private static final File DIR = new File("target/forum-server/files");
    /** the files that the seed names, laid out as in DIR */
    private static final File SEED = new File("stubs/forum-server/files");
    /** the one plain placeholder picture: the answer to a picture that no file holds (the code's fixed banners, class and icon pictures) */
    private static final File PLACEHOLDER = new File(SEED, "banner1.png");

    private FileStore() {
    }

    /** Keeps an uploaded file and returns the URL it is served at. */
    public static synchronized String save(Req.Upload upload) throws Exception {
        String name = System.currentTimeMillis() + "_" + upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        DIR.mkdirs();
        Files.write(new File(DIR, name).toPath(), upload.bytes);
        return BASE_URL + name;
    }

    /** Answers a path that no API handles: an OSS object PUT, or a GET of a kept file. */
    static Object serve(Req req) throws Exception {
        String path = URLDecoder.decode(req.path, "UTF-8").replaceAll("\\.\\.", "");
        File put = new File(DIR, "put/" + req.host + path);
        if ("PUT".equals(req.method)) {
            put.getParentFile().mkdirs();
            Files.write(put.toPath(), req.body);
            return new ForumServer.Raw(200, "text/plain", new byte[0]);
        }
        File file = path.startsWith("/files/") ? new File(DIR, path.substring("/files/".length())) : put;
        if (!file.isFile()) {
            file = new File(SEED, DIR.toPath().relativize(file.toPath()).toString());
        }
        if (!file.isFile() && type(path).startsWith("image/")) {
            file = PLACEHOLDER;
        }
        if (("GET".equals(req.method) || "HEAD".equals(req.method)) && file.isFile()) {
            return new ForumServer.Raw(200, type(file.getName()), Files.readAllBytes(file.toPath()));
        }
        return new ForumServer.Raw(404, "application/json; charset=utf-8",
                Json.write(ForumServer.fail(404, "no such path: " + req.path)).getBytes("UTF-8"));
    }

    private static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }
}
