/*
 * Opens a video player for a device described by JSON from the page. On API 16 and later the
 * two-argument overload reads stream settings, keeping defaults for absent keys, and picks one of
 * three paths. An rtmpUrl goes straight to the player chosen by toEasyPlayAct, and a playBack URL
 * goes to PlayBackVideoActivity. Otherwise getDeviceRtspUrl asks the server at address for the
 * device stream on a background thread. The shared waitProgressDialog and toasts give the user
 * feedback.
 */
package cn.calnotra.activitys.plusapp.H5PlusPlugin.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Messenger;
import android.text.TextUtils;
import android.widget.Toast;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.plusapp.H5PlusPlugin.SimbaPluginHandler;

import com.google.gson.JsonObject;

import fm.jiecao.jcvideoplayer_lib.PlayBackVideoActivity;

import io.dcloud.common.DHInterface.IWebview;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.jalrinix.easyclient.EasyClinApplication;
import org.jalrinix.easyclient.activity.EasyPlayerActivity;
import org.jalrinix.easyclient.activity.TransportVideoActivity;
import org.jalrinix.easyclient.callback.CallbackWrapper;
import org.jalrinix.easyclient.indicator.WaitProgressDialog;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenLiveVideoHandler implements SimbaPluginHandler {
    /**
     * Created on the first showWaitProgress call and reused afterwards; hideWaitProgress does
     * nothing until it exists.
     */
    private WaitProgressDialog waitProgressDialog;

    @Override
    public void callback(IWebview pWebview, JSONArray array, Messenger mService) {
    }

    @Override
    public void callback(final IWebview pWebview, JSONArray array) {

        // Below API 16 no player starts; a fixed notice is shown in the wait dialog on the UI
        // thread.
        if (Build.VERSION.SDK_INT < 16) {
            pWebview.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showWaitProgress(pWebview.getActivity(), "需要在安卓4.1以上的版本运行，请升级手机系统");
                }
            });
            hideWaitProgress();

        } else {


            String callBackID = array.optString(0);
            String data = array.optString(1);
            // Default serial, used unless the JSON supplies one; the other fields default to empty
            // strings.
            String serial = "001001000090";
            String address = "";
            String channelId = "";
            String playBackUrl = "";
            String snapURL = "";
            String rtmpUrl = "";
            try {
                boolean isShowControl = false;
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                    if (json.has("serial")) {
                        serial = json.getString("serial");
                    }
                    if (json.has("address")) {
                        address = json.getString("address");
                    }
                    if (json.has("channelId")) {
                        channelId = json.getString("channelId");
                    }
                    if (json.has("snapURL")) {
                        snapURL = json.getString("snapURL");
                    }
                    if (json.has("playBack")) {
                        playBackUrl = json.getString("playBack");
                    }
                    if (json.has("rtmpUrl")) {
                        rtmpUrl = json.getString("rtmpUrl");
                    }
                    if (json.has("isShowControl")) {
                        isShowControl = json.getBoolean("isShowControl");
                    }
                    // rtmpUrl takes precedence over playBack, and the server lookup runs only when
                    // both are empty.
                    if (!TextUtils.isEmpty(rtmpUrl)) {
                        if (!TextUtils.isEmpty(address) && address.split("/").length > 2) {
                            String serve_url = address.split("/")[2];
                            String[] str = serve_url.split(":");
                            EasyClinApplication.getInstance().setIp(str[0]);
                            if (str.length > 1) {
                                EasyClinApplication.getInstance().setPort(str[1]);
                            }
                        }
                        toEasyPlayAct(pWebview.getContext(), rtmpUrl, serial, channelId, snapURL, address, isShowControl);
                    } else if (!TextUtils.isEmpty(playBackUrl)) {
                        Intent intent = new Intent(pWebview.getActivity(), PlayBackVideoActivity.class);
                        intent.putExtra("playBackUrl", playBackUrl);
                        pWebview.getActivity().startActivity(intent);
                    } else {
                        // Takes the Activity because the lookup uses runOnUiThread and shows the
                        // wait dialog.
                        getDeviceRtspUrl(serial, address, channelId, snapURL, pWebview.getActivity());
                    }
                } catch (JSONException e) {
                    // Invalid JSON, including the empty string optString returns for a missing
                    // index 1, shows a toast on the UI thread.
                    pWebview.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(pWebview.getActivity(), "无效的参数", Toast.LENGTH_SHORT).show();
                        }
                    });
                    e.printStackTrace();
                }
            } finally {
            }
        }
    }

    /**
     * Makes two chained HTTP requests on an AsyncTask worker. The first, sent to address, returns
     * a Service string naming a host and port. The second asks that host for an RTMP URL for
     * serial and channelId and, if one comes back, opens EasyPlayerActivity. A null context skips
     * everything; otherwise the finally block hides the dialog.
     */
    private void getDeviceRtspUrl(final String serial, final String address, final String channelId, final String snapUrl, final Activity context) {
        if (context != null) {

            showWaitProgress(context, "正在请求ruv启动视频...");
            AsyncTask.execute(new Runnable() {

                @Override
                public void run() {

                    // Same host and port parsing as in callback, so the client IP is set before
                    // the first request.
                    if (!TextUtils.isEmpty(address) && address.split("/").length > 2) {
                        String serve_url = address.split("/")[2];
                        String[] str = serve_url.split(":");
                        EasyClinApplication.getInstance().setIp(str[0]);
                        if (str.length > 1) {
                            EasyClinApplication.getInstance().setPort(str[1]);
                        }
                    }

                    // The path is appended directly to address: serial S and channel C give
                    // address followed by startdevicestream?device=S&channel=C&reserve=1.
                    String url = address + String.format("startdevicestream?device=%s&channel=%s&reserve=1", serial, channelId);
                    FutureTask<JsonObject> futureTask = EasyClinApplication.syncGet(url);
                    // run() executes the task on this worker thread, so get() then returns the
                    // body at once or throws ExecutionException wrapping the failure.
                    futureTask.run();
                    try {
                        JsonObject Body = futureTask.get();
                        String Service = Body.getAsJsonPrimitive("Service").getAsString();
                        // A Service value shaped like a=H;b=P;c=X splits on ";" and then on "=",
                        // giving host H and port P. Fewer than three parts, or a part without "=",
                        // throws and is only printed by the generic catch.
                        String[] svc = Service.split(";");
                        String IP = svc[0];
                        String PORT = svc[1];
                        String s = svc[2];
                        IP = IP.split("=")[1];
                        PORT = PORT.split("=")[1];
                        // Dialog changes go through runOnUiThread because this code runs on the
                        // worker thread.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showWaitProgress(context, "正在获取RTMP地址...");
                            }
                        });

                        futureTask = EasyClinApplication.syncGet(String.format("http://%s:%s/api/v1/getdevicestream?device=%s&channel=%s&protocol=RTMP&reserve=1", IP, PORT, serial, channelId));
                        futureTask.run();
                        Body = futureTask.get();
                        String protocol = Body.getAsJsonPrimitive("Protocol").getAsString();
                        String streamUrl = Body.getAsJsonPrimitive("URL").getAsString();
                        // An empty URL ends the flow with only the dialog hidden.
                        if (!TextUtils.isEmpty(streamUrl)) {
                            Intent intent = new Intent(context, EasyPlayerActivity.class);
                            intent.putExtra("cam_url", streamUrl);
                            intent.putExtra("serial", serial);
                            intent.putExtra("channel_id", channelId);
                            intent.putExtra("dev_type", "android");
                            intent.putExtra("sanp_url", snapUrl);
                            context.startActivity(intent);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        // HTTP status failures arrive as the ExecutionException's cause; their
                        // message is toasted unless it equals "400".
                        Throwable thr = e.getCause();
                        if (thr instanceof CallbackWrapper.HttpCodeErrorExcepetion) {
                            final CallbackWrapper.HttpCodeErrorExcepetion exception = (CallbackWrapper.HttpCodeErrorExcepetion) thr;
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!exception.getMessage().equals("400")) {
                                        Toast.makeText(context, exception.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success and after each catch, so the dialog is hidden on the
                        // UI thread in every outcome.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideWaitProgress();
                            }
                        });

                    }
                }
            });
        }
    }

    public void showWaitProgress(Activity activity, String message) {
        // The dialog stays bound to the activity passed on the first call, even when later calls
        // pass another.
        if (waitProgressDialog == null) {
            waitProgressDialog = new WaitProgressDialog(activity);
        }
        waitProgressDialog.showProgress(message);
    }

    public void hideWaitProgress() {
        if (waitProgressDialog != null) {
            waitProgressDialog.hideProgress();
        }
    }

    //打开视频播放页面
    private void toEasyPlayAct(Context context, String rtspUrl, String serial, String channelId, String snapUrl, String address, boolean isShowControl) {
        // The boolean resource is_use_traffic_easyclient picks TransportVideoActivity over
        // EasyPlayerActivity. Both get the extras getDeviceRtspUrl sends, plus server_url and
        // isShowControl.
        Intent intent = new Intent();
        if (context.getResources().getBoolean(R.bool.is_use_traffic_easyclient)) {
            intent.setClass(context, TransportVideoActivity.class);
        } else {
            intent.setClass(context, EasyPlayerActivity.class);
        }
        intent.putExtra("cam_url", rtspUrl);
        intent.putExtra("serial", serial);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("dev_type", "android");
        intent.putExtra("sanp_url", snapUrl);
        intent.putExtra("server_url", address);
        intent.putExtra("isShowControl", isShowControl);
        context.startActivity(intent);
    }
}
