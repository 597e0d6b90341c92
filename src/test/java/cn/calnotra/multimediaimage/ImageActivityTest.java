package cn.calnotra.multimediaimage;

import static cn.calnotra.activitys.chat.SignedIn.ALICE;
import static cn.calnotra.activitys.chat.SignedIn.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.activitys.chat.SignedIn;
import cn.calnotra.bean.SimbaChatMessage;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.droidsonroids.gif.GifDrawable;

import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/** A picture Bob sent, tapped in the chat, opens full screen; a GIF shows as one. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    /** A 1x1 GIF. */
    private static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 0x01, 0x00, 0x01, 0x00, (byte) 0x80, 0x00, 0x00,
            (byte) 0xFF, 0x00, 0x00, 0x00, 0x00, 0x00, 0x21, (byte) 0xF9, 0x04, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x2C, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0x02, 0x02, 0x44, 0x01, 0x00, 0x3B};

    private SignedIn app;
    private HttpServer site;

    @Before
    public void aliceSignsIn() throws Exception {
        app = SignedIn.alice();
        site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/pics/smile.gif", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "image/gif");
            exchange.sendResponseHeaders(200, GIF.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(GIF);
            }
        });
        site.start();
    }

    @After
    public void closeTheApp() {
        app.close();
        site.stop(0);
    }

    @Test
    public void tappingAGifBobSentOpensItFullScreenAsAGif() throws Exception {
        String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/pics/smile.gif";
        ChatActivity chat = app.chatWith(BOB);
        ImServer.get().sendFrom("bob-gif", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                "{\"content\":[[\"img\",\"" + url + "\"]]}");
        ListView list = (ListView) app.host.view("chat_list");
        app.until(() -> list.getAdapter().getCount() > 0
                && "bob-gif".equals(((SimbaChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).msgid));
        app.row(chat, list.getAdapter().getCount() - 1).findViewById(R.id.chatmessage_img_hesendimage).performClick();
        Activity viewer = app.host.runUntil(ImageActivity.class, 5000);
        assertTrue(String.valueOf(viewer), viewer instanceof ImageActivity);
        assertEquals(url, viewer.getIntent().getStringExtra(ImageActivity.IMAGEURL));
        ImageView gif = (ImageView) viewer.findViewById(R.id.gifview);
        ImageView photo = (ImageView) viewer.findViewById(R.id.photoview);
        app.until(() -> gif.getVisibility() == View.VISIBLE);
        assertTrue(gif.getDrawable() instanceof GifDrawable);
        assertEquals(View.GONE, photo.getVisibility());
    }
}
