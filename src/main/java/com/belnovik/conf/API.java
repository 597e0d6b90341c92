/*
 * Static bindings to a native conference library, with no Java bodies: calls named for logging on,
 * listing, creating, entering and deleting rooms, the room subject and speakers, the user list,
 * microphone and video toggles, and an event queue waited on with mq_wait and read with mq_poll.
 * The EVENT_ constants are int codes 1 through 8.
 */
package com.belnovik.conf;

public class API {
	public static final int EVENT_DISCONNECT = 1;
	public static final int EVENT_CONNECT_DONE = 2;
	public static final int EVENT_LOGON_DONE = 3;
	public static final int EVENT_SPEAKER_CHANGED = 4;
	public static final int EVENT_SUBJECT_CHANGED = 5;
	public static final int EVENT_USERS_CHANGED = 6;
	public static final int EVENT_ROOM_CLOSED = 7;
	public static final int EVENT_PARSER_ERROR = 8;

    public static native String ver();
    public static native int get_userId();
    public static native int get_roomId();

    public static native UserDesc get_user_desc(int uid);
    public static native boolean delete_room(int rid);
    public static native RoomDesc new_room(String name, String password, boolean needAdPwd);

    public static native boolean load_rooms();
    public static native int get_room_count();

    public static native boolean enter_room(int rid);
    /**
     * The caller allocates uids; native code receives that same array and can write into it, and
     * the int result comes from the native side.
     */
    public static native int get_speakers(int[] uids);
    public static native String get_room_subject();
    public static native boolean set_room_subject(String subject);
    public static native RoomDesc get_room_desc(int idx);

    public static native boolean logon(String name, String psw);
    public static native void disconnect();
    public static native void cleanup();

    public static native boolean mq_wait(int timeout_ms);
    public static native boolean mq_poll(int[] events);

    public static native int lock_user_list();
    public static native void unlock_user_list();
    public static native String get_name_by_uid(int uid);

    public static native boolean get_mic_on();
    public static native void set_mic_on(boolean on);
    public static native boolean get_user_video_on();
    public static native void set_user_video_on(boolean on);
}
