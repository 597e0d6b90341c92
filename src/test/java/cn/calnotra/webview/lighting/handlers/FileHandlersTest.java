package cn.calnotra.webview.lighting.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.calnotra.activitys.fileexplorer.LocaleFileGallery;
import cn.calnotra.activitys.minefile.MineFileCatalogActivity;
import cn.calnotra.activitys.offlinefile.DownLoadFilesActitivty;
import cn.calnotra.activitys.plusapp.standin.PlusAppServer;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.file.loader.disc.DiscUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Files through the bridge (J115): a page has a file downloaded into the user's files, chooses a
 * local file to upload, uploads one to its server and hears its address, or opens the user's
 * files.
 */
@RunWith(RobolectricTestRunner.class)
public class FileHandlersTest {

    private static final String APP_ZIP = PlusAppServer.urlOf("demo");

    private static File downloaded(String fileName) {
        return DiscUtil.getDiscFile(FileLoaderConfig.offlineOptions.filePath, APP_ZIP, fileName);
    }

    @Test
    public void downFileDownloadsIntoTheUsersFiles() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        page.calls("downFile", "{\"downloadUrl\":\"" + APP_ZIP + "\",\"fileName\":\"plans/demo.zip\"}");
        assertEquals(DownLoadFilesActitivty.class.getName(), page.started().getComponent().getClassName());
        byte[] zip = PlusAppServer.zipOf("demo");
        BrowserPage.idleUntil(() -> downloaded("demo.zip") != null && downloaded("demo.zip").length() == zip.length ? true : null);

        page.calls("downFile", "{\"downloadUrl\":\"" + APP_ZIP + "\"}");
        assertEquals("文件名不能为空", page.answer().getString("descript"));
        page.calls("downFile", "{\"downloadUrl\":\"" + APP_ZIP + "\",\"fileName\":\"x/..\"}");
        assertEquals("参数错误", page.answer().getString("descript"));
    }

    @Test
    public void fileDownLoadDownloadsTheNamedFile() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        page.calls("fileDownLoad", "{\"url\":\"" + APP_ZIP + "\",\"fileName\":\"app.zip\",\"fileSize\":10}");
        assertEquals(DownLoadFilesActitivty.class.getName(), page.started().getComponent().getClassName());
        BrowserPage.idleUntil(() -> downloaded("app.zip") != null && downloaded("app.zip").length() == PlusAppServer.zipOf("demo").length ? true : null);
    }

    @Test
    public void chooseALocalFileForTheUploadAddress() throws Exception {
        BrowserPage page = new BrowserPage().open();
        page.calls("uploadLocalFile", "{\"uploadUrl\":\"http://127.0.0.1:18088/file\"}");
        Intent gallery = page.started();
        assertEquals(LocaleFileGallery.class.getName(), gallery.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18088/file", gallery.getStringExtra("uploadUrl"));

        page.calls("uploadLocalFile", "{}");
        assertEquals("uploadUrl参数不能为空", page.answer().getString("descript"));
    }

    @Test
    public void uploadFileAnswersTheAddressThePagesServerGives() throws Exception {
        // The page's own upload server: it takes the form's "upfile" and answers the file's address.
        byte[][] received = new byte[1][];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", exchange -> {
            received[0] = readAll(exchange.getRequestBody());
            byte[] address = ("http://127.0.0.1:" + server.getAddress().getPort() + "/files/report.txt").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, address.length);
            exchange.getResponseBody().write(address);
            exchange.close();
        });
        server.start();
        try {
            BrowserPage page = new BrowserPage().loggedIn().open();
            File report = new File(page.app.getFilesDir(), "report.txt");
            Files.write(report.toPath(), "季度报告".getBytes("UTF-8"));
            String uploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            page.calls("uploadFile", "{\"uploadUrl\":\"" + uploadUrl + "\",\"filePath\":\"" + report.getPath() + "\",\"flag\":\"f1\"}");

            JSONObject answer = page.answer().getJSONObject("responseData");
            assertEquals("f1", answer.getString("flag"));
            assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/files/report.txt", answer.getString("downUrl"));
            String form = new String(received[0], "UTF-8");
            assertTrue(form, form.contains("name=\"upfile\"") && form.contains("季度报告"));

            page.calls("uploadFile", "{\"uploadUrl\":\"" + uploadUrl + "\",\"filePath\":\"\",\"flag\":\"f2\"}");
            assertEquals(-1, page.answer().getInt("code"));
        } finally {
            server.stop(0);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void myFilesOpen() throws Exception {
        BrowserPage page = new BrowserPage().open();
        page.calls("showMyFiles", "{}");
        assertEquals(MineFileCatalogActivity.class.getName(), page.started().getComponent().getClassName());
        assertEquals(200, page.answer().getInt("code"));
    }
}
