/*
 * Stand-in for the native VoIP engine "SIPhone2" behind com.dalromex (SIP signalling, audio and
 * video media): Robolectric shadows for the project's own native declarations, registered in
 * src/test/resources/robolectric.properties with the classes as instrumented packages, so that
 * System.loadLibrary("SIPhone2") does nothing. The engine is not rebuilt and no SIP server is
 * reached. Its start takes a licence key (SiphoneOperater's startupKey); no valid key exists here,
 * so startup always refuses it, and an engine that has not started registers no line, places no
 * call and answers none, as the real engine does without a licence. The media parts keep the
 * state the code reads back (mutes, loaded rings) and convert frames for the encoder for real.
 */
package com.dalromex.standin;

import com.dalromex.AudioDevice;
import com.dalromex.AudioSession;
import com.dalromex.H264Encoder;
import com.dalromex.Phone;
import com.dalromex.VideoSender;
import com.dalromex.VideoSource;

import android.content.res.AssetManager;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class SIPhoneShadows {

    private SIPhoneShadows() {
    }

    /** Whether startup accepted a licence; never, here. */
    static volatile boolean started = false;

    @Implements(value = Phone.class, isInAndroidSdk = false)
    public static class ShadowPhone {

        /** The config is the engine's licence key: none is valid for this stand-in. */
        @Implementation
        protected static boolean startup(String config) {
            started = false;
            return false;
        }

        @Implementation
        protected static void cleanup() {
            started = false;
        }

        /** No line without a started engine: 0 is the invalid line. */
        @Implementation
        protected static int reg(String srv_ip, String user_or_fullurl, String password, int port) {
            return Phone.INVALID_LINE;
        }

        @Implementation
        protected static boolean reg(int line) {
            return false;
        }

        @Implementation
        protected static int invite(int line, String ext, boolean need_video, String data) {
            return Phone.INVALID_LINE;
        }

        @Implementation
        protected static boolean accept(int line, boolean need_video) {
            return false;
        }

        @Implementation
        protected static void hangup(int line) {
        }

        @Implementation
        protected static boolean send_dtmf(int line, int ch) {
            return false;
        }

        @Implementation
        protected static String get_info_s(int line, int name) {
            return null;
        }

        @Implementation
        protected static int get_info_i(int line, int name) {
            return 0;
        }

        @Implementation
        protected static String test(String cmd) {
            return "";
        }

        @Implementation
        protected static boolean mp4_record_begin(int line, String filename) {
            return false;
        }

        @Implementation
        protected static void mp4_record_end() {
        }

        @Implementation
        protected static boolean set_option(int name, String value) {
            return started;
        }
    }

    @Implements(value = AudioSession.class, isInAndroidSdk = false)
    public static class ShadowAudioSession {
        static volatile boolean playoutMute;
        static volatile boolean recordMute;
        static final Set<Integer> loaded = new HashSet<Integer>();
        static volatile int channelMode;

        @Implementation
        protected static void setup_audio_channel(int mode) {
            channelMode = mode;
        }

        /** No media channel runs without a call. */
        @Implementation
        protected static int get_channel_state(int channel) {
            return 0;
        }

        @Implementation
        protected static void set_playout_mute(boolean yes) {
            playoutMute = yes;
        }

        @Implementation
        protected static boolean is_playout_mute() {
            return playoutMute;
        }

        @Implementation
        protected static void set_record_mute(boolean yes) {
            recordMute = yes;
        }

        @Implementation
        protected static boolean is_record_mute() {
            return recordMute;
        }

        /** Plays a loaded ring slot; an empty slot can't play. */
        @Implementation
        protected static boolean play_wave2(int channel, int volume, int loop) {
            synchronized (loaded) {
                return loaded.contains(channel);
            }
        }

        @Implementation
        protected static void stop_wave(int channel) {
        }

        /** No remote party, so no remote voice. */
        @Implementation
        protected static boolean remote_vad() {
            return false;
        }

        @Implementation
        protected static boolean load_wave(int slot, String filename) {
            if (filename == null || !new java.io.File(filename).isFile()) {
                return false;
            }
            synchronized (loaded) {
                loaded.add(slot);
            }
            return true;
        }

        @Implementation
        protected static boolean load_wave(int slot, AssetManager ass, String assetname) {
            try {
                ass.open(assetname).close();
            } catch (Exception e) {
                return false;
            }
            synchronized (loaded) {
                loaded.add(slot);
            }
            return true;
        }

        @Implementation
        protected static void unload_wave(int slot) {
            synchronized (loaded) {
                loaded.remove(slot);
            }
        }

        @Implementation
        protected static boolean mic_test() {
            return true;
        }
    }

    @Implements(value = AudioDevice.class, isInAndroidSdk = false)
    public static class ShadowAudioDevice {
        /** Nothing is received, so playback reads silence. */
        @Implementation
        protected static void native_playback_read(short[] buff, int bytes) {
            java.util.Arrays.fill(buff, 0, Math.min(buff.length, bytes / 2), (short) 0);
        }

        @Implementation
        protected static void native_recorder_write(short[] buff, int bytes) {
        }
    }

    @Implements(value = VideoSource.class, isInAndroidSdk = false)
    public static class ShadowVideoSource {
        static final AtomicInteger nextStream = new AtomicInteger(1);

        @Implementation
        protected static int native_new_stream() {
            return nextStream.getAndIncrement();
        }

        @Implementation
        protected static void native_delete_stream(int id) {
        }

        @Implementation
        protected static void native_request_resolution(String name, int resolution) {
        }

        /** No remote video arrives. */
        @Implementation
        protected static boolean native_stream_read(int id, String name, byte[] buf, int[] param) {
            return false;
        }
    }

    @Implements(value = VideoSender.class, isInAndroidSdk = false)
    public static class ShadowVideoSender {
        @Implementation
        protected static int native_prefer_resolution() {
            return (640 << 16) | 480;
        }

        /** Nothing is sendable without a call. */
        @Implementation
        protected static boolean native_sendable() {
            return false;
        }

        @Implementation
        protected static int native_rescale(byte[] nv21, int resolution, int level) {
            return resolution;
        }

        @Implementation
        protected static void native_scale(byte[] nv21, int src_resolution, int dst_resolution) {
        }

        @Implementation
        protected static void native_send(ByteBuffer frame, int size, int resolution, long pts) {
        }
    }

    @Implements(value = H264Encoder.class, isInAndroidSdk = false)
    public static class ShadowH264Encoder {
        @Implementation
        protected static void native_nv21_to_yuv420p(byte[] nv21, int resolution) {
            Nv21.toI420(nv21, resolution >> 16, resolution & 0xFFFF);
        }

        @Implementation
        protected static void native_nv21_to_yuv420sp(byte[] nv21, int resolution) {
            Nv21.toNv12(nv21, resolution >> 16, resolution & 0xFFFF);
        }
    }

    /**
     * In-place NV21 conversions: NV21 is the Y plane then interleaved V,U; NV12 swaps each pair to
     * U,V; I420 (yuv420p) is the Y plane, then all U, then all V.
     */
    public static final class Nv21 {
        private Nv21() {
        }

        public static void toNv12(byte[] data, int width, int height) {
            int y = width * height;
            int end = Math.min(data.length - 1, y + y / 2 - 1);
            for (int i = y; i < end; i += 2) {
                byte v = data[i];
                data[i] = data[i + 1];
                data[i + 1] = v;
            }
        }

        public static void toI420(byte[] data, int width, int height) {
            int y = width * height;
            int quarter = y / 4;
            if (data.length < y + 2 * quarter) {
                return;
            }
            byte[] u = new byte[quarter];
            byte[] v = new byte[quarter];
            for (int i = 0; i < quarter; i++) {
                v[i] = data[y + 2 * i];
                u[i] = data[y + 2 * i + 1];
            }
            System.arraycopy(u, 0, data, y, quarter);
            System.arraycopy(v, 0, data, y + quarter, quarter);
        }
    }
}
