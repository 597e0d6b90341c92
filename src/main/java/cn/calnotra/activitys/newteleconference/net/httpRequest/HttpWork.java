/*
 * Derives the HTTP base address from the configured conference socket address and builds a
 * Retrofit client, with an OkHttp client using 15-second timeouts, Gson conversion and RxJava call
 * adapters. The client is cached together with the base address it was built for. It is rebuilt
 * only when that address changes. create() runs serviceUrl() on every call, so a configuration
 * change takes effect on the next request.
 */
package cn.calnotra.activitys.newteleconference.net.httpRequest;

import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.TextUtil;

import com.apkfuns.logutils.LogUtils;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the teleconference service's HTTP interfaces. The service is the host of the configured
 * conference socket address (mb_audioconference_tm_ws_url), over http (https for wss).
 */
public class HttpWork {

    private static HttpWork instance;

    /**
     * retrofit and baseUrl are always replaced together, and both are read and written inside
     * synchronized create().
     */
    private Retrofit retrofit;
    private String baseUrl;

    public static synchronized HttpWork getInstance() {
        if (instance == null) {
            instance = new HttpWork();
        }
        return instance;
    }

    private HttpWork() {
    }

    /**
     * The interface served at the conference service, or null when no service address is
     * configured (or it can't be read).
     */
    public synchronized <T> T create(Class<T> service) {
        String url = serviceUrl();
        if (url == null) {
            LogUtils.i("teleconference service address not configured");
            return null;
        }
        // Rebuilds the client the first time, and again whenever the derived address differs from
        // the cached one. If the configuration goes from host A to host B, the next create()
        // builds a client for B.
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            baseUrl = url;
        }
        // Each call returns a new interface proxy built on the cached Retrofit instance.
        return retrofit.create(service);
    }

    /**
     * "ws://host:port/anything" gives "http://host:port/".
     */
    static String serviceUrl() {
        String ws = SimbaConfiguration.getUrlByKey(AotImUrlConstant.MB_AUDIOCONFERENCE_TM_WS_URL);
        if (TextUtil.isEmpty(ws)) {
            return null;
        }
        try {
            URI uri = new URI(ws.trim().split("[?{']")[0]);
            // A string with no "//" authority part, such as a bare path, has no host and gives
            // null.
            if (uri.getHost() == null) {
                return null;
            }
            String scheme = "wss".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()) ? "https" : "http";
            return scheme + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "") + "/";
        } catch (Exception e) {
            LogUtils.w("bad teleconference address " + ws + ": " + e);
            return null;
        }
    }
}
