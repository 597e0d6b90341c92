/*
 * Stand-in for the server that hands out the app's new version: any GET of /update/NAME.apk
 * answers with an installation package (not a real build: a small zip holding one
 * entry that names the file). It listens on loopback only; the app finds the file through the
 * configured address android_update_server_url.
 */
package cn.brameto.versionUpdate.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class UpdateServer {

    /** Port of the server, on 127.0.0.1. */
    public static final int PORT = 18086;

    private static UpdateServer instance;

    private HttpServer server;
    private int downloads;

    public static synchronized UpdateServer get() {
        if (instance == null) {
            instance = new UpdateServer();
        }
        return instance;
    }

    public synchronized UpdateServer start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException("update stand-in can't listen on " + PORT, e);
            }
            server.createContext("/update/", this::download);
            server.start();
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized int downloads() {
        return downloads;
    }

    /** The package served as name: a zip whose one entry names it. */
    public static byte[] packageOf(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("META-INF/NAME");
            // A fixed time: the same name always gives the same bytes.
            entry.setTime(0L);
            zip.putNextEntry(entry);
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/update/".length());
        if (!name.endsWith(".apk") || !"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = packageOf(name);
        synchronized (this) {
            downloads++;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
