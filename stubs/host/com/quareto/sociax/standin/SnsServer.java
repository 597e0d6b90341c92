/*
 * Stand-in for the colleague-circle (social) server that com.quareto.sociax talks to over HTTP: it
 * signs users in with their IM token (checked with the in-memory IM server), and keeps posts,
 * topics, comments, follows and each user's unread notices in memory. It listens on loopback only;
 * the app finds it through the configured address aot_colleague_server_url. Data:
 * sns-seed.json beside this class.
 */
package com.quareto.sociax.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import pro.simba.imsdk.standin.ImServer;

public final class SnsServer {

    /** Port of the server, on 127.0.0.1. */
    public static final int PORT = 18084;

    private static SnsServer instance;

    private HttpServer server;
    private final Gson gson = new Gson();

    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final List<Weibo> weibos = new ArrayList<>();
    private final Set<String> follows = new LinkedHashSet<>();
    /** oauth_token: user number. */
    private final Map<String, Integer> sessions = new HashMap<>();
    /** Users' unread counts: mentions and comments on their posts. */
    private final Map<Integer, int[]> unread = new HashMap<>();
    private int nextWeiboId = 1;
    private int nextTopicId = 1;

    static final class Seed {
        List<Topic> topics = new ArrayList<>();
        List<Weibo> weibos = new ArrayList<>();
        List<int[]> follows = new ArrayList<>();
    }

    static final class Topic {
        int topic_id;
        String topic_name;
    }

    static final class Weibo {
        int feed_id;
        int uid;
        String content;
        int topic_id;
        long ctime;
        int comment_count;
    }

    public static synchronized SnsServer get() {
        if (instance == null) {
            instance = new SnsServer();
        }
        return instance;
    }

    private SnsServer() {
        reset();
    }

    /** Starts over from the seed data. */
    public synchronized void reset() {
        topics.clear();
        weibos.clear();
        follows.clear();
        sessions.clear();
        unread.clear();
        Seed seed;
        try (Reader in = new InputStreamReader(SnsServer.class.getResourceAsStream("sns-seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Topic t : seed.topics) {
            topics.put(t.topic_id, t);
            nextTopicId = Math.max(nextTopicId, t.topic_id + 1);
        }
        for (Weibo w : seed.weibos) {
            w.feed_id = nextWeiboId++;
            weibos.add(w);
        }
        for (int[] f : seed.follows) {
            follows.add(f[0] + ">" + f[1]);
        }
    }

    /** Starts listening, once; later calls keep the running server. */
    public synchronized SnsServer start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException("social stand-in can't listen on " + PORT, e);
            }
            server.createContext("/api/", this::handle);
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

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        int status = 200;
        String body;
        synchronized (this) {
            try {
                body = answer(path, params);
                if (body == null) {
                    status = 404;
                    body = "{\"msg\":\"no such call\"}";
                }
            } catch (SecurityException e) {
                status = 401;
                body = "{\"msg\":\"not signed in\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> p) {
        if (path.equals("oauth/authorize")) {
            return authorize(p.get("im_token"));
        }
        int me = signedIn(p);
        switch (path) {
            case "user/show": {
                int uid = p.containsKey("uid") ? Integer.parseInt(p.get("uid")) : byName(p.get("uname"));
                return user(uid, me).toString();
            }
            case "user/follow":
            case "user/unfollow": {
                int uid = Integer.parseInt(p.get("uid"));
                if (uid == me || nick(uid).isEmpty()) {
                    return "{\"status\":0,\"msg\":\"无法关注该用户\"}";
                }
                if (path.endsWith("unfollow")) {
                    follows.remove(me + ">" + uid);
                } else {
                    follows.add(me + ">" + uid);
                }
                return "{\"status\":1}";
            }
            case "user/following":
            case "user/followers": {
                int uid = Integer.parseInt(p.get("uid"));
                JsonArray users = new JsonArray();
                for (String f : follows) {
                    String[] ab = f.split(">");
                    int a = Integer.parseInt(ab[0]);
                    int b = Integer.parseInt(ab[1]);
                    if (path.endsWith("following") && a == uid) users.add(user(b, me));
                    if (path.endsWith("followers") && b == uid) users.add(user(a, me));
                }
                return users.toString();
            }
            case "weibo/public_timeline":
                return timeline(w -> true);
            case "weibo/user_timeline": {
                int uid = Integer.parseInt(p.get("uid"));
                return timeline(w -> w.uid == uid);
            }
            case "weibo/topic_timeline": {
                int topicId = Integer.parseInt(p.get("topic_id"));
                return timeline(w -> w.topic_id == topicId);
            }
            case "weibo/mentions": {
                String mention = "@" + nick(me);
                unread(me)[0] = 0;
                unread(me)[1] = 0;
                return timeline(w -> w.content.contains(mention));
            }
            case "weibo/post":
                return post(me, p.get("content"), p.get("topic_name")).toString();
            case "weibo/comment": {
                Weibo w = weibo(Integer.parseInt(p.get("feed_id")));
                if (w == null || p.get("content") == null || p.get("content").trim().isEmpty()) {
                    return "{\"status\":0,\"msg\":\"评论失败\"}";
                }
                w.comment_count++;
                if (w.uid != me) {
                    unread(w.uid)[1]++;
                }
                noteMentions(p.get("content"), me);
                return "{\"status\":1}";
            }
            case "weiba/topics":
                return topics(null);
            case "weiba/search_topic":
                return topics(p.get("key"));
            case "message/unread_count": {
                JsonObject json = new JsonObject();
                json.addProperty("atme", unread(me)[0]);
                json.addProperty("comment", unread(me)[1]);
                json.addProperty("digg", 0);
                long last = 0;
                for (Weibo w : weibos) last = Math.max(last, w.ctime);
                json.addProperty("last_time", last);
                return json.toString();
            }
            default:
                return null;
        }
    }

    private String authorize(String imToken) {
        int number = imToken == null ? 0 : ImServer.get().userNumberOfToken(imToken);
        if (number == 0) {
            throw new SecurityException();
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, number);
        JsonObject json = user(number, number);
        json.addProperty("oauth_token", token);
        json.addProperty("oauth_token_secret", UUID.randomUUID().toString());
        return json.toString();
    }

    private int signedIn(Map<String, String> p) {
        Integer me = sessions.get(p.get("oauth_token"));
        if (me == null) {
            throw new SecurityException();
        }
        return me;
    }

    private JsonObject post(int me, String content, String topicName) {
        Weibo w = new Weibo();
        w.feed_id = nextWeiboId++;
        w.uid = me;
        w.content = content;
        w.ctime = System.currentTimeMillis() / 1000;
        if (topicName != null && !topicName.trim().isEmpty()) {
            Topic topic = null;
            for (Topic t : topics.values()) {
                if (t.topic_name.equals(topicName.trim())) topic = t;
            }
            if (topic == null) {
                topic = new Topic();
                topic.topic_id = nextTopicId++;
                topic.topic_name = topicName.trim();
                topics.put(topic.topic_id, topic);
            }
            w.topic_id = topic.topic_id;
        }
        weibos.add(w);
        noteMentions(content, me);
        return weibo(w);
    }

    /** Each user named "@name" in text, other than its author, has one more unread mention. */
    private void noteMentions(String text, int author) {
        for (int uid : knownUsers()) {
            String nick = nick(uid);
            if (uid != author && !nick.isEmpty() && text.contains("@" + nick)) {
                unread(uid)[0]++;
            }
        }
    }

    private Set<Integer> knownUsers() {
        Set<Integer> users = new LinkedHashSet<>(sessions.values());
        for (Weibo w : weibos) users.add(w.uid);
        for (String f : follows) {
            for (String s : f.split(">")) users.add(Integer.parseInt(s));
        }
        return users;
    }

    private int byName(String name) {
        for (int uid : knownUsers()) {
            if (nick(uid).equals(name)) return uid;
        }
        return 0;
    }

    private int[] unread(int uid) {
        return unread.computeIfAbsent(uid, k -> new int[2]);
    }

    private static String nick(int uid) {
        String nick = ImServer.get().nickNameOf(uid);
        return nick == null ? "" : nick;
    }

    private JsonObject user(int uid, int viewer) {
        JsonObject json = new JsonObject();
        String nick = nick(uid);
        if (nick.isEmpty()) {
            json.addProperty("uid", 0);
            return json;
        }
        int posts = 0;
        for (Weibo w : weibos) if (w.uid == uid) posts++;
        int following = 0;
        int followers = 0;
        for (String f : follows) {
            if (f.startsWith(uid + ">")) following++;
            if (f.endsWith(">" + uid)) followers++;
        }
        json.addProperty("uid", uid);
        json.addProperty("uname", nick);
        json.addProperty("avatar", "");
        json.addProperty("intro", "");
        json.addProperty("acc_nbr", String.valueOf(uid));
        json.addProperty("following", follows.contains(viewer + ">" + uid));
        json.addProperty("weibo_count", posts);
        json.addProperty("following_count", following);
        json.addProperty("follower_count", followers);
        return json;
    }

    private Weibo weibo(int id) {
        for (Weibo w : weibos) if (w.feed_id == id) return w;
        return null;
    }

    private JsonObject weibo(Weibo w) {
        JsonObject json = new JsonObject();
        json.addProperty("feed_id", w.feed_id);
        json.addProperty("uid", w.uid);
        json.addProperty("uname", nick(w.uid));
        json.addProperty("avatar", "");
        json.addProperty("content", w.content);
        json.addProperty("ctime", String.valueOf(w.ctime));
        json.addProperty("comment_count", w.comment_count);
        return json;
    }

    private String timeline(java.util.function.Predicate<Weibo> filter) {
        JsonArray array = new JsonArray();
        for (int i = weibos.size() - 1; i >= 0; i--) {
            if (filter.test(weibos.get(i))) array.add(weibo(weibos.get(i)));
        }
        return array.toString();
    }

    /** Topics (whose name holds key, when given), busiest first. */
    private String topics(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (Topic t : topics.values()) {
            if (key != null && !t.topic_name.contains(key)) continue;
            int count = 0;
            for (Weibo w : weibos) if (w.topic_id == t.topic_id) count++;
            JsonObject json = new JsonObject();
            json.addProperty("topic_id", t.topic_id);
            json.addProperty("topic_name", t.topic_name);
            json.addProperty("count", count);
            list.add(json);
        }
        list.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
        JsonArray array = new JsonArray();
        for (JsonObject json : list) array.add(json);
        return array.toString();
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) body.write(buffer, 0, n);
            parse(body.toString("UTF-8"), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(name, value);
        }
    }
}
