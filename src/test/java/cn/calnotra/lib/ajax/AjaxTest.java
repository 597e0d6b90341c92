/*
 * Runs a local HTTP server with three paths and sends AjaxUtil requests to it. /list returns a
 * gzip-encoded success body and records the query and the signing headers it received. /del
 * returns HTTP 200 with a business error code, and /gone returns 404 with no body. Each request's
 * listener writes its callbacks into a StringBuilder. awaitFinish pumps the main looper until
 * "finish" appears, so the order of callbacks, the parsed data and the request's defaults can be
 * asserted.
 */
package cn.calnotra.lib.ajax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.lib.AjaxUtil;
import cn.calnotra.lib.httpinterface.sharespace.EditShareFile.EditShareFileParser;
import cn.calnotra.util.MD5Util;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The requests the share-space screens make through AjaxUtil: defaults and parameters go
 * out, the gzip answer is parsed and handed to the listeners on the main thread; a business error
 * stays in the parser, an HTTP error and a cancel reach the error and cancel listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AjaxTest {

    private HttpServer server;
    private String base;
    /**
     * volatile because the server thread writes these and the test thread reads them after the
     * request ends.
     */
    private volatile String query;
    private volatile String validCode;
    private volatile String timestamp;
    private volatile String version;

    @Before
    public void server() throws IOException {
        SimbaApplication.mContext = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free loopback port; the real port is read back for base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/list", exchange -> {
            // Keeps the raw, still-encoded query so the parameter's encoding can be checked.
            query = exchange.getRequestURI().getRawQuery();
            validCode = exchange.getRequestHeaders().getFirst("valid-code");
            timestamp = exchange.getRequestHeaders().getFirst("endTimestamp");
            version = exchange.getRequestHeaders().getFirst("version");
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write("{\"code\":200,\"describe\":\"成功\"}".getBytes(StandardCharsets.UTF_8));
            }
            // The header tells the client to gunzip the body before parsing it.
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            answer(exchange, 200, zipped.toByteArray());
        });
        // HTTP 200 with error code 403 in the body: a business error, not a transport error.
        server.createContext("/del", exchange -> answer(exchange, 200,
                "{\"code\":403,\"describe\":\"无权删除\"}".getBytes(StandardCharsets.UTF_8)));
        // A 404 with no body, which must reach onError.
        server.createContext("/gone", exchange -> answer(exchange, 404, new byte[0]));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        // For HttpServer a length of -1 means no body follows, while 0 would mean chunked, so an
        // empty body is sent as -1.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the main looper until the listener has heard the end of the request. */
    private static void awaitFinish(StringBuilder heard) throws InterruptedException {
        // Gives each request up to 25 s; on timeout the loop ends and the following assertions
        // fail instead.
        long end = System.currentTimeMillis() + 25000;
        while (heard.indexOf("finish") < 0 && System.currentTimeMillis() < end) {
            // Callbacks are posted to the main looper, so it must be idled for them to run.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets the network thread make progress between idles.
            Thread.sleep(10);
        }
    }

    @Test
    public void getSendsDefaultsAndParamsAndParsesTheGzipAnswer() throws Exception {
        final StringBuilder heard = new StringBuilder();
        final JSONObject[] got = new JSONObject[1];
        HashMap<String, Object> params = new HashMap<>();
        params.put("fileName", "会议 纪要");
        AjaxUtil.getJSON(SimbaApplication.mContext, base + "/list", params, new JSONListener() {
            @Override
            public void onSuccess(JSONObject data, Response response) {
                // The success callback must run on the main looper thread.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                got[0] = data;
                heard.append("success;");
            }

            @Override
            public void onError(Ajax ajax, Response response) {
                heard.append("error;");
            }

            @Override
            public void onFinish(Response response) {
                heard.append("finish;");
            }
        }).send();
        awaitFinish(heard);

        // Only success and finish are heard, in that order, with no error.
        assertEquals("success;finish;", heard.toString());
        assertEquals(200, got[0].getInt("code"));
        // The space in the parameter is sent as "+" and the Chinese characters as UTF-8 percent
        // escapes.
        assertTrue(query, query.contains("fileName=%E4%BC%9A%E8%AE%AE+%E7%BA%AA%E8%A6%81"));
        // sid and enterId are added as default parameters without being passed in.
        assertTrue(query, query.contains("sid="));
        assertTrue(query, query.contains("enterId="));
        // valid-code must be the MD5 of the fixed prefix, the sent timestamp and the version
        // joined with "::".
        assertEquals(MD5Util.generate("simba-uc::" + timestamp + "::" + version), validCode);
    }

    @Test
    public void businessErrorStaysInTheParserHttpErrorAndCancelReachTheirListeners() throws Exception {
        final StringBuilder heard = new StringBuilder();
        AjaxListener<Object> listener = new AjaxListener<Object>() {
            @Override
            public void onSuccess(Object data, Response response) {
                heard.append("success:").append(data).append(';');
            }

            @Override
            public void onError(Ajax ajax, Response response) {
                heard.append("error;");
            }

            @Override
            public void onCancel(Response response) {
                heard.append("cancel;");
            }

            @Override
            public void onFinish(Response response) {
                heard.append("finish;");
            }
        };

        // The share-file parser holds the body's result code and message for the caller to read.
        EditShareFileParser parser = new EditShareFileParser();
        Ajax del = AjaxUtil.post(SimbaApplication.mContext, base + "/del");
        del.setParser(parser);
        del.setAjaxListener(listener);
        del.send();
        awaitFinish(heard);
        // A business error still reaches onSuccess, but with null data; the error is kept in the
        // parser.
        assertEquals("success:null;finish;", heard.toString());
        assertFalse(parser.isSuccess());
        // The parser keeps the server's describe text as its error message.
        assertEquals("无权删除", parser.getErrMsg());

        // Clears the record so that each request's callbacks are checked alone.
        heard.setLength(0);
        Ajax gone = AjaxUtil.get(SimbaApplication.mContext, base + "/gone");
        gone.setAjaxListener(listener);
        gone.send();
        awaitFinish(heard);
        // The 404 reaches onError, then onFinish, with no success.
        assertEquals("error;finish;", heard.toString());

        heard.setLength(0);
        Ajax left = AjaxUtil.get(SimbaApplication.mContext, base + "/list");
        left.setAjaxListener(listener);
        left.send();
        // Cancelled right after send, before any answer is handled.
        left.cancel();
        awaitFinish(heard);
        // A cancelled request calls onCancel and then onFinish, and never success.
        assertEquals("cancel;finish;", heard.toString());
    }
}
