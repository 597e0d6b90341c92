/*
 * Builds the TrafficApiService calls on one lazily created instance. Each method hands get its
 * result class, a path segment and name-value pairs. When the Observable is subscribed to, get
 * builds a GET url under the address from init and runs it on the shared OkHttp client. Gson then
 * parses the JSON body. init must have run before subscription, or the call fails with
 * IOException.
 */
package cn.calnotra.trafficemergency.service;

import cn.calnotra.trafficemergency.service.result.GetClassifyInfosResult;
import cn.calnotra.trafficemergency.service.result.GetDeptResult;
import cn.calnotra.trafficemergency.service.result.GetDeptsResult;
import cn.calnotra.trafficemergency.service.result.GetDevicesResult;
import cn.calnotra.trafficemergency.service.result.GetProvinceResult;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;

/**
 * Holds the client of the traffic service. init sets the service address (the enterprise's
 * "aot_motuc_interface_url" config); trafficApiService then answers from there, with JSON bodies
 * turned into the result classes.
 */
public class HttpManager {

    private static HttpManager instance;

    public TrafficApiService trafficApiService;

    /**
     * Shared by every call: a connection may take 15 seconds and each read 30 before the call
     * fails.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    /**
     * Stays null until init parses an address. It is read at subscription, so an init made after
     * an Observable is created but before it is subscribed still counts.
     */
    private HttpUrl baseUrl;

    /**
     * synchronized so two threads calling first at once still create a single instance.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    private HttpManager() {
        trafficApiService = new TrafficApiService() {
            @Override
            public Observable<GetProvinceResult> getProvince(String token) {
                return get(GetProvinceResult.class, "province", "token", token);
            }

            @Override
            public Observable<GetDeptResult> getDeptById(String token, int deptId, int enterId) {
                // Names and values alternate. For example, getDeptById("t", 5, 7) queries
                // dept?token=t&deptId=5&enterId=7.
                return get(GetDeptResult.class, "dept", "token", token, "deptId", deptId, "enterId", enterId);
            }

            @Override
            public Observable<GetDeptsResult> getDepts(String token, int enterId) {
                return get(GetDeptsResult.class, "depts", "token", token, "enterId", enterId);
            }

            @Override
            public Observable<GetClassifyInfosResult> getClassify(String token, int regionId) {
                return get(GetClassifyInfosResult.class, "classify", "token", token, "regionId", regionId);
            }

            @Override
            public Observable<GetDevicesResult> getDevice(String token, int enterId, int deptId, int page, int rows, int provinceId) {
                return get(GetDevicesResult.class, "device", "token", token, "enterId", enterId, "deptId", deptId,
                        "page", page, "rows", rows, "provinceId", provinceId);
            }
        };
    }

    /**
     * A url that can't be parsed leaves the service without an address, so its calls fail.
     */
    public void init(String url) {
        // A missing trailing slash is added before parsing. A null url throws NullPointerException
        // from endsWith.
        baseUrl = HttpUrl.parse(url.endsWith("/") ? url : url + "/");
    }

    /**
     * GET path under the service address with the name-value pairs as query parameters.
     */
    private <T> Observable<T> get(final Class<T> type, final String path, final Object... params) {
        // fromCallable defers the request until subscription. Any exception thrown below reaches
        // the subscriber's onError.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                if (baseUrl == null) {
                    throw new IOException("traffic service address not set");
                }
                HttpUrl.Builder url = baseUrl.newBuilder().addPathSegment(path);
                // Reads params as pairs. With an odd count, the last name has no value and is
                // skipped. A null value is sent as an empty string.
                for (int i = 0; i + 1 < params.length; i += 2) {
                    url.addQueryParameter(String.valueOf(params[i]), params[i + 1] == null ? "" : String.valueOf(params[i + 1]));
                }
                // execute blocks the subscribing thread until the response or a timeout.
                Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute();
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an error, for example "HTTP 404", and its body
                        // is not parsed.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Gson fills fields by name. Fields absent from the JSON keep their defaults,
                    // 0 or null.
                    return gson.fromJson(response.body().string(), type);
                } finally {
                    // Closes the body on success and on failure, which frees the connection.
                    response.body().close();
                }
            }
        });
    }
}
