/*
 * Static entry point to the native SIP phone library. init stores the Android context and, the
 * first time it succeeds, loads the native library and creates the single PhoneEvent handler that
 * native events are routed through. It then preloads ring sounds via AudioSession. The native
 * calls (startup, reg, invite, accept, hangup, get_info_*, set_option, recording) are declared
 * here and backed by that library. setCallback and unsetCallback reach the handler only once init
 * has created it. getInstanceOpt separately keeps one shared SiphoneOperater until clearOperater
 * drops it.
 */
package com.dalromex;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.mitatec.SiphoneOperater;

public class Phone {

    public static final String SIPHONE_INFO = "siphone_info";
    public static final String SIPHONE_VER = "siphone_ver";
    public static final String SIPHONE_BUILD_TIME = "build_time";
    final static String TAG = "siphone";
    static Context CONTEXT = null;
    /**
     * Non-null only after init loaded the library, so it also marks that the native methods are
     * usable.
     */
    static PhoneEvent event = null;
    // 0 无效线路ID
    public static final int INVALID_LINE = 0;

    // line state
    public static final int LINE_IS_NULL = 0;
    public static final int LINE_IS_REGISTER = 1;
    public static final int LINE_IS_CALLOUT = 2;
    public static final int LINE_IS_CALLIN = 3;

    /**
     * INFO_* values are the name argument of get_info_s and get_info_i. PhoneEvent.process uses
     * the literals 1, 3 and 2, which equal INFO_NUMBER, INFO_VIDEO_MODE and INFO_LINE_TYPE.
     */
    public static final int INFO_NUMBER = 1;
    public static final int INFO_LINE_TYPE = 2;
    public static final int INFO_VIDEO_MODE = 3; //视频通信支持情况，0 不支持
    public static final int INFO_REMOTE_IP = 4;
    public static final int INFO_SIGNAL_LEVEL = 5;
    public static final int INFO_P2P_STAT = 10;

    /**
     * OPTION_NAME_* values are the name argument of set_option.
     */
    public static final int OPTION_NAME_STUN_SERVER = 1;
    public static final int OPTION_NAME_SIP_ENCRYPT = 2;
    public static final int OPTION_NAME_LOG_PATH = 3;
    public static final int OPTION_NAME_SIP_ON_TCP = 6;


    /**
     * Created lazily under the class lock by getInstanceOpt. Once clearOperater nulls it, the next
     * getInstanceOpt builds a new one.
     */
    private static SiphoneOperater siphoneOperater= null;


     /**
     * @return 得到当前操作对象
     */
    public static synchronized  SiphoneOperater getInstanceOpt() {
        if (siphoneOperater == null) {
            siphoneOperater = new SiphoneOperater();
        }
        return siphoneOperater;
    }


    /**
     * 清理操作对象
     */
    public static void clearOperater() {
        if (siphoneOperater != null) {

            siphoneOperater = null;
        }
    }






    /**
     * Returns false before init has created the handler. After that the handler decides, and it
     * refuses null.
     */
    public static boolean setCallback(PhoneEvent.Callback cb) {
        if (event == null)
            return false;
        return event.setCallback(cb);
    }

    public static void unsetCallback(PhoneEvent.Callback cb) {
        if (event != null)
            event.unsetCallback(cb);
    }

    /**
     * Returns false for a null context, or when loading the library or creating the handler
     * throws.
     */
    public static boolean init(Context context) {
        boolean ok = false;
        LogUtils.d("开始加载 Phone ");
        if (context != null) {
            try {
                CONTEXT = context;
                // The library loads only while event is null, so a repeated init only replaces
                // CONTEXT. If loading or the constructor throws an Exception or a link error, init returns false,
                // event stays null and the next init tries again.
                if (event == null) {
                    System.loadLibrary("SIPhone2");
                    event = new PhoneEvent();
                }
            } catch (Exception | UnsatisfiedLinkError e) {
                e.printStackTrace();
               LogUtils.d("加载 phone 异常  " + e.getLocalizedMessage());
                return false;
            }

            // Runs after every successful init, including repeats where the library was already
            // loaded.
            AudioSession.instance.load_rings();
            ok = true;
        }

        return ok;
    }

    /**
     * Returns the index-th accepted local IPv4 address as text, or null when there are not that
     * many.
     */
    private static String enum_local_ip(int index) {
        String s = LocalAddress.getAt(index);
        return s;
    }

    /**
     * Hands the event to the handler. A heartbeat is acted on at once; any other event is posted
     * as a message for the handler's thread.
     */
    private static void event_callback(int line, int event_code, int param) {
        event.process(line, event_code, param);
    }

    static public native boolean startup(String config);

    static public native void cleanup();

    // 登录SIP服务
    static public native int reg(String srv_ip, String user_or_fullurl, String password, int port);

    // 通过线路ID重新登录
    static public native boolean reg(int line);

    // 打电话
    // @param Line:打出电话的线路ID
    // @param Ext: 电话号码
    // @param NeedVideo: 是否需要传送视频
    static public native int invite(int line, String ext, boolean need_video, String data);

    // 接听电话, 通过线路ID
    // @param Line:接听电话的线路ID
    static public native boolean accept(int line, boolean need_video);

    // 用来结束一路通信,通过线路ID
    static public native void hangup(int line);

    // 传输按下的键盘值,通过线路ID
    static public native boolean send_dtmf(int line, int ch);

    // 查看线路信息
    static public native String get_info_s(int line, int name);

    /**
     * Integer counterpart of get_info_s, taking the same INFO_* names.
     */
    static public native int get_info_i(int line, int name);

    static public native String test(String cmd);

    /**
     * 开始录制视频文件
     *
     * @return 成功为 true
     */
    static public native boolean mp4_record_begin(int line, String filename);

    /**
     * 结束录制视频
     */
    static public native void mp4_record_end();


    /**
     * 设置一些参数值
     */
    static public native boolean set_option(int name, String value);


}
