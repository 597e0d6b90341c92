/*
 * Keeps one process-wide WebSocket to the teleconference control server and turns each
 * conference-control action into a JSON text frame. startConnection builds the URL from a
 * configured base plus the IM token and opens the socket asynchronously. It stores the opened
 * socket in mWebSocket and passes every incoming text frame to
 * TmWebSocketEventMannager.classifyEvent. The send methods share token, tmConfId and mWebSocket,
 * and each checks isConnetioned before queuing its frame on a single-thread executor, so frames
 * leave in call order and off the caller's thread. isConnetioned is set true only through
 * setConnetioned, while failure, close and closeConnection clear it, so sends are dropped until a
 * caller marks the link connected.
 */
package cn.calnotra.activitys.newteleconference.net.webSocket;

import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.AddMembers;
import cn.calnotra.activitys.newteleconference.manager.TmWebSocketEventMannager;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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

import org.json.JSONObject;

public class LongWebSocket {
    /**
     * Eagerly created singleton; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static LongWebSocket ourInstance = new LongWebSocket();

    public static LongWebSocket getInstance() {
        return ourInstance;
    }

    /**
     * Read from AotImCom on each startConnection and copied into every outgoing frame, so a
     * reconnect picks up a renewed token.
     */
    private String token;
    private WebSocketCall webSocketCall;
    /**
     * One worker thread serializes all writes and the close, so frames go out in the order the
     * methods were called and never on the caller's thread.
     */
    private final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();

    private LongWebSocket() {

    }

    public boolean isConnetioned() {
        return isConnetioned;
    }

    public void setConnetioned(boolean connetioned) {
        isConnetioned = connetioned;
    }

    /**
     * Public and also reachable through the accessors; caller threads, listener callbacks and the
     * executor all share it without synchronization.
     */
    public boolean isConnetioned = false;
    /**
     * Null until onOpen runs; a send task that runs earlier reaches a null reference, and its
     * catch block prints the exception.
     */
    WebSocket mWebSocket = null;

    /**
     * Conference id from the latest startConnection, stamped into every frame and reused by
     * reContract.
     */
    public String tmConfId;

    public void startConnection(final String ConfId) {
        try {
            // Timeouts of 3000 seconds (fifty minutes) keep an idle long-lived socket from timing
            // out on reads or writes.
            OkHttpClient wsClient = new OkHttpClient.Builder()
                    .readTimeout(3000, TimeUnit.SECONDS)
                    .connectTimeout(3000, TimeUnit.SECONDS)
                    .writeTimeout(3000, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
            tmConfId = ConfId;
            token = AotImCom.getInstance().getToken();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(SimbaConfiguration.getUrlByKey(AotImUrlConstant.MB_AUDIOCONFERENCE_TM_WS_URL));
            // With an empty configured base, the method only logs and returns without creating a
            // call, so any earlier call and socket stay as they were.
            if (TextUtil.isEmpty(stringBuilder.toString())) {
                LogUtils.i("url地址不能为空");
            } else {
                // The token is appended straight after the base in quoted form, e.g. base plus
                // 'token':'abc' when the token is abc.
                stringBuilder.append("'token':'" + token + "'");
                Request request = new Request.Builder()
                        .url(stringBuilder.toString())
                        .build();
                // Replaces any earlier call reference; an already open socket is not closed here.
                webSocketCall = WebSocketCall.create(wsClient, request);
                // enqueue is already asynchronous; the extra thread only moves the enqueue call
                // itself off the caller's thread.
                new Thread(() -> {
                    webSocketCall.enqueue(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            // Only stores the socket; isConnetioned is left unchanged here.
                            mWebSocket = webSocket;
                        }

                        @Override
                        public void onFailure(IOException e, Response response) {
                            isConnetioned = false;
                        }

                        @Override
                        public void onMessage(ResponseBody message) throws IOException {
                            // Reads the whole frame body as one string before handing it to the
                            // event manager.
                            String string = message.string();
                            TmWebSocketEventMannager.classifyEvent(string);
                        }

                        @Override
                        public void onPong(Buffer payload) {

                        }

                        @Override
                        public void onClose(int code, String reason) {
                            isConnetioned = false;
                        }
                    });
                }).start();
            }
        } catch (Exception e) {


        }
    }

    /**
     * 关闭连接
     */
    public void closeConnection() {
        // The guard makes a second call a no-op. The flag is cleared before the close runs, so
        // send methods called afterwards are dropped, while frames already queued still go out
        // before the close because the executor runs tasks in order.
        if (isConnetioned) {
            isConnetioned = false;
            writeExecutor.execute(() -> {
                try {
                    // 1000 is the normal-closure status code defined by the WebSocket standard.
                    mWebSocket.close(1000, "界面退出，关闭长连接");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }
    }

    /**
     * 开启会议控制
     */
    public void openControl() {
        // Sends type 2 with only token and tmConfId; the call is dropped silently when not
        // connected.
        if (isConnetioned) {
            writeExecutor.execute(() -> {
                try {
                    JSONObject temp = new JSONObject();
                    temp.put("token", token);
                    temp.put("type", 2);
                    temp.put("tmConfId", tmConfId);
                    mWebSocket.sendMessage(RequestBody.create(WebSocket.TEXT, temp.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 添加成员
     */
    public void addMember(List<NormalMemberBean> list) {
        if (isConnetioned) {
            writeExecutor.execute(() -> {
                try {
                    // Gson serializes this object, so the field names of AddMembers and
                    // NormalMemberBean become the JSON keys. The list is read when the task runs,
                    // not when addMember is called, so changes made to it in between are sent.
                    AddMembers temp = new AddMembers();
                    temp.setToken(token);
                    temp.setType(3);
                    temp.setTmConfId(tmConfId);
                    temp.setMembers(list);
                    Gson gson = new Gson();
                    mWebSocket.sendMessage(RequestBody.create(WebSocket.TEXT, gson.toJson(temp)));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }


    /**
     * 释放电话列表
     */
    public void closePhones(String phones) {
        if (isConnetioned) {
            writeExecutor.execute(() -> {
                try {
                    JSONObject temp = new JSONObject();
                    temp.put("token", token);
                    // phones goes out as one string under "phone" with type 4 and no state field.
                    temp.put("type", 4);
                    temp.put("tmConfId", tmConfId);
                    temp.put("phone", phones);
                    mWebSocket.sendMessage(RequestBody.create(WebSocket.TEXT, temp.toString()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }

    }

    /**
     * 呼叫电话列表
     */
    public void callPhones(String phones) {
        if (isConnetioned) {
            writeExecutor.execute(() -> {
                try {
                    JSONObject temp = new JSONObject();
                    temp.put("token", token);
                    // Same shape as closePhones, but with type 5.
                    temp.put("type", 5);
                    temp.put("tmConfId", tmConfId);
                    temp.put("phone", phones);
                    mWebSocket.sendMessage(RequestBody.create(WebSocket.TEXT, temp.toString()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }


    /**
     * 禁止发言
     */
    public void forbiddenSpeak(int state, String phones) {
        // state is passed through unchanged with type 7; there is no range check, so any int is
        // sent.
        if (isConnetioned) {
            writeExecutor.execute(() -> {
                try {
                    JSONObject temp = new JSONObject();
                    temp.put("token", token);
                    temp.put("tmConfId", tmConfId);
                    temp.put("type", 7);
                    temp.put("state", state);
                    temp.put("phone", phones);
                    mWebSocket.sendMessage(RequestBody.create(WebSocket.TEXT, temp.toString()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }


    /**
     * 禁麦
     */
    public void mutePhones(int state, String phones) {
        // Type 8, carrying the same fields as forbiddenSpeak.
        if (isConnetioned) {
            writeExecutor.execute(() -> {
                try {
                    JSONObject temp = new JSONObject();
                    temp.put("token", token);
                    temp.put("tmConfId", tmConfId);
                    temp.put("type", 8);
                    temp.put("state", state);
                    temp.put("phone", phones);
                    mWebSocket.sendMessage(RequestBody.create(WebSocket.TEXT, temp.toString()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }


    /**
     * 录制电话会议
     */
    public void recordConf(int state) {
        // Type 9 carries state but no phone field.
        if (isConnetioned) {
            writeExecutor.execute(() -> {
                try {
                    JSONObject temp = new JSONObject();
                    temp.put("token", token);
                    temp.put("tmConfId", tmConfId);
                    temp.put("type", 9);
                    temp.put("state", state);
                    mWebSocket.sendMessage(RequestBody.create(WebSocket.TEXT, temp.toString()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 全体禁麦
     */
    public void muteAll(int state) {
        // Type 10 applies to the whole conference, so it carries state but no phone field.
        if (isConnetioned) {
            writeExecutor.execute(() -> {
                try {
                    JSONObject temp = new JSONObject();
                    temp.put("token", token);
                    temp.put("tmConfId", tmConfId);
                    temp.put("type", 10);
                    temp.put("state", state);
                    mWebSocket.sendMessage(RequestBody.create(WebSocket.TEXT, temp.toString()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * 结束会议
     */
    public void ConfOver() {
        // Sends type 11; isConnetioned stays set, so later sends are still queued unless
        // closeConnection is called.
        if (isConnetioned) {
            writeExecutor.execute(() -> {
                try {
                    JSONObject temp = new JSONObject();
                    temp.put("token", token);
                    temp.put("type", 11);
                    temp.put("tmConfId", tmConfId);

                    mWebSocket.sendMessage(RequestBody.create(WebSocket.TEXT, temp.toString()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }

    }


    /**
     * 更新token重新连接
     */
    public void reContract() {
        // Reopens with the stored tmConfId and a freshly read token. The old socket is not closed
        // first, and tmConfId is null if startConnection never ran.
        startConnection(tmConfId);
    }
}
