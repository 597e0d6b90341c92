/*
 * Stand-in for the traffic-emergency service that cn.calnotra.trafficemergency reaches over HTTP:
 * provinces and their cameras (paged, by province), for users holding a valid IM token; and the
 * camera stream server that hands out a play address for a camera's channel
 * (startdevicestream, then getdevicestream on the host it names). Cameras and streams are not
 * real: the play address names this machine. It listens on loopback only; the app finds it
 * through the configured address aot_motuc_interface_url. Data: traffic-seed.json beside this
 * class.
 */
package cn.calnotra.trafficemergency.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.simba.imsdk.standin.ImServer;

public final class TrafficServer {

    /** Port of the service and of the stream server, on 127.0.0.1. */
    public static final int PORT = 18085;
    /** Province whose cameras are listed with every province's. */
    static final int NATIONAL = 1100;

    private static TrafficServer instance;

    private final Gson gson = new Gson();
    private final Seed seed;
    /** Stream sessions started: session id to "serial/channel". */
    private final Map<Integer, String> sessions = new HashMap<>();
    private HttpServer server;

    static final class Seed {
        List<JsonObject> provinces = new ArrayList<>();
        List<JsonObject> devices = new ArrayList<>();
    }

    public static synchronized TrafficServer get() {
        if (instance == null) {
            instance = new TrafficServer();
        }
        return instance;
    }

    private TrafficServer() {
        try (Reader in = new InputStreamReader(TrafficServer.class.getResourceAsStream("traffic-seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized TrafficServer start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException("traffic stand-in can't listen on " + PORT, e);
            }
            server.createContext("/traffic/", this::service);
            server.createContext("/api/v1/", this::streams);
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

    /** Number of play addresses handed out so far. */
    public synchronized int streamsStarted() {
        return sessions.size();
    }

    private void service(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String call = exchange.getRequestURI().getPath().substring("/traffic/".length());
        JsonObject answer = new JsonObject();
        String token = p.get("token");
        if (token == null || ImServer.get().userNumberOfToken(token) == 0) {
            answer.addProperty("code", 401);
            answer.addProperty("msg", "token invalid");
            reply(exchange, 200, answer.toString());
            return;
        }
        switch (call) {
            case "province": {
                JsonArray data = new JsonArray();
                for (JsonObject province : seed.provinces) data.add(province);
                answer.addProperty("code", 0);
                answer.add("data", data);
                break;
            }
            case "device": {
                int provinceId = Integer.parseInt(p.get("provinceId"));
                int page = Math.max(1, Integer.parseInt(p.get("page")));
                int rows = Math.max(1, Integer.parseInt(p.get("rows")));
                List<JsonObject> matching = new ArrayList<>();
                for (JsonObject device : seed.devices) {
                    int of = device.get("provinceId").getAsInt();
                    // -1: every province but the national one, which is asked for on its own.
                    if (provinceId == -1 ? of != NATIONAL : of == provinceId) matching.add(device);
                }
                JsonArray data = new JsonArray();
                for (int i = (page - 1) * rows; i < matching.size() && i < page * rows; i++) {
                    JsonObject device = matching.get(i).deepCopy();
                    device.addProperty("cmsUrl", "http://127.0.0.1:" + PORT + "/api/v1/");
                    data.add(device);
                }
                answer.addProperty("code", 0);
                answer.add("data", data);
                break;
            }
            case "dept":
            case "depts":
            case "classify":
                answer.addProperty("code", 0);
                break;
            default:
                reply(exchange, 404, "{}");
                return;
        }
        reply(exchange, 200, answer.toString());
    }

    private void streams(HttpExchange exchange) throws IOException {
        Map<String, String> p = params(exchange);
        String call = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        String serial = p.get("device");
        if (serial == null || device(serial) == null) {
            reply(exchange, 404, "{}");
            return;
        }
        JsonObject answer = new JsonObject();
        switch (call) {
            case "startdevicestream": {
                int session;
                synchronized (this) {
                    session = sessions.size() + 1;
                    sessions.put(session, serial + "/" + p.get("channel"));
                }
                answer.addProperty("Service", "IP=127.0.0.1;PORT=" + PORT + ";SessionID=" + session);
                break;
            }
            case "getdevicestream":
                answer.addProperty("Protocol", p.get("protocol"));
                answer.addProperty("URL", "rtmp://127.0.0.1/live/" + serial + "_" + p.get("channel"));
                break;
            case "ptzcontrol":
                answer.addProperty("Result", "OK");
                break;
            default:
                reply(exchange, 404, "{}");
                return;
        }
        reply(exchange, 200, answer.toString());
    }

    private JsonObject device(String serial) {
        for (JsonObject device : seed.devices) {
            if (device.get("serial").getAsString().equals(serial)) return device;
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
