/*
 * Runs a full-screen traffic emergency consultation screen. A left drawer lists camera devices,
 * filtered by province, and a right drawer lists the members of a chat room. The user picks a
 * device to preview its RTMP stream in a fragment, and can promote that preview to the room's
 * shared stream, which creates or updates a room and opens a member picker for invitations. Data
 * arrives asynchronously: EventBus handlers receive provinces, devices, user status, RTMP URLs and
 * room subjects, and the TrafficUserEvent callbacks onConfEvent and onUserImEvent deliver
 * conference and IM events. Startup runs in a fixed order: views, listeners, intent values,
 * chat-room logon, then the first device fetch. onDestroy tears the chat room, audio focus and
 * renderer down again.
 */
package cn.calnotra.trafficemergency;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.protocol.InvitationMeetingMessageBody;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.trafficemergency.adapter.TrafficProvinceAdapter;
import cn.calnotra.trafficemergency.adapter.TrafficUserAdapter;
import cn.calnotra.trafficemergency.adapter.TrafficVideoAdapter;
import cn.calnotra.trafficemergency.bean.TrafficUserBean;
import cn.calnotra.trafficemergency.service.HttpManager;
import cn.calnotra.trafficemergency.service.model.DeviceInfo;
import cn.calnotra.trafficemergency.service.model.ProvinceInfo;
import cn.calnotra.trafficemergency.support.ChatRoomOperation;
import cn.calnotra.trafficemergency.support.TrafficOperation;
import cn.calnotra.trafficemergency.support.TrafficUserEvent;
import cn.calnotra.trafficemergency.support.TrafficUtil;
import cn.calnotra.trafficemergency.view.TrafficInviteUserDialog;
import cn.calnotra.trafficemergency.view.TrafficMapDialog;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.SimbaClassicDefaultHeader;

import com.belnovik.av.Camera2;
import com.belnovik.av.CameraView;
import com.belnovik.av.H264View;
import com.belnovik.av.VideoRenderer;
import com.belnovik.conf.RoomDesc;
import com.belnovik.conf.VideoSender;
import com.belnovik.conf.VideoStream;
import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.utils.ConfigManager;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TrafficSimpleActivity extends SimbaBaseActivity implements View.OnClickListener, View.OnTouchListener,BaseQuickAdapter.RequestLoadMoreListener, TrafficUserEvent.CallBack, AudioManager.OnAudioFocusChangeListener {
    /**
     * Page size passed to every device-list request.
     */
    private static final int PAGESIZE = 10;
    /**
     * Upper bound on how many users the member picker may return, passed as the "max" extra.
     */
    private static final int INVITE_USER_MAX = 20;
    /**
     * Holds the repeating logon retry started by onConfEvent code 1, so that a later code 1 or 3
     * can cancel it.
     */
    private Subscription subscription;

    /**
     * Chat-room server address read from configuration; initChatRoom and the retry loop both log
     * on against it, and an empty value only triggers a toast.
     */
    private String chatRoomServer = ConfigManager.getInstance().getConfigValue("aot_client_metting_server_url");

    /**
     * The share* fields describe the device whose stream is shared with the room, and the preview*
     * fields describe the device only this user is viewing. Tapping the add-member area moves the
     * preview values into share.
     */
    public String shareUrl = "";
    public String shareSnapUrl = "";
    public String shareSerial = "";
    public DeviceInfo shareDevice = null;
    public String previewUrl = "";
    public String previewSnapUrl = "";
    public String previewSerial = "";
    public DeviceInfo previewDevice = null;

    /**
     * Display size in pixels, filled in initComponentValue and passed to TrafficMapDialog.
     */
    public int screenW = 0;
    public int screenH = 0;
    /**
     * Devices currently shown in the video list; replaced wholesale by each RefresDeviceEvent, and
     * item positions index into it.
     */
    private List<DeviceInfo> deviceList = new ArrayList();
    /**
     * Local member list backing trafficUserAdapter. getChatUserList reassigns it, so other code
     * must read the field each time rather than keep a reference.
     */
    private List<TrafficUserBean> userBeanList = new ArrayList();
    /**
     * Provinces shown in the grid; positions from the grid click index into it.
     */
    private List<ProvinceInfo> provinceInfoList = new ArrayList<>();

    private TrafficVideoAdapter trafficVideoAdapter;
    private TrafficUserAdapter trafficUserAdapter;
    private TrafficProvinceAdapter trafficProvinceAdapter;

    private FragmentManager fragmentManager;
    private TrafficSimpleVideoFragment trafficSimpleFragment;

    private SimbaClassicDefaultHeader mPtrClassicHeader;

    /**
     * Id of the chat room this user is in; 0 means no room yet, which decides between creating a
     * room and sharing into the existing one.
     */
    private int currentRoomId = 0;

    /**
     * Base URL for HttpManager, taken from the TRAFFIC_URL extra.
     */
    private String trafficUrl = "";

    /**
     * Enterprise and department ids sent with every device and invite request. initComponentValue
     * replaces these defaults with the intent extras, and with 0 when an extra is absent.
     */
    private int enterId = 245351;
    private int deptId = 100002;

    /**
     * Page number sent with each device request; nothing in this code assigns it, so requests keep
     * using page 1.
     */
    private int page = 1;

    /**
     * Selected province; -1 selects getAllVideoList, and any other value selects
     * getVideoByProvinceId.
     */
    private int currentProvinceId = -1;

    @BindView(R.id.main_drawer_layout)
    DrawerLayout mainDrawerLayout;
    @BindView(R.id.main_left_drawer_layout)
    View mainLeftDrawerLayout;

    @BindView(R.id.main_right_drawer_layout)
    View mainRightDrawerLayout;
    @BindView(R.id.traffic_video_framelayout)
    FrameLayout trafficVideoFramelayout;
    @BindView(R.id.traffic_container)
    FrameLayout trafficContainer;
    @BindView(R.id.traffic_video_local_layout)
    LinearLayout trafficVideoLocalLayout;
    @BindView(R.id.traffic_rtmp_layout)
    RelativeLayout trafficRtmpLayout;
    @BindView(R.id.traffic_relativeLayout)
    RelativeLayout trafficRelativeLayout;
    @BindView(R.id.traffic_video_iv)
    ImageView trafficVideoIv;
    @BindView(R.id.traffic_title_tv)
    TextView trafficTitleTv;
    @BindView(R.id.traffic_addmembers_iv)
    ImageView trafficAddmembersIv;
    @BindView(R.id.traffic_top_layout)
    RelativeLayout trafficTopLayout;
    @BindView(R.id.traffic_video_list)
    RecyclerView trafficVideoList;
    @BindView(R.id.traffic_user_list)
    RecyclerView trafficUserList;

    @BindView(R.id.traffic_province_gv)
    GridView trafficProvinceGv;
    @BindView(R.id.traffic_video_list_title)
    TextView trafficVideoListTitle;
    @BindView(R.id.traffic_user_list_title)
    TextView trafficUserListTitle;
    @BindView(R.id.traffic_close_iv)
    ImageView trafficCloseIv;

    @BindView(R.id.traffic_header_list_view_frame)
    PtrClassicFrameLayout trafficHeaderListViewFrame;

    @BindView(R.id.traffic_bottom_layout)
    RelativeLayout trafficBottomLayout;
    @BindView(R.id.traffic_loud_iv)
    ImageView trafficLoudIv;
    @BindView(R.id.traffic_mic_iv)
    ImageView trafficMicIv;
    @BindView(R.id.traffic_addmember_layout)
    LinearLayout trafficAddmemberLayout;

    @BindView(R.id.traffic_speaker_video_iv)
    ImageView trafficSpeakerVideoIv;
    @BindView(R.id.traffic_speaker_video_layout)
    LinearLayout trafficSpeakerVideoLayout;
    @BindView(R.id.traffic_speaker_video_view0)
    H264View trafficSpeakerVideoView0;
    @BindView(R.id.traffic_speaker_video_view1)
    H264View trafficSpeakerVideoView1;
    @BindView(R.id.traffic_speaker_video_view2)
    H264View trafficSpeakerVideoView2;
    @BindView(R.id.traffic_speaker_video_view3)
    H264View trafficSpeakerVideoView3;

    @BindView(R.id.traffic_province_layout)
    RelativeLayout trafficProvinceLayout;
    @BindView(R.id.traffic_province_empty_tv)
    TextView trafficProvinceEmptyTv;
    @BindView(R.id.traffic_province_tv)
    TextView trafficProvinceTv;

    @BindView(R.id.traffic_video_empty)
    TextView trafficVideoEmpty;

    @BindView(R.id.traffic_no_share_tv)
    TextView trafficNoShareTv;

    @BindView(R.id.traffic_speaker_cameraview)
    CameraView trafficSpeakerCameraview;

    /**
     * Whether the top and bottom bars should come back when a drawer closes; it is cleared while
     * the province overlay is open, so the bars stay hidden behind it.
     */
    private boolean isShowOpera = true;

    /**
     * Set when the user entered an existing room via the intent or resetParam; RefreshSubjectEvent
     * uses it once to show the "no share" hint when that room has no shared stream.
     */
    private boolean isinviteJoin = false;

    /**
     * Four remote video slots. Slot i pairs mVideoView[i] with mVideoStr[i], whose stream id is i;
     * initChatRoom wires them and onConfEvent code 4 reads each stream's UID to decide visibility.
     */
    private H264View[] mVideoView = {null, null, null, null};
    private VideoStream[] mVideoStr = {null, null, null, null};
    /**
     * Registered as Camera2's callback in initChatRoom.
     */
    private final VideoSender mVideoSender = new VideoSender();

    private AudioManager mAudioManger;

    /**
     * Intent extra keys; a TRAFFIC_ROOMID extra marks the launch as joining an existing room.
     */
    public static final String TRAFFIC_URL = "traffic_url";
    public static final String TRAFFIC_ENTERID = "traffic_enterid";
    public static final String TRAFFIC_DEPT = "traffic_dept";
    public static final String TRAFFIC_ROOMID = "traffic_roomId";


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. sendEmptyMessage from onUserImEvent therefore runs the adapter
     * refresh there, whatever thread delivered the IM event. Any message triggers the same
     * refresh.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            trafficUserAdapter.setNewData(userBeanList);
            trafficUserAdapter.notifyDataSetChanged();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Lets the screen show over the lock screen, wake the device and stay on while the
        // consultation runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_trafficsimple);
        ButterKnife.bind(this);

        // Turns off the base activity's swipe-back gesture.
        setNoSwipBackEnabled();

        //判断是否有摄像机和麦克风的权限
        if (!PermissionUtil.selfPermissionGranted(getActivity(), android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA)) {
            // Only shows the permission dialog; initialization below continues whether or not
            // camera and microphone were granted.
            PermissionUtil.showCustomPermissionDialog(getActivity());
        }
        // Order matters. initComponent creates the adapters that initEvent attaches listeners to.
        // initComponentValue sets enterId and deptId before initChatRoom and initVideoData use
        // them.
        initComponent();
        initEvent();
        initComponentValue();

        initChatRoom();

        initVideoData();
    }

    /**
     * Registers this activity for conference callbacks, starts the chat-room event loop and logs
     * on with the current user's id. A failed logon only shows a toast; recovery comes later
     * through onConfEvent codes 1 and 3. It then sets call audio mode with the speaker on and
     * microphone on, and binds the four video slots to their streams.
     */
    private void initChatRoom() {
        TrafficUserEvent.getInstance().setCallback(this);

        ChatRoomOperation.getInstance().startEventLoop(getActivity());
        if (TextUtil.isEmpty(chatRoomServer)) {
            ToastUtils.displayCustomToast(getActivity(), "会商服务器地址未配置", Gravity.CENTER);
        }

        if (!ChatRoomOperation.getInstance().userLogon(chatRoomServer, GlobalVarData.getInstance().getCurrentSimbaIdStr())) {
            ToastUtils.displayCustomToast(getActivity(), "连接失败，请重试或检查网络", Gravity.CENTER);
        }
        ChatRoomOperation.getInstance().setAudioMode(AudioManager.MODE_IN_CALL);
        ChatRoomOperation.getInstance().setHandfree(true);

        // Passing false only syncs the speaker icon with the state just set, without a toast.
        setHandfreeStatus(false);
        addSubscribe(ChatRoomOperation.getInstance().setMicState(true));

        VideoRenderer.instance.start();
        mVideoView[0] = trafficSpeakerVideoView0;
        mVideoView[1] = trafficSpeakerVideoView1;
        mVideoView[2] = trafficSpeakerVideoView2;
        mVideoView[3] = trafficSpeakerVideoView3;
        // Each slot's stream id equals its index, so stream i always renders into view i.
        for (int i = 0; i < 4; ++i) {
            VideoStream stream = new VideoStream();
            mVideoStr[i] = stream;
            stream.setStreamID(i);
            mVideoView[i].setSource(stream);
        }
        Camera2.instance.setCallback(mVideoSender);
    }

    /**
     * Loads the province grid and the first device page. With currentProvinceId still -1 at
     * startup, the all-devices query runs. Results come back as RefreshProvinceEvent and
     * RefresDeviceEvent.
     */
    private void initVideoData() {
        addSubscribe(TrafficOperation.getTrafficProvince());

        if (currentProvinceId == -1) {
            addSubscribe(TrafficOperation.getAllVideoList(enterId, deptId, page, PAGESIZE, currentProvinceId));
        } else {
            addSubscribe(TrafficOperation.getVideoByProvinceId(enterId, deptId, page, PAGESIZE, currentProvinceId));
        }
    }

    /**
     * Creates the lists and adapters and seeds the member list with the current user, marked with
     * status 3.
     */
    @Override
    protected void initComponent() {
        super.initComponent();
        mAudioManger = (AudioManager) getSystemService(AUDIO_SERVICE);

        fragmentManager = getSupportFragmentManager();
        trafficVideoList.setLayoutManager(new LinearLayoutManager(this));
        trafficVideoAdapter = new TrafficVideoAdapter(getActivity(), null);
        trafficVideoList.setAdapter(trafficVideoAdapter);

        trafficUserList.setLayoutManager(new LinearLayoutManager(this));


        // Runs before initComponentValue has copied the intent's enterId, so it reads
        // TRAFFIC_ENTERID from the intent directly and uses the field default only when there is
        // no intent.
        TrafficUserBean userBean = TrafficUserBean.createTrafficUserBean(GlobalVarData.getInstance().getCurrentUserId(), getIntent() != null ? getIntent().getIntExtra(TRAFFIC_ENTERID, 0) : enterId, 0);
        userBean.setUserStatus(3);
        userBeanList.add(userBean);
        trafficUserAdapter = new TrafficUserAdapter(userBeanList);
        trafficUserList.setAdapter(trafficUserAdapter);

        trafficProvinceAdapter = new TrafficProvinceAdapter(getActivity());
        trafficProvinceGv.setAdapter(trafficProvinceAdapter);

        initPtrFrame();
    }


    /**
     * Reads the display size and the intent extras, then points HttpManager at trafficUrl when one
     * was given.
     */
    @Override
    protected void initComponentValue() {
        super.initComponentValue();

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenW = outMetrics.widthPixels;
            screenH = outMetrics.heightPixels;
        }
        // A transparent scrim keeps the video area visible behind an open drawer.
        mainDrawerLayout.setScrimColor(Color.TRANSPARENT);

        Intent mIntent = getIntent();
        if (mIntent != null) {
            if (mIntent.hasExtra(TRAFFIC_URL)) {
                trafficUrl = mIntent.getStringExtra(TRAFFIC_URL);
            }
            enterId = mIntent.getIntExtra(TRAFFIC_ENTERID, 0);
            deptId = mIntent.getIntExtra(TRAFFIC_DEPT, 0);

            if (mIntent.hasExtra(TRAFFIC_ROOMID)) {
                currentRoomId = mIntent.getIntExtra(TRAFFIC_ROOMID, 0);

                // Marks this as joining an existing room, so the first empty room subject shows
                // the "no share" hint.
                isinviteJoin = true;
            }
        }
        if (!TextUtil.isEmpty(trafficUrl)) {
            HttpManager.getInstance().init(trafficUrl);
        }
    }

    /**
     * Wires click and touch handling.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        trafficVideoIv.setOnClickListener(this);
        trafficAddmembersIv.setOnClickListener(this);
        trafficCloseIv.setOnClickListener(this);
        trafficLoudIv.setOnClickListener(this);
        trafficMicIv.setOnClickListener(this);
        trafficAddmemberLayout.setOnClickListener(this);
        trafficVideoLocalLayout.setOnClickListener(this);

        trafficProvinceEmptyTv.setOnClickListener(this);
        trafficSpeakerVideoIv.setOnClickListener(this);

        mainDrawerLayout.setOnTouchListener(this);

        // The top and bottom bars consume their own touches, so taps on them never reach the
        // drawer layout's onTouch, which would toggle the bars.
        trafficTopLayout.setOnTouchListener((View v, MotionEvent event) -> {
            return true;
        });
        trafficBottomLayout.setOnTouchListener((View v, MotionEvent event) -> {
            return true;
        });
        // The province overlay closes on finger-up anywhere on it, re-enables bar restoration and
        // toggles the left drawer.
        trafficProvinceLayout.setOnTouchListener((View v, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isShowOpera = true;
                trafficProvinceLayout.setVisibility(View.GONE);
                openLeftLayout();
            }
            return true;
        });

        // Tapping a device starts a local preview, unless it is the device already shared. A known
        // RTMP URL plays at once. Otherwise the URL is requested, and RtmpUrlEvent later calls
        // showSimpleFragment with it.
        trafficVideoAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            if (!NetWorkUtils.isAvailable(getActivity())) {
                ToastUtils.displayCustomToast(getActivity(), "操作失败，请重试或检查网络", Gravity.CENTER);
                return;
            }
            if (deviceList != null && deviceList.size() != 0 && deviceList.size() > position) {
                DeviceInfo deviceInfo = deviceList.get(position);
                if (deviceInfo != null && !deviceInfo.getSerial().equals(shareSerial)) {
                    previewSnapUrl = deviceInfo.getSnapUrl();
                    previewUrl = deviceInfo.getRtmp();
                    previewSerial = deviceInfo.getSerial();
                    previewDevice = deviceInfo;

                    // Highlights the chosen row before playback starts, even when the URL still
                    // has to be fetched.
                    trafficVideoAdapter.setPreviewSerial(deviceInfo.getSerial());

                    if (!TextUtil.isEmpty(previewUrl)) {
                        showSimpleFragment(false, false);
                    } else {
                        TrafficOperation.getDeviceRtmpUrl(previewSerial, deviceInfo.getCmsUrl(), deviceInfo.getChannel(), getActivity());
                    }
                }
            }
        });

        // Re-invites a member whose status is 5 (the status set on invite) or whose operation code
        // is 2, provided canInvite allows it or the operation code is 2. It then resets that
        // member to status 5 with operation 0.
        trafficUserAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            if (!NetWorkUtils.isAvailable(getActivity())) {
                ToastUtils.displayCustomToast(getActivity(), "操作失败，请重试或检查网络", Gravity.CENTER);
                return;
            }
            if (userBeanList != null && userBeanList.size() != 0 && userBeanList.size() > position) {
                TrafficUserBean userBean = userBeanList.get(position);
                if (userBean != null && (userBean.getUserStatus() == 5 || userBean.getUserOpera() == 2)) {
                    if (userBean.canInvite() || userBean.getUserOpera() == 2) {
                        TrafficOperation.inviteUser(currentRoomId, shareSnapUrl, userBean.getUserId(), enterId, deptId);
                        ToastUtils.displayCustomToast(getActivity(), "已重新邀请", Gravity.CENTER);
                        TrafficUtil.refreshUserStatus(userBeanList, userBean.getUserId(), 5, 0);
                        trafficUserAdapter.setNewData(userBeanList);
                        trafficUserAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Choosing a province hides the overlay, toggles the left drawer back, marks the province
        // as selected and reloads the device list for it; the id -1 reloads all devices.
        trafficProvinceGv.setOnItemClickListener((adpterView, view, position, id) -> {
            if (!NetWorkUtils.isAvailable(getActivity())) {
                ToastUtils.displayCustomToast(getActivity(), "操作失败，请重试或检查网络", Gravity.CENTER);
                return;
            }
            isShowOpera = true;
            trafficProvinceLayout.setVisibility(View.GONE);
            openLeftLayout();

            if (provinceInfoList != null && provinceInfoList.size() != 0 && provinceInfoList.size() > position) {
                ProvinceInfo provinceInfo = provinceInfoList.get(position);
                trafficProvinceTv.setText(provinceInfo.getProvinceName());
                currentProvinceId = provinceInfo.getProvinceId();
                trafficProvinceAdapter.setSeletedProvince(currentProvinceId);

                if (currentProvinceId == -1) {
                    addSubscribe(TrafficOperation.getAllVideoList(enterId, deptId, page, PAGESIZE, currentProvinceId));
                } else {
                    addSubscribe(TrafficOperation.getVideoByProvinceId(enterId, deptId, page, PAGESIZE, currentProvinceId));
                }
            }
        });
        // Hides the top and bottom bars while a drawer is open; on close they return only if
        // isShowOpera is still true.
        ActionBarDrawerToggle drawerbar = new ActionBarDrawerToggle(this, mainDrawerLayout, com.yixia.camera.R.drawable.ic_launcher, R.string.open, R.string.close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                controllUI(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                controllUI(isShowOpera);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }
        };
        mainDrawerLayout.setDrawerListener(drawerbar);
    }

    /**
     * Sets up pull-to-refresh on the device list. A pull reruns the current device query, and the
     * RefresDeviceEvent handler ends the refresh through refreshComplete.
     */
    protected void initPtrFrame() {
        mPtrClassicHeader = new SimbaClassicDefaultHeader(getActivity());
        mPtrClassicHeader.setDownStr("下拉更新");
        mPtrClassicHeader.setUpStr("松开更新");
        mPtrClassicHeader.setTitleTextColor(Color.WHITE);

        trafficHeaderListViewFrame.setHeaderView(mPtrClassicHeader);
        trafficHeaderListViewFrame.addPtrUIHandler(mPtrClassicHeader);

        trafficHeaderListViewFrame.setResistance(1.0f);
        trafficHeaderListViewFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        trafficHeaderListViewFrame.setDurationToClose(200);
        trafficHeaderListViewFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, refresh starts on release after pulling 1.2 times the header
        // height, not while still pulling.
        trafficHeaderListViewFrame.setPullToRefresh(false);
        trafficHeaderListViewFrame.setKeepHeaderWhenRefresh(true);
        trafficHeaderListViewFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (trafficVideoList != null && trafficVideoList.isShown()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, trafficVideoList, header);
                } else {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, trafficVideoFramelayout, header);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (currentProvinceId == -1) {
                    addSubscribe(TrafficOperation.getAllVideoList(enterId, deptId, page, PAGESIZE, currentProvinceId));
                } else {
                    addSubscribe(TrafficOperation.getVideoByProvinceId(enterId, deptId, page, PAGESIZE, currentProvinceId));
                }
            }
        });

        // The last-update-time key includes the user's id, so each user keeps a separate refresh
        // timestamp.
        String mKey = GlobalVarData.getInstance().getCurrentSimbaId() + "traffic_video_update_time";
        mPtrClassicHeader.setLastUpdateTimeKey(mKey);
    }

    /**
     * Saves the refresh time and resets the header at once, but closes the frame only after 1000
     * ms so the completed header remains visible briefly.
     */
    private void refreshComplete() {
        mPtrClassicHeader.saveUpdateTime();
        mPtrClassicHeader.onUIRefreshComplete(trafficHeaderListViewFrame);
        trafficHeaderListViewFrame.postDelayed(() -> {
            trafficHeaderListViewFrame.refreshComplete();
        }, 1000);
    }

    /*
     **显示视频对话框
     * @param isShare
     * @param isSync
     * */
    public void showSimpleFragment(boolean isShare, boolean isSync) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (trafficSimpleFragment == null) {
            this.trafficSimpleFragment = new TrafficSimpleVideoFragment();
            Bundle bundle = new Bundle();

            if (isShare) {
                bundle.putString("simpleUrl", shareUrl);
                bundle.putString("simpleSnapUrl", shareSnapUrl);
            } else {
                bundle.putString("simpleUrl", previewUrl);
                bundle.putString("simpleSnapUrl", previewSnapUrl);
            }
            bundle.putBoolean("simpleIsShare", isShare);
            trafficSimpleFragment.setArguments(bundle);
            transaction.add(R.id.traffic_container, trafficSimpleFragment);
        } else {
            if (isShare) {
                trafficSimpleFragment.rePlayVideo(shareUrl, shareSnapUrl);
            } else {
                trafficSimpleFragment.rePlayVideo(previewUrl, previewSnapUrl);
            }
            trafficSimpleFragment.setIsShare(isShare);
            transaction.show(trafficSimpleFragment);
        }
        // commitAllowingStateLoss lets this run from async callbacks even after the activity's
        // state has been saved.
        transaction.commitAllowingStateLoss();

        // Refreshes the list highlights for both serials so the preview and share rows stay marked
        // correctly.
        trafficVideoAdapter.setPreviewSerial(previewSerial);
        trafficVideoAdapter.setShareSerial(shareSerial);
        trafficRtmpLayout.setVisibility(View.VISIBLE);
        trafficContainer.setVisibility(View.VISIBLE);

        trafficNoShareTv.setVisibility(View.GONE);

        if (isShare && isSync) {
            if (currentRoomId != 0 && shareDevice != null) {
                addSubscribe(ChatRoomOperation.getInstance().setRoomSubject(shareDevice, currentProvinceId));
            }
            ToastUtils.displayCustomToast(getActivity(), "已设为会商共享画面", Gravity.CENTER);
        }
    }

    /**
     * 移除视频对话框
     */
    public void removeSimpleFragment() {
        if (trafficSimpleFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(trafficSimpleFragment);
            trafficSimpleFragment = null;
            transaction.commitAllowingStateLoss();

            trafficVideoAdapter.setPreviewSerial(previewSerial);
            trafficVideoAdapter.setShareSerial(shareSerial);
            trafficRtmpLayout.setVisibility(View.GONE);
            trafficContainer.setVisibility(View.GONE);
        }
    }

    /*
     *
     * 显示地图对话框
     * */
    public void showMapFragment(boolean isShareVideo) {
        double lat = 39.921791;
        double lng = 116.481248;

        if (isShareVideo) {
            if (shareDevice != null && shareDevice.getGis() != null) {
                lat = shareDevice.getGis().getLat();
                lng = shareDevice.getGis().getLng();
            }
        } else {
            if (previewDevice != null && previewDevice.getGis() != null) {
                lat = previewDevice.getGis().getLat();
                lng = previewDevice.getGis().getLng();
            }
        }

        TrafficMapDialog trafficMapDialog = new TrafficMapDialog(getActivity(), screenW, screenH, lat, lng);
        trafficMapDialog.show();
    }


    /**
     * 控制页面滑动显示 和 隐藏
     *
     * @param isShow
     */
    public void controllUI(boolean isShow) {
        if (isShow) {
            TranslateAnimation inAnimTop = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

            TranslateAnimation inAnimBottom = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);

            inAnimTop.setDuration(300);
            inAnimBottom.setDuration(300);

            if (!trafficTopLayout.isShown()) {
                trafficTopLayout.setAnimation(inAnimTop);
            }
            if (!trafficBottomLayout.isShown()) {
                trafficBottomLayout.setAnimation(inAnimBottom);
            }

            trafficTopLayout.setVisibility(View.VISIBLE);
            trafficBottomLayout.setVisibility(View.VISIBLE);

        } else {

            TranslateAnimation outAnimTop = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);

            TranslateAnimation outAnimBottom = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);

            outAnimTop.setDuration(300);
            outAnimBottom.setDuration(300);


            if (trafficTopLayout.isShown()) {
                trafficTopLayout.setAnimation(outAnimTop);
            }
            if (trafficBottomLayout.isShown()) {
                trafficBottomLayout.setAnimation(outAnimBottom);
            }

            trafficTopLayout.setVisibility(View.GONE);
            trafficBottomLayout.setVisibility(View.GONE);

        }

        if (trafficSimpleFragment != null) {
            trafficSimpleFragment.opUIControll(isShow);
        }
    }

    /**
     * Called from RefreshMicStatusEvent, so the icon and toast follow the state the chat room
     * reports, not the click.
     */
    private void setMicStatus(boolean micStatus) {
        if (micStatus) {
            trafficMicIv.setImageResource(R.drawable.traffic_mic_open);
            ToastUtils.displayCustomToast(getActivity(), "已开启麦克风", Gravity.CENTER);
        } else {
            trafficMicIv.setImageResource(R.drawable.traffic_mic_close);
            ToastUtils.displayCustomToast(getActivity(), "已关闭麦克风", Gravity.CENTER);
        }
    }

    /**
     * Reads speaker state from ChatRoomOperation instead of taking it as a parameter, so the icon
     * matches whatever was last set there.
     */
    private void setHandfreeStatus(boolean showToast) {
        if (ChatRoomOperation.getInstance().getHandfree()) {
            trafficLoudIv.setImageResource(R.drawable.traffic_loud_open);
            if (showToast) ToastUtils.displayCustomToast(getActivity(), "已开启扬声器", Gravity.CENTER);
        } else {
            trafficLoudIv.setImageResource(R.drawable.traffic_loud_close);
            if (showToast) ToastUtils.displayCustomToast(getActivity(), "已关闭扬声器", Gravity.CENTER);
        }
    }

    /**
     * When video is on, onConfEvent(4, 0) recomputes which slots are visible; because case 4 falls
     * through, this also refreshes the member list.
     */
    private void setSpeakerVideoOn() {
        if (ChatRoomOperation.getInstance().getVideoOn()) {
            trafficSpeakerVideoIv.setImageResource(R.drawable.traffic_speaker_video_open);
            trafficSpeakerVideoLayout.setVisibility(View.VISIBLE);
            onConfEvent(4, 0);
        } else {
            trafficSpeakerVideoIv.setImageResource(R.drawable.traffic_speaker_video_close);
            trafficSpeakerVideoLayout.setVisibility(View.GONE);
            if (mVideoView != null) {
                for (H264View h264 : mVideoView) {
                    if (h264 != null) h264.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Toggles the left drawer: it closes when open and opens otherwise.
     */
    public void openLeftLayout() {
        if (mainDrawerLayout.isDrawerOpen(mainLeftDrawerLayout)) {
            mainDrawerLayout.closeDrawer(mainLeftDrawerLayout);
        } else {
            mainDrawerLayout.openDrawer(mainLeftDrawerLayout);
        }
    }

    /**
     * Toggles the right (members) drawer in the same way.
     */
    public void openRightLayout() {
        if (mainDrawerLayout.isDrawerOpen(mainRightDrawerLayout)) {
            mainDrawerLayout.closeDrawer(mainRightDrawerLayout);
        } else {
            mainDrawerLayout.openDrawer(mainRightDrawerLayout);
        }
    }

    /**
     * Switches to another room as delivered by ResetParamEvent. It stores the new ids, reloads
     * devices for them and enters the room.
     */
    public void resetParam(int enterId, int deptId, int roomId) {
        this.enterId = enterId;
        this.deptId = deptId;
        currentRoomId = roomId;

        isinviteJoin = true;
        if (currentProvinceId == -1) {
            addSubscribe(TrafficOperation.getAllVideoList(enterId, deptId, page, PAGESIZE, currentProvinceId));
        } else {
            addSubscribe(TrafficOperation.getVideoByProvinceId(enterId, deptId, page, PAGESIZE, currentProvinceId));
        }
        enterRoom();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.traffic_close_iv:
                onBackPressed();
                break;
            case R.id.traffic_video_iv:
                openLeftLayout();
                break;
            // Flips the speaker and updates the icon immediately with a toast.
            case R.id.traffic_loud_iv:
                ChatRoomOperation.getInstance().setHandfree(!ChatRoomOperation.getInstance().getHandfree());
                setHandfreeStatus(true);
                break;
            // Only requests the microphone change; the icon and toast update when
            // RefreshMicStatusEvent arrives.
            case R.id.traffic_mic_iv:
                addSubscribe(ChatRoomOperation.getInstance().setMicState(!ChatRoomOperation.getInstance().getMicState()));
                break;
            case R.id.traffic_speaker_video_iv:
                ChatRoomOperation.getInstance().setVideoOn(!ChatRoomOperation.getInstance().getVideoOn());
                setSpeakerVideoOn();
                break;
            case R.id.traffic_addmembers_iv:
                openRightLayout();
                break;
            case R.id.traffic_province_empty_tv:
                addSubscribe(TrafficOperation.getTrafficProvince());
                trafficProvinceEmptyTv.setVisibility(View.GONE);
                break;
            // With a preview selected, the preview becomes the shared stream and the preview
            // fields are cleared. Without a room one is created, and the share is shown once it
            // exists; with a room the share is shown and published at once. The member picker
            // opens in every case.
            case R.id.traffic_addmember_layout:
                if (!TextUtil.isEmpty(previewSerial)) {
                    shareSnapUrl = previewSnapUrl;
                    shareSerial = previewSerial;
                    shareUrl = previewUrl;
                    shareDevice = previewDevice;

                    previewSerial = "";
                    previewSnapUrl = "";
                    previewUrl = "";
                    previewDevice = null;
                    if (currentRoomId == 0) {
                        createAndEnterRoom(true);
                    } else {
                        showSimpleFragment(true, true);
                    }
                    // Opens immediately, before any room creation finishes; onActivityResult sends
                    // invites only if currentRoomId is non-zero by then.
                    startInviteUserActivity();

                } else {
                    if (currentRoomId == 0) {
                        createAndEnterRoom(false);
                    }
                    startInviteUserActivity();
                }


                break;
            // Opens the province overlay and suppresses bar restoration while the left drawer
            // toggles.
            case R.id.traffic_video_local_layout:
                trafficProvinceLayout.setVisibility(View.VISIBLE);
                isShowOpera = false;
                openLeftLayout();
                break;

            default:
                break;
        }
    }


    /**
     * Opens the member picker for a result. Current members for whom canInvite is false are passed
     * under "enable_select_items", and the 20-user limit is added only when the member list is
     * non-empty.
     */
    private void startInviteUserActivity() {
        Intent intent = new Intent(this, SelectUserActivity.class);
        intent.putExtra("contact_type", 2);

        if (userBeanList != null && userBeanList.size() > 0) {
            ArrayList<SelectMemberItem> disableMembers = new ArrayList<>();
            for (TrafficUserBean userBean : userBeanList) {
                if (userBean != null && userBean.getUserId() > 0) {
                    if (!userBean.canInvite()) {
                        disableMembers.add(SelectMemberItem.createUserMember(userBean.getUserId()));
                    }
                }
            }
            intent.putExtra("enable_select_items", disableMembers);
            intent.putExtra("max", INVITE_USER_MAX);
        }
        startActivityForResult(intent, 0);
    }


    /**
     * Creates a room named after the current time in milliseconds and enters it. On success it
     * records the room id, sets refuseInvite, publishes shareDevice as the subject if any, shows
     * the share when requested and loads the member list. A null room or an error only toasts.
     */
    private void createAndEnterRoom(final boolean isShareVideo) {
        addSubscribe(ChatRoomOperation.getInstance().createAndEnterRoom(System.currentTimeMillis() + "")

                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RoomDesc>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.displayCustomToast(getActivity(), "发起失败，请重试或检查网络", Gravity.CENTER);
                    }

                    @Override
                    public void onNext(RoomDesc roomDesc) {
                        if (roomDesc != null) {
                            currentRoomId = roomDesc.getID();

                            if (currentRoomId != 0) {
                                ChatRoomOperation.getInstance().refuseInvite = true;
                            }
                            if (shareDevice != null) {
                                addSubscribe(ChatRoomOperation.getInstance().setRoomSubject(shareDevice, currentProvinceId));
                            }
                            if (isShareVideo) {
                                showSimpleFragment(true, true);
                            }

                            getChatUserList();
                        } else {
                            ToastUtils.displayCustomToast(getActivity(), "发起失败，请重试或检查网络", Gravity.CENTER);
                        }
                    }
                }));
    }

    /**
     * Enters currentRoomId on an IO thread and handles the result on the main thread. On success
     * with a non-zero room id it loads members, sets refuseInvite and asks for the room subject,
     * which returns as RefreshSubjectEvent.
     */
    private void enterRoom() {
        addSubscribe(ChatRoomOperation.getInstance().enterChatRoom(currentRoomId)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.displayCustomToast(getActivity(), "发起失败，请重试或检查网络", Gravity.CENTER);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            if (currentRoomId != 0) {
                                getChatUserList();

                                ChatRoomOperation.getInstance().refuseInvite = true;
                                addSubscribe(ChatRoomOperation.getInstance().getRoomSubject());
                            }
                        } else {
                            ToastUtils.displayCustomToast(getActivity(), "发起失败，请重试或检查网络", Gravity.CENTER);
                        }
                    }
                }));
    }


    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * Invites the users chosen in the picker, but only with a room. Example: userIds {7, 9} with 7
     * already listed: 7 is reset to status 5, and 9 is added with status 5, then the list is
     * sorted. Matching uses contains, so it follows TrafficUserBean's equals.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            long[] userIds = data.getLongArrayExtra("userids");
            if (userIds != null && userIds.length > 0 && currentRoomId != 0) {


                TrafficOperation.inviteUsers(currentRoomId, shareSnapUrl, userIds, enterId, deptId);

                for (long userId : userIds) {
                    TrafficUserBean trafficUserBean = TrafficUserBean.createTrafficUserBean(userId, enterId, 0);
                    if (trafficUserBean != null && !userBeanList.contains(trafficUserBean)) {
                        trafficUserBean.setUserStatus(5);
                        userBeanList.add(trafficUserBean);
                    } else if (trafficUserBean != null && userBeanList.contains(trafficUserBean)) {
                        TrafficUtil.refreshUserStatus(userBeanList, userId, 5, 0);
                    }
                }
                TrafficUtil.sortUserList(userBeanList);

                trafficUserAdapter.setNewData(userBeanList);
                trafficUserAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Handles chat-room event codes. Code 1 starts a logon retry every 4 seconds, replacing any
     * earlier one. Code 3 with arg 0 stops the retry and enters the room; other args toast. Code 5
     * reloads the room subject. Code 6 reloads the member list.
     */
    @Override
    public void onConfEvent(int eventCode, int arg) {
        switch (eventCode) {
            case 1:
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                // Observable.interval runs on RxJava's computation scheduler, so these logon
                // attempts happen off the main thread until code 3 unsubscribes.
                subscription = Observable.interval(4, TimeUnit.SECONDS).doOnNext(aLong -> {
                    ChatRoomOperation.getInstance().userLogon(chatRoomServer, GlobalVarData.getInstance().getCurrentSimbaIdStr());
                }).subscribe();
                addSubscribe(subscription);
                break;
            case 3:
                if (arg == 0) {
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                    enterRoom();
                } else {
                    ToastUtils.displayCustomToast(getActivity(), "连接失败，请重试或检查网络", Gravity.CENTER);
                }
                break;
            // Shows each remote slot whose stream has a UID other than 0 and other than this
            // user's. A slot carrying this user's UID turns on the local camera view instead.
            // Example: UIDs [myID, 0, 42, 0] give a visible camera view, view 2 visible and views
            // 0, 1 and 3 gone.
            case 4:
                int myID = ChatRoomOperation.getInstance().getCurrentUserId();
                boolean cameraON = false;
                for (int i = 0; i < 4; ++i) {
                    boolean on = false;
                    {
                        int uid = mVideoStr[i].getUID();
                        if (uid != 0) {
                            if (uid == myID) {
                                cameraON = true;
                            } else {
                                on = true;
                            }
                        }
                    }
                    mVideoView[i].setVisibility(on ? View.VISIBLE : View.GONE);
                }
                trafficSpeakerCameraview.setVisibility(cameraON ? View.VISIBLE : View.GONE);
                // 继续刷新成员列表
            case 6:
                getChatUserList();
                break;
            case 5:
                addSubscribe(ChatRoomOperation.getInstance().getRoomSubject());
                break;
            default:
                break;
        }
    }

    /**
     * Event 111 for the current room marks that user with status 6 and operation 2; the refresh
     * goes through mHandler, which posts it to the main thread.
     */
    @Override
    public void onUserImEvent(int eventCode, int roomId, int userId) {
        switch (eventCode) {
            case 111:
                if (roomId == currentRoomId) {
                    TrafficUtil.refreshUserStatus(userBeanList, userId, 6, 2);
                    mHandler.sendEmptyMessage(0);
                }
                break;
            default:
                break;
        }
    }


    /**
     * A finger-up on the drawer layout closes whichever drawer is open, and otherwise toggles the
     * bars. Returning false lets the drawer layout still process the touch.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.main_drawer_layout:

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mainDrawerLayout.isDrawerOpen(mainLeftDrawerLayout)) {
                        openLeftLayout();
                    } else if (mainDrawerLayout.isDrawerOpen(mainRightDrawerLayout)) {
                        openRightLayout();
                    } else {
                        controllUI(trafficTopLayout.getVisibility() == View.VISIBLE ? false : true);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected int getTinStatusBarResid() {
        return R.color.trans;
    }

    /**
     * Requests audio focus on each resume, with this activity as the focus listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getTinStatusBarResid();
        setColorBar();

        ChatRoomOperation.getInstance().requestFocus(mAudioManger, this);
    }

    /**
     * Hides the video views, clears refuseInvite, stops the event loop and disconnects. It then
     * releases audio focus, detaches the conference callback, empties the device cache and stops
     * the renderer.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        trafficSpeakerCameraview.setVisibility(View.GONE);
        for (int i = 0; i < 4; ++i) {
            mVideoView[i].setVisibility(View.GONE);
        }

        ChatRoomOperation.getInstance().refuseInvite = false;

        ChatRoomOperation.getInstance().stopEventLoop();
        addSubscribe(ChatRoomOperation.getInstance().disconnect());

        ChatRoomOperation.getInstance().abandonFocus(mAudioManger, this);

        TrafficUserEvent.getInstance().unsetCallback(this);
        TrafficOperation.deviceInfosCache.clear();
        VideoRenderer.instance.end();
    }

    /**
     * Back only asks for confirmation; the activity finishes only when the positive button is
     * chosen.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.traffic_simple_dialog, null);

        builder.setView(view);
        builder.setPositiveButton("确定", (dialog, which) -> {
            finish();
            dialog.dismiss();
        });

        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Loads the room's users for enterId and merges them into the local list with
     * getMatchUserList. The result replaces userBeanList, then it is sorted and handed to the
     * adapter on the main thread. Errors are only printed.
     */
    private void getChatUserList() {
        addSubscribe(ChatRoomOperation.getInstance().getTrafficUserList(enterId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<TrafficUserBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<TrafficUserBean> trafficUserBeans) {
                        userBeanList = TrafficUtil.getMatchUserList(userBeanList, trafficUserBeans);
                        TrafficUtil.sortUserList(userBeanList);
                        trafficUserAdapter.setNewData(userBeanList);
                        trafficUserAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Fills the province grid. An empty or null list shows the empty label instead, and tapping
     * that label re-requests provinces.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RefreshProvinceEvent event) {
        if (event != null) {
            provinceInfoList = event.provinceInfos;

            if (provinceInfoList != null && provinceInfoList.size() != 0) {
                if (trafficProvinceAdapter == null) {
                    trafficProvinceAdapter = new TrafficProvinceAdapter(getActivity());
                }
                trafficProvinceAdapter.setList(provinceInfoList);
                trafficProvinceAdapter.setSeletedProvince(currentProvinceId);
                trafficProvinceGv.setVisibility(View.VISIBLE);
                trafficProvinceEmptyTv.setVisibility(View.GONE);

            } else {
                trafficProvinceGv.setVisibility(View.GONE);
                trafficProvinceEmptyTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the device list, or shows the empty label when there are no devices.
     * refreshComplete runs even for a null event, so a pending pull-to-refresh always ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RefresDeviceEvent event) {
        if (event != null) {
            deviceList = event.deviceInfos;
            if (deviceList != null && deviceList.size() != 0) {
                trafficVideoList.setVisibility(View.VISIBLE);
                trafficVideoEmpty.setVisibility(View.GONE);
                trafficVideoAdapter.setNewData(deviceList);
                trafficVideoAdapter.notifyDataSetChanged();

                trafficProvinceAdapter.notifyDataSetChanged();
            } else {
                trafficVideoList.setVisibility(View.GONE);
                trafficVideoEmpty.setVisibility(View.VISIBLE);
            }
        }
        refreshComplete();
    }

    /**
     * Applies a status change to one member. Status 5 also sends an invite into the current room
     * first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RefreshUserEvent event) {
        if (event != null && event.userId != 0) {
            if (event.userStatus == 5) {
                TrafficOperation.inviteUser(currentRoomId, shareSnapUrl, event.userId, enterId, deptId);
            }
            TrafficUtil.refreshUserStatus(userBeanList, event.userId, event.userStatus, event.userOpera);
            trafficUserAdapter.setNewData(userBeanList);
            trafficUserAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives the URL requested for a preview device and starts playback; empty URLs are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RtmpUrlEvent event) {
        if (event != null && !TextUtil.isEmpty(event.rtmpUrl)) {
            previewUrl = event.rtmpUrl;
            showSimpleFragment(false, false);
        }
    }

    /**
     * Shows an invitation dialog only while this user is in no room and this activity is on top,
     * and only if no invitation dialog is already showing. It removes the sticky event so the
     * invitation is not delivered again, and clears the chat notification.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InvitationMeetingMessageBody event) {
        if (event != null) {
            if (currentRoomId == 0 && PackUtils.getTopActivity(this).equals(getClass().getName())) {
                if (trafficInviteUserDialog == null || !trafficInviteUserDialog.isShowing()) {
                    EventBus.getDefault().removeStickyEvent(event);
                    NotificationMsg.getInstance().cancelChatNotify();
                    trafficInviteUserDialog = new TrafficInviteUserDialog(this, event.getTitle(), event.getImgurl(), event.getEnterid(), event.getDeptid(), event.getId(), event.getSender());
                    trafficInviteUserDialog.setCancelable(false);
                    trafficInviteUserDialog.show();
                }
            }
        }
    }

    /**
     * Adopts the room's shared stream when it carries an RTMP URL and a serial different from the
     * current share. Playback switches only when no fragment exists or the fragment is already
     * showing the share, so a local preview is not replaced. An empty subject after joining by
     * invite shows the "no share" hint once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RefreshSubjectEvent event) {
        if (event != null && currentRoomId != 0 && event.roomSubject != null && !TextUtil.isEmpty(event.roomSubject.getRtmpUrl())) {
            if (!TextUtil.isEmpty(event.roomSubject.getSerial()) && !event.roomSubject.getSerial().equals(shareSerial)) {

                shareSerial = event.roomSubject.getSerial();
                shareUrl = event.roomSubject.getRtmpUrl();
                shareSnapUrl = event.roomSubject.getSnapUrl();

                shareDevice = TrafficOperation.filteDeviceBySerial(shareSerial);

                trafficVideoAdapter.setShareSerial(shareSerial);

                if (trafficSimpleFragment == null || trafficSimpleFragment.isShare()) {
                    showSimpleFragment(true, false);
                }
            }
        } else if (isinviteJoin) {
            trafficNoShareTv.setVisibility(View.VISIBLE);
            // Clearing the flag keeps later empty subjects from showing the hint again.
            isinviteJoin = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RefreshMicStatusEvent event) {
        if (event != null) {
            setMicStatus(event.micStatus);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.ResetParamEvent event) {
        if (event != null) {
            resetParam(event.enterId, event.deptId, event.roomId);
        }
    }

    /**
     * On a permanent loss of audio focus, the focus request is abandoned; other focus changes are
     * ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                ChatRoomOperation.getInstance().abandonFocus(mAudioManger, this);
                break;
            default:
                break;
        }
    }

}
