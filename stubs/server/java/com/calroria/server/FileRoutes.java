// Backend stand-in for the app's server (the real one cannot be had): file upload and download.
package com.calroria.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** POST /api/file/upload (multipart, parts named "file") and GET /files/{name}. */
public final class FileRoutes {
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

    private FileRoutes() {
    }

    public static void register(BackendServer server) {
        server.route("POST", "/api/file/upload", FileRoutes::upload);
        server.publicRoute("GET", "/files/{name}", FileRoutes::serve);
    }

    /** Stores each "file" part; answers their URLs in the order sent. */
    static Object upload(Request req) {
        String type = String.valueOf(req.header("Content-Type"));
        Matcher m = BOUNDARY.matcher(type);
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !m.find()) {
            throw new ApiException("请用 multipart/form-data 上传文件");
        }
        String delim = "\r\n--" + (m.group(1) != null ? m.group(1) : m.group(2));
        // ISO-8859-1 maps bytes to chars one to one, so the body can be cut up as a string.
        String body = "\r\n" + new String(req.bytes(), ISO_8859_1);
        List<String> urls = new ArrayList<>();
        for (int pos = body.indexOf(delim); pos >= 0 && !body.startsWith("--", pos + delim.length()); ) {
            int headEnd = body.indexOf("\r\n\r\n", pos);
            int next = headEnd < 0 ? -1 : body.indexOf(delim, headEnd + 4);
            if (next < 0) {
                throw new ApiException("上传内容不完整");
            }
            String head = new String(body.substring(pos, headEnd).getBytes(ISO_8859_1), UTF_8);
            Matcher name = NAME.matcher(head);
            Matcher file = FILENAME.matcher(head);
            if (name.find() && name.group(1).equals("file") && file.find()) {
                String original = file.group(1).replaceAll(".*[/\\\\]", "");
                String stored = req.server().store().newId("file") + "-" + (original.isEmpty() ? "file" : original);
                req.server().store().putFile(stored, body.substring(headEnd + 4, next).getBytes(ISO_8859_1));
                urls.add(req.server().baseUrl() + "files/" + URLEncoder.encode(stored, UTF_8).replace("+", "%20"));
            }
            pos = next;
        }
        if (urls.isEmpty()) {
            throw new ApiException("没有收到文件");
        }
        return urls;
    }

    static Object serve(Request req) {
        String name = req.path("name");
        byte[] bytes = req.server().store().file(name);
        if (bytes == null) {
            return new BackendServer.Raw(404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
        }
        String type = URLConnection.guessContentTypeFromName(name.toLowerCase(Locale.ROOT));
        return new BackendServer.Raw(200, type != null ? type : "application/octet-stream", bytes);
    }
}
