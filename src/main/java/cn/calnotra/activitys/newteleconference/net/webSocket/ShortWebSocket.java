/*
 * Runs one create request per createConferenceNow call. It checks the address, builds a new client
 * and request, and enqueues the socket call, so the method returns before any callback runs. Once
 * the socket opens, a separate thread sends the create command. The listener's answered flag lets
 * only the first meaningful event post a CreateOrReservedConfEvent: the create reply, a refused
 * greeting, a failure or a close. Every later event is ignored. After a reply, another thread
 * closes the socket with the normal closure code.
 */
package cn.calnotra.activitys.newteleconference.net.webSocket;

import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;
import cn.calnotra.activitys.newteleconference.event.ShortWebSocketEvent.CreateOrReservedConfEvent;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;

import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One-shot connection to the conference service for creating a conference: it opens the
 * conference socket, sends the create command (type 1), posts the reply as a
 * CreateOrReservedConfEvent and closes. A connection that fails posts the event with msgCode 430
 * (server busy).
 */
public class ShortWebSocket {
    /**
     * Eager singleton with no other state: each call builds its own client, request and listener,
     * so calls do not share anything.
     */
    private static ShortWebSocket ourInstance = new ShortWebSocket();

    public static ShortWebSocket getInstance() {
        return ourInstance;
    }

    private ShortWebSocket() {
    }

    /**
     * Starts the conference subject at once, with mainNum as the host's number; mode is the
     * conference mode (1: start now); list holds the invited members.
     */
    public void createConferenceNow(final String subject, final String mainNum, final int mode,
                                    final List<NormalMemberBean> list) {
        // With no configured address the method posts 430 at once and never connects, so a screen
        // waiting for the event still gets an answer.
        String url = SimbaConfiguration.getUrlByKey(AotImUrlConstant.MB_AUDIOCONFERENCE_TM_WS_URL);
        if (TextUtil.isEmpty(url)) {
            LogUtils.i("url地址不能为空");
            post("430", "", null);
            return;
        }
        final String token = AotImCom.getInstance().getToken();
        // A fresh client is built per call, so the timeouts here apply only to this one request.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        Request request;
        try {
            // The token is appended to the configured address as plain text. Request.Builder.url
            // throws IllegalArgumentException for text it cannot parse as an http(s) or ws(s)
            // address, which the catch turns into a 430 event.
            request = new Request.Builder().url(url + "'token':'" + token + "'").build();
        } catch (IllegalArgumentException e) {
            LogUtils.w("bad conference address " + url);
            post("430", "", null);
            return;
        }
        WebSocketCall.create(client, request).enqueue(new WebSocketListener() {
            // answered is shared by all callbacks of this listener and set by whichever posts
            // first. socket is kept from onOpen so that onMessage can close it later.
            private boolean answered = false;
            private WebSocket socket;

            @Override
            public void onOpen(final WebSocket webSocket, Response response) {
                socket = webSocket;
                // Exceptions on the sending thread are only printed and post nothing, which leaves
                // the answer to a later onFailure or onClose.
                new Thread(() -> {
                    try {
                        JSONObject temp = new JSONObject();
                        temp.put("token", token);
                        temp.put("type", 1);
                        temp.put("subject", subject);
                        temp.put("mainNum", mainNum);
                        temp.put("mode", mode);
                        // The members go through Gson to JSON text and back into a JSONArray, so
                        // they nest as an array in the command rather than as a quoted string.
                        temp.put("members", new JSONArray(new Gson().toJson(list)));
                        webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, temp.toString()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }).start();
            }

            @Override
            public void onFailure(IOException e, Response response) {
                // A failure after a reply has already been posted is ignored.
                if (!answered) {
                    answered = true;
                    post("430", "", null);
                }
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                String text = message.string();
                if (answered) {
                    return;
                }
                JSONObject reply;
                try {
                    reply = new JSONObject(text);
                } catch (Exception e) {
                    // Text that is not JSON leaves reply null. It then counts as the answer,
                    // reply.optJSONObject below throws NullPointerException, and the catch posts
                    // 430.
                    reply = null;
                }
                // The socket first greets an accepted connection (type 0, 200); the answer is the
                // create reply (type 1), or a refused greeting.
                if (reply != null && reply.optInt("type") != 1 && "200".equals(reply.optString("msgCode"))) {
                    return;
                }
                // Example: a greeting with type 0 and msgCode "401" falls through to here and is
                // posted with msgCode 401 and a null conference id.
                answered = true;
                try {
                    JSONObject result = reply.optJSONObject("result");
                    // The conference id comes from result.tmConfId when the reply carries a result
                    // object, otherwise from a top-level tmConfId, and is null when neither
                    // exists.
                    String confId = result != null ? result.optString("tmConfId", null) : reply.optString("tmConfId", null);
                    post(reply.optString("msgCode"), reply.optString("msg"), confId);
                } catch (Exception e) {
                    post("430", "", null);
                }
                // socket was set in onOpen, which precedes any message. The local copy is what the
                // closing thread uses.
                final WebSocket done = socket;
                new Thread(() -> {
                    try {
                        // 1000 is the WebSocket normal-closure code. Any onClose that follows
                        // posts nothing, because answered is already set.
                        done.close(1000, "created");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }

            @Override
            public void onPong(Buffer payload) {
            }

            @Override
            public void onClose(int code, String reason) {
                // A close before any answer is reported to the waiting screen as 430.
                if (!answered) {
                    answered = true;
                    post("430", "", null);
                }
            }
        });
    }

    /**
     * The event is posted from whichever thread calls, the caller's or OkHttp's. Subscribers
     * receive it according to their own thread mode.
     */
    private static void post(String msgCode, String msg, String confId) {
        CreateOrReservedConfEvent event = new CreateOrReservedConfEvent();
        event.setMsgCode(msgCode);
        event.setMsg(msg);
        event.setConfID(confId);
        EventBus.getDefault().post(event);
    }
}
