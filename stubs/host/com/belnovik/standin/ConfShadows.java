/*
 * Stand-in for the native conference and media library behind com.belnovik (the traffic
 * meeting's rooms, speakers and streams, and the RTMP player): Robolectric shadows of the
 * project's own native declarations, registered in src/test/resources/robolectric.properties.
 * The conference server is not rebuilt: the rooms live in this process, and the only member of a
 * room is this device's user, so there are no remote streams and the RTMP player gets no stream.
 * Events reach the app as the library hands them out, through mq_wait and mq_poll.
 */
package com.belnovik.standin;

import com.belnovik.av.AudioConfig;
import com.belnovik.av.H264Encoder;
import com.belnovik.av.RtmpView;
import com.belnovik.conf.API;
import com.belnovik.conf.RoomDesc;
import com.belnovik.conf.UserDesc;
import com.belnovik.conf.VideoSender;
import com.belnovik.conf.VideoStream;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

public final class ConfShadows {

    private ConfShadows() {
    }

    /** The conference as this process holds it. */
    static final class Conference {
        static final int MY_UID = 1;
        static final ArrayDeque<int[]> events = new ArrayDeque<int[]>();
        static final Map<Integer, RoomDesc> rooms = new LinkedHashMap<Integer, RoomDesc>();
        static final Map<Integer, String> subjects = new LinkedHashMap<Integer, String>();
        static int nextRoom = 1;
        static String userName;
        static boolean loggedOn;
        static int roomId;
        static boolean micOn;
        static boolean videoOn;

        static void post(int code, int arg) {
            synchronized (events) {
                events.add(new int[]{code, arg});
                events.notifyAll();
            }
        }

        static synchronized void reset() {
            loggedOn = false;
            roomId = 0;
            micOn = false;
            videoOn = false;
        }
    }

    @Implements(value = API.class, isInAndroidSdk = false)
    public static class ShadowAPI {
        @Implementation
        protected static String ver() {
            return "standin-1.0";
        }

        @Implementation
        protected static int get_userId() {
            return Conference.loggedOn ? Conference.MY_UID : 0;
        }

        @Implementation
        protected static int get_roomId() {
            return Conference.roomId;
        }

        @Implementation
        protected static UserDesc get_user_desc(int idx) {
            synchronized (Conference.class) {
                if (Conference.roomId == 0 || idx != 0) {
                    return null;
                }
                return new UserDesc(Conference.MY_UID, Conference.userName);
            }
        }

        @Implementation
        protected static boolean delete_room(int rid) {
            synchronized (Conference.class) {
                if (Conference.rooms.remove(rid) == null) {
                    return false;
                }
                Conference.subjects.remove(rid);
                if (Conference.roomId == rid) {
                    Conference.roomId = 0;
                    Conference.post(API.EVENT_ROOM_CLOSED, rid);
                }
                return true;
            }
        }

        @Implementation
        protected static RoomDesc new_room(String name, String password, boolean needAdPwd) {
            synchronized (Conference.class) {
                if (!Conference.loggedOn) {
                    return null;
                }
                RoomDesc room = new RoomDesc(Conference.nextRoom++, name);
                Conference.rooms.put(room.getID(), room);
                return room;
            }
        }

        @Implementation
        protected static boolean load_rooms() {
            return Conference.loggedOn;
        }

        @Implementation
        protected static int get_room_count() {
            synchronized (Conference.class) {
                return Conference.rooms.size();
            }
        }

        @Implementation
        protected static boolean enter_room(int rid) {
            synchronized (Conference.class) {
                if (!Conference.loggedOn || !Conference.rooms.containsKey(rid)) {
                    return false;
                }
                Conference.roomId = rid;
                Conference.post(API.EVENT_USERS_CHANGED, rid);
                return true;
            }
        }

        @Implementation
        protected static int get_speakers(int[] uids) {
            synchronized (Conference.class) {
                if (Conference.roomId != 0 && Conference.micOn && uids.length > 0) {
                    uids[0] = Conference.MY_UID;
                    return 1;
                }
                return 0;
            }
        }

        @Implementation
        protected static String get_room_subject() {
            synchronized (Conference.class) {
                return Conference.subjects.get(Conference.roomId);
            }
        }

        @Implementation
        protected static boolean set_room_subject(String subject) {
            synchronized (Conference.class) {
                if (Conference.roomId == 0) {
                    return false;
                }
                Conference.subjects.put(Conference.roomId, subject);
                Conference.post(API.EVENT_SUBJECT_CHANGED, Conference.roomId);
                return true;
            }
        }

        @Implementation
        protected static RoomDesc get_room_desc(int idx) {
            synchronized (Conference.class) {
                List<RoomDesc> list = new ArrayList<RoomDesc>(Conference.rooms.values());
                return idx >= 0 && idx < list.size() ? list.get(idx) : null;
            }
        }

        /** Connects and logs on as name; both steps are answered as events with argument 0. */
        @Implementation
        protected static boolean logon(String server, String name) {
            if (server == null || server.isEmpty() || name == null) {
                return false;
            }
            synchronized (Conference.class) {
                Conference.userName = name;
                Conference.loggedOn = true;
            }
            Conference.post(API.EVENT_CONNECT_DONE, 0);
            Conference.post(API.EVENT_LOGON_DONE, 0);
            return true;
        }

        @Implementation
        protected static void disconnect() {
            boolean was;
            synchronized (Conference.class) {
                was = Conference.loggedOn;
                Conference.reset();
            }
            if (was) {
                Conference.post(API.EVENT_DISCONNECT, 0);
            }
        }

        @Implementation
        protected static void cleanup() {
            synchronized (Conference.class) {
                Conference.reset();
                Conference.rooms.clear();
                Conference.subjects.clear();
            }
            synchronized (Conference.events) {
                Conference.events.clear();
            }
        }

        @Implementation
        protected static boolean mq_wait(int timeout_ms) {
            synchronized (Conference.events) {
                if (Conference.events.isEmpty()) {
                    try {
                        Conference.events.wait(Math.max(1, timeout_ms));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return !Conference.events.isEmpty();
            }
        }

        @Implementation
        protected static boolean mq_poll(int[] events) {
            int[] e;
            synchronized (Conference.events) {
                e = Conference.events.poll();
            }
            if (e == null) {
                return false;
            }
            events[0] = e[0];
            events[1] = e[1];
            return true;
        }

        @Implementation
        protected static int lock_user_list() {
            synchronized (Conference.class) {
                return Conference.roomId != 0 ? 1 : 0;
            }
        }

        @Implementation
        protected static void unlock_user_list() {
        }

        @Implementation
        protected static String get_name_by_uid(int uid) {
            return uid == Conference.MY_UID ? Conference.userName : null;
        }

        @Implementation
        protected static boolean get_mic_on() {
            return Conference.micOn;
        }

        @Implementation
        protected static void set_mic_on(boolean on) {
            boolean changed;
            synchronized (Conference.class) {
                changed = Conference.micOn != on && Conference.roomId != 0;
                Conference.micOn = on;
            }
            if (changed) {
                Conference.post(API.EVENT_SPEAKER_CHANGED, Conference.roomId);
            }
        }

        @Implementation
        protected static boolean get_user_video_on() {
            return Conference.videoOn;
        }

        @Implementation
        protected static void set_user_video_on(boolean on) {
            Conference.videoOn = on;
        }
    }

    @Implements(value = VideoSender.class, isInAndroidSdk = false)
    public static class ShadowVideoSender {
        /** 1 while this user's video is on in a room, else 0 (frames are dropped). */
        @Implementation
        protected static int native_state() {
            return Conference.roomId != 0 && Conference.videoOn ? 1 : 0;
        }

        @Implementation
        protected static void native_send(ByteBuffer data, int len, int resolution, long pts) {
        }
    }

    @Implements(value = VideoStream.class, isInAndroidSdk = false)
    public static class ShadowVideoStream {
        @Implementation
        protected static boolean native_stream_wait(int stream, int ms) {
            try {
                Thread.sleep(Math.max(0, ms));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return false;
        }

        @Implementation
        protected static boolean native_stream_read(int stream, byte[] data, int[] info) {
            return false;
        }

        @Implementation
        protected static boolean native_stream_set_volume(int stream, int volume) {
            return false;
        }

        @Implementation
        protected static int native_stream_uid(int stream) {
            return 0;
        }
    }

    @Implements(value = AudioConfig.class, isInAndroidSdk = false)
    public static class ShadowAudioConfig {
        @Implementation
        protected static void native_set_audio_mode(int mode) {
        }
    }

    @Implements(value = H264Encoder.class, isInAndroidSdk = false)
    public static class ShadowH264Encoder {
        /** NV21 to NV12, in place: each V,U pair becomes U,V. */
        @Implementation
        protected static void native_nv21_to_yuv420sp(byte[] data, int resolution) {
            int y = (resolution >> 16) * (resolution & 0xFFFF);
            int end = Math.min(data.length - 1, y + y / 2 - 1);
            for (int i = y; i < end; i += 2) {
                byte v = data[i];
                data[i] = data[i + 1];
                data[i + 1] = v;
            }
        }

        /** NV21 to I420, in place: the Y plane, then all U, then all V. */
        @Implementation
        protected static void native_nv21_to_yuv420p(byte[] data, int resolution) {
            int y = (resolution >> 16) * (resolution & 0xFFFF);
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

    /** A SurfaceView: its shadow extends SurfaceView's, as Robolectric's view shadows expect. */
    @Implements(value = RtmpView.class, isInAndroidSdk = false)
    public static class ShadowRtmpView extends ShadowSurfaceView {
        static final AtomicLong nextPlayer = new AtomicLong(1);

        @Implementation
        protected static long native_player_create() {
            return nextPlayer.getAndIncrement();
        }

        @Implementation
        protected static void native_player_destroy(long obj) {
        }

        /** No RTMP stream can be opened. */
        @Implementation
        protected static boolean native_player_play(long obj, String url) {
            return false;
        }

        @Implementation
        protected static void native_player_stop(long obj) {
        }

        @Implementation
        protected static int native_player_state(long obj) {
            return 0;
        }

        @Implementation
        protected static void native_player_set_volume(long obj, int vol) {
        }

        @Implementation
        protected static boolean native_player_wait(long obj, int milliseconds) {
            try {
                Thread.sleep(Math.max(0, milliseconds));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return false;
        }

        @Implementation
        protected static boolean native_player_load(long obj, byte[] buf, int[] info) {
            return false;
        }
    }
}
