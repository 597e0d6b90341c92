/*
 * Serves fixed HTML pages from a local HttpServer and runs NetWorm over texts that contain, or
 * lack, their addresses. Only the first address in the text is fetched; the page's title, article
 * text and picture are read into the LinkMessage. A relative picture path resolves against the
 * page's directory and a root-relative one against the host. An empty picture source yields
 * NO_THING even when data-src is set, and text without an address gives a null result.
 */
package com.example.networm.patternContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.networm.patternContent.anlysis.ElementsAnlysisI;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A shared text's link preview: the first address in the text is fetched, and the page's title,
 * article text and first picture (made absolute) fill the link message.
 */
public class NetWormTest {

    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the actual port once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/news/a.html", exchange -> {
            // The title is padded with spaces, while the test expects it trimmed; the relative
            // picture path pics/road.png must resolve under /news/.
            byte[] page = ("<html><head><title> 路况通报 </title></head><body>"
                    + "<div class=\"main-article-content\"><p>京港澳高速恢复通行</p></div>"
                    + "<img src=\"pics/road.png\"></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        servePage("/news/root.html", "<html><body><p>正文</p><img src=\"/pics/road.png\"></body></html>");
        // src is empty while data-src names a picture, and the expected result is NO_THING, so
        // data-src does not supply the picture.
        servePage("/news/lazy.html", "<html><body><p>正文</p><img src=\"\" data-src=\"pics/road.png\"></body></html>");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void servePage(String path, String html) {
        // Sends the page as UTF-8 with its exact length in the response headers; closing the body
        // stream in try-with-resources ends the exchange.
        server.createContext(path, exchange -> {
            byte[] page = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
    }

    @After
    public void stop() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void firstLinkOfTheTextIsPreviewed() {
        NetWorm worm = new NetWorm();
        // The text holds two addresses; the result must come from the first one, /news/a.html.
        worm.init("快看 " + base + "/news/a.html 和 " + base + "/other.html");
        LinkMessage result = worm.getResult();
        assertEquals(base + "/news/a.html", result.url);
        assertEquals("路况通报", result.title);
        assertEquals("京港澳高速恢复通行", result.description);
        assertEquals(base + "/news/pics/road.png", result.imgsrc);
    }

    @Test
    public void textWithoutLinkGivesNoPreview() {
        NetWorm worm = new NetWorm();
        worm.init("没有链接的文字");
        assertNull(worm.getResult());
    }

    @Test
    public void rootRelativePictureIsMadeAbsoluteAgainstTheHost() {
        NetWorm worm = new NetWorm();
        worm.init("看 " + base + "/news/root.html");
        // The source /pics/road.png starts with a slash, so it resolves against the host root, not
        // /news/.
        assertEquals(base + "/pics/road.png", worm.getResult().imgsrc);
    }

    @Test
    public void pictureWithEmptySourceGivesNoPicture() {
        NetWorm worm = new NetWorm();
        worm.init("看 " + base + "/news/lazy.html");
        assertEquals(ElementsAnlysisI.NO_THING, worm.getResult().imgsrc);
    }
}
