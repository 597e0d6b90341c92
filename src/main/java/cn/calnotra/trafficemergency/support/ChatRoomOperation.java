package cn.calnotra.trafficemergency.support;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.calnotra.data.GlobalVarData;
import cn.calnotra.trafficemergency.bean.TrafficUserBean;
import cn.calnotra.trafficemergency.service.model.DeviceInfo;
import cn.calnotra.trafficemergency.service.model.RoomSubject;
import cn.calnotra.util.RegexUtils;

import com.apkfuns.logutils.LogUtils;
import com.belnovik.conf.API;
import com.belnovik.conf.RoomDesc;
import com.belnovik.conf.UserDesc;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The consultation room of the traffic emergency screens, over the conference library
 * (com.belnovik.conf.API): logon, rooms, the shared subject, members, microphone and camera, plus
 * the call's audio. An event loop hands the library's events to TrafficUserEvent's callback on
 * the main thread.
 */
public class ChatRoomOperation {

    private static final String CONF_LIBRARY = "conf";
    /** How long the event loop waits for the library's next event, in milliseconds. */
    private static final int EVENT_WAIT_MS = 500;
    /** At most this many speakers are asked for at once. */
    private static final int MAX_SPEAKERS = 16;

    private static ChatRoomOperation instance;

    /** Set while this user is in a room: invitations that come in meanwhile are refused. */
    public boolean refuseInvite = false;
    /** The user whose invitation is open; invitations of others are refused meanwhile. 0: none. */
    public long currentInviteUser = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private Context context;
    private Thread eventLoop;
    private volatile boolean eventLoopRunning;
    private boolean handfree = false;

    public static synchronized ChatRoomOperation getInstance() {
        if (instance == null) {
            instance = new ChatRoomOperation();
        }
        return instance;
    }

    private ChatRoomOperation() {
    }

    public void loadConfLibrary() {
        try {
            System.loadLibrary(CONF_LIBRARY);
        } catch (Throwable e) {
            LogUtils.e("conference library not loaded: " + e);
        }
    }

    /**
     * Starts the thread that waits for the library's events and hands each (code, argument) to
     * the registered callback on the main thread. A loop that already runs is kept.
     */
    public synchronized void startEventLoop(Activity activity) {
        context = activity.getApplicationContext();
        if (eventLoop != null && eventLoop.isAlive()) {
            return;
        }
        eventLoopRunning = true;
        eventLoop = new Thread(new Runnable() {
            @Override
            public void run() {
                int[] event = new int[2];
                while (eventLoopRunning) {
                    if (!API.mq_wait(EVENT_WAIT_MS)) {
                        continue;
                    }
                    while (eventLoopRunning && API.mq_poll(event)) {
                        final int code = event[0];
                        final int arg = event[1];
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                TrafficUserEvent.CallBack callBack = TrafficUserEvent.getInstance().getCallback();
                                if (callBack != null) {
                                    callBack.onConfEvent(code, arg);
                                }
                            }
                        });
                    }
                }
            }
        }, "traffic-conf-events");
        eventLoop.start();
    }

    public synchronized void stopEventLoop() {
        eventLoopRunning = false;
        eventLoop = null;
    }

    /**
     * Logs on to the conference server at server as the user userName; the result comes as
     * event 3 (argument 0 on success).
     */
    public boolean userLogon(String server, String userName) {
        return API.logon(server, userName);
    }

    public int getCurrentUserId() {
        return API.get_userId();
    }

    /**
     * Leaves the conference for good (the user signs out): the event loop stops and the library
     * lets go of its connection.
     */
    public void cleanup() {
        stopEventLoop();
        API.cleanup();
    }

    public Subscription disconnect() {
        return runInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                API.disconnect();
                return null;
            }
        });
    }

    /**
     * Creates a room named name and enters it; emits the room, or null when either step fails.
     */
    public Observable<RoomDesc> createAndEnterRoom(final String name) {
        return Observable.fromCallable(new Callable<RoomDesc>() {
            @Override
            public RoomDesc call() {
                RoomDesc roomDesc = API.new_room(name, "", false);
                if (roomDesc == null || !API.enter_room(roomDesc.getID())) {
                    return null;
                }
                return roomDesc;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Enters the room roomId; emits false when the library refuses it. Room 0, no room yet, is
     * nothing to enter and emits true.
     */
    public Observable<Boolean> enterChatRoom(final int roomId) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return roomId == 0 || API.enter_room(roomId);
            }
        });
    }

    /**
     * Shares device as the room's subject, on behalf of the current user.
     */
    public Subscription setRoomSubject(DeviceInfo device, int provinceId) {
        final RoomSubject subject = new RoomSubject(device.getSerial(), device.getRtmp(), device.getSnapUrl(),
                GlobalVarData.getInstance().getCurrentSimbaIdStr(), provinceId);
        return runInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                API.set_room_subject(gson.toJson(subject));
                return null;
            }
        });
    }

    /**
     * Reads the room's subject and posts it as a RefreshSubjectEvent, with null when the room has
     * none.
     */
    public Subscription getRoomSubject() {
        return runInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                String json = API.get_room_subject();
                RoomSubject subject = null;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        subject = gson.fromJson(json, RoomSubject.class);
                    } catch (Exception e) {
                        LogUtils.e("room subject unreadable: " + json);
                    }
                }
                EventBus.getDefault().post(new TrafficUserEvent.RefreshSubjectEvent(subject));
                return null;
            }
        });
    }

    /**
     * The room's members, each logged on under their user id; speakers are marked as speaking.
     */
    public Observable<List<TrafficUserBean>> getTrafficUserList(final long enterId) {
        return Observable.fromCallable(new Callable<List<TrafficUserBean>>() {
            @Override
            public List<TrafficUserBean> call() {
                int[] speakerIds = new int[MAX_SPEAKERS];
                int speakerCount = API.get_speakers(speakerIds);
                Set<Integer> speakers = new HashSet<Integer>();
                for (int i = 0; i < speakerCount && i < speakerIds.length; i++) {
                    speakers.add(speakerIds[i]);
                }
                List<TrafficUserBean> users = new ArrayList<TrafficUserBean>();
                int count = API.lock_user_list();
                try {
                    for (int i = 0; i < count; i++) {
                        UserDesc userDesc = API.get_user_desc(i);
                        long userId = userDesc == null ? 0 : RegexUtils.getLong(userDesc.getName());
                        if (userId <= 0) {
                            continue;
                        }
                        TrafficUserBean userBean = TrafficUserBean.createTrafficUserBean(userId, enterId,
                                speakers.contains(userDesc.getID()) ? TrafficUserBean.USER_OPERA_SPEAK : TrafficUserBean.USER_OPERA_NORMAL);
                        userBean.setUserStatus(TrafficUserBean.USER_STATUS_NORMAL);
                        users.add(userBean);
                    }
                } finally {
                    API.unlock_user_list();
                }
                return users;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Switches the microphone and posts the state it then has as a RefreshMicStatusEvent.
     */
    public Subscription setMicState(final boolean on) {
        return runInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                API.set_mic_on(on);
                EventBus.getDefault().post(new TrafficUserEvent.RefreshMicStatusEvent(API.get_mic_on()));
                return null;
            }
        });
    }

    public boolean getMicState() {
        return API.get_mic_on();
    }

    public void setVideoOn(boolean on) {
        API.set_user_video_on(on);
    }

    public boolean getVideoOn() {
        return API.get_user_video_on();
    }

    public void setAudioMode(int mode) {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            audioManager.setMode(mode);
        }
    }

    public void setHandfree(boolean on) {
        handfree = on;
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    public boolean getHandfree() {
        return handfree;
    }

    public void requestFocus(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener listener) {
        if (audioManager != null) {
            audioManager.requestAudioFocus(listener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void abandonFocus(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener listener) {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
    }

    private AudioManager getAudioManager() {
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private Subscription runInBackground(Callable<Object> work) {
        return Observable.fromCallable(work).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
