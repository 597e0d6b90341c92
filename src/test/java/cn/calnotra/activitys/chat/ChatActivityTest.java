package cn.calnotra.activitys.chat;

import static cn.calnotra.activitys.chat.SignedIn.ALICE;
import static cn.calnotra.activitys.chat.SignedIn.BOB;
import static cn.calnotra.activitys.chat.SignedIn.CAROL;
import static cn.calnotra.activitys.chat.SignedIn.TEAM;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activitys.minefile.MineFileCatalogActivityTest;
import cn.calnotra.activitys.offlinefile.FriendOfflineFilesActitivty;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.cache.ATCacheManager;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.file.upload.standin.FileServer;
import cn.calnotra.im.msg.MsgQueue;
import cn.calnotra.util.AudioPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import cn.calnotra.db.DaoFactory;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import android.widget.EditText;

import cn.calnotra.activity.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import rx.plugins.RxJavaHooks;

import cn.calnotra.activitys.ForwardActivity;
import cn.calnotra.activitys.event.RecallMessageEvent;
import cn.calnotra.activitys.UserInfoActivity;
import cn.calnotra.activitys.WhiteBoardActivity;
import cn.calnotra.util.CapturePhotoHelper;
import cn.calnotra.activitys.location.LocationOverlayActivity;
import cn.calnotra.activitys.video.VideoPreviewActivity;
import cn.calnotra.multimediaimage.ImageViewPagerActivity;

import com.amap.api.location.AMapLocation;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.domain.manager.message.RecallMessageManager;
import pro.simba.imsdk.rx.RxBaseRequest;
import pro.simba.imsdk.standin.ImServer;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.MessageType;
import pro.simba.imsdk.types.SessionType;

/** The chat screen with Alice signed in: what she sends reaches the IM server, what Bob sends shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decoded from files as the start decodes them
public class ChatActivityTest {

    private SignedIn app;
    /**
     * Synchronized because EventBus may post on a thread other than the test's; it fills only
     * while this instance is registered.
     */
    private final List<RecallMessageEvent> recalls = Collections.synchronizedList(new ArrayList<>());

    @Subscribe
    public void onRecall(RecallMessageEvent event) {
        recalls.add(event);
    }

    @Before
    public void aliceSignsIn() throws Exception {
        // Frames come as the clock moves, as on a device: the chat's smooth scroll asks for a frame
        // after each frame while the chat is behind another screen, and frames run at once would
        // never let the looper idle.
        ShadowChoreographer.setPaused(true);
        app = SignedIn.alice();
    }

    @After
    public void closeTheApp() {
        app.close();
    }

    @Test
    public void aTextWithASmileyReachesBobAndIsStoredAsSent() throws Exception {
        // Opens the chat with Bob and types the text, then the first smiley, then sends, before
        // checking the server, the local row and the list.
        ChatActivity chat = app.chatWith(BOB);
        int shownBefore = chat.mAdapter.getCount();
        app.typeAtEnd("chat_edittext_content", "Hi Bob ");
        app.host.click("chat_img_smiley");
        GridView smileys = (GridView) app.host.view("chat_viewflow_normal").findViewById(R.id.gridview);
        // Taps the first cell of the smiley grid; index 0 reaches the content as ["face",0].
        smileys.performItemClick(smileys.getChildAt(0), 0, 0);
        app.host.click("chat_btn_send");

        // Polls until Bob's log with Alice has a newest message.
        MessageItem atBob = app.until(() -> last(ImServer.get().messagesOf(BOB, ALICE, SessionType.SESSION_TYPE_USER)));
        assertEquals(ALICE, atBob.getSenderId());
        assertEquals(MessageType.MSGTYPE_MSG, atBob.getMessageType());
        // The text, then the smiley by its number.
        assertEquals("{\"content\":[\"Hi Bob \",[\"face\",0]]}", atBob.getContent());
        // Polls until the local row's send status is 0, which `sentToBob` also takes as stored as
        // sent.
        app.until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid(atBob.getMsgid()).getMsgSendStatus() == 0);
        // After sending, the field is emptied.
        assertEquals("", ((EditText) app.host.view("chat_edittext_content")).getText().toString());
        // Exactly one new row, at the old count's index.
        assertEquals(shownBefore + 1, chat.mAdapter.getCount());
        assertEquals(atBob.getMsgid(), chat.mAdapter.getItem(shownBefore).msgid);
    }

    @Test
    public void backWithTheSmileyPanelOpenClosesThePanelAndNotTheChat() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        app.host.click("chat_img_smiley");
        assertEquals(View.VISIBLE, app.host.view("chat_layout_smiley").getVisibility());
        // Called directly, as the back key would call it.
        chat.onBackPressed();
        assertFalse(chat.isFinishing());
        assertEquals(View.GONE, chat.findViewById(R.id.chat_layout_smiley).getVisibility());
    }

    @Test
    public void openingAChatSubscribesToNoNullRequest() throws Exception {
        List<Throwable> failed = Collections.synchronizedList(new ArrayList<>());
        // The hook sees each error raised while an Observable subscribes; it returns the error
        // unchanged, so the run is as it would be without the hook.
        RxJavaHooks.setOnObservableSubscribeError(e -> {
            failed.add(e);
            return e;
        });
        try {
            app.chatWith(BOB);
            // The chat's requests start on the SDK's request pools: wait until they have run.
            ThreadPoolExecutor io = ReflectionHelpers.getStaticField(RxBaseRequest.class, "messageServiceThreadPoolExecutor");
            // Waits until neither pool has a running or queued task (see `idle`), so errors from
            // late requests are counted too.
            app.until(() -> idle(io) && idle(RxBaseRequest.threadPoolExecutor));
            assertFalse(String.valueOf(failed), failed.stream().anyMatch(e -> e instanceof NullPointerException));
        } finally {
            // Cleared in `finally` so that the hook does not reach later tests.
            RxJavaHooks.setOnObservableSubscribeError(null);
        }
    }

    @Test
    public void aMessageFromBobShowsAsARowInTheOpenChat() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        int shownBefore = chat.mAdapter.getCount();
        ImServer.get().sendFrom("bob-1", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"Hi Alice\"]}");
        ListView list = (ListView) app.host.view("chat_list");
        // Polls the list's own adapter until Bob's message adds exactly one row.
        app.until(() -> list.getAdapter().getCount() == shownBefore + 1);
        assertEquals("bob-1", chat.mAdapter.getItem(shownBefore).msgid);
        String row = SignedIn.texts(list.getAdapter().getView(shownBefore, null, list));
        assertTrue(row, row.contains("Hi Alice"));
        // For a one-to-one chat the stored row's session id is Bob's, the sender's.
        assertEquals(BOB, DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-1").getSessionId());
    }

    @Test
    public void theChatOpensOnTheNewestPageAndPullingDownPrependsTheOlderOne() throws Exception {
        // Bob's unread queue is cleared first, so only the 45 messages below count as unread.
        MsgQueue.getInstance().clearContactMsg(new ChatContactBean(BOB, 1));
        for (int i = 0; i < 45; i++) {
            ImServer.get().sendFrom("page-" + i, BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                    "{\"content\":[\"message " + i + "\"]}");
        }
        // `page-44`, the last one sent, in the local table means all 45 have been stored.
        app.until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid("page-44") != null);
        // Opened with 45 unread, the chat shows them all; seen once, they are history.
        ChatActivity first = app.chatWith(BOB);
        // With 45 unread, the first of them sits 45 rows from the end.
        assertEquals("page-0", first.mAdapter.getItem(first.mAdapter.getCount() - 45).msgid);
        // Leaving the chat is what turns the 45 into history.
        app.host.click("header_layout_left");
        app.host.run(300);

        ChatActivity chat = app.chatWith(BOB);
        // Reopened, the chat shows one page of 20: page-44 at index 19 and page-25 at index 0 (44
        // − 19 = 25).
        assertEquals(20, chat.mAdapter.getCount());
        assertEquals("page-44", chat.mAdapter.getItem(19).msgid);
        assertEquals("page-25", chat.mAdapter.getItem(0).msgid);

        // The list is at its top: pulling it down loads the page before.
        SignedIn.pullDown(chat);
        // Pulling down puts the 20 before in front: 40 rows, with page-5 at index 0 (25 − 20 = 5).
        app.until(() -> chat.mAdapter.getCount() == 40);
        assertEquals("page-5", chat.mAdapter.getItem(0).msgid);
        assertEquals("page-44", chat.mAdapter.getItem(39).msgid);
    }

    @Test
    public void messagesThatCameWhileTheChatWasClosedShowTheUnreadBarWhichGoesOnceTapped() throws Exception {
        // Carol's queue is cleared first, so the count below is exactly 30.
        MsgQueue.getInstance().clearContactMsg(new ChatContactBean(CAROL, 1));
        // More than fit on the screen: the first of them is out of sight.
        for (int i = 0; i < 30; i++) {
            ImServer.get().sendFrom("unread-" + i, CAROL, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                    "{\"content\":[\"news " + i + "\"]}");
        }
        // Polls until `MsgQueue` counts all 30, so the chat opens with them unread.
        app.until(() -> MsgQueue.getInstance().getMsgCount(new ChatContactBean(CAROL, 1)) == 30);

        ChatActivity chat = app.chatWith(CAROL);
        View bar = app.host.view("layout_unread");
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar shows the unread count followed by 条新消息.
        assertEquals("30条新消息", ((TextView) bar.findViewById(R.id.text_unread)).getText().toString());
        assertEquals("unread-29", chat.mAdapter.getItem(chat.mAdapter.getCount() - 1).msgid);
        // Read: the queue and the server's badge for the session are cleared.
        assertEquals(0, MsgQueue.getInstance().getMsgCount(new ChatContactBean(CAROL, 1)));

        app.host.click("layout_unread");
        // Tapping the bar hides it.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void aGroupMessageMentioningAliceShowsTheMentionPromptUntilTapped() throws Exception {
        // Type 2 marks the group entry, where Bob's and Carol's entries in this file use 1.
        ChatContactBean team = new ChatContactBean(TEAM, 2);
        MsgQueue.getInstance().clearContactMsg(team);
        ImServer.get().sendFrom("before-at", CAROL, TEAM, SessionType.SESSION_TYPE_GROUP, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"morning\"]}");
        ImServer.get().sendFrom("at-alice", BOB, TEAM, SessionType.SESSION_TYPE_GROUP, MessageType.MSGTYPE_MSG,
                "{\"content\":[[\"at\",\"" + ALICE + "\"],\"please look\"]}");
        // Enough after it that it is out of sight when the chat opens at its newest message.
        for (int i = 0; i < 30; i++) {
            ImServer.get().sendFrom("after-" + i, CAROL, TEAM, SessionType.SESSION_TYPE_GROUP, MessageType.MSGTYPE_MSG,
                    "{\"content\":[\"chat " + i + "\"]}");
        }
        // 32 = 1 message before + 1 mentioning Alice + 30 after.
        app.until(() -> MsgQueue.getInstance().getMsgCount(team) == 32);
        // Precondition: the mention has put the group into `ATCacheManager` before the chat opens.
        assertTrue(ATCacheManager.getInstance().isContains(team));

        ChatActivity chat = app.groupChat(TEAM, "Project Team");
        View prompt = app.host.view("layout_at");
        assertEquals(View.VISIBLE, prompt.getVisibility());
        app.host.click("layout_at");
        assertEquals(View.GONE, prompt.getVisibility());
        // Tapping the prompt also removes the group from `ATCacheManager`.
        assertFalse(ATCacheManager.getInstance().isContains(team));
    }

    @Test
    public void holdingTheTalkButtonRecordsAVoiceThatIsUploadedAndSentAndBobsReplyPlays() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        app.host.click("chat_btn_switch_audio");
        View talk = app.host.view("chat_btn_talk");
        assertEquals(View.VISIBLE, talk.getVisibility());
        // Press at event time 0, 1.6 s of clock run, then release at event time 1600: a hold of
        // 1.6 s.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        app.host.run(1600);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 10, 10, 0));

        // Returns null until Bob's newest message with Alice is an offline audio message.
        MessageItem voice = app.until(() -> {
            MessageItem m = last(ImServer.get().messagesOf(BOB, ALICE, SessionType.SESSION_TYPE_USER));
            return m != null && m.getMessageType() == MessageType.MSGTYPE_AUDIO_OFFLINE ? m : null;
        });
        JSONObject body = new JSONObject(voice.getContent());
        // Held for 1.6 s, the reported time is at least 1.
        assertTrue(body.getInt("time") >= 1);
        byte[] uploaded = FileServer.get().content(body.getString("url"));
        // The uploaded bytes begin with the ASCII text "RIFF".
        assertEquals("RIFF", new String(uploaded, 0, 4, "US-ASCII"));
        // Alice's own row keeps the recording, to play it back.
        SimbaChatMessage mine = chat.mAdapter.getItem(chat.mAdapter.getCount() - 1);
        assertEquals(voice.getMsgid(), mine.msgid);
        assertTrue(new File(mine.mContent).isFile());

        // Bob's reply reuses Alice's content, so it points at the same uploaded file.
        ImServer.get().sendFrom("bob-voice", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_AUDIO_OFFLINE,
                voice.getContent());
        app.until(() -> "bob-voice".equals(newest(chat)));
        SimbaChatMessage received = chat.mAdapter.getItem(chat.mAdapter.getCount() - 1);
        // The received voice has been fetched to a local file before it is played.
        assertTrue(new File(received.mContent).isFile());
        ListView list = (ListView) app.host.view("chat_list");
        // Scrolls to the end and lets 200 ms pass, so the newest row is the last child laid out.
        list.setSelection(chat.mAdapter.getCount() - 1);
        app.host.run(200);
        View row = list.getChildAt(list.getChildCount() - 1);
        row.findViewById(R.id.chatmessage_layout_fromtalk).performClick();
        assertTrue(AudioPlayer.getInstance().isPlaying(received.mContent));
        // Stopped here so playback does not run on into the next test.
        AudioPlayer.getInstance().stopPlay();
    }

    @Test
    public void bobsAmrVoicePlaysThroughTheMediaPlayerAndTheNextTapStopsIt() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        // A tiny file beginning with the AMR header text, put on the file server by another test
        // class's helper, which returns its address.
        String url = MineFileCatalogActivityTest.upload("bob.amr", "#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        ImServer.get().sendFrom("bob-amr", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_AUDIO_OFFLINE,
                "{\"url\":\"" + url + "\",\"time\":2}");
        app.until(() -> "bob-amr".equals(newest(chat)));
        SimbaChatMessage received = chat.mAdapter.getItem(chat.mAdapter.getCount() - 1);
        // The device's media player reads the AMR file's length (Robolectric's knows no media of its own).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, Uri.fromFile(new File(received.mContent))),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        ListView list = (ListView) app.host.view("chat_list");
        list.setSelection(chat.mAdapter.getCount() - 1);
        app.host.run(200);
        View talk = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatmessage_layout_fromtalk);
        // The first tap starts playback of the local file.
        talk.performClick();
        assertTrue(AudioPlayer.getInstance().isPlaying(received.mContent));
        // A second tap on the same row stops it, and the player then holds no file name.
        talk.performClick();
        assertNull(AudioPlayer.getInstance().getFileName());
    }

    @Test
    public void aPictureFromTheAlbumIsSentAsTheOriginalAndOpensFullScreenAmongBobsPictures() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        // Bob's picture is 32x24 and Alice's is 64x48, with different colours.
        File dog = picture("dog.jpg", Color.RED, 32, 24, Bitmap.CompressFormat.JPEG);
        String bobs = MineFileCatalogActivityTest.upload("dog.jpg", Files.readAllBytes(dog.toPath()));
        ImServer.get().sendFrom("bob-picture", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                "{\"content\":[[\"img\",\"" + bobs + "\",32,24]]}");
        app.until(() -> "bob-picture".equals(newest(chat)));
        File picture = picture("beach.jpg", Color.BLUE, 64, 48, Bitmap.CompressFormat.JPEG);
        byte[] original = Files.readAllBytes(picture.toPath());
        // Sent with 原图 ticked, so the upload should be the file as it is.
        sendFromAlbum(chat, true, picture);

        MessageItem image = app.until(() -> {
            MessageItem m = last(ImServer.get().messagesOf(BOB, ALICE, SessionType.SESSION_TYPE_USER));
            // Returns null while the newest message is still Bob's, so only Alice's picture is
            // taken.
            return m.getSenderId() == ALICE ? m : null;
        });
        assertEquals(MessageType.MSGTYPE_MSG, image.getMessageType());
        JSONArray item = new JSONObject(image.getContent()).getJSONArray("content").getJSONArray(0);
        assertEquals("img", item.getString(0));
        // With 原图 ticked, the uploaded bytes are exactly the file's bytes.
        assertArrayEquals(original, FileServer.get().content(item.getString(1)));
        SimbaChatMessage shown = chat.mAdapter.getItem(chat.mAdapter.getCount() - 1);
        assertEquals(image.getMsgid(), shown.msgid);
        assertEquals(2, shown.mMsgType);

        // Tapped, the picture opens in the viewer, drawn in full, with Bob's among the pages.
        app.row(chat, chat.mAdapter.getCount() - 1).findViewById(R.id.chatmessage_img_mesendimage).performClick();
        Activity viewer = app.host.runUntil(ImageViewPagerActivity.class, 3000);
        assertTrue(String.valueOf(viewer), viewer instanceof ImageViewPagerActivity);
        // Either view may hold the picture; polls until one of them is visible with a drawable.
        app.until(() -> drawn(viewer.findViewById(R.id.iv_pager)) || drawn(viewer.findViewById(R.id.hd_iv_image)));
        // The page on show is Alice's upload.
        assertEquals(item.getString(1), onPage(viewer));
        viewer.onBackPressed();
        app.host.runUntil(ChatActivity.class, 3000);
        // Bob's picture row sits at count − 2, just before Alice's.
        app.row(chat, chat.mAdapter.getCount() - 2).findViewById(R.id.chatmessage_img_hesendimage).performClick();
        assertEquals(bobs, onPage(app.host.runUntil(ImageViewPagerActivity.class, 3000)));
    }

    @Test
    public void picturesSentCompressedAreSmallerJpegsOfTheirOwnSize() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        // Read within 1280x1280: a photo of 1400x1000 at half its size, a PNG of 2600x1000 at a quarter.
        File photo = picture("street.jpg", Color.GRAY, 1400, 1000, Bitmap.CompressFormat.JPEG);
        File png = picture("plan.png", Color.GRAY, 2600, 1000, Bitmap.CompressFormat.PNG);
        // Maps each expected sent width back to its source file, to compare byte sizes below.
        Map<Integer, File> bySentWidth = new HashMap<>();
        bySentWidth.put(700, photo);
        bySentWidth.put(650, png);
        // Sent without 原图, so each picture is compressed.
        sendFromAlbum(chat, false, photo, png);

        List<MessageItem> sent = app.until(() -> {
            List<MessageItem> all = ImServer.get().messagesOf(BOB, ALICE, SessionType.SESSION_TYPE_USER);
            // Returns the last two messages once there are at least two.
            return all.size() >= 2 ? all.subList(all.size() - 2, all.size()) : null;
        });
        for (MessageItem message : sent) {
            JSONArray item = new JSONObject(message.getContent()).getJSONArray("content").getJSONArray(0);
            byte[] uploaded = FileServer.get().content(item.getString(1));
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length, bounds);
            // The width and height written into the item match the uploaded image's decoded
            // bounds.
            assertEquals(bounds.outWidth, item.getInt(2));
            assertEquals(bounds.outHeight, item.getInt(3));
            // Both are sent as JPEG, the PNG as well.
            assertEquals("image/jpeg", bounds.outMimeType);
            assertTrue(item.getString(1), item.getString(1).endsWith(".jpg"));
            // Each upload is smaller than the file it came from, found by its decoded width.
            assertTrue(uploaded.length < bySentWidth.get(bounds.outWidth).length());
        }
    }

    @Test
    public void aPlaceChosenOnTheMapIsSentAndBobsPlaceOpensOnTheMap() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        // Opens the function panel's 位置 entry, which starts the map screen.
        app.tapFunction(chat, "位置");
        Activity map = app.host.runUntil(LocationOverlayActivity.class, 3000);
        assertTrue(String.valueOf(map), map instanceof LocationOverlayActivity);
        // The map engine activates its location source once its view is up; Robolectric draws no
        // map, so where the engine has not got to it the test does what the engine does.
        if (ReflectionHelpers.getField(map, "mListener") == null) {
            ((LocationOverlayActivity) map).activate(location -> { });
        }
        // The location SDK reports where the phone is.
        AMapLocation fix = new AMapLocation("gps");
        // A fix in Shanghai, handed to the activity as the location SDK's callback would hand it.
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setPoiName("People's Square");
        fix.setAddress("Huangpu, Shanghai");
        fix.setCity("Shanghai");
        ((LocationOverlayActivity) map).onLocationChanged(fix);
        // The header's right button sends the place and returns to the chat.
        app.host.click("header_btn_right");
        app.host.runUntil(ChatActivity.class, 3000);

        MessageItem place = app.until(() -> last(ImServer.get().messagesOf(BOB, ALICE, SessionType.SESSION_TYPE_USER)));
        assertEquals(MessageType.MSGTYPE_POSTION, place.getMessageType());
        JSONObject body = new JSONObject(place.getContent());
        // Coordinates are compared within 1e-9.
        assertEquals(31.2304, body.getDouble("lat"), 1e-9);
        assertEquals(121.4737, body.getDouble("lng"), 1e-9);
        assertEquals("People's Square", body.getString("title"));

        ImServer.get().sendFrom("bob-place", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_POSTION,
                "{\"address\":\"Xuhui, Shanghai\",\"title\":\"Library\",\"lng\":121.43,\"lat\":31.19}");
        app.until(() -> "bob-place".equals(newest(chat)));
        ListView list = (ListView) app.host.view("chat_list");
        list.setSelection(chat.mAdapter.getCount() - 1);
        app.host.run(200);
        // Tapping Bob's location row opens the map with his coordinates as intent extras.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatmessage_layout_form_local).performClick();
        Activity shown = app.host.runUntil(LocationOverlayActivity.class, 3000);
        assertEquals(31.19, shown.getIntent().getDoubleExtra("lat", 0), 1e-9);
        assertEquals(121.43, shown.getIntent().getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void aScrawlIsSavedUploadedAndSentAsAnImage() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        app.tapFunction(chat, "涂鸦");
        Activity board = app.host.runUntil(WhiteBoardActivity.class, 3000);
        View canvas = board.findViewById(R.id.whiteboard_view);
        // The board must be laid out before it is drawn; a width of 0 means not yet.
        app.until(() -> canvas.getWidth() > 0);
        // The board as the screen shows it (the host draws no frames by itself).
        canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
        // One stroke: down at (20,20), move to (80,60), up at (120,90), at event times 0, 20 and
        // 40.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 120, 90, 0));
        // The header's right button saves the board and sends it.
        app.host.click("header_btn_right");
        app.host.runUntil(ChatActivity.class, 3000);

        MessageItem image = app.until(() -> last(ImServer.get().messagesOf(BOB, ALICE, SessionType.SESSION_TYPE_USER)));
        JSONArray item = new JSONObject(image.getContent()).getJSONArray("content").getJSONArray(0);
        assertEquals("img", item.getString(0));
        // The upload behind the image item is not empty.
        assertTrue(FileServer.get().content(item.getString(1)).length > 0);
        assertEquals(image.getMsgid(), chat.mAdapter.getItem(chat.mAdapter.getCount() - 1).msgid);
    }

    @Test
    public void longPressingMessagesCopiesRecallsAndDeletesThem() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        app.typeAtEnd("chat_edittext_content", "Meet at noon");
        app.host.click("chat_btn_send");
        MessageItem sent = sentToBob();
        int at = chat.mAdapter.getCount() - 1;

        // `pressAndChoose` long-presses the row and picks the menu item 复制 (copy).
        app.pressAndChoose(app.row(chat, at).findViewById(R.id.chatmessage_layout_to_richLayout), "复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meet at noon", clipboard.getText().toString());

        app.pressAndChoose(app.row(chat, at).findViewById(R.id.chatmessage_layout_to_richLayout), "撤回");
        // The first recall explains itself once.
        app.inDialogTap(R.id.base_dialog_button1);
        // After the recall, no message with that id and a normal message type is left in the
        // server's log.
        app.until(() -> ImServer.get().messagesOf(BOB, ALICE, SessionType.SESSION_TYPE_USER).stream()
                .noneMatch(m -> m.getMsgid().equals(sent.getMsgid()) && m.getMessageType() == MessageType.MSGTYPE_MSG));
        MessageItemTable recalled = app.until(() -> {
            MessageItemTable r = DaoFactory.getInstance().getMessageItemDao().searchByMsgid(sent.getMsgid());
            // The local row turns to type 8 with the recall notice as its content.
            return r.getMessageType() == 8 ? r : null;
        });
        assertEquals("你撤回了一条消息", recalled.getContent());
        // The row at the same position in the chat turns to type 8 too.
        app.until(() -> chat.mAdapter.getItem(at).mMsgType == 8);

        ImServer.get().sendFrom("bob-noise", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"spam\"]}");
        app.until(() -> "bob-noise".equals(newest(chat)));
        int last = chat.mAdapter.getCount() - 1;
        app.pressAndChoose(app.row(chat, last).findViewById(R.id.chatmessage_layout_form_richLayout), "删除");
        // The count drops back to `last`, the deleted row's index, that is, one fewer row.
        app.until(() -> chat.mAdapter.getCount() == last);
        // Deleting also removes the row from the local table.
        assertNull(DaoFactory.getInstance().getMessageItemDao().searchByMsgid("bob-noise"));
        // Bob's session shows the newest message left, with its time.
        app.until(() -> {
            ChatContactBean row = ChatContactData.getInstance().getContact(new ChatContactBean(BOB, 1));
            return row != null && "你撤回了一条消息".equals(row.content) && row.time != 0;
        });
    }

    @Test
    public void recallingAnOwnImageTakesItOutOfTheChatsImages() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        sendFromAlbum(chat, true, picture("beach.jpg", Color.BLUE, 64, 48, Bitmap.CompressFormat.JPEG));
        MessageItem sent = sentToBob();
        // The viewer pages through the session's image rows, stored as msgid + index.
        app.until(() -> DaoFactory.getInstance().getMessageImageItemDao().search(SessionType.SESSION_TYPE_USER, BOB)
                .stream().anyMatch(r -> r.getMsgid().equals(sent.getMsgid() + 0)));

        app.pressAndChoose(app.row(chat, chat.mAdapter.getCount() - 1).findViewById(R.id.chatmessage_img_mesendimage), "撤回");
        app.inDialogTap(R.id.base_dialog_button1);
        app.until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid(sent.getMsgid()).getMessageType() == 8);
        // After the recall, no image row whose id starts with the msgid is left.
        app.until(() -> DaoFactory.getInstance().getMessageImageItemDao().search(SessionType.SESSION_TYPE_USER, BOB)
                .stream().noneMatch(r -> r.getMsgid().startsWith(sent.getMsgid())));
    }

    @Test
    public void recallingAMessageDeletedHereStillReportsTheRecall() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        app.typeAtEnd("chat_edittext_content", "Meet at noon");
        app.host.click("chat_btn_send");
        MessageItem sent = sentToBob();
        int at = chat.mAdapter.getCount() - 1;
        // Deleting removes only the local row; the server's copy stays.
        app.pressAndChoose(app.row(chat, at).findViewById(R.id.chatmessage_layout_to_richLayout), "删除");
        app.until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid(sent.getMsgid()) == null);

        // The server still holds it, so the recall succeeds there.
        EventBus.getDefault().register(this);
        try {
            RecallMessageManager.getInstance().recallMessage(sent.getMsgid(), BOB, SessionType.SESSION_TYPE_USER, chat);
            // Waits for the first recall event, then expects its status to be 1.
            assertEquals(1, app.until(() -> recalls.isEmpty() ? null : recalls.get(0)).getStatus());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void clearingTheHistoryFromBobsProfileEmptiesTheChat() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        ImServer.get().sendFrom("bob-old", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"old news\"]}");
        app.until(() -> chat.mAdapter.getCount() > 0);
        // The header's right button opens Bob's profile.
        app.host.click("header_btn_right");
        app.host.runUntil(UserInfoActivity.class, 3000);
        app.host.click("rl_msg_set_clear");
        // `dialog_btn_clear` confirms the clearing.
        app.inDialogTap(R.id.dialog_btn_clear);
        // Bob's local count (type 1) is 0 before the test goes back to the chat.
        assertEquals(0, DaoFactory.getInstance().getMessageItemDao().searchCount(BOB, 1));
        app.host.click("header_layout_left");
        app.host.runUntil(ChatActivity.class, 3000);
        // Back in the chat, the adapter is empty.
        assertEquals(0, chat.mAdapter.getCount());
    }

    @Test
    public void twoChosenMessagesAreForwardedToCarolOneByOneAndAsOneChatRecord() throws Exception {
        // Carol is among the recent chats to forward to.
        ImServer.get().sendFrom("carol-hi", CAROL, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"hi\"]}");
        ChatActivity chat = app.chatWith(BOB);
        ImServer.get().sendFrom("fwd-1", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"first point\"]}");
        ImServer.get().sendFrom("fwd-2", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_MSG,
                "{\"content\":[\"second point\"]}");
        app.until(() -> "fwd-2".equals(newest(chat)));
        int second = chat.mAdapter.getCount() - 1;

        // Opens multi-select from the first message's menu; `dialog_forward_del` is the selection
        // bar it shows.
        app.pressAndChoose(app.row(chat, second - 1).findViewById(R.id.chatmessage_layout_form_richLayout), "多选");
        assertEquals(View.VISIBLE, app.host.view("dialog_forward_del").getVisibility());
        // Ticks both of Bob's messages.
        app.row(chat, second - 1).findViewById(R.id.mChoiceImageButton).performClick();
        app.row(chat, second).findViewById(R.id.mChoiceImageButton).performClick();
        app.host.click("tv_forward");
        // `dialog_btn_step` forwards the chosen messages one by one.
        app.inDialogTap(R.id.dialog_btn_step);
        app.host.runUntil(ForwardActivity.class, 3000);
        app.tapText("Carol");
        app.inDialogTap(R.id.tv_forward);
        // At least 3 messages at Carol: her own "hi" plus the two forwarded.
        app.until(() -> ImServer.get().messagesOf(CAROL, ALICE, SessionType.SESSION_TYPE_USER).size() >= 3);
        List<MessageItem> atCarol = ImServer.get().messagesOf(CAROL, ALICE, SessionType.SESSION_TYPE_USER);
        // Parsed and written out again, so only the JSON itself is compared, not its spacing.
        assertEquals("{\"content\":[\"first point\"]}", new JSONObject(atCarol.get(atCarol.size() - 2).getContent()).toString());
        assertEquals("{\"content\":[\"second point\"]}", new JSONObject(atCarol.get(atCarol.size() - 1).getContent()).toString());

        // The second pass repeats the selection but uses `dialog_btn_combine`, which sends both as
        // one chat record.
        app.host.runUntil(ChatActivity.class, 3000);
        app.pressAndChoose(app.row(chat, second - 1).findViewById(R.id.chatmessage_layout_form_richLayout), "多选");
        app.row(chat, second - 1).findViewById(R.id.mChoiceImageButton).performClick();
        app.row(chat, second).findViewById(R.id.mChoiceImageButton).performClick();
        app.host.click("tv_forward");
        app.inDialogTap(R.id.dialog_btn_combine);
        app.host.runUntil(ForwardActivity.class, 3000);
        app.tapText("Carol");
        app.inDialogTap(R.id.tv_forward);
        // Returns null until Carol's newest message is a forwarded record.
        MessageItem record = app.until(() -> {
            MessageItem m = last(ImServer.get().messagesOf(CAROL, ALICE, SessionType.SESSION_TYPE_USER));
            return m.getMessageType() == MessageType.MSGTYPE_FORWARD_MSGS ? m : null;
        });
        // The record's `contents` array keeps the chosen order: the first message's id, then the
        // second message's content.
        JSONArray contents = new JSONObject(record.getContent()).getJSONArray("contents");
        assertEquals(2, contents.length());
        assertEquals("fwd-1", contents.getJSONObject(0).getString("msg_id"));
        assertEquals("second point", contents.getJSONObject(1).getJSONObject("content").getJSONArray("content").getString(0));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploadedAndSentAsAnImage() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        // The phone has a camera app.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        app.tapFunction(chat, "拍照");
        app.inDialogTap(R.id.selectphoto_btn_capture);
        // The camera writes the picture into the file the chat handed it, and answers OK.
        CapturePhotoHelper helper = ReflectionHelpers.getField(chat, "capturePhotoHelper");
        Bitmap shot = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GREEN);
        // The picture is written as a JPEG into that file, as the camera would write it.
        try (FileOutputStream out = new FileOutputStream(helper.getPhoto())) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // `RESULT_OK` with no data, as a camera that wrote to the given file answers.
        shadowOf(chat).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);

        MessageItem image = app.until(() -> last(ImServer.get().messagesOf(BOB, ALICE, SessionType.SESSION_TYPE_USER)));
        JSONArray item = new JSONObject(image.getContent()).getJSONArray("content").getJSONArray(0);
        assertEquals("img", item.getString(0));
        // The second byte of the upload is 0xD8, as in a JPEG's start-of-image marker.
        assertEquals(0xD8, FileServer.get().content(item.getString(1))[1] & 0xFF);
        assertEquals(image.getMsgid(), chat.mAdapter.getItem(chat.mAdapter.getCount() - 1).msgid);
    }

    @Test
    public void tappingAFileMessageThatCameWithoutAFileKeepsTheChatOpen() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        // A file message with empty content.
        ImServer.get().sendFrom("bob-no-file", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_OFFLINE_FILE, "");
        app.until(() -> "bob-no-file".equals(newest(chat)));
        View file = app.row(chat, chat.mAdapter.getCount() - 1).findViewById(R.id.chatmessage_layout_form_file);
        // `performClick` returns true when a click listener handled the tap; the chat stays on
        // top.
        assertTrue(file.performClick());
        assertEquals(chat, app.host.top());
    }

    @Test
    public void bobsEarlierFileIsSentOnFromTheChatsFileListWithItsSizeAndMd5() throws Exception {
        byte[] content = "Budget for the quarter".getBytes(StandardCharsets.UTF_8);
        // The file is put on the file server first, and its address goes into Bob's message.
        String address = MineFileCatalogActivityTest.upload("budget.txt", content);
        ImServer.get().sendFrom("bob-file", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_OFFLINE_FILE,
                "{\"file_name\":\"budget.txt\",\"down_url\":\"" + address + "\",\"file_size\":" + content.length + "}");
        ChatActivity chat = app.chatWith(BOB);
        app.until(() -> "bob-file".equals(newest(chat)));
        app.tapFunction(chat, "文件");
        app.host.runUntil(FriendOfflineFilesActitivty.class, 3000);
        ListView files = app.until(() -> {
            ListView l = ((PullToRefreshListView) app.host.view("layoutCloud_plv")).getRefreshableView();
            // Returns the list only once it has a row beyond its header views.
            return l.getAdapter() != null && l.getAdapter().getCount() > l.getHeaderViewsCount() ? l : null;
        });
        // The first data row comes right after the header views.
        View row = files.getAdapter().getView(files.getHeaderViewsCount(), null, files);
        assertTrue(SignedIn.texts(row), SignedIn.texts(row).contains("budget.txt"));
        row.performClick();
        app.host.click("layoutCloud_layout_transpond");
        app.host.runUntil(ForwardActivity.class, 3000);
        app.tapText("Bob");
        // `base_dialog_button2` confirms sending to Bob.
        app.inDialogTap(R.id.base_dialog_button2);

        MessageItem sent = app.until(() -> {
            MessageItem m = last(ImServer.get().messagesOf(BOB, ALICE, SessionType.SESSION_TYPE_USER));
            return m.getSenderId() == ALICE && m.getMessageType() == MessageType.MSGTYPE_OFFLINE_FILE ? m : null;
        });
        JSONObject body = new JSONObject(sent.getContent());
        assertEquals(content.length, body.getLong("file_size"));
        // The MD5 as 32 lowercase hex digits, zero-padded by %032x, so a digest whose first byte
        // is 0x0a still gives 32 characters.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content))), body.getString("md5"));
        // The same download address is sent on, not a new upload.
        assertEquals(address, body.getString("down_url"));
    }

    @Test
    public void aVideoFromBobIsFetchedWhenTappedAndThenPlays() throws Exception {
        ChatActivity chat = app.chatWith(BOB);
        byte[] clip = "a short clip".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream thumb = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, thumb);
        // Bob's phone put the clip and its thumbnail on the file server.
        String clipUrl = MineFileCatalogActivityTest.upload("clip.mp4", clip);
        // The body holds the clip's address, the thumbnail's address, a time of 5, the size and
        // the name.
        String body = new JSONObject().put("url", clipUrl).put("img", MineFileCatalogActivityTest.upload("clip.jpg", thumb.toByteArray()))
                .put("time", 5).put("file_size", clip.length).put("file_name", "clip.mp4").toString();
        ImServer.get().sendFrom("bob-video", BOB, ALICE, SessionType.SESSION_TYPE_USER, MessageType.MSGTYPE_VIDEO_OFFLINE, body);
        app.until(() -> "bob-video".equals(newest(chat)));
        SimbaChatMessage video = chat.mAdapter.getItem(chat.mAdapter.getCount() - 1);

        // The first tap fetches the clip to `mContent`.
        app.row(chat, chat.mAdapter.getCount() - 1).findViewById(R.id.chatting_item_video_play).performClick();
        app.until(() -> new File(video.mContent).isFile());
        assertArrayEquals(clip, Files.readAllBytes(new File(video.mContent).toPath()));
        // With the clip on disk, a second tap opens the player.
        app.row(chat, chat.mAdapter.getCount() - 1).findViewById(R.id.chatting_item_video_play).performClick();
        Activity player = app.host.runUntil(VideoPreviewActivity.class, 3000);
        assertTrue(String.valueOf(player), player instanceof VideoPreviewActivity);
    }

    /** A picture in the phone's camera folder: the colour with a photo's grain, as a JPEG (quality 95) or PNG. */
    private static File picture(String name, int color, int width, int height, Bitmap.CompressFormat format) throws Exception {
        // Placed in DCIM under external storage; `sendFromAlbum` registers this path with the
        // media store.
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        picture.getParentFile().mkdirs();
        int[] pixels = new int[width * height];
        // Seeded, so each run makes the same grain; each channel is half the colour plus 0..31, so
        // red from Color.RED ends up in 127..158.
        Random grain = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            int shade = grain.nextInt(32);
            pixels[i] = Color.rgb(Color.red(color) / 2 + shade, Color.green(color) / 2 + shade, Color.blue(color) / 2 + shade);
        }
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Quality 95 matters only to JPEG.
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(format, 95, out);
        }
        return picture;
    }

    /** The pictures, found by the phone's media scanner, picked in the chat's album with 原图 ticked or not, and sent. */
    private void sendFromAlbum(ChatActivity chat, boolean original, File... pictures) {
        // One media-store row per picture, so the album picker lists them.
        for (File picture : pictures) {
            ContentValues scanned = new ContentValues();
            scanned.put(MediaStore.Images.Media.DATA, picture.getPath());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scanned);
        }
        app.tapFunction(chat, "图片");
        Activity picker = app.host.runUntil(MultiImageSelectorActivity.class, 3000);
        assertTrue(picker instanceof MultiImageSelectorActivity);
        GridView grid = (GridView) picker.findViewById(R.id.mis_grid);
        // Taps the first `pictures.length` cells of the grid, one per picture.
        for (int i = 0; i < pictures.length; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
        }
        // 原图 is ticked only when asked for, after the pictures are picked.
        if (original) {
            picker.findViewById(R.id.mis_original).performClick();
        }
        app.host.click("mis_commit");
        app.host.runUntil(ChatActivity.class, 3000);
    }

    /** The address of the picture the viewer shows. */
    private static String onPage(Activity viewer) {
        int page = ((ViewPager) viewer.findViewById(R.id.imageviewpager_pager)).getCurrentItem();
        // The pager's page index picks the address out of the viewer's IMAGEURLS extra.
        return viewer.getIntent().getStringArrayExtra(ImageViewPagerActivity.IMAGEURLS)[page];
    }

    /** Whether an image view is shown with a picture in it. */
    private static boolean drawn(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && ((ImageView) view).getDrawable() != null;
    }

    /** The msgid of the newest message the chat shows, null when it shows none. */
    private static String newest(ChatActivity chat) {
        return chat.mAdapter.getCount() == 0 ? null : chat.mAdapter.getItem(chat.mAdapter.getCount() - 1).msgid;
    }

    private static boolean idle(ThreadPoolExecutor pool) {
        // Idle means no running task and nothing waiting in the queue.
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** Alice's newest message as Bob's server has it, once her app has stored it as sent. */
    private MessageItem sentToBob() throws Exception {
        MessageItem sent = app.until(() -> last(ImServer.get().messagesOf(BOB, ALICE, SessionType.SESSION_TYPE_USER)));
        // Waits for the local row's send status to reach 0 before returning the server's copy.
        app.until(() -> DaoFactory.getInstance().getMessageItemDao().searchByMsgid(sent.getMsgid()).getMsgSendStatus() == 0);
        return sent;
    }

    private static <T> T last(List<T> list) {
        // Null for an empty list, so `until` keeps polling.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
