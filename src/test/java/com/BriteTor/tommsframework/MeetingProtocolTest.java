/*
 * Tests MeetingManager and the content, whiteboard, cipher and audio classes under Robolectric,
 * with the Native package instrumented so that the registered Opus, Speex, Seedx and
 * colour-conversion shadows intercept its classes. Every test works on the same MeetingManager
 * singleton: setUp points it at the application and opens session S-100, and tearDown takes it out
 * of the conference. Server traffic is simulated by building packets with the packet helper and
 * passing them to handlePacket, so content announcements go through the same parsing a received
 * packet would. The whiteboard tests first announce a content through shareContent, then write,
 * read or draw on that content's page.
 */
package com.BriteTor.tommsframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Point;

import com.BriteTor.tommsframework.Native.TFXAudioJitter;
import com.BriteTor.tommsframework.Native.TOPUSDecoder;
import com.BriteTor.tommsframework.Native.TOPUSEncoder;
import com.BriteTor.tommsframework.Native.TSpeexConst;
import com.BriteTor.tommsframework.Native.TSpeexDecoder;
import com.BriteTor.tommsframework.Native.TSpeexEncoder;
import com.BriteTor.tommsframework.standin.ColorConvertShadows;
import com.BriteTor.tommsframework.standin.OpusShadows;
import com.BriteTor.tommsframework.standin.SeedxShadows;
import com.BriteTor.tommsframework.standin.SpeexShadows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rules the meeting rests on: what a whiteboard page keeps on disk, the session key over
 * texts and documents, the content list filled from the server, the playout order of received
 * audio and the audio codecs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        instrumentedPackages = {"com.BriteTor.tommsframework.Native"},
        shadows = {OpusShadows.ShadowTOPUSEncoder.class, OpusShadows.ShadowTOPUSDecoder.class,
                SpeexShadows.ShadowTSpeexEncoder.class, SpeexShadows.ShadowTSpeexDecoder.class,
                SeedxShadows.class, ColorConvertShadows.class})
public class MeetingProtocolTest {

    // The process-wide singleton, not a fresh instance, so anything one test leaves in it is seen
    // by the next unless tearDown clears it.
    private MeetingManager meeting;

    @Before
    public void setUp() {
        // Both managers get the application context before any packet or file call, because those
        // calls run against that context.
        meeting = MeetingManager.getInstance();
        meeting.initContext(RuntimeEnvironment.getApplication());
        MediaManager.getInstance().initContext(RuntimeEnvironment.getApplication());
        HashMap<String, String> session = new HashMap<String, String>();
        session.put("sessionid", "S-100");
        session.put("sessionname", "Weekly");
        session.put("userid", "1001");
        session.put("username", "张三");
        // 4294967295 is 2^32 − 1, every bit of an unsigned 32-bit value set, passed as text like
        // the other launch values.
        session.put("userfunc", "4294967295");
        // The session id given here is what the sessionKey test varies: after switching to S-200,
        // the same file no longer decrypts to its original bytes.
        meeting.createLaunchParams(session);
    }

    @After
    public void tearDown() {
        // Leaves the conference after each test so that session state on the shared singleton does
        // not carry into the next test.
        meeting.leaveConference();
    }

    // Builds one wire packet: createPacket starts it with the command, the body writer appends the
    // fields, and updateLength writes the total length into the header. Only getPacketLengthValue
    // bytes are copied, because the backing buffer can be longer than the packet.
    private static byte[] packet(byte command, PacketWriter body) {
        PacketBuffer p = MeetingManager.getInstance().createPacket(command);
        body.write(p);
        p.updateLength();
        return java.util.Arrays.copyOf(p.getBuffer(), p.getPacketLengthValue());
    }

    // Callback that appends one packet's body fields; the tests implement it with anonymous
    // classes.
    private interface PacketWriter {
        void write(PacketBuffer p);
    }

    /** Announces a whiteboard content with one file, as the data server does. */
    private void shareContent(final long contentId, final long fileId, final String title) {
        // Subtype 0 announces the content: its id, a kind byte, the file count (1 here, matching
        // the single file sent next), two flag bytes and the UTF-16 title.
        meeting.handlePacket(packet(MeetingManager.CMD_CONTENT, new PacketWriter() {
            public void write(PacketBuffer p) {
                p.writeByte((byte) 0);
                p.writeInt((int) contentId);
                p.writeByte((byte) 1);
                p.writeInt(1);
                p.writeByte((byte) 1);
                p.writeByte((byte) 0);
                p.writeUtf16(title);
            }
        }));
        // Subtype 1 adds one file to that content: content id, file id, a byte, an int, then two
        // UTF-16 strings, of which the second is what getFileName returns, as the list test shows.
        meeting.handlePacket(packet(MeetingManager.CMD_CONTENT, new PacketWriter() {
            public void write(PacketBuffer p) {
                p.writeByte((byte) 1);
                p.writeInt((int) contentId);
                p.writeInt((int) fileId);
                p.writeByte((byte) 0);
                p.writeInt(0);
                p.writeUtf16(title + ".png");
                p.writeUtf16(title + ".png");
            }
        }));
    }

    @Test
    public void sharedContentIsListedOnlyOnceAllItsFilesArrived() {
        ContentManager contents = meeting.getContentList();
        // The announcement says the content has two files, so the content must stay unlisted until
        // both file packets have been handled.
        meeting.handlePacket(packet(MeetingManager.CMD_CONTENT, new PacketWriter() {
            public void write(PacketBuffer p) {
                p.writeByte((byte) 0);
                p.writeInt(0x51);
                p.writeByte((byte) 4);
                p.writeInt(2);
                p.writeByte((byte) 1);
                p.writeByte((byte) 0);
                p.writeUtf16("相册");
            }
        }));
        assertNull(contents.findContent(0x51));

        // The file id is final so that each anonymous writer can capture it.
        for (final int fileId : new int[] {7, 8}) {
            meeting.handlePacket(packet(MeetingManager.CMD_CONTENT, new PacketWriter() {
                public void write(PacketBuffer p) {
                    p.writeByte((byte) 1);
                    p.writeInt(0x51);
                    p.writeInt(fileId);
                    p.writeByte((byte) 0);
                    p.writeInt(0);
                    p.writeUtf16("photo" + fileId);
                    p.writeUtf16("photo" + fileId + ".png");
                }
            }));
            // Checked only after file 7: one of two files is not enough for findContent to return
            // the content.
            if (fileId == 7) {
                assertNull(contents.findContent(0x51));
            }
        }
        ContentInfo ci = contents.findContent(0x51);
        assertNotNull(ci);
        assertEquals("相册", ci.getTitle());
        assertEquals(2, ci.getFileCount());
        assertEquals("photo8.png", contents.findFileInfo(0x51, 8).getFileName());

        // the server closes it again
        meeting.handlePacket(packet(MeetingManager.CMD_CONTENT, new PacketWriter() {
            public void write(PacketBuffer p) {
                // Subtype 3 closes the content, named by the same id and the same kind byte 4 as
                // the announcement.
                p.writeByte((byte) 3);
                p.writeInt(0x51);
                p.writeByte((byte) 4);
            }
        }));
        assertNull(contents.findContent(0x51));
    }

    @Test
    public void whiteboardPageKeepsItsShapesAndRotation() {
        // Announces content 0x61 with file 3, so the page written below belongs to a known
        // content.
        shareContent(0x61, 3, "board");

        ArrayList<Annotation> shapes = new ArrayList<Annotation>();
        // The create arguments are shape type, colour, stroke width and the semi-transparent flag;
        // the asserts below read each one back from disk.
        Annotation line = ShapeFactory.create(2, Color.RED, 5, false);
        line.setStartPoint(new Point(10, 20));
        // A negative x, −30, is kept so the round trip is shown to preserve the sign.
        line.setEndPoint(new Point(-30, 400));
        shapes.add(line);
        Annotation oval = ShapeFactory.create(4, Color.BLUE, 3, true);
        oval.setStartPoint(new Point(1, 2));
        oval.setEndPoint(new Point(300, 200));
        shapes.add(oval);
        // Type 1 is built as a DrawCurve; after reading back, its endPoint is the last added
        // point, (12, 40), and the curve reports itself valid.
        DrawCurve curve = (DrawCurve) ShapeFactory.create(1, Color.GREEN, 9, false);
        curve.addPoint(new Point(5, 5));
        curve.addPoint(new Point(6, 9));
        curve.addPoint(new Point(12, 40));
        shapes.add(curve);

        // Stores the three shapes for content 0x61, file 3, together with the rotation value 3.
        ContentManager.writeAnnotations2(0x61, 3, (byte) 3, shapes);

        // The rotation can be read on its own, or through readAnnotations2, which returns it in
        // the one-element array passed in.
        assertEquals(3, ContentManager.readRotate2(0x61, 3));
        Integer[] rotate = new Integer[1];
        ArrayList<Annotation> read = ContentManager.readAnnotations2(0x61, 3, rotate);
        assertEquals(Integer.valueOf(3), rotate[0]);
        assertEquals(3, read.size());
        assertEquals(2, read.get(0).getShapeType());
        assertEquals(Color.RED, read.get(0).getColor());
        assertEquals(new Point(-30, 400), read.get(0).endPoint);
        assertEquals(5, read.get(0).strokeWidth);
        assertEquals(4, read.get(1).getShapeType());
        assertTrue(read.get(1).semiTransparent);
        assertEquals(new Point(300, 200), read.get(1).endPoint);
        assertEquals(1, read.get(2).getShapeType());
        assertEquals(new Point(12, 40), read.get(2).endPoint);
        assertTrue(read.get(2).isValid());

        // nothing left to keep: the page is no longer marked as annotated
        ContentManager.writeAnnotations2(0x61, 3, (byte) 0, null);
        // After writing rotation 0 with a null list, reading the page gives an empty list.
        assertEquals(0, ContentManager.readAnnotations2(0x61, 3, new Integer[1]).size());
    }

    @Test
    public void aReceivedDashedLineDrawsDashed() {
        Annotation line = ShapeFactory.create(2, Color.RED, 5, false);
        line.setStartPoint(new Point(10, 20));
        line.setEndPoint(new Point(30, 40));
        // serialize returns the buffer it wrote into, which can be larger than the record, so only
        // the bytes up to getWriteIndex are decoded.
        PacketByteBuffer packet = line.serialize();
        byte[] record = java.util.Arrays.copyOf(packet.getData(), packet.getWriteIndex());
        // With the flag byte left at 0, the decoded shape's paint has no path effect.
        assertNull(ShapeFactory.decode(2, new PacketByteBuffer(record)).paint.getPathEffect());
        record[8] = 1; // the dashed flag, after the 8-byte header
        assertNotNull(ShapeFactory.decode(2, new PacketByteBuffer(record)).paint.getPathEffect());
    }

    @Test
    public void clearingTheDrawingsKeepsTheHandMarks() {
        shareContent(0x62, 4, "page");
        WhiteBoardView board = new WhiteBoardView(RuntimeEnvironment.getApplication());
        // Loads content 0x62, file 4, which shareContent has just announced.
        board.loadPage(0x62, 4);
        Annotation line = ShapeFactory.create(2, Color.RED, 5, false);
        line.setStartPoint(new Point(10, 20));
        line.setEndPoint(new Point(30, 40));
        board.addAnnotation2(line);
        board.addAnnotation2(ShapeFactory.create(6, Color.BLUE, 1, false));

        // With false, one of the two added shapes stays in handAnnotations; with true, that list
        // is emptied as well.
        board.clearAnnotations(false);
        assertEquals(1, board.handAnnotations.size());
        board.clearAnnotations(true);
        assertEquals(0, board.handAnnotations.size());
    }

    @Test
    public void disablingDrawingKeepsTheDrawings() {
        shareContent(0x63, 5, "page");
        ContentShareView view = new ContentShareView(RuntimeEnvironment.getApplication());
        view.initializeView(0x63, 5);
        view.setEnableDrawing(true);
        // The first child of the share view is the WhiteBoardView that receives the shapes.
        WhiteBoardView board = (WhiteBoardView) view.getChildAt(0);
        Annotation line = ShapeFactory.create(2, Color.RED, 5, false);
        line.setStartPoint(new Point(10, 20));
        line.setEndPoint(new Point(30, 40));
        board.addAnnotation2(line);

        // Turning drawing off clears the enabled state but leaves the one drawn shape in the
        // board's annotations list.
        view.disableDrawing();
        assertFalse(view.isDrawingEnabled());
        assertEquals(1, board.annotations.size());
    }

    @Test
    public void sessionKeyProtectsTextsAndDocuments() throws Exception {
        PacketByteBuffer field = new PacketByteBuffer(512);
        // The first field is written with encryption on and the second with it off; the check
        // below shows the Chinese text does not appear anywhere in the written bytes when they are
        // read as UTF-16LE.
        meeting.writeStringToField("会议纪要 minutes", field, true);
        meeting.writeStringToField("plain", field, false);
        byte[] written = java.util.Arrays.copyOf(field.getData(), field.getWriteIndex());
        assertFalse(new String(written, "UTF-16LE").contains("会议纪要"));

        PacketByteBuffer back = new PacketByteBuffer(written);
        // The fields are read back in the order written: the second, unencrypted field still reads
        // back as plain through readEncryptedString, and once both fields have been consumed the
        // next read gives null.
        assertEquals("会议纪要 minutes", meeting.readStringField(back));
        assertEquals("plain", meeting.readEncryptedString(back, true));
        assertNull(meeting.readEncryptedString(back, true));

        byte[] image = new byte[30000];
        for (int i = 0; i < image.length; i++) {
            // A non-constant pattern: byte values wrap, so i = 40 gives 280, stored as 24.
            image[i] = (byte) (i * 7);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(image);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        String encrypted = new File(dir, "doc.png").getPath();
        // saveEncryptedFile writes the stream's bytes encrypted, IsEncryptedFile recognises the
        // result, and DecryptFile returns the path of the plain copy it wrote.
        assertTrue(meeting.saveEncryptedFile(data, encrypted));
        assertTrue(meeting.seedCipher.IsEncryptedFile(encrypted));
        String plain = new File(dir, "doc-plain.png").getPath();
        assertEquals(plain, meeting.seedCipher.DecryptFile(encrypted, plain));
        FileInputStream in = new FileInputStream(plain);
        // The buffer is ten bytes longer than the image, so any decrypted output longer than the
        // image would make n differ from image.length.
        byte[] decrypted = new byte[image.length + 10];
        int n = in.read(decrypted);
        in.close();
        assertEquals(image.length, n);
        assertArrayEquals(image, java.util.Arrays.copyOf(decrypted, n));

        // another session's key does not open it
        HashMap<String, String> other = new HashMap<String, String>();
        other.put("sessionid", "S-200");
        // A launch map carrying only a new session id changes the key, so decrypting the same file
        // now yields different bytes.
        meeting.createLaunchParams(other);
        meeting.seedCipher.DecryptFile(encrypted, plain);
        in = new FileInputStream(plain);
        n = in.read(decrypted);
        in.close();
        assertFalse(java.util.Arrays.equals(image, java.util.Arrays.copyOf(decrypted, n)));
    }

    @Test
    public void receivedAudioPlaysInSenderOrderAndLatePacketsAreDropped() {
        // The put arguments here are data, 1, a timestamp and 40; packets are put in as 200 then
        // 160 to show playout following timestamps rather than arrival order.
        TFXAudioJitter jitter = new TFXAudioJitter(80);
        jitter.put(new byte[] {2}, 1, 200, 40);
        // With only the packet at 200 queued, nothing can be taken yet; once 160 is added, get is
        // enabled.
        assertFalse(jitter.enableGet());
        jitter.put(new byte[] {1}, 1, 160, 40);
        assertTrue(jitter.enableGet());

        byte[] out = new byte[8];
        TFXAudioJitter.OutData got = jitter.get(out, out.length);
        assertEquals(0, got.ret);
        // The packet at 160 plays first, even though it arrived second.
        assertEquals(1, out[0]);
        // Timestamp 120 is older than the 160 already played, so it is dropped: the next get
        // returns 2, the byte of the packet at 200.
        jitter.put(new byte[] {9}, 1, 120, 40);
        jitter.get(out, out.length);
        assertEquals(2, out[0]);
        // After tick, with the queue empty, get returns −1 and get is no longer enabled.
        jitter.tick();
        assertEquals(-1, jitter.get(out, out.length).ret);
        assertFalse(jitter.enableGet());
    }

    // One frame of 320 samples: a 440 Hz sine at 16 kHz, lasting 20 ms, with peak 8000; for
    // example, i = 10 gives about 0.988 × 8000 ≈ 7904.
    private static short[] tone() {
        short[] pcm = new short[320];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
        }
        return pcm;
    }

    @Test
    public void capturedAudioSurvivesBothCodecs() {
        // The encoder map gives source and target rates, channel count, bit rate and Speex mode;
        // the decoder map gives rate, channels and mode, and both codecs take the same maps.
        HashMap<String, Object> enc = new HashMap<String, Object>();
        enc.put("srcSampleRate", 16000);
        enc.put("dstSampleRate", 16000);
        enc.put("channels", 1);
        enc.put("bitsRate", 16);
        enc.put("speexModeID", TSpeexConst.kSpeexModeWB);
        HashMap<String, Object> dec = new HashMap<String, Object>();
        dec.put("sampleRate", 16000);
        dec.put("channels", 1);
        dec.put("speexModeID", TSpeexConst.kSpeexModeWB);

        TOPUSEncoder opusEncoder = new TOPUSEncoder();
        assertTrue(opusEncoder.initialize(enc));
        TOPUSDecoder opusDecoder = new TOPUSDecoder();
        assertTrue(opusDecoder.initialize(dec));
        short[] pcm = tone();
        short[] decoded = null;
        // Five frames are encoded, each packet smaller than the raw frame's 640 bytes, and only
        // the last decoded frame is checked.
        for (int frame = 0; frame < 5; frame++) {
            byte[] packet = opusEncoder.encode(pcm);
            assertTrue(packet.length < pcm.length * 2);
            decoded = opusDecoder.decode(packet);
        }
        assertEquals(320, decoded.length);
        long energy = 0;
        for (short s : decoded) {
            energy += Math.abs(s);
        }
        // Mean absolute level must be above 1000; a clean sine of peak 8000 has a mean near 5093,
        // so the check allows lossy decoding but rejects silence.
        assertTrue(energy > 320 * 1000);

        TSpeexEncoder speexEncoder = new TSpeexEncoder();
        assertTrue(speexEncoder.initialize(enc));
        TSpeexDecoder speexDecoder = new TSpeexDecoder();
        assertTrue(speexDecoder.initialize(dec));
        // The Speex path gives back the exact samples, and decoding null still yields a full
        // 320-sample frame.
        assertArrayEquals(pcm, speexDecoder.decode(speexEncoder.encode(pcm)));
        assertEquals(320, speexDecoder.decode(null).length);
    }
}
