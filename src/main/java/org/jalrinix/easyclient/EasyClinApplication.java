package org.jalrinix.easyclient;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.jalrinix.easyclient.callback.CallbackWrapper;

/**
 * The video client's shared state: the application context and the stream server (ip and port)
 * that the players send their camera controls to; plus the blocking JSON GET they use.
 */
public class EasyClinApplication {

    private static final int TIMEOUT_MS = 15 * 1000;
    private static EasyClinApplication instance;

    private Context context;
    private String ip;
    private String port;

    public static synchronized EasyClinApplication getInstance() {
        if (instance == null) {
            instance = new EasyClinApplication();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * A task that GETs url and gives its JSON object; it does nothing until run. A status other
     * than 200 fails the task with CallbackWrapper.HttpCodeErrorExcepetion.
     */
    public static FutureTask<JsonObject> syncGet(final String url) {
        return new FutureTask<JsonObject>(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                try {
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new CallbackWrapper.HttpCodeErrorExcepetion(code);
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
                } finally {
                    connection.disconnect();
                }
            }
        });
    }
}
