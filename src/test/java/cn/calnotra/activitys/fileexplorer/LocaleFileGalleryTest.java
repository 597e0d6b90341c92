/*
 * Pictures are written into the phone's camera folder and registered with the media store, so that
 * the gallery screen opened for a web upload lists them. One test taps grid items and checks the
 * upload button's count label and enabled state, unchoosing on a second tap and a warning toast
 * once the FileManager limit is reached. The other runs a local HTTP server, chooses a picture,
 * presses upload and checks that the request body carries the picture's bytes in an upfile field.
 * The shared FileManager is cleared after each test.
 */
package cn.calnotra.activitys.fileexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.file.upload.UploadFilesForH5Activity;
import cn.calnotra.util.ActivityUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's pictures are browsed and chosen (within the limit) to upload; a web
 * page's request sends the chosen ones to its address (the page's answer when done:
 * FileHandlersTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleFileGalleryTest {

    /**
     * Created only by the upload test; the other test leaves it null, hence the check in stop.
     */
    private HttpServer page;

    @After
    public void stop() {
        if (page != null) {
            page.stop(0);
        }
        // FileManager holds the chosen files in a single shared instance, so clearing it keeps
        // choices from carrying into the next test.
        FileManager.getInstance().clear();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void choosingStopsAtTheLimitAndCountsTheChosenFiles() throws Exception {
        SignedIn app = SignedIn.alice();
        // The <= bound writes MAX_FILE_CNT + 1 pictures, one more than can be chosen.
        for (int i = 0; i <= FileManager.MAX_FILE_CNT; i++) {
            picture("p" + i + ".png");
        }
        // This test never uploads, so the address is never contacted.
        GridView grid = openGallery(app, "http://127.0.0.1:9/unused");
        assertEquals(FileManager.MAX_FILE_CNT + 1, grid.getCount());
        Button upload = (Button) app.host.view("localefile_bottom_btn");
        assertFalse(upload.isEnabled());

        tap(grid, 0);
        // The label carries the chosen count; one tap gives 1.
        assertEquals("上传(1)", upload.getText().toString());
        assertTrue(upload.isEnabled());
        // A second tap on a chosen item unchooses it, taking the count back to 0 and disabling the
        // button.
        tap(grid, 0);
        assertFalse(upload.isEnabled());
        // Item 0 was unchosen above, so these taps choose positions 0 to MAX_FILE_CNT - 1 once
        // each and reach the limit exactly.
        for (int i = 0; i < FileManager.MAX_FILE_CNT; i++) {
            tap(grid, i);
        }
        assertEquals("上传(" + FileManager.MAX_FILE_CNT + ")", upload.getText().toString());
        // The extra picture at position MAX_FILE_CNT is refused: a toast warns and the chosen
        // count stays at the limit.
        tap(grid, FileManager.MAX_FILE_CNT);
        app.host.run(200);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.maxFileCntWarn), ShadowToast.getTextOfLatestToast());
        assertEquals(FileManager.MAX_FILE_CNT, FileManager.getInstance().getFilesCnt());
    }

    @Test
    public void aWebPagesUploadSendsTheChosenPictureToItsAddress() throws Exception {
        SignedIn app = SignedIn.alice();
        AtomicReference<byte[]> received = new AtomicReference<>();
        // Port 0 lets the system pick a free port, read back below through getAddress; the server
        // listens on loopback only.
        page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler keeps the whole request body and answers 200 with a body whose declared
        // length of 2 matches "ok".
        page.createContext("/upload", exchange -> {
            received.set(readAll(exchange.getRequestBody()));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        page.start();
        // The only picture in this test, so the grid shows it at position 0.
        File picture = picture("holiday.png");

        GridView grid = openGallery(app, "http://127.0.0.1:" + page.getAddress().getPort() + "/upload");
        tap(grid, 0);
        app.host.click("localefile_bottom_btn");
        assertTrue(app.host.runUntil(UploadFilesForH5Activity.class, 20000) instanceof UploadFilesForH5Activity);
        // The handler runs on the server's thread; the AtomicReference makes its body visible here
        // once it is set.
        app.until(() -> received.get());
        // ISO-8859-1 maps each byte to exactly one char, so binary PNG bytes can be searched as a
        // string.
        String body = new String(received.get(), StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"upfile\""));
        assertTrue(body.contains(new String(Files.readAllBytes(picture.toPath()), StandardCharsets.ISO_8859_1)));
    }

    /**
     * Opens the gallery with the given upload address and returns its grid only once it has an
     * adapter and is visible.
     */
    private static GridView openGallery(SignedIn app, String uploadUrl) throws Exception {
        ActivityUtil.toFileExplorerForUploadFileForH5(RuntimeEnvironment.getApplication(), uploadUrl);
        app.host.runUntil(LocaleFileGallery.class, 20000);
        return app.until(() -> {
            GridView grid = (GridView) app.host.view("gridView");
            return grid.getAdapter() != null && grid.getVisibility() == View.VISIBLE ? grid : null;
        });
    }

    private static void tap(GridView grid, int position) {
        // The item view is newly built from the adapter, and its position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** A picture taken on the phone: in its camera folder, known to its media store. */
    public static File picture(String name) throws Exception {
        // Writes an 8x8 PNG filled with a colour taken from the name's hash, so pictures with
        // different names usually get different bytes.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(name.hashCode());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // Registering the file's path under DATA is what makes the media store's image query list
        // the picture.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop ends when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
