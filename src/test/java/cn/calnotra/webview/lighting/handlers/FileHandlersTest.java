/*
 * Exercises the file bridge handlers against local servers: PlusAppServer serves a demo zip at
 * APP_ZIP, and FileServer keeps what is uploaded to it. Download tests check that the handler
 * starts DownLoadFilesActitivty, then poll the offline file directory until a file with the zip's
 * length is there. Upload tests walk the app's own screens in order: the handler's intent builds
 * LocaleFileGallery, picking and confirming there starts UploadFilesForH5Activity, and an empty
 * H5FileUploadQuene marks the end before the page's callback is read. One test takes the uploads
 * on a raw ServerSocket instead, so it decides which of two uploads finishes first.
 */
package cn.calnotra.webview.lighting.handlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fileexplorer.H5FileUploadQuene;
import cn.calnotra.activitys.fileexplorer.LocaleFileGallery;
import cn.calnotra.activitys.fileexplorer.LocaleFileGalleryTest;
import cn.calnotra.activitys.minefile.MineFileCatalogActivity;
import cn.calnotra.activitys.offlinefile.DownLoadFilesActitivty;
import cn.calnotra.activitys.plusapp.standin.PlusAppServer;
import cn.calnotra.application.FileLoaderConfig;
import cn.calnotra.file.loader.disc.DiscUtil;
import cn.calnotra.file.upload.FileUploadForH5Adapter;
import cn.calnotra.file.upload.UploadFilesForH5Activity;
import cn.calnotra.file.upload.standin.FileServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Files through the bridge: a page has a file downloaded into the user's files, has a local
 * file chosen and uploaded and hears which, uploads one to the file server and hears its address,
 * or opens the user's files.
 */
@RunWith(RobolectricTestRunner.class)
public class FileHandlersTest {

    private static final String APP_ZIP = PlusAppServer.urlOf("demo");

    private static File downloaded(String fileName) {
        // Finds a download by the offline options' file path, the download URL and the file name.
        return DiscUtil.getDiscFile(FileLoaderConfig.offlineOptions.filePath, APP_ZIP, fileName);
    }

    @Test
    public void downFileDownloadsIntoTheUsersFiles() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        page.calls("downFile", "{\"downloadUrl\":\"" + APP_ZIP + "\",\"fileName\":\"plans/demo.zip\"}");
        // The download screen is started first; the file itself is then polled for.
        assertEquals(DownLoadFilesActitivty.class.getName(), page.started().getComponent().getClassName());
        byte[] zip = PlusAppServer.zipOf("demo");
        // Done when the file exists with the zip's exact byte count; it is stored as demo.zip, the
        // last part of plans/demo.zip.
        BrowserPage.idleUntil(() -> downloaded("demo.zip") != null && downloaded("demo.zip").length() == zip.length ? true : null);

        page.calls("downFile", "{\"downloadUrl\":\"" + APP_ZIP + "\"}");
        // A missing fileName is refused with a descript text instead of a download.
        assertEquals("文件名不能为空", page.answer().getString("descript"));
        page.calls("downFile", "{\"downloadUrl\":\"" + APP_ZIP + "\",\"fileName\":\"x/..\"}");
        // A name ending in a parent-directory step, x/.., is refused as a bad parameter.
        assertEquals("参数错误", page.answer().getString("descript"));
    }

    @Test
    public void fileDownLoadDownloadsTheNamedFile() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        // The stated fileSize of 10 does not match the zip, yet the file below must still reach
        // the zip's full length.
        page.calls("fileDownLoad", "{\"url\":\"" + APP_ZIP + "\",\"fileName\":\"app.zip\",\"fileSize\":10}");
        assertEquals(DownLoadFilesActitivty.class.getName(), page.started().getComponent().getClassName());
        BrowserPage.idleUntil(() -> downloaded("app.zip") != null && downloaded("app.zip").length() == PlusAppServer.zipOf("demo").length ? true : null);
    }

    @Test
    public void aChosenLocalFileIsUploadedAndHandedToThePage() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        page.calls("uploadLocalFile", "{}");
        // Without uploadUrl the handler answers at once with an error descript.
        assertEquals("uploadUrl参数不能为空", page.answer().getString("descript"));

        LocaleFileGalleryTest.picture("report.png");
        page.calls("uploadLocalFile", "{\"uploadUrl\":\"http://127.0.0.1:18088/file\"}");
        Intent intent = page.started();
        // uploadUrl is carried on to the gallery in the intent.
        assertEquals("http://127.0.0.1:18088/file", intent.getStringExtra("uploadUrl"));
        // Robolectric only records started activities, so each started intent is built into an
        // activity by hand.
        LocaleFileGallery gallery = Robolectric.buildActivity(LocaleFileGallery.class, intent).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gridView);
        // Waits for the grid's adapter to be set before tapping its first item.
        BrowserPage.idleUntil(grid::getAdapter);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Confirming the selection starts UploadFilesForH5Activity, read from page.started() on
        // the next line.
        gallery.findViewById(R.id.localefile_bottom_btn).performClick();
        Activity upload = Robolectric.buildActivity(UploadFilesForH5Activity.class, page.started()).setup().get();
        // An empty upload queue means every queued upload has finished.
        BrowserPage.idleUntil(() -> H5FileUploadQuene.getInstance().getList().isEmpty() ? true : null);
        // Leaving the upload screen through the header's left control is what sends the result to
        // the page.
        upload.findViewById(R.id.header_layout_left).performClick();

        // Each uploaded file reaches the page with its name and the URL it was sent to.
        JSONObject file = page.answer().getJSONArray("responseData").getJSONObject(0);
        assertEquals("report.png", file.getString("fileName"));
        assertEquals("http://127.0.0.1:18088/file", file.getString("urlUpload"));
    }

    @Test
    public void aFinishedUploadMarksItsOwnRowWhenItsHolderNowShowsTheOther() throws Exception {
        // A loopback socket on a free port takes the uploads but answers only when the test
        // writes, so the test picks the order in which they finish.
        try (ServerSocket uploads = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            BrowserPage page = new BrowserPage().loggedIn().open();
            LocaleFileGalleryTest.picture("first.png");
            LocaleFileGalleryTest.picture("second.png");
            page.calls("uploadLocalFile", "{\"uploadUrl\":\"http://127.0.0.1:" + uploads.getLocalPort() + "/file\"}");
            LocaleFileGallery gallery = Robolectric.buildActivity(LocaleFileGallery.class, page.started()).setup().get();
            GridView grid = (GridView) gallery.findViewById(R.id.gridView);
            // Both pictures must be listed before positions 0 and 1 are tapped.
            BrowserPage.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 ? true : null);
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
            gallery.findViewById(R.id.localefile_bottom_btn).performClick();
            Activity upload = Robolectric.buildActivity(UploadFilesForH5Activity.class, page.started()).setup().get();
            ListView list = (ListView) upload.findViewById(R.id.listview);
            FileUploadForH5Adapter adapter = (FileUploadForH5Adapter) list.getAdapter();
            // Both rows must have started their requests before the two connections are accepted.
            BrowserPage.idleUntil(() -> adapter.getCount() == 2 && adapter.getItem(0).requestHandle != null && adapter.getItem(1).requestHandle != null ? true : null);
            // Without this timeout, accept would block forever if an upload never connected.
            uploads.setSoTimeout(20000);
            Socket a = uploads.accept(), b = uploads.accept();
            // Connections need not arrive in row order, so the text of a up to the first blank
            // line is searched for row 0's file name.
            boolean aIsFirstRow = new Scanner(a.getInputStream()).useDelimiter("\r\n\r\n").next().contains(adapter.getItem(0).getBxFile().getFileName());
            // Binds the view shown at the list's first position to row 1, so that holder now shows
            // the other row while row 0's upload finishes.
            adapter.getView(1, list.getChildAt(0), list);
            // A complete minimal response: status 200, a two-byte body, and the connection closed.
            String ok = "HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok";
            (aIsFirstRow ? a : b).getOutputStream().write(ok.getBytes("UTF-8"));
            // One entry left in the queue means only row 0's upload has finished.
            BrowserPage.idleUntil(() -> H5FileUploadQuene.getInstance().getList().size() == 1 ? true : null);

            // Fresh views show row 0 marked done and row 1 still cancellable, so the finished
            // upload marked its own row and not the rebound holder.
            assertEquals("成功", ((Button) adapter.getView(0, null, list).findViewById(R.id.btn_cancel)).getText().toString());
            assertEquals("取消", ((Button) adapter.getView(1, null, list).findViewById(R.id.btn_cancel)).getText().toString());
            (aIsFirstRow ? b : a).getOutputStream().write(ok.getBytes("UTF-8"));
            // Finishing the other upload empties the queue before the try block closes the socket.
            BrowserPage.idleUntil(() -> H5FileUploadQuene.getInstance().getList().isEmpty() ? true : null);
        }
    }

    @Test
    public void uploadFileAnswersTheAddressTheFileServerGives() throws Exception {
        BrowserPage page = new BrowserPage().loggedIn().open();
        File report = new File(page.app.getFilesDir(), "report.txt");
        // A small UTF-8 text file in app storage is the upload source.
        Files.write(report.toPath(), "季度报告".getBytes("UTF-8"));
        String uploadUrl = "http://127.0.0.1:18088/file";
        page.calls("uploadFile", "{\"uploadUrl\":\"" + uploadUrl + "\",\"filePath\":\"" + report.getPath() + "\",\"flag\":\"f1\"}");

        JSONObject answer = page.answer().getJSONObject("responseData");
        assertEquals("f1", answer.getString("flag"));
        // flag comes back unchanged, and downUrl must fetch from the file server exactly the bytes
        // uploaded.
        assertArrayEquals(Files.readAllBytes(report.toPath()), FileServer.get().content(answer.getString("downUrl")));

        page.calls("uploadFile", "{\"uploadUrl\":\"" + uploadUrl + "\",\"filePath\":\"\",\"flag\":\"f2\"}");
        // An empty filePath fails with code -1.
        assertEquals(-1, page.answer().getInt("code"));
    }

    @Test
    public void myFilesOpen() throws Exception {
        // Opening the user's files needs no login.
        BrowserPage page = new BrowserPage().open();
        page.calls("showMyFiles", "{}");
        assertEquals(MineFileCatalogActivity.class.getName(), page.started().getComponent().getClassName());
        // Answered with 200 once MineFileCatalogActivity has been started.
        assertEquals(200, page.answer().getInt("code"));
    }
}
