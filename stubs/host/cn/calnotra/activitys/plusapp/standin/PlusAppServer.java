/*
 * Stand-in for the server that hands out the H5+ web apps: a GET of /plusapps/APPID.zip answers
 * with the app packed the way the app unpacks it (APPID/www/...), made from the demo app beside
 * this class (demoapp/www: manifest.json with its version, index.html calling the SimbaPlus
 * feature). It listens on loopback only; a page or a configured address hands the app its URL.
 */
package cn.calnotra.activitys.plusapp.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class PlusAppServer {

    /** Port of the server, on 127.0.0.1. */
    public static final int PORT = 18087;

    /** The demo app's files, under its www folder. */
    static final String[] APP_FILES = {"manifest.json", "index.html"};

    private static PlusAppServer instance;

    private HttpServer server;
    private int downloads;

    public static synchronized PlusAppServer get() {
        if (instance == null) {
            instance = new PlusAppServer();
        }
        return instance;
    }

    public synchronized PlusAppServer start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException("H5+ app stand-in can't listen on " + PORT, e);
            }
            server.createContext("/plusapps/", this::download);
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

    /** The URL of an app's zip. */
    public static String urlOf(String appId) {
        return "http://127.0.0.1:" + PORT + "/plusapps/" + appId + ".zip";
    }

    /** The demo app packed as appId: entries appId/www/FILE. */
    public static byte[] zipOf(String appId) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String file : APP_FILES) {
                zip.putNextEntry(new ZipEntry(appId + "/www/" + file));
                try (InputStream in = PlusAppServer.class.getResourceAsStream("demoapp/www/" + file)) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        zip.write(buf, 0, n);
                    }
                }
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/plusapps/".length());
        if (!name.endsWith(".zip") || name.length() == ".zip".length() || !"GET".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = zipOf(name.substring(0, name.length() - ".zip".length()));
        synchronized (this) {
            downloads++;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
