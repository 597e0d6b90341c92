package com.quareto.sociax.thinksnsbase.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The social server's HTTP client: calls run on a worker thread and answer on the main thread.
 * The server is PROTOCOL_FORMAT + HOST; TOKEN is the IM token the user signed in with.
 */
public class ApiHttpClient {

    public static String PROTOCOL = "http";
    public static String PROTOCOL_FORMAT = "http://";
    public static String HOST = "";
    public static String TOKEN = "";

    private static final int TIMEOUT_MS = 15 * 1000;
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The answer of one call. onSuccess gets what the caller's parser made of the body; onError
     * gets a message.
     */
    public interface HttpResponseListener {
        void onSuccess(Object result);

        void onError(Object result);
    }

    /**
     * Turns the answer's body into what onSuccess receives; throwing makes it an error.
     */
    public interface ResponseParser {
        Object parse(String body) throws Exception;
    }

    public static String getAbsoluteApiUrl(String path) {
        return PROTOCOL_FORMAT + HOST + path;
    }

    public static void get(String path, Map<String, String> params, ResponseParser parser, HttpResponseListener listener) {
        request("GET", path, params, parser, listener);
    }

    public static void post(String path, Map<String, String> params, ResponseParser parser, HttpResponseListener listener) {
        request("POST", path, params, parser, listener);
    }

    private static void request(final String method, final String path, final Map<String, String> params,
                                final ResponseParser parser, final HttpResponseListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                boolean ok;
                try {
                    result = parser.parse(execute(method, path, params));
                    ok = true;
                } catch (Exception e) {
                    result = e.getMessage() == null ? "Net" : e.getMessage();
                    ok = false;
                }
                final Object answer = result;
                final boolean success = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.onSuccess(answer);
                        } else {
                            listener.onError(answer);
                        }
                    }
                });
            }
        });
    }

    /**
     * Makes the call on this thread and gives the body; a status other than 200 throws.
     */
    public static String execute(String method, String path, Map<String, String> params) throws Exception {
        String query = encode(params);
        String url = getAbsoluteApiUrl(path);
        if ("GET".equals(method) && query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setRequestMethod(method);
        try {
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("http");
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return query.toString();
    }
}
