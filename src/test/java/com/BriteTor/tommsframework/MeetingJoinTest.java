package com.BriteTor.tommsframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.BriteTor.tommsframework.SDKInterface.ITOMMSClientDataSource;
import com.BriteTor.tommsframework.SDKInterface.ITOMMSClientListener;
import com.BriteTor.tommsframework.SDKInterface.TOMMSClient;
import com.BriteTor.tommsframework.codec.NalUnit;
import com.BriteTor.tommsframework.standin.ColorConvertShadows;
import com.BriteTor.tommsframework.standin.OpusShadows;
import com.BriteTor.tommsframework.standin.SeedxShadows;
import com.BriteTor.tommsframework.standin.SpeexShadows;
import com.BriteTor.tommsframework.video.NalParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * J87: the host app starts a meeting through TOMMSClient; the guide leads to the meeting screen,
 * which logs in to the session's data server (here a socket of the test playing the server),
 * lists the users the server reports, sends camera frames the receivers can put back together,
 * and tells the host when the meeting is over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"com.BriteTor.tommsframework.Native"},
        shadows = {OpusShadows.ShadowTOPUSEncoder.class, OpusShadows.ShadowTOPUSDecoder.class,
                SpeexShadows.ShadowTSpeexEncoder.class, SpeexShadows.ShadowTSpeexDecoder.class,
                SeedxShadows.class, ColorConvertShadows.class})
public class MeetingJoinTest {

    private ServerSocket server;
    private Socket peer;

    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(10000);
    }

    @After
    public void tearDown() throws Exception {
        MeetingManager.getInstance().leaveConference();
        if (peer != null) {
            peer.close();
        }
        server.close();
    }

    private static byte[] readPacket(DataInputStream in) throws Exception {
        byte[] header = new byte[4];
        in.readFully(header);
        int length = PacketBuffer.getPacketLength(header);
        byte[] packet = Arrays.copyOf(header, length);
        in.readFully(packet, 4, length - 4);
        return packet;
    }

    /** The next packet of the command, skipping others (keep-alives). */
    private static PacketBuffer expect(DataInputStream in, byte command) throws Exception {
        while (true) {
            byte[] data = readPacket(in);
            if (data[1] == command) {
                PacketBuffer p = new PacketBuffer(data);
                p.markEnd();
                p.skipRead(4);
                return p;
            }
        }
    }

    private static void writeUser(PacketBuffer p, String userId, String name, int bits) {
        p.writeInt(0);
        p.writeInt(0);
        p.writeAscii(userId);
        p.writeUtf16(name);
        p.writeByte((byte) 1);
        p.writeInt(1);
        p.writeByte((byte) 0);
        p.writeByte((byte) 1);
        p.writeIntReversed(bits);
        p.writeByte((byte) 2);
    }

    private static void send(OutputStream out, PacketBuffer p) throws Exception {
        p.updateLength();
        out.write(p.getBuffer(), 0, p.getPacketLengthValue());
        out.flush();
    }

    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hostStartsMeetingThatLogsInListsUsersSendsVideoAndEnds() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final HashMap<String, String> session = new HashMap<String, String>();
        session.put("dtsip", "127.0.0.1");
        session.put("dtsport", String.valueOf(server.getLocalPort()));
        session.put("contentip", "127.0.0.1");
        session.put("contentport", String.valueOf(server.getLocalPort()));
        session.put("sessionid", "S-77");
        session.put("sessionname", "周会");
        session.put("userid", "1001");
        session.put("username", "张三");
        session.put("usertype", "1");
        session.put("userfunc", "4294967295");
        session.put("enablerecord", "0");
        session.put("session_type", "0");
        final boolean[] finished = {false};

        TOMMSClient client = new TOMMSClient(host);
        client.setTOMMSClientDataSource(new ITOMMSClientDataSource() {
            public HashMap<String, String> getSessionInfo() {
                return session;
            }

            public boolean isShowUserGuide() {
                return true;
            }

            public Bitmap getLogo() {
                return null;
            }
        });
        client.setTOMMSClientListener(new ITOMMSClientListener() {
            public void shouldUpdateServerAddress(String codeName) {
            }

            public void didFinishedConference() {
                finished[0] = true;
            }
        });
        MediaManager.getInstance().setGuideShown(false);

        client.startConference(host);
        Intent guideIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.meeting_guide_start).performClick();
        assertTrue(MediaManager.getInstance().isGuideShown());
        Intent meetingIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), meetingIntent.getComponent().getClassName());

        ActivityController<MeetingActivity> screen = Robolectric.buildActivity(MeetingActivity.class, meetingIntent).setup();
        final MeetingManager meeting = MeetingManager.getInstance();

        peer = server.accept();
        DataInputStream in = new DataInputStream(peer.getInputStream());
        OutputStream out = peer.getOutputStream();

        PacketBuffer login = expect(in, MeetingManager.CMD_LOGIN);
        assertEquals(0, login.readByte());
        assertEquals("S-77", login.readAsciiString());
        assertEquals("1001", login.readAsciiString());
        assertEquals("张三", meeting.readEncodedString(login));

        PacketBuffer answer = meeting.createPacket(MeetingManager.CMD_LOGIN);
        answer.writeByte((byte) 0);
        answer.writeInt(7);
        answer.writeInt(0);
        answer.writeInt(256);
        answer.writeShort((short) 15);
        answer.writeShort((short) 60);
        writeUser(answer, "1001", "张三", 0);
        send(out, answer);

        PacketBuffer joined = meeting.createPacket(MeetingManager.CMD_USER);
        joined.writeByte((byte) 0);
        joined.writeInt(8);
        writeUser(joined, "1002", "李四;mobile", 0x8C000000);
        send(out, joined);

        PacketBuffer roles = meeting.createPacket(MeetingManager.CMD_AUTHORITY);
        roles.writeByte((byte) 0);
        roles.writeInt(8);
        roles.writeInt(0);
        roles.writeInt(0);
        roles.writeByte((byte) 1);
        send(out, roles);

        waitFor("the other user", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return meeting.isModerator(8);
            }
        });
        assertEquals(7, meeting.getMyUserCode());
        assertTrue(meeting.sendAllowed);
        assertEquals("李四", meeting.getUserName(8));
        assertTrue(meeting.findUser(8).hasCamera());
        assertTrue(meeting.findUser(8).isActive());
        assertFalse(meeting.isModerator(0));
        assertTrue(meeting.canSpeak(0));
        assertEquals("李四 加入了会议", ShadowToast.getTextOfLatestToast());

        // a camera frame larger than a packet reaches the receivers whole
        byte[] frame = new byte[20000];
        frame[3] = 1;
        frame[4] = 0x67;
        frame[40] = 0;
        frame[41] = 0;
        frame[42] = 0;
        frame[43] = 1;
        frame[44] = 0x65;
        for (int i = 45; i < frame.length; i++) {
            frame[i] = (byte) (i % 251 + 2);
        }
        ArrayList<NalUnit> units = new NalParser().parse(frame, 0, frame.length);
        assertEquals(2, units.size());
        meeting.sendVideoFrame(frame, units, true, 640, 480, 5000);
        VideoPacketAssembler assembler = null;
        boolean complete = false;
        while (!complete) {
            PacketBuffer video = expect(in, MeetingManager.CMD_VIDEO);
            if (assembler == null) {
                assembler = new VideoPacketAssembler(video.getSourceIdValue());
            }
            complete = assembler.addPacket(video);
        }
        assertTrue(assembler.isKeyFrame());
        VideoPacketAssembler.VideoFrame assembled = assembler.assembleFrame();
        assertEquals(640, assembled.width);
        assertEquals(480, assembled.height);
        assertEquals(5000, assembled.timestamp);
        assertArrayEquals(frame, assembled.data);
        assertEquals(7, assembled.nalUnits.get(0).getNalType());

        // the host ends the meeting: the screen closes, the connection with it
        client.terminateConference();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        assertTrue(finished[0]);
        screen.pause().stop().destroy();
        peer.setSoTimeout(5000);
        int rest;
        do {
            rest = in.read();
        } while (rest >= 0);
    }
}
