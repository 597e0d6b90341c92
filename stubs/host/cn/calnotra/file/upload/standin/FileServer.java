/*
 * Stand-in for the file servers that chat files go through, which can't be had: a small HTTP server
 * on loopback that keeps what is uploaded in memory and hands it out again. It serves
 *   POST /upload        a multipart form with the part "file" (chat images, voice, video, avatars;
 *                       UploadFileManager): answers with the file's address as the body;
 *   GET  /file          the offline-file upload request (headers op-type upload, file-name, file-md5;
 *                       FileUploadTask): ret-code -1 and ret-msg "address|md5" when it holds that file
 *                       already, else ret-code 0, a request-id and the address to post the file to;
 *   POST /file          a web page's upload (no op-type; multipart part "upfile"; FileUploadTask's H5
 *                       uploads): answers with the file's address as the body;
 *   POST /file/put      that post (header request-id, multipart part "upfile"): ret-code 0 and
 *                       ret-msg "address|md5", or ret-code 1 when the request or the md5 is wrong;
 *   GET  /files/MD5.EXT a stored file: the link's file name is the content's md5 (which FileUploadTask
 *                       reads from a forwarded link), with the extension of the name it came under.
 * The app finds it through the configured addresses mobileupload_path_url, upload_facefile_path
 * and comman_file_upload_path (imserver-seed.json).
 */
package cn.calnotra.file.upload.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FileServer {

    /** Port of the server, on 127.0.0.1. */
    public static final int PORT = 18088;
    private static final String BASE = "http://127.0.0.1:" + PORT;

    private static FileServer instance;

    private HttpServer server;
    /** md5 of the content to the file. */
    private final Map<String, Stored> files = new ConcurrentHashMap<>();
    /** Offline-file request id to the md5 that was announced for it. */
    private final Map<String, String> requests = new ConcurrentHashMap<>();

    private static final class Stored {
        final String name;
        final byte[] content;

        Stored(String name, byte[] content) {
            this.name = name;
            this.content = content;
        }
    }

    public static synchronized FileServer get() {
        if (instance == null) {
            instance = new FileServer();
        }
        return instance;
    }

    public synchronized FileServer start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException("file stand-in can't listen on " + PORT, e);
            }
            server.createContext("/upload", this::upload);
            server.createContext("/file", this::offlineFile);
            server.createContext("/files/", this::download);
            server.start();
        }
        return this;
    }

    /** The content held under an address that this server handed out, or null. */
    public byte[] content(String address) {
        if (address == null || !address.startsWith(BASE + "/files/")) {
            return null;
        }
        String md5 = address.substring((BASE + "/files/").length()).split("[./]")[0];
        Stored stored = files.get(md5);
        return stored == null ? null : stored.content;
    }

    private void upload(HttpExchange exchange) throws IOException {
        byte[][] part = "POST".equals(exchange.getRequestMethod()) ? part(exchange, "file") : null;
        if (part == null) {
            answer(exchange, 400, "no file");
            return;
        }
        answer(exchange, 200, keep(new String(part[0], StandardCharsets.UTF_8), part[1]));
    }

    private void offlineFile(HttpExchange exchange) throws IOException {
        if ("/file/put".equals(exchange.getRequestURI().getPath())) {
            String md5 = requests.remove(header(exchange, "request-id"));
            byte[][] part = "POST".equals(exchange.getRequestMethod()) ? part(exchange, "upfile") : null;
            if (md5 == null || part == null || !md5.equalsIgnoreCase(md5(part[1]))) {
                exchange.getResponseHeaders().set("ret-code", "1");
                exchange.getResponseHeaders().set("ret-msg", "upload refused");
            } else {
                exchange.getResponseHeaders().set("ret-code", "0");
                exchange.getResponseHeaders().set("ret-msg", keep(decode(header(exchange, "file-name")), part[1]) + "|" + md5);
            }
            answer(exchange, 200, "");
            return;
        }
        if ("POST".equals(exchange.getRequestMethod()) && header(exchange, "op-type").isEmpty()) {
            byte[][] part = part(exchange, "upfile");
            answer(exchange, part == null ? 400 : 200, part == null ? "no file" : keep(decode(new String(part[0], StandardCharsets.UTF_8)), part[1]));
            return;
        }
        String md5 = header(exchange, "file-md5");
        if (!"upload".equals(header(exchange, "op-type")) || md5.isEmpty()) {
            exchange.getResponseHeaders().set("ret-code", "1");
            exchange.getResponseHeaders().set("ret-msg", "bad request");
        } else if (files.containsKey(md5.toLowerCase())) {
            exchange.getResponseHeaders().set("ret-code", "-1");
            exchange.getResponseHeaders().set("ret-msg", address(md5.toLowerCase(), decode(header(exchange, "file-name"))) + "|" + md5);
        } else {
            String id = UUID.randomUUID().toString();
            requests.put(id, md5.toLowerCase());
            exchange.getResponseHeaders().set("ret-code", "0");
            exchange.getResponseHeaders().set("request-id", id);
            exchange.getResponseHeaders().set("ret-msg", BASE + "/file/put");
        }
        answer(exchange, 200, "");
    }

    private void download(HttpExchange exchange) throws IOException {
        String md5 = exchange.getRequestURI().getPath().substring("/files/".length()).split("[./]")[0];
        Stored stored = files.get(md5);
        if (stored == null || !"GET".equals(exchange.getRequestMethod())) {
            answer(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, stored.content.length == 0 ? -1 : stored.content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(stored.content);
        }
    }

    private String keep(String name, byte[] content) {
        String md5 = md5(content);
        files.put(md5, new Stored(name, content));
        return address(md5, name);
    }

    private static String address(String md5, String name) {
        int dot = name.lastIndexOf('.');
        try {
            return BASE + "/files/" + md5 + (dot < 0 ? "" : URLEncoder.encode(name.substring(dot), "UTF-8").replace("+", "%20"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {file name, content} of the named part of a multipart form, or null (also for the shared-space server). */
    public static byte[][] part(HttpExchange exchange, String field) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] body = read(exchange.getRequestBody());
        byte[] boundary = ("--" + type.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + field + "\"")) {
                int name = headers.indexOf("filename=\"");
                String fileName = name < 0 ? field : headers.substring(name + 10, headers.indexOf('"', name + 10));
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                return new byte[][]{fileName.getBytes(StandardCharsets.UTF_8), content};
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] content) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    public static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
