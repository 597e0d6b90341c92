/*
 * Stand-in for the outside password check of the YiSheng login mode (a sign-in service that is not
 * rebuilt): an HTTP server on this machine at the address the app is built with
 * (yizheng_login_server_url, 127.0.0.1:8080/yisheng/login). GET username and pwd; it answers "True"
 * when the password is the one it holds for that user, else "False". Its users are those added to it.
 */
package cn.calnotra.login.yisheng.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class YiShengAuthServer {

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Starts listening at the given port of 127.0.0.1. */
    public YiShengAuthServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/yisheng/login", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String pwd = passwords.get(String.valueOf(query.get("username")));
            byte[] body = (pwd != null && pwd.equals(query.get("pwd")) ? "True" : "False").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return this;
    }

    /** A user of the outside directory and its password. */
    public void add(String username, String password) {
        passwords.put(username, password);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }
}
