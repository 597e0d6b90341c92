package com.BriteTor.tommsframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.calnotra.activitys.HDMeetingActivity;
import cn.calnotra.activitys.group.Signed;
import cn.calnotra.db.DaoFactory;

import com.BriteTor.tommsframework.codec.NalUnit;
import com.BriteTor.tommsframework.standin.MeetingServer;
import com.BriteTor.tommsframework.video.NalParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The workbench's meeting entry opens HDMeetingActivity for a session; the guide leads to the
 * meeting screen, which logs in to the enterprise's meeting data server (the stand-in), lists the
 * users in the session, sends the camera's frames, which reach the other member whole, shows the
 * other member's frames and none of its own back, and ends the meeting for the others when its
 * moderator leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinTest {

    private static byte[] readPacket(DataInputStream in) throws Exception {
        byte[] header = new byte[4];
        in.readFully(header);
        int length = PacketBuffer.getPacketLength(header);
        byte[] packet = Arrays.copyOf(header, length);
        in.readFully(packet, 4, length - 4);
        return packet;
    }

    /** The next packet of the command, skipping others. */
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

    @Test
    public void theHdMeetingLogsInListsTheUsersPassesTheCameraAndEnds() throws Exception {
        Signed s = Signed.in(Signed.ALICE);
        s.until(() -> DaoFactory.getInstance().getEnterConfigDao().search(3001, "aot_hdmeeting_api"));
        MediaManager.getInstance().setGuideShown(false);
        // As the page's joinVideoConf opens it.
        s.app.startActivity(new Intent(s.app, HDMeetingActivity.class).putExtra("sessionID", "S-77")
                .putExtra("sessionName", "周会").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        HDMeetingActivity host = s.opened(HDMeetingActivity.class);
        s.opened(GuideActivity.class).findViewById(R.id.meeting_guide_start).performClick();
        MeetingActivity screen = s.opened(MeetingActivity.class);
        MeetingManager meeting = MeetingManager.getInstance();
        s.until(() -> meeting.sendAllowed && meeting.isModerator(0));
        assertEquals("Alice", meeting.sessionInfo.myInfo.getDisplayName());

        // Bob's phone joins the session.
        Socket bob = new Socket(InetAddress.getLoopbackAddress(), MeetingServer.PORT);
        bob.setSoTimeout(20000);
        DataInputStream in = new DataInputStream(bob.getInputStream());
        PacketBuffer login = meeting.createPacket(MeetingManager.CMD_LOGIN);
        login.writeByte((byte) 0);
        login.writeAscii("S-77");
        login.writeAscii("10000002");
        login.writeUtf16("Bob");
        login.writeByte((byte) 1);
        login.writeInt(-1);
        login.writeByte((byte) 1);
        login.updateLength();
        bob.getOutputStream().write(login.getBuffer(), 0, login.getPacketLengthValue());
        assertEquals(0, expect(in, MeetingManager.CMD_LOGIN).readByte());
        assertEquals("Alice", meeting.readEncodedString(skipToName(expect(in, MeetingManager.CMD_USER))));

        s.until(() -> meeting.findUserById("10000002") != null);
        assertTrue(meeting.findUserById("10000002").hasCamera());
        s.until(() -> "Bob 加入了会议".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.btn_toolbar_menu).performClick();
        screen.findViewById(R.id.main_doclist_change_to_user).performClick();
        s.until(() -> Signed.texts(screen.findViewById(R.id.main_userlist)).matches("(?s).*Alice.*Bob.*"));

        // The camera's encoder hands over a key frame larger than a packet.
        byte[] frame = new byte[20000];
        frame[3] = 1;
        frame[4] = 0x67;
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
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        while (!complete) {
            PacketBuffer video = expect(in, MeetingManager.CMD_VIDEO);
            byte[] data = video.getBuffer();
            received.write(data);
            meeting.seedCipher.decryptVideoData(data, (int) PacketBuffer.getEndIndex(), data.length - (int) PacketBuffer.getEndIndex());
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
        // Bob's camera sends a frame (the same bytes): the screen's player takes it to its decoder.
        bob.getOutputStream().write(received.toByteArray());
        MpsPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "videoView"), "vaPlayer");
        s.until(() -> player.takeDecodedCount() > 0);

        // Alice leaves the meeting: the host screen closes, and the meeting ends for Bob, who got
        // none of his frame back.
        screen.findViewById(R.id.btn_toolbar_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        s.until(() -> screen.isDestroyed() && host.isDestroyed());
        assertEquals(MeetingManager.CMD_SESSION_END, readPacket(in)[1]);
        assertEquals(-1, in.read());
        bob.close();
        s.close();
    }

    /** A user report read up to the name: type, code, time, user id. */
    private static PacketBuffer skipToName(PacketBuffer user) throws Exception {
        user.readByte();
        user.readUInt();
        user.readLong();
        user.readAsciiString();
        return user;
    }
}
