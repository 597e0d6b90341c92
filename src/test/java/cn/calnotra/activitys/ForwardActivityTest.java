/*
 * Shares into the app the way another app would, by starting ForwardActivity with an ACTION_SEND
 * intent. Each test then taps Carol in the recent list, confirms the send dialog and reads the
 * result from Carol's side on ImServer. Setup signs Alice in and makes Carol a recent chat. newest
 * returns a message only once Alice's newest message to Carol has the expected type, so app.until
 * can wait on it. Link previews come from a small HTTP server on the loopback address, and uploads
 * are checked against FileServer's stored bytes.
 */
package cn.calnotra.activitys;

import static cn.calnotra.activitys.chat.SignedIn.ALICE;
import static cn.calnotra.activitys.chat.SignedIn.CAROL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.dialog.SendMsgDialog;
import cn.calnotra.file.upload.standin.FileServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/**
 * Sharing into a chat from another app: ForwardActivity takes the shared text, link, picture or file,
 * Alice picks Carol, and it reaches Carol through the chat screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardActivityTest {

    private SignedIn app;
    private Application context;

    @Before
    public void aliceSignsIn() throws Exception {
        // Carol sends Alice a message, so Carol shows among the recent chats on the forward
        // screen.
        app = SignedIn.alice();
        context = RuntimeEnvironment.getApplication();
        // Carol is among the recent chats to share with.
        ImServer.get().sendFrom("carol-hi", CAROL, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"hi\"]}");
        // Waits until the server holds the message, then gives the app half a second to list
        // Carol.
        app.until(() -> ImServer.get().messagesOf(ALICE, CAROL, SessionType.SESSION_TYPE_USER).size() > 0);
        app.host.run(500);
    }

    @After
    public void closeTheApp() {
        app.close();
    }

    @Test
    public void aSharedLinkIsSentToCarolAsACardWithThePagesPreview() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back with
        // getAddress().getPort().
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/news/road.html", exchange -> {
            // The page has a title, an article paragraph and a relative image. The asserts expect
            // the card's title, text and picture to come from these three parts.
            byte[] page = ("<html><head><title>Road report</title></head><body>"
                    + "<div class=\"main-article-content\"><p>The ring road is open again</p></div>"
                    + "<img src=\"pics/road.png\"></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        site.start();
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/news/road.html";
            // The link is shared as plain text; the forward screen recognises it and sends it as a
            // link card.
            share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url));
            app.host.run(1000);
            app.tapText("Carol");
            // The second dialog button confirms the send.
            app.inDialogTap(R.id.base_dialog_button2);
            app.host.runUntil(ChatActivity.class, 3000);

            MessageItem card = app.until(() -> newest(MessageType.MSGTYPE_LINK_MSG));
            JSONObject body = new JSONObject(card.getContent());
            assertEquals(url, body.getString("messageUrl"));
            assertEquals("Road report", body.getString("title"));
            assertEquals("The ring road is open again", body.getString("text"));
            // The relative "pics/road.png" is resolved against the page's folder: /news/road.html
            // becomes /news/pics/road.png.
            assertEquals("http://127.0.0.1:" + site.getAddress().getPort() + "/news/pics/road.png", body.getString("picUrl"));
        } finally {
            // Stopped in finally, so the port is freed even if an assertion fails.
            site.stop(0);
        }
    }

    @Test
    public void aSharedTextIsSentToCarol() throws Exception {
        share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Lunch at noon?"));
        app.tapText("Carol");
        // The text is looked at for a link first; then it is offered to send as it is.
        app.until(() -> ShadowDialog.getLatestDialog() instanceof SendMsgDialog);
        app.inDialogTap(R.id.base_dialog_button2);
        app.host.runUntil(ChatActivity.class, 3000);

        MessageItem text = app.until(() -> newest(MessageType.MSGTYPE_MSG));
        assertEquals("Lunch at noon?", new JSONObject(text.getContent()).getJSONArray("content").getString(0));
    }

    @Test
    public void aSharedPictureOfThePhonesMediaIsUploadedAndSentToCarol() throws Exception {
        // The phone's media store holds two pictures; the gallery shares the second, the larger, by its row.
        Uri row = null;
        // Writes two JPEGs, 40x30 and 80x60, and registers each in the media store. row keeps the
        // second insert, so the larger picture is shared.
        for (int size = 1; size <= 2; size++) {
            File picture = new File(Environment.getExternalStorageDirectory(), "Pictures/share" + size + ".jpg");
            picture.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(40 * size, 30 * size, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues scanned = new ContentValues();
            // The DATA column points the media row at the file on disk.
            scanned.put(MediaStore.Images.Media.DATA, picture.getPath());
            row = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned);
        }
        share(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, row));
        app.tapText("Carol");
        app.inDialogTap(R.id.base_dialog_button2);
        app.host.runUntil(ChatActivity.class, 3000);

        MessageItem image = app.until(() -> newest(MessageType.MSGTYPE_MSG));
        // The first content item is an array of type, file address, width and height.
        JSONArray item = new JSONObject(image.getContent()).getJSONArray("content").getJSONArray(0);
        assertEquals("img", item.getString(0));
        // JPEG data begins with the byte 0xFF, so the stored upload is image data and not text.
        assertEquals(0xFF, FileServer.get().content(item.getString(1))[0] & 0xFF);
        // 80 by 60 shows that the second picture, not the first, was sent.
        assertEquals(80, item.getInt(2));
        assertEquals(60, item.getInt(3));
    }

    @Test
    public void aSharedFileIsUploadedAndSentToCarolAsAnOfflineFile() throws Exception {
        File report = new File(Environment.getExternalStorageDirectory(), "Documents/report.txt");
        report.getParentFile().mkdirs();
        byte[] text = "Quarterly figures".getBytes(StandardCharsets.UTF_8);
        Files.write(report.toPath(), text);
        // The file is shared as a stream, not as EXTRA_TEXT, so it is uploaded and sent as an
        // offline file even though its type is text/plain.
        share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(report)));
        app.tapText("Carol");
        app.inDialogTap(R.id.base_dialog_button2);

        MessageItem file = app.until(() -> newest(MessageType.MSGTYPE_OFFLINE_FILE));
        JSONObject body = new JSONObject(file.getContent());
        assertEquals("report.txt", body.getString("file_name"));
        assertEquals(text.length, body.getLong("file_size"));
        // The uploaded bytes at down_url must equal the file's own bytes.
        assertArrayEquals(text, FileServer.get().content(body.getString("down_url")));
    }

    private void share(Intent intent) {
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        context.startActivity(intent.setClass(context, ForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.host.runUntil(ForwardActivity.class, 3000);
        app.host.run(500);
    }

    /** The newest message Carol has from Alice, if it is of that type. */
    private static MessageItem newest(MessageType type) {
        // Messages are read from Carol's side. Until Alice's message arrives, the last one is
        // Carol's own "hi" from setup, whose sender is not Alice, so null is returned and until
        // keeps waiting.
        List<MessageItem> messages = ImServer.get().messagesOf(CAROL, ALICE, SessionType.SESSION_TYPE_USER);
        MessageItem last = messages.get(messages.size() - 1);
        return last.getSenderId() == ALICE && last.getMessageType() == type ? last : null;
    }
}
