/*
 * Runs a full-screen emergency video console that joins a conference room, lists camera devices by
 * province and shows up to two RTMP streams side by side: a locally chosen preview and the stream
 * shared to the room. Startup reads the intent extras, passes the HTTP address to HttpManager,
 * logs on to the conference server and requests provinces and devices. After that, conference
 * callbacks from TrafficUserEvent.CallBack and the EventBus handlers at the end drive room entry,
 * the participant list, the shared subject and the four remote speaker views. The share* and
 * preview* fields, currentShare and the two TrafficVideoFragment references together decide which
 * container holds which stream. Every pane change goes through showPreVideoFragment,
 * showShareVideoFragment or removePreviewVideoFragment, followed by changeContainerSize.
 */
package cn.calnotra.trafficemergency;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Display;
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
import cn.calnotra.cache.UserCacheManager;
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
import cn.calnotra.util.RegexUtils;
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

/**
 * @desc 手机端交通应急
 */
public class TrafficEmergencyActivity extends SimbaBaseActivity implements View.OnClickListener,View.OnTouchListener,BaseQuickAdapter.RequestLoadMoreListener,TrafficUserEvent.CallBack,AudioManager.OnAudioFocusChangeListener{
    /**
     * Upper bound handed to the member picker as its "max" extra; it is only attached when the
     * local participant list is non-empty.
     */
    private static final int INVITE_USER_MAX = 20;
    /**
     * Page size sent, together with page, with every device list request.
     */
    private static final int PAGESIZE = 10;

    /**
     * Intent extra keys read by initComponentValue. When TRAFFIC_ROOMID is present, its id is
     * stored and the activity counts as joined by invitation; enterRoom later uses that id when
     * onConfEvent reports code 3 with argument 0. A non-empty TRAFFIC_URL is passed to
     * HttpManager.init before the first device request.
     */
    public static final String TRAFFIC_URL = "traffic_url";
    public static final String TRAFFIC_DEPT = "traffic_dept";
    public static final String TRAFFIC_ENTERID = "traffic_enterid";
    public static final String TRAFFIC_ROOMID = "traffic_roomId";

    @BindView(R.id.main_drawer_layout)
    DrawerLayout mainDrawerLayout;
    @BindView(R.id.main_left_drawer_layout)
    View mainLeftDrawerLayout;
    @BindView(R.id.main_right_drawer_layout)
    View mainRightDrawerLayout;
    @BindView(R.id.traffic_title_tv)
    TextView trafficTitleTv;
    @BindView(R.id.traffic_close_iv)
    ImageView trafficCloseIv;
    @BindView(R.id.traffic_top_layout)
    RelativeLayout trafficTopLayout;

    ///////////////////////////////////////////////////////////////////////////
    // 刷新相关
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.traffic_video_list_title)
    TextView trafficVideoListTitle;
    @BindView(R.id.traffic_video_empty)
    TextView trafficVideoEmpty;

    @BindView(R.id.traffic_header_list_view_frame)
    PtrClassicFrameLayout trafficHeaderListViewFrame;
    private SimbaClassicDefaultHeader mPtrClassicHeader;

    @BindView(R.id.traffic_video_list)
    RecyclerView trafficVideoList;
    /**
     * Highlights the current preview and share devices by serial; both marks are reapplied after
     * every pane change.
     */
    private TrafficVideoAdapter trafficVideoAdapter;


    @BindView(R.id.traffic_user_list_title)
    TextView trafficUserListTitle;
    @BindView(R.id.traffic_user_list)
    RecyclerView trafficUserList;
    /**
     * Renders userBeanList; after each change the adapter is handed the list again, because
     * getChatUserList may replace the list object.
     */
    private TrafficUserAdapter trafficUserAdapter;
    @BindView(R.id.traffic_bottom_layout)
    RelativeLayout trafficBottomLayout;

    //////////////////////////////////////////////////////////////////////////
    // 操作按钮
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.traffic_loud_iv)
    ImageView trafficLoudIv;
    @BindView(R.id.traffic_mic_iv)
    ImageView trafficMicIv;
    @BindView(R.id.traffic_speaker_video_iv)
    ImageView trafficSpeakerVideoIv;
    @BindView(R.id.traffic_video_local_layout)
    LinearLayout trafficVideoLocalLayout;
    @BindView(R.id.traffic_addmembers_iv)
    ImageView trafficAddmembersIv;


    ///////////////////////////////////////////////////////////////////////////
    // 视频
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.traffic_video_framelayout)
    FrameLayout trafficVideoFramelayout;
    @BindView(R.id.traffic_video_iv)
    ImageView trafficVideoIv;
    @BindView(R.id.traffic_no_share_tv)
    TextView trafficNoShareTv;
    @BindView(R.id.traffic_rtmp_layout)
    RelativeLayout trafficRtmpLayout;
    @BindView(R.id.traffic_addmember_layout)
    LinearLayout trafficAddmemberLayout;
    @BindView(R.id.traffic_preview_container)
    FrameLayout trafficPreviewContainer;
    @BindView(R.id.traffic_share_container)
    FrameLayout trafficShareContainer;
    private FragmentManager fragmentManager;
    /**
     * The two fragments are named after their containers, not their roles. currentShare says which
     * one plays the room's shared stream: 1 means videoPreviewFragment, 2 means
     * videoShareFragment, 0 means neither.
     */
    private TrafficVideoFragment videoPreviewFragment;
    private TrafficVideoFragment videoShareFragment;
    /**
     * Display size captured once in initComponentValue; changeContainerSize halves screenW for the
     * two-pane layout, and the map dialog receives both values.
     */
    public int screenW = 0;
    public int screenH = 0;


    ///////////////////////////////////////////////////////////////////////////
    // 省市区选择
    ///////////////////////////////////////////////////////////////////////////
    @BindView(R.id.traffic_province_tv)
    TextView trafficProvinceTv;

    @BindView(R.id.traffic_province_layout)
    RelativeLayout trafficProvinceLayout;
    @BindView(R.id.traffic_province_gv)
    GridView trafficProvinceGv;
    @BindView(R.id.traffic_province_empty_tv)
    TextView trafficProvinceEmptyTv;
    private TrafficProvinceAdapter trafficProvinceAdapter;


    ///////////////////////////////////////////////////////////////////////////
    // 视频数据
    ///////////////////////////////////////////////////////////////////////////
    private Subscription subscription;

    /**
     * share* fields describe the stream shared to the room and preview* fields the device picked
     * locally. onClick moves the preview set into the share set when the preview is promoted, and
     * RefreshSubjectEvent overwrites the share set when the room's subject changes.
     */
    public String shareUrl = "";
    public String previewUrl = "";
    /**
     * Passed to every inviteUser and inviteUsers call; it stays empty until something has been
     * shared.
     */
    public String shareSnapUrl = "";
    public String previewSnapUrl = "";
    public String shareSerial = "";
    public String previewSerial = "";
    public DeviceInfo shareDevice = null;
    public DeviceInfo previewDevice = null;

    /**
     * Replaced wholesale by RefresDeviceEvent; device clicks index into it by position, so it must
     * match what trafficVideoAdapter shows.
     */
    private List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
    /**
     * Starts with the current user's own row at status 3, which onUserImEvent never changes.
     */
    private List<TrafficUserBean> userBeanList = new ArrayList<TrafficUserBean>();
    /**
     * Replaced by RefreshProvinceEvent; grid clicks index into it by position.
     */
    private List<ProvinceInfo> provinceInfoList = new ArrayList<ProvinceInfo>();

    @BindView(R.id.traffic_speaker_video_layout)
    LinearLayout trafficSpeakerVideoLayout;

    ///////////////////////////////////////////////////////////////////////////
    // 参数
    ///////////////////////////////////////////////////////////////////////////
    private int currentRoomId = 0;
    private String trafficUrl = "";
    /**
     * These defaults only survive without a launching intent: initComponentValue overwrites both
     * from the extras, falling back to 0, and resetParam replaces them again. initComponent runs
     * before that, so the user's own row is built with the value held here.
     */
    private int enterId = 245351;
    private int deptId = 100002;
    private int page = 1;
    /**
     * -1 means no province filter: each reload calls getAllVideoList for -1 and
     * getVideoByProvinceId for any other id.
     */
    private int currentProvinceId = -1;
    /**
     * Whether the top and bottom bars come back when a drawer closes; it is false while the
     * province picker is open, so the bars stay hidden.
     */
    private boolean isShowOpera = true;
    /**
     * True after launching into, or being reset into, an existing room. The first
     * RefreshSubjectEvent without a usable stream then shows the no-share hint once and clears the
     * flag.
     */
    private boolean isinviteJoin = false;
    //0没有共享视频 1:第一画面为preview,第二画面为share 2:第一画面为share，第二画面为preview

    private int currentShare = 0;
    /**
     * Used to request audio focus in onResume and to give it up in onDestroy or on permanent focus
     * loss.
     */
    private AudioManager mAudioManger;


    ///////////////////////////////////////////////////////////////////////////
    // 会商相关
    ///////////////////////////////////////////////////////////////////////////
    private String chatRoomServer = ConfigManager.getInstance().getConfigValue("aot_client_metting_server_url");
    @BindView(R.id.traffic_speaker_cameraview)
    CameraView trafficSpeakerCameraview;
    @BindView(R.id.traffic_speaker_video_view0)
    H264View trafficSpeakerVideoView0;
    @BindView(R.id.traffic_speaker_video_view1)
    H264View trafficSpeakerVideoView1;
    @BindView(R.id.traffic_speaker_video_view2)
    H264View trafficSpeakerVideoView2;
    @BindView(R.id.traffic_speaker_video_view3)
    H264View trafficSpeakerVideoView3;

    /**
     * Four remote speaker slots. mVideoView[i] is paired with mVideoStr[i], whose stream ID is
     * also i, and onConfEvent code 4 shows a slot only when its stream carries another user's UID.
     */
    private H264View[] mVideoView = {null, null, null, null};
    private VideoStream[] mVideoStr = {null, null, null, null};
    /**
     * Registered as the Camera2 callback in initChatRoom.
     */
    private final VideoSender mVideoSender = new VideoSender();

    ///////////////////////////////////////////////////////////////////////////
    // override
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, plus show-when-locked, keep-screen-on and turn-screen-on, so the console
        // can appear over the lock screen and stays lit while video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_trafficemergency);
        // Views must be bound before any of the init steps below touch them.
        ButterKnife.bind(this);
        setNoSwipBackEnabled();
        // A missing audio or camera permission only brings up a dialog; initialisation continues
        // either way.
        if(!PermissionUtil.selfPermissionGranted(getActivity(), Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)){
            PermissionUtil.showCustomPermissionDialog(getActivity());
        }

        // The order matters. initComponent creates the adapters that initEvent attaches listeners
        // to. initComponentValue reads the extras and initialises HttpManager before initVideoData
        // issues the first requests.
        initComponent();
        initEvent();
        initComponentValue();


        initChatRoom();
        initVideoData();
    }


    private void initChatRoom(){

        // Registers this activity for the onConfEvent and onUserImEvent callbacks; onDestroy
        // unregisters it.
        TrafficUserEvent.getInstance().setCallback(this);

        ChatRoomOperation.getInstance().startEventLoop(getActivity());
        // An empty server address only produces a warning; logon is still attempted with it.
        if (TextUtil.isEmpty(chatRoomServer)) {
            ToastUtils.displayCustomToast(getActivity(), "会商服务器地址未配置", Gravity.CENTER);
        }
        if (!ChatRoomOperation.getInstance().userLogon(chatRoomServer, GlobalVarData.getInstance().getCurrentSimbaIdStr())){
            ToastUtils.displayCustomToast(getActivity(),"连接失败，请重试或检查网络", Gravity.CENTER);
        }
        // Speaker output is switched on. setHandfreeStatus(false) then syncs the loudspeaker icon
        // without a toast, and the microphone is turned on.
        ChatRoomOperation.getInstance().setAudioMode(2);
        ChatRoomOperation.getInstance().setHandfree(true);
        setHandfreeStatus(false);
        addSubscribe(ChatRoomOperation.getInstance().setMicState(true));

        // Starts the shared renderer and binds stream IDs 0 to 3 to the four H264 views; onDestroy
        // ends the renderer.
        VideoRenderer.instance.start();
        mVideoView[0] = trafficSpeakerVideoView0;
        mVideoView[1] = trafficSpeakerVideoView1;
        mVideoView[2] = trafficSpeakerVideoView2;
        mVideoView[3] = trafficSpeakerVideoView3;
        for (int i = 0;i < 4; i++){
            VideoStream str = new VideoStream();
            mVideoStr[i] = str;
            str.setStreamID(i);
            mVideoView[i].setSource(str);
        }
        Camera2.instance.setCallback(mVideoSender);

    }

    private void initVideoData(){
        // currentProvinceId still holds its initial -1 at this point, so the unfiltered first page
        // is fetched together with the province list.
        addSubscribe(TrafficOperation.getTrafficProvince());
        if (currentProvinceId == -1) {
            addSubscribe(TrafficOperation.getAllVideoList(enterId, deptId, page, PAGESIZE, currentProvinceId));
        }else{
            addSubscribe(TrafficOperation.getVideoByProvinceId(enterId, deptId, page, PAGESIZE, currentProvinceId));
        }
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        mAudioManger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        fragmentManager = getSupportFragmentManager();
        trafficVideoList.setLayoutManager(new LinearLayoutManager(this));
        trafficVideoAdapter = new TrafficVideoAdapter(getActivity(), null);
        trafficVideoList.setAdapter(trafficVideoAdapter);
        trafficUserList.setLayoutManager(new LinearLayoutManager(this));

        // Status 3 marks the local user's row so onUserImEvent never rewrites it.
        TrafficUserBean userBean = TrafficUserBean.createTrafficUserBean(GlobalVarData.getInstance().getCurrentUserId(),enterId,0);
        userBean.setUserStatus(3);
        userBeanList.add(userBean);
        trafficUserAdapter = new TrafficUserAdapter(userBeanList);
        trafficUserList.setAdapter(trafficUserAdapter);

        trafficProvinceAdapter = new TrafficProvinceAdapter(getActivity());
        trafficProvinceGv.setAdapter(trafficProvinceAdapter);
        initPtrFrame();
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        // Screen size is only read here, so pane sizes computed from it keep these values for the
        // activity's lifetime.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            screenW = display.getWidth();
            screenH = display.getHeight();
        }
        // Transparent scrim, so opening a drawer does not dim the video behind it.
        mainDrawerLayout.setScrimColor(0);

        Intent mIntent = getIntent();
        if (mIntent != null){
            if(mIntent.hasExtra(TRAFFIC_URL)){
                trafficUrl = mIntent.getStringExtra(TRAFFIC_URL);
            }
            // getIntExtra overwrites the defaults whenever an intent exists, using 0 when the
            // extra is missing.
            enterId = mIntent.getIntExtra(TRAFFIC_ENTERID, 0);
            deptId = mIntent.getIntExtra(TRAFFIC_DEPT, 0);

            if(mIntent.hasExtra(TRAFFIC_ROOMID)){
                currentRoomId = mIntent.getIntExtra(TRAFFIC_ROOMID, 0);
                isinviteJoin = true;
            }

        }

        if(!TextUtil.isEmpty(trafficUrl)){
            HttpManager.getInstance().init(trafficUrl);
        }

    }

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

        // Each bar consumes every touch, so taps on a bar never reach mainDrawerLayout's touch
        // listener and cannot toggle the bars away.
        trafficTopLayout.setOnTouchListener((View v, MotionEvent event) -> {return true;});
        trafficBottomLayout.setOnTouchListener((View v, MotionEvent event) -> {return true;});

        // An ACTION_UP on the picker layout itself closes it without changing the province. It
        // also lets the bars return and toggles the left drawer.
        trafficProvinceLayout.setOnTouchListener((View v, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isShowOpera = true;
                trafficProvinceLayout.setVisibility(View.GONE);
                openLeftLayout();
            }
            return true;
        });


        // Selecting a device makes it the local preview. The device already shared to the room is
        // ignored, so it is not selected as the preview too. When the record has no RTMP address
        // yet, getDeviceRtmpUrl is asked for one, and the RtmpUrlEvent handler shows the preview
        // once an address arrives.
        trafficVideoAdapter.setOnRecyclerViewItemClickListener((view,i) ->{
            if (!NetWorkUtils.isAvailable(getActivity())) {
                ToastUtils.displayCustomToast(getActivity(), "操作失败，请重试或检查网络", Gravity.CENTER);
                return;
            }
            // Ignores positions beyond the current deviceList.
            if(deviceList == null || deviceList.size() == 0 || deviceList.size() <= i) return;
            DeviceInfo deviceInfo = deviceList.get(i);
            if(deviceInfo == null || deviceInfo.getSerial().equals(shareSerial)) return;
            previewSnapUrl = deviceInfo.getSnapUrl();
            previewUrl = deviceInfo.getRtmp();
            previewSerial = deviceInfo.getSerial();
            previewDevice = deviceInfo;
            trafficVideoAdapter.setPreviewSerial(deviceInfo.getSerial());
            if(!TextUtil.isEmpty(previewUrl)){
                showPreVideoFragment();
            }else{
                TrafficOperation.getDeviceRtmpUrl(previewSerial,deviceInfo.getCmsUrl(),deviceInfo.getChannel(),getActivity());
            }
        });

        trafficUserAdapter.setOnRecyclerViewItemClickListener((view,i) ->{
            if (!NetWorkUtils.isAvailable(getActivity())) {
                ToastUtils.displayCustomToast(getActivity(), "操作失败，请重试或检查网络", Gravity.CENTER);
                return;
            }
            if(userBeanList == null || userBeanList.size() == 0 || userBeanList.size() <= i) return;
            TrafficUserBean userBean = userBeanList.get(i);
            // Only rows with status 5 or opera 2 react. Example: after onUserImEvent code 111 a
            // user has status 6 and opera 2, so a tap re-invites them and resets them to status 5
            // with opera 0. A status-5 row is re-invited only if canInvite() allows it.
            if(userBean == null || !(userBean.getUserStatus() == 5 || userBean.getUserOpera() == 2)) return;
            if(userBean.canInvite() || userBean.getUserOpera() == 2){
                TrafficOperation.inviteUser(currentRoomId,shareSnapUrl,userBean.getUserId(),enterId,deptId);
                ToastUtils.displayCustomToast(getActivity(),"已重新邀请", Gravity.CENTER);
                TrafficUtil.refreshUserStatus(userBeanList,userBean.getUserId(),5,0);
                trafficUserAdapter.setNewData(userBeanList);
                trafficUserAdapter.notifyDataSetChanged();
            }
        });

        // With a network, a tap always closes the picker and toggles the left drawer first, even
        // if the position is out of range. The chosen province then becomes the filter and the
        // first page is reloaded; an entry whose id is -1 selects the unfiltered list.
        trafficProvinceGv.setOnItemClickListener((adapterView,view,i,l) ->{
            if(!NetWorkUtils.isAvailable(getActivity())) {
                ToastUtils.displayCustomToast(getActivity(), "操作失败，请重试或检查网络", Gravity.CENTER);
            }else{
                isShowOpera = true;
                trafficProvinceLayout.setVisibility(View.GONE);
                openLeftLayout();
                if(provinceInfoList == null || provinceInfoList.size() == 0 || provinceInfoList.size() <= i) return;
                ProvinceInfo provinceInfo = provinceInfoList.get(i);
                trafficProvinceTv.setText(provinceInfo.getProvinceName());
                currentProvinceId = provinceInfo.getProvinceId();
                trafficProvinceAdapter.setSeletedProvince(currentProvinceId);

                if (currentProvinceId == -1){
                    addSubscribe(TrafficOperation.getAllVideoList(enterId,deptId,page,PAGESIZE,currentProvinceId));
                }else{
                    addSubscribe(TrafficOperation.getVideoByProvinceId(enterId,deptId,page,PAGESIZE,currentProvinceId));
                }
            }
        });


        // The bars hide while any drawer is open and return on close only when isShowOpera allows
        // it.
        ActionBarDrawerToggle drawerbar = new ActionBarDrawerToggle(this, mainDrawerLayout,
                com.yixia.camera.R.drawable.ic_launcher, R.string.open, R.string.close) {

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

    ///////////////////////////////////////////////////////////////////////////
    // PtrFrame
    ///////////////////////////////////////////////////////////////////////////
    protected void initPtrFrame() {
        // Pull-to-refresh for the device list. With setPullToRefresh(false), the refresh starts on
        // release once the pull exceeds 1.2 header heights. It reloads the first page with the
        // current province filter, and the device event handler ends it through refreshComplete.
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
        trafficHeaderListViewFrame.setPullToRefresh(false);
        trafficHeaderListViewFrame.setKeepHeaderWhenRefresh(true);
        trafficHeaderListViewFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content below is at its top: the device list if
                // it is visible, otherwise the video frame.
                if (trafficVideoList != null && trafficVideoList.isShown()){
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame,  trafficVideoList, header);
                }else{
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame,  trafficVideoFramelayout, header);
                }

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (currentProvinceId == -1){
                    addSubscribe(TrafficOperation.getAllVideoList(enterId,deptId,page,PAGESIZE,currentProvinceId));
                }else{
                    addSubscribe(TrafficOperation.getVideoByProvinceId(enterId,deptId,page,PAGESIZE,currentProvinceId));
                }
            }
        });
        // Keyed per user, so each account keeps its own last-update time.
        mPtrClassicHeader.setLastUpdateTimeKey(GlobalVarData.getInstance().getCurrentSimbaId() + "traffic_video_update_time");
    }

    /**
     * Saves the update time and lets the header show completion; the frame itself collapses 1000
     * ms later.
     */
    private void refreshComplete() {
        mPtrClassicHeader.saveUpdateTime();
        mPtrClassicHeader.onUIRefreshComplete(trafficHeaderListViewFrame);
        trafficHeaderListViewFrame.postDelayed(() -> {
            trafficHeaderListViewFrame.refreshComplete();
        }, 1000);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 视频播放
    ///////////////////////////////////////////////////////////////////////////

    public void showPreVideoFragment() {

        // Puts previewUrl into whichever pane is not holding the shared stream. With both panes
        // shown, the non-share fragment replays it. A single pane holding a preview (currentShare
        // 0) replays it in place. A single pane holding the share gets a second fragment added in
        // the other container and is told its size changes. With no pane, a preview fragment is
        // created.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // isShown() is also false when any ancestor is hidden, so these branches read each
        // container's effective visibility, not only its own flag.
        if (trafficPreviewContainer.isShown() && trafficShareContainer.isShown()) {

            if (currentShare == 1){
                videoShareFragment.rePlayVideo(previewUrl,previewSnapUrl);
                transaction.show(videoShareFragment);
            }
            else if (currentShare == 2){
                videoPreviewFragment.rePlayVideo(previewUrl,previewSnapUrl);
                transaction.show(videoPreviewFragment);
            }

        } else if (trafficPreviewContainer.isShown()) {
            if (currentShare == 0){
                videoPreviewFragment.rePlayVideo(previewUrl,previewSnapUrl);
                transaction.show(videoPreviewFragment);
            }
            else if (currentShare == 1){
                createShareFragment(transaction,previewUrl,previewSnapUrl,false,false);
                // The shared pane shrinks to half width, so it is told its size changes.
                videoPreviewFragment.sendVideoSizeChange();
            }
        } else if (trafficShareContainer.isShown()) {
            if (currentShare == 0){
                videoShareFragment.rePlayVideo(previewUrl,previewSnapUrl);
                transaction.show(videoShareFragment);
            }
            else if (currentShare == 2){
                createPreviewFragment(transaction, previewUrl, previewSnapUrl, false, false);
                videoShareFragment.sendVideoSizeChange();
            }
        } else {
            createPreviewFragment(transaction, previewUrl, previewSnapUrl, false, false);
        }

        // commitAllowingStateLoss lets the change go through even after the activity has saved its
        // state, at the cost of the change not being restored.
        transaction.commitAllowingStateLoss();
        // Sizes must be recomputed after the visibility changes above, because changeContainerSize
        // decides the layout from isShown().
        changeContainerSize(false);
        showRtmpLayout();
        trafficVideoAdapter.setPreviewSerial(previewSerial);
        trafficVideoAdapter.setShareSerial(shareSerial);
        trafficNoShareTv.setVisibility(View.GONE);

    }



    /**
     * isChange promotes the pane currently showing the preview to the shared stream (its fragment
     * switches through changeToShare) instead of loading shareUrl. isSync pushes the new subject
     * to the room and confirms with a toast. name appears on the loading overlay when a new share
     * replaces an old one.
     */
    public void showShareVideoFragment(boolean isChange, boolean isSync, String name) {

        boolean isPreLoad = false;

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // With two panes and isChange, the old shared pane is removed and the former preview pane
        // becomes the only, shared one, so currentShare flips between 1 and 2. Without isChange,
        // the shared pane just replays shareUrl.
        if (trafficShareContainer.isShown() && trafficPreviewContainer.isShown()) {
            if (currentShare == 1) {
                if (isChange) {
                    transaction.remove(videoPreviewFragment);
                    videoPreviewFragment = null;
                    trafficPreviewContainer.setVisibility(View.GONE);

                    videoShareFragment.changeToShare(false);
                    transaction.show(videoShareFragment);
                    videoShareFragment.sendVideoSizeChange();
                    currentShare = 2;
                } else {
                    videoPreviewFragment.rePlayVideo(shareUrl, shareSnapUrl);
                    transaction.show(videoPreviewFragment);
                }
            } else if (currentShare == 2) {
                if (isChange) {
                    transaction.remove(videoShareFragment);
                    videoShareFragment = null;
                    trafficShareContainer.setVisibility(View.GONE);

                    videoPreviewFragment.sendVideoSizeChange();
                    videoPreviewFragment.changeToShare(false);
                    transaction.show(videoPreviewFragment);
                    currentShare = 1;
                } else {
                    videoShareFragment.rePlayVideo(shareUrl, shareSnapUrl);
                    transaction.show(videoShareFragment);
                }
            }
        } else if (trafficPreviewContainer.isShown()) {
            // Single pane in the preview container. If it holds a preview (0), isChange converts
            // it in place to currentShare 1; otherwise a share pane is added beside it, giving 2.
            // If it holds the share (1), it shows a loading overlay with name while the new share
            // preloads in the share container, and currentShare becomes 2.
            if (currentShare == 0){
                if (isChange) {
                    videoPreviewFragment.changeToShare(false);
                    transaction.show(videoPreviewFragment);
                    currentShare = 1;
                } else {
                    createShareFragment(transaction, shareUrl, shareSnapUrl, true,isPreLoad);
                    videoPreviewFragment.sendVideoSizeChange();
                    currentShare = 2;
                }
            }
            else if (currentShare == 1){
                isPreLoad = true;
                videoPreviewFragment.showLoadingLayout(name);
                createShareFragment(transaction, shareUrl, shareSnapUrl, true,isPreLoad);
                currentShare = 2;
            }

        } else if (trafficShareContainer.isShown()) {
            // Mirror of the branch above with the containers swapped: converting in place yields
            // 2, adding a preview-container pane yields 1, and preloading the new share in the
            // preview container also yields 1.
            if (currentShare == 0){
                if (isChange) {
                    videoShareFragment.changeToShare(false);
                    transaction.show(videoShareFragment);
                    currentShare = 2;
                } else {
                    createPreviewFragment(transaction, shareUrl, shareSnapUrl, true,isPreLoad);
                    videoShareFragment.sendVideoSizeChange();
                    currentShare = 1;
                }
            }
            else if (currentShare == 2){
                isPreLoad = true;
                videoShareFragment.showLoadingLayout(name);
                createPreviewFragment(transaction, shareUrl, shareSnapUrl, true,isPreLoad);
                currentShare = 1;
            }
        } else {
            // With no pane yet, the shared stream starts in the share container.
            createShareFragment(transaction, shareUrl, shareSnapUrl, true,isPreLoad);
            currentShare = 2;
        }
        transaction.commitAllowingStateLoss();
        // With isPreLoad, the newly added pane is given a 1x1 size and the existing pane keeps its
        // size.
        changeContainerSize(isPreLoad);
        showRtmpLayout();
        trafficVideoAdapter.setPreviewSerial(previewSerial);
        trafficVideoAdapter.setShareSerial(shareSerial);
        trafficNoShareTv.setVisibility(View.GONE);

        // The room subject is only updated when a room exists and the shared device is known; the
        // toast appears regardless.
        if (isSync){
            if (currentRoomId != 0 && shareDevice != null){
                addSubscribe(ChatRoomOperation.getInstance().setRoomSubject(shareDevice,currentProvinceId));
            }
            ToastUtils.displayCustomToast(getActivity(),"已设为会商共享画面", Gravity.CENTER);
        }


    }

    /**
     * Drops the preview pane and keeps the shared one. With two panes, the fragment not holding
     * the share is removed and the survivor is told its size changes. A single pane is removed
     * only if it holds a preview (currentShare 0); a lone shared pane is left untouched.
     */
    public void removePreviewVideoFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (trafficShareContainer.isShown() && trafficPreviewContainer.isShown()) {
            if (currentShare == 1) {
                transaction.remove(videoShareFragment);
                videoShareFragment = null;
                trafficShareContainer.setVisibility(View.GONE);
                videoPreviewFragment.sendVideoSizeChange();

            } else if (currentShare == 2){
                transaction.remove(videoPreviewFragment);
                videoPreviewFragment = null;
                trafficPreviewContainer.setVisibility(View.GONE);
                videoShareFragment.sendVideoSizeChange();
            }

        } else if (trafficPreviewContainer.isShown()) {
            if (currentShare == 0) {
                transaction.remove(videoPreviewFragment);
                videoPreviewFragment = null;
                trafficPreviewContainer.setVisibility(View.GONE);
            }
        } else if (trafficShareContainer.isShown()) {
            if (currentShare == 0) {
                transaction.remove(videoShareFragment);
                videoShareFragment = null;
                trafficShareContainer.setVisibility(View.GONE);
            }
        }
        transaction.commitAllowingStateLoss();
        changeContainerSize(false);
        showRtmpLayout();
        trafficVideoAdapter.setPreviewSerial(previewSerial);
        trafficVideoAdapter.setShareSerial(shareSerial);

    }

    /**
     * The rtmp layout is visible exactly when at least one container is effectively shown.
     */
    private void showRtmpLayout() {
        if (trafficShareContainer.isShown() || trafficPreviewContainer.isShown()) {
            trafficRtmpLayout.setVisibility(View.VISIBLE);
        } else {
            trafficRtmpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The argument keys carry the stream whatever its role: previewIsShare marks whether it is the
     * room's shared stream, and previewIsPreload whether it starts as a preload. The container is
     * made visible at once, so the isShown() checks that follow already see it.
     */
    private void createShareFragment(FragmentTransaction transaction, String rtmpUrl, String snapUrl, boolean isShare,boolean isPreLoad) {
        videoShareFragment = new TrafficVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("previewUrl", rtmpUrl);
        bundle.putString("previewSnapUrl", snapUrl);
        bundle.putBoolean("previewIsShare", isShare);
        bundle.putBoolean("previewIsPreload", isPreLoad);

        videoShareFragment.setArguments(bundle);
        transaction.add(R.id.traffic_share_container, videoShareFragment);
        trafficRtmpLayout.setVisibility(View.VISIBLE);
        trafficShareContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same as createShareFragment, but it targets the preview container and videoPreviewFragment.
     */
    private void createPreviewFragment(FragmentTransaction transaction, String rtmpUrl, String snapUrl, boolean isShare,boolean isPreLoad) {
        videoPreviewFragment = new TrafficVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("previewUrl", rtmpUrl);
        bundle.putString("previewSnapUrl", snapUrl);
        bundle.putBoolean("previewIsShare", isShare);
        bundle.putBoolean("previewIsPreload", isPreLoad);
        videoPreviewFragment.setArguments(bundle);
        transaction.add(R.id.traffic_preview_container, videoPreviewFragment);
        trafficRtmpLayout.setVisibility(View.VISIBLE);
        trafficPreviewContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Example with screenW 1920 and screenH 1080: two panes each get 960x1080, with the share
     * container on the left for currentShare 1 and on the right for 2. A single pane gets
     * 1920x1080. With isPreLoad, only the container named by currentShare is set to 1x1. With no
     * pane shown, both containers are hidden.
     */
    private void changeContainerSize(boolean isPreLoad) {
        if (isPreLoad){
            RelativeLayout.LayoutParams preLoadParams = new RelativeLayout.LayoutParams(1, 1);
            if (currentShare == 1) {
                trafficPreviewContainer.setLayoutParams(preLoadParams);
            } else if (currentShare == 2) {
                trafficShareContainer.setLayoutParams(preLoadParams);
            }
        }else if (trafficShareContainer.isShown() && trafficPreviewContainer.isShown()) {
            RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(screenW / 2, screenH);
            RelativeLayout.LayoutParams preViewParams = new RelativeLayout.LayoutParams(screenW / 2, screenH);
            if (currentShare == 1) {
                shareParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                trafficShareContainer.setLayoutParams(shareParams);
                preViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                trafficPreviewContainer.setLayoutParams(preViewParams);
            } else if (currentShare == 2) {
                shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                trafficShareContainer.setLayoutParams(shareParams);
                preViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                trafficPreviewContainer.setLayoutParams(preViewParams);
            }
        } else if (trafficShareContainer.isShown()) {
            RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(screenW, screenH);
            trafficShareContainer.setLayoutParams(shareParams);
        } else if (trafficPreviewContainer.isShown()) {
            RelativeLayout.LayoutParams preViewParams = new RelativeLayout.LayoutParams(screenW, screenH);
            trafficPreviewContainer.setLayoutParams(preViewParams);
        } else {
            trafficPreviewContainer.setVisibility(View.GONE);
            trafficShareContainer.setVisibility(View.GONE);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 其它UI相关
    ///////////////////////////////////////////////////////////////////////////
    public void showMapFragment(boolean isShareVideo){
        // Fallback coordinates used when the chosen device has no GIS data; isShareVideo chooses
        // between the shared and the preview device.
        double lat = 39.921791;
        double lng = 116.481248;
        if (isShareVideo){
            if(shareDevice != null && shareDevice.getGis() != null){
                lat = shareDevice.getGis().getLat();
                lng = shareDevice.getGis().getLng();
            }
        }else{
            if(previewDevice != null && previewDevice.getGis() != null){
                lat = previewDevice.getGis().getLat();
                lng = previewDevice.getGis().getLng();
            }
        }

        TrafficMapDialog trafficMapDialog = new TrafficMapDialog(getActivity(),screenW, screenH,lat,lng);
        trafficMapDialog.show();
    }

    /**
     * Slides the top bar up and the bottom bar down by their own height over 300 ms, or slides
     * them back in. An animation is attached only when a bar's visibility actually changes, so
     * repeated calls with the same value do not replay it. Non-null fragments are told as well, so
     * their own controls follow.
     */
    public void controllUI(boolean isShow) {
        if (isShow) {
            TranslateAnimation topInAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            TranslateAnimation bottomInAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            topInAnimation.setDuration(300);
            bottomInAnimation.setDuration(300);
            if (!trafficTopLayout.isShown())
                trafficTopLayout.setAnimation(topInAnimation);
            if (!trafficBottomLayout.isShown())
                trafficBottomLayout.setAnimation(bottomInAnimation);
            trafficTopLayout.setVisibility(View.VISIBLE);
            trafficBottomLayout.setVisibility(View.VISIBLE);
        } else {
            TranslateAnimation topOutAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
            TranslateAnimation bottomOutAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
            topOutAnimation.setDuration(300);
            bottomOutAnimation.setDuration(300);
            if (trafficTopLayout.isShown())
                trafficTopLayout.setAnimation(topOutAnimation);
            if (trafficBottomLayout.isShown())
                trafficBottomLayout.setAnimation(bottomOutAnimation);
            trafficTopLayout.setVisibility(View.GONE);
            trafficBottomLayout.setVisibility(View.GONE);
        }

        if(videoPreviewFragment != null) videoPreviewFragment.opUIControll(isShow);
        if(videoShareFragment != null) videoShareFragment.opUIControll(isShow);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 功能实现
    ///////////////////////////////////////////////////////////////////////////
    private void setMicStatus(boolean micStatus) {
        // Only the icon and a toast change here; the microphone state itself is held by
        // ChatRoomOperation, and this method is called from the RefreshMicStatusEvent handler.
        if (micStatus) {
            trafficMicIv.setImageResource(R.drawable.traffic_mic_open);
            ToastUtils.displayCustomToast(getActivity(), "已开启麦克风", Gravity.CENTER);
        } else {
            trafficMicIv.setImageResource(R.drawable.traffic_mic_close);
            ToastUtils.displayCustomToast(getActivity(), "已关闭麦克风", Gravity.CENTER);
        }
    }

    /**
     * Mirrors ChatRoomOperation's handsfree flag in the icon; showToast is false at startup, so
     * the first sync is silent.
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
     * Mirrors ChatRoomOperation's video flag. Turning it on reruns onConfEvent code 4 to reapply
     * each slot's visibility from its stream UID. Turning it off hides the layout and all four
     * remote views.
     */
    private void setSpeakerVideoOn() {
        if (ChatRoomOperation.getInstance().getVideoOn()) {
            trafficSpeakerVideoIv.setImageResource(R.drawable.traffic_speaker_video_open);
            trafficSpeakerVideoLayout.setVisibility(View.VISIBLE);
            onConfEvent(4, 0);
        } else {
            trafficSpeakerVideoIv.setImageResource(R.drawable.traffic_speaker_video_close);
            trafficSpeakerVideoLayout.setVisibility(View.GONE);
            if (mVideoView == null) return;
            for (H264View h264View : mVideoView) {
                if (h264View == null) continue;
                h264View.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The close icon goes through onBackPressed, so leaving always needs confirmation.
        switch (view.getId()) {
            case R.id.traffic_close_iv://关闭
                onBackPressed();
                break;
            case R.id.traffic_video_iv: // 显示左边抽屉框
                openLeftLayout();
                break;
            case R.id.traffic_loud_iv: // loud
                ChatRoomOperation.getInstance().setHandfree(!ChatRoomOperation.getInstance().getHandfree());
                setHandfreeStatus(true);
                break;
            case R.id.traffic_mic_iv: // mic
                // The icon is not changed here; setMicStatus runs only from the
                // RefreshMicStatusEvent handler.
                addSubscribe(ChatRoomOperation.getInstance().setMicState(!ChatRoomOperation.getInstance().getMicState()));
                break;
            case R.id.traffic_speaker_video_iv: // 视频
                ChatRoomOperation.getInstance().setVideoOn(!ChatRoomOperation.getInstance().getVideoOn());
                setSpeakerVideoOn();
                break;
            case R.id.traffic_addmembers_iv://打开右边抽屉框
                openRightLayout();
                break;
            case R.id.traffic_province_empty_tv://刷新省市
                // Refetches provinces; the retry text hides until the next result, which shows it
                // again if still empty.
                TrafficOperation.getTrafficProvince();
                trafficProvinceEmptyTv.setVisibility(View.GONE);
                break;
            case R.id.traffic_addmember_layout: // 邀请成员到会商室
                // With no preview, or when something is already shared, this only makes sure a
                // room exists. Otherwise the preview is promoted: its fields move into the share
                // set and are cleared. The share is shown with isChange and isSync either now or,
                // if no room exists yet, once createAndEnterRoom returns. The member picker opens
                // in every case, even while room creation is still pending.
                if (TextUtil.isEmpty(previewSerial) || currentShare != 0) {
                    if (currentRoomId == 0) {
                        createAndEnterRoom(false);
                    }
                } else {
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
                        showShareVideoFragment(true, true, "");
                    }
                }

                startInviteUserActivity();
                break;
            case R.id.traffic_video_local_layout: // 省市选择
                // Opens the province picker; isShowOpera false keeps the bars hidden when the left
                // drawer closes.
                trafficProvinceLayout.setVisibility(View.VISIBLE);
                isShowOpera = false;
                openLeftLayout();
                break;
        }

    }

    /**
     * Opens the member picker with contact type 2. Members with a positive id whose canInvite() is
     * false are collected and passed under "enable_select_items". The result comes back to
     * onActivityResult with request code 0.
     */
    private void startInviteUserActivity() {
        Intent intent = new Intent(this, SelectUserActivity.class);
        intent.putExtra("contact_type", 2);
        if (userBeanList != null && userBeanList.size() > 0) {
            ArrayList<SelectMemberItem> disableMembers = new ArrayList<>();
            for (TrafficUserBean userBean : userBeanList) {
                if (userBean != null && userBean.getUserId() > 0 && !userBean.canInvite()) {
                    disableMembers.add(SelectMemberItem.createUserMember(userBean.getUserId()));
                }
            }
            intent.putExtra("enable_select_items", disableMembers);
            intent.putExtra("max", INVITE_USER_MAX);
        }
        startActivityForResult(intent, 0);
    }


    /**
     * Creates a room named after the current time in milliseconds and enters it. On success, the
     * room id is stored and refuseInvite is set. A known shared device becomes the room subject,
     * the share pane is shown when isShareVideo is set, and the participant list is fetched. A
     * null room or an error only shows a toast.
     */
    private void createAndEnterRoom(boolean isShareVideo) {
        addSubscribe(ChatRoomOperation.getInstance().createAndEnterRoom("" + System.currentTimeMillis())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RoomDesc>() {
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
                                showShareVideoFragment(true, true, "");
                            }

                            getChatUserList();
                        } else {
                            ToastUtils.displayCustomToast(getActivity(), "发起失败，请重试或检查网络", Gravity.CENTER);
                        }
                    }
                }));
    }


    /**
     * Enters currentRoomId on an io thread and handles the reply on the main thread. On success
     * with a non-zero room, the participants and the current subject are fetched and a preview
     * already chosen is shown again. A false reply or an error only shows a toast.
     */
    private void enterRoom() {
        addSubscribe(ChatRoomOperation.getInstance().enterChatRoom(currentRoomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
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
                            if (!TextUtil.isEmpty(previewUrl)) showPreVideoFragment();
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
     * Any request code is accepted. Invitations and list changes happen only when currentRoomId is
     * non-zero at the moment the picker returns. New ids are added with status 5, and ids already
     * present are reset to status 5 and opera 0. Presence is checked with contains, so it relies
     * on TrafficUserBean's equality.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            long[] userids = data.getLongArrayExtra("userids");

            if (userids != null && userids.length > 0 && currentRoomId != 0) {
                TrafficOperation.inviteUsers(currentRoomId,shareSnapUrl, userids,enterId,deptId);
                for (long userId : userids) {
                    TrafficUserBean trafficUserBean = TrafficUserBean.createTrafficUserBean(userId, enterId, 0);
                    if (trafficUserBean != null && !userBeanList.contains(trafficUserBean)) {
                        trafficUserBean.setUserStatus(5);
                        userBeanList.add(trafficUserBean);
                    }
                    else if(trafficUserBean != null && userBeanList.contains(trafficUserBean)){
                        TrafficUtil.refreshUserStatus(userBeanList,userId,5,0);
                    }
                }
                TrafficUtil.sortUserList(userBeanList);
                trafficUserAdapter.setNewData(userBeanList);
                trafficUserAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onConfEvent(int eventCode, int arg) {
        switch (eventCode) {
            case 1: {
                // Any earlier retry loop is cancelled first, so only one runs at a time.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }

                // 每4秒重新登录会商服务器
                subscription = Observable.interval(4, TimeUnit.SECONDS).doOnNext((aLong) -> {
                    ChatRoomOperation.getInstance().userLogon(chatRoomServer, GlobalVarData.getInstance().getCurrentSimbaIdStr());
                }).subscribe();
                addSubscribe(subscription);
                break;
            }
            case 3: {
                // Argument 0 stops the retry loop and enters currentRoomId; any other value only
                // shows the failure toast.
                if (arg == 0) {
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                    enterRoom();
                } else {
                    ToastUtils.displayCustomToast(getActivity(), "连接失败，请重试或检查网络", Gravity.CENTER);
                }
                break;
            }
            case 4: {
                // Rebuilds the speaker views from the stream UIDs. A UID of 0 hides the slot; the
                // local user's UID hides the slot and turns on the camera preview instead; any
                // other UID shows it. Example: UIDs 0, own id, 57, 0 leave slot 2 visible, slots
                // 0, 1 and 3 hidden, and the camera view shown. With no break, execution continues
                // into the next case, so the participant list is refetched too.
                int myID = ChatRoomOperation.getInstance().getCurrentUserId();
                boolean cameraON = false;
                for (int i = 0; i < 4; i++){
                    boolean on = false;
                    int uid = mVideoStr[i].getUID();
                    if (uid != 0) {
                        if (uid == myID) cameraON = true;
                        else on = true;
                    }
                    mVideoView[i].setVisibility(on ? View.VISIBLE : View.GONE);
                }

                trafficSpeakerCameraview.setVisibility(cameraON ? View.VISIBLE : View.GONE);
            }
            case 6: {
                getChatUserList();
                break;
            }
            case 5:{
                addSubscribe(ChatRoomOperation.getInstance().getRoomSubject());
                break;
            }

        }
    }

    /**
     * For code 111 in the current room, the matching user is set to status 6 and opera 2, which
     * makes the row re-invitable on tap; the local status-3 row is skipped. The adapter refresh
     * goes through mHandler so it runs on the main thread.
     */
    @Override
    public void onUserImEvent(int eventCode, int roomId, int userId) {
        switch (eventCode) {
            case 111: {
                if (roomId == currentRoomId) {
                    TrafficUserBean userBean = TrafficUtil.getUserByUserId(userBeanList, userId);
                    if (userBean == null || userBean.getUserStatus() == 3) {
                        break;
                    }
                    userBean.setUserStatus(6);
                    userBean.setUserOpera(2);
                    // 更新UI
                    mHandler.sendEmptyMessage(0);
                }
                break;
            }

        }
    }


    /**
     * On finger up over the drawer layout, an open left drawer is toggled shut; otherwise an open
     * right drawer is; otherwise the bars are toggled. Returning false leaves the event to the
     * drawer layout's own handling.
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
        }
        return false;
    }

    /**
     * Toggles rather than opens: calling it while the left drawer is open closes it.
     */
    public void openLeftLayout() {
        if (mainDrawerLayout.isDrawerOpen(mainLeftDrawerLayout)) {
            mainDrawerLayout.closeDrawer(mainLeftDrawerLayout);
        } else {
            mainDrawerLayout.openDrawer(mainLeftDrawerLayout);
        }
    }

    public void openRightLayout() {
        if (mainDrawerLayout.isDrawerOpen(mainRightDrawerLayout)) {
            mainDrawerLayout.closeDrawer(mainRightDrawerLayout);
        } else {
            mainDrawerLayout.openDrawer(mainRightDrawerLayout);
        }
    }

    /**
     * True whenever at most one pane is shown, including when none is.
     */
    public boolean isFullScreen() {
        return !(trafficShareContainer.isShown() && trafficPreviewContainer.isShown());
    }

    /**
     * Created with the activity on the main thread, so messages are handled there. The message
     * content is ignored: any message refreshes the participant list.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            trafficUserAdapter.setNewData(userBeanList);
            trafficUserAdapter.notifyDataSetChanged();
        }
    };


    ///////////////////////////////////////////////////////////////////////////
    // 生命周期相关
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected int getTinStatusBarResid() {
        return R.color.trans;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTinStatusBarResid();
        setColorBar();

        // Audio focus is requested on every resume with this activity as listener; it is given up
        // in onDestroy or on permanent loss.
        ChatRoomOperation.getInstance().requestFocus(mAudioManger,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        trafficSpeakerCameraview.setVisibility(View.GONE);
        for (int i = 0; i < 4; i++)
        {
            mVideoView[i].setVisibility(View.GONE);
        }
        // refuseInvite goes back to false so invitations are accepted again after leaving, before
        // the event loop stops and the connection is closed.
        ChatRoomOperation.getInstance().refuseInvite = false;
        ChatRoomOperation.getInstance().stopEventLoop();
        addSubscribe(ChatRoomOperation.getInstance().disconnect());

        ChatRoomOperation.getInstance().abandonFocus(mAudioManger,this);

        TrafficUserEvent.getInstance().unsetCallback(this);
        // Cached device records are cleared, so a later session starts with none.
        TrafficOperation.deviceInfosCache.clear();

        VideoRenderer.instance.end();

    }

    @Override
    public void onBackPressed() {
        // finish runs only from the positive button; the negative button just dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.traffic_simple_dialog, null);
        builder.setView(view);
        builder.setPositiveButton("确定", (DialogInterface dialog, int which) -> {
            finish();
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (DialogInterface dialog, int which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // TrafficUserEvent
    ///////////////////////////////////////////////////////////////////////////

    private void getChatUserList() {
        // Merges the server's participant list into the local one with getMatchUserList, sorts it
        // and refreshes the adapter; errors are only logged. The userBeanList field may point to a
        // new list object afterwards.
        addSubscribe(ChatRoomOperation.getInstance().getTrafficUserList(enterId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TrafficUserBean>>() {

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
                })
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RefreshProvinceEvent event) {
        if (event == null) return;
        provinceInfoList = event.provinceInfos;
        if (provinceInfoList == null || provinceInfoList.size() == 0) {
            trafficProvinceGv.setVisibility(View.GONE);
            trafficProvinceEmptyTv.setVisibility(View.VISIBLE);
        } else {
            if (trafficProvinceAdapter == null) {
                trafficProvinceAdapter = new TrafficProvinceAdapter(getActivity());
            }
            trafficProvinceAdapter.setList(provinceInfoList);
            trafficProvinceAdapter.setSeletedProvince(currentProvinceId);
            trafficProvinceGv.setVisibility(View.VISIBLE);
            trafficProvinceEmptyTv.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RefresDeviceEvent event) {
        if (event != null) {
            deviceList = event.deviceInfos;
            if (deviceList == null || deviceList.size() == 0) {
                trafficVideoList.setVisibility(View.GONE);
                trafficVideoEmpty.setVisibility(View.VISIBLE);
            } else {
                trafficVideoList.setVisibility(View.VISIBLE);
                trafficVideoEmpty.setVisibility(View.GONE);
                trafficVideoAdapter.setNewData(deviceList);
                trafficVideoAdapter.notifyDataSetChanged();
                trafficProvinceAdapter.notifyDataSetChanged();
            }
        }
        refreshComplete();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RefreshUserEvent event) {
        if (event == null || event.userId == 0) return;
        if (event.userStatus == 5) {
            TrafficOperation.inviteUser(currentRoomId,shareSnapUrl, event.userId,enterId,deptId);
        }
        TrafficUtil.refreshUserStatus(userBeanList,event.userId,event.userStatus,event.userOpera);
        trafficUserAdapter.setNewData(userBeanList);
        trafficUserAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RtmpUrlEvent event) {
        if (event == null || TextUtil.isEmpty(event.rtmpUrl)) return;

        previewUrl = event.rtmpUrl;
        showPreVideoFragment();
    }


    /**
     * Invitations are ignored while already in a room. A dialog appears only when this activity is
     * on top and no invite dialog is open. The sticky event is then removed and the chat
     * notification cancelled, so the invitation is not delivered again.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InvitationMeetingMessageBody event) {
        if (event == null || currentRoomId != 0) return;
        if(PackUtils.getTopActivity(this).equals(this.getClass().getName()) && (trafficInviteUserDialog == null || !trafficInviteUserDialog.isShowing())){
            EventBus.getDefault().removeStickyEvent(event);
            NotificationMsg.getInstance().cancelChatNotify();
            trafficInviteUserDialog = new TrafficInviteUserDialog(this,event.getTitle(),event.getImgurl(),event.getEnterid(),event.getDeptid(),event.getId(),event.getSender());
            trafficInviteUserDialog.setCancelable(false);
            trafficInviteUserDialog.show();
        }

    }

    /**
     * With no room or no usable RTMP address, the no-share hint appears once after an invite join.
     * A new serial becomes the share set and its device is looked up by serial; the sharer's name
     * shows on the loading overlay. isChange and isSync are both false, so the stream is loaded
     * fresh and not pushed back to the room. An unchanged serial is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RefreshSubjectEvent event) {
        if (event == null || currentRoomId == 0 || event.roomSubject == null || TextUtil.isEmpty(event.roomSubject.getRtmpUrl())) {

            if(isinviteJoin){
                trafficNoShareTv.setVisibility(View.VISIBLE);
                isinviteJoin = false;
            }
            return;
        }



        if(!TextUtil.isEmpty(event.roomSubject.getSerial()) && !event.roomSubject.getSerial().equals(shareSerial)){

            shareSerial = event.roomSubject.getSerial();
            shareUrl = event.roomSubject.getRtmpUrl();
            shareSnapUrl = event.roomSubject.getSnapUrl();
            shareDevice = TrafficOperation.filteDeviceBySerial(shareSerial);

            trafficVideoAdapter.setShareSerial(shareSerial);

            String userId = event.roomSubject.getUserId();
            String userName = "";
            // Without a user id, the loading overlay shows an empty name.
            if(!TextUtil.isEmpty(userId)){
                userName = UserCacheManager.getInstance().getOrgNickName(RegexUtils.getLong(userId),enterId);
            }
            showShareVideoFragment(false, false, userName);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.RefreshMicStatusEvent event) {
        if (event == null) return;
        setMicStatus(event.micStatus);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrafficUserEvent.ResetParamEvent event) {
        if (event == null) return;
        resetParam(event.enterId, event.deptId, event.roomId);
    }

    /**
     * Switches to another enterprise, department and room: the first device page is refetched with
     * the current province filter and the room is entered. The invite-join flag is set so a
     * missing share shows the hint.
     */
    public void resetParam(int enterId,int deptId,int roomId){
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

    /**
     * Only a permanent loss gives focus up; other changes are ignored, and focus is requested
     * again only on the next onResume.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                ChatRoomOperation.getInstance().abandonFocus(mAudioManger,this);
                break;
            default:
                break;
        }
    }
}
