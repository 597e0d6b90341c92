/*
 * Runs the teleconference screen. The MODE intent extra decides whether it starts a conference
 * right away, shows the start panel, or attaches to a running conference. Beside the panel it
 * shows a participant-selection fragment. Creation requests go out through ShortWebSocket, and
 * live control (mute, recording, ending) goes through LongWebSocket. Results come back as EventBus
 * events handled on the main thread; these switch panels, update TmCurrnetStateNew and TmCache,
 * and start an elapsed-time ticker in the title. The activity also binds MessengerService while
 * the overlay permission is missing, creates a floating view on pause when the conference state is
 * 3, and stops its subscriptions and unbinds on destroy.
 */
package cn.calnotra.activitys.newteleconference.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.newteleconference.bean.NormalMemberBean;
import cn.calnotra.activitys.newteleconference.bean.httpbeans.StringResultBean;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.event.HttpRequsetEvent.MeetingStateEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.ConferenceStateEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.EnterConfControlEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.MemberStateEvent;
import cn.calnotra.activitys.newteleconference.event.LongWebSocketEvent.TmTimeEvent;
import cn.calnotra.activitys.newteleconference.event.OtherEvent.CancelRemoveModeEvent;
import cn.calnotra.activitys.newteleconference.event.OtherEvent.RecoveryTextStateEvent;
import cn.calnotra.activitys.newteleconference.event.ShortWebSocketEvent.CreateOrReservedConfEvent;
import cn.calnotra.activitys.newteleconference.manager.TmActivityUtil;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.activitys.newteleconference.manager.TmCurrnetStateNew;
import cn.calnotra.activitys.newteleconference.net.webSocket.LongWebSocket;
import cn.calnotra.activitys.newteleconference.net.webSocket.ShortWebSocket;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.activitys.newteleconference.ui.fragment.SelectMemberFragment;
import cn.calnotra.activitys.plusapp.messagerservice.MessengerService;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.im.constant.AotImUrlConstant;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.DialogUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TimeUtils;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.MyFloatView;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jalrinix.easyclient.EasyclientConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NewConferenceMainActivity extends SimbaHeaderActivity {

    @BindView(R.id.view_bottom_line)
    View line;

    /**
     * conf_start_layout and conf_control_layout are the two panels; showCall and showControl keep
     * one visible and the other gone.
     */
    @BindView(R.id.conf_start_layout)
    LinearLayout conf_start_layout;
    @BindView(R.id.iv_start_conf)
    ImageView iv_start_conf;
    @BindView(R.id.conf_control_layout)
    LinearLayout conf_control_layout;

    @BindView(R.id.conf_all_mute)
    LinearLayout muteLayout;
    @BindView(R.id.conf_recoder)
    LinearLayout recoderLayout;

    //开启或停止录制时名称会变化
    @BindView(R.id.tv_record)
    TextView tvRecord;
    //显示开启或解除禁言时图片和名称会变化，
    @BindView(R.id.tv_mute)
    TextView tvMute;

    /**
     * Each toggle has a normal and a press layout, and only one of each pair is visible at a time;
     * onFlipAnim or the EnterConfControlEvent handler swaps them.
     */
    @BindView(R.id.ll_calling_hf_nromal)
    LinearLayout ll_calling_hf_normal;
    @BindView(R.id.ll_calling_hf_press)
    LinearLayout ll_calling_hf_press;

    @BindView(R.id.ll_calling_mic_normal)
    LinearLayout ll_calling_mic_off_normal;
    //禁言时的图标
    @BindView(R.id.ll_calling_mic_press)
    LinearLayout ll_calling_mic_off_press;

    @BindView(R.id.ll_calling_keyboard_icon)
    LinearLayout ll_calling_keyboard_icon;


    /**
     * Recreated on every initComponentValue call, so each new intent replaces the fragment shown
     * in frame_select_member.
     */
    private SelectMemberFragment selectMemberFragment;

    //进入页面模式
    private int MODE;
    //进入后直接创建会议
    public final static int FROMMAIN = 1;
    //从历史会议进入
    public final static int FROMHISTORY = 2;
    //普通状态下模式
    public final static int FROMNORMAL = 3;
    //进入会议控制界面
    public final static int FROMMEETING = 4;

    //进入会议控制界面时要操作的会议id
    private String Tmid = "";


    //正在创建会议
    boolean isCreating = false;

    //this is the flag to judge is stop permission event for easyclient,
    // or else judge is stop easyclient service
    private boolean isConn = false;
    /**
     * Set by mConn when the service binds and cleared on disconnect; sendPermissionEvent uses it
     * only when isConn is true.
     */
    private Messenger mService;
    /**
     * True only when bindService in onResume returned true, so onDestroy unbinds just what was
     * bound.
     */
    private boolean isBound = false;
    /**
     * Wraps the service binder in a Messenger and tracks connection state through isConn.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            isConn = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            isConn = false;
        }
    };
    //只在会议中才赋值为true
    boolean isMeeting = false;
    /**
     * ButterKnife.bind must run before initComponentValue touches the bound views, and initData
     * must set MODE and Tmid before initComponentValue switches on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(false);
        setContentView(R.layout.activity_new_conference_main);
        ButterKnife.bind(this);
        initData();
        initComponent();
        initEvent();
        initComponentValue();
    }
    /**
     * MODE falls back to FROMNORMAL when the extra is absent; Tmid becomes null when no TMID extra
     * is sent.
     */
    private void initData()
    {
        //初始化模式
        MODE = getIntent().getIntExtra("MODE",FROMNORMAL);
        Tmid = getIntent().getStringExtra("TMID");
    }
    /**
     * Reached when a running instance receives a new intent; it re-reads the extras and rebuilds
     * the panels and fragment without recreating the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);//must store the new intent unless getIntent() will return the old one
        initData();
        initComponentValue();
    }

    /**
     * Runs on create and on every new intent, so the header setup and the MODE switch are applied
     * again each time.
     */
    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        mBackText.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        mRightBtn.setText(R.string.conference_history_conference);
        mRightBtn.setVisibility(View.VISIBLE);

        switch (MODE)
        {
            // FROMMAIN sends a creation request at once from the cached selection; createConf
            // shows a toast and returns if only one entry is cached.
            case FROMMAIN:
                selectMemberFragment = new SelectMemberFragment().newInstance(true, true,true);
                createConf();
                break;
            // FROMHISTORY shows the start panel and keeps the history button visible.
            case FROMHISTORY:
                showCall();
                selectMemberFragment = new SelectMemberFragment().newInstance(true,true,false);

                break;
            case FROMNORMAL:
                TmActivityUtil.isMeeting(false);
                selectMemberFragment = new SelectMemberFragment().newInstance(true,false,false);
                break;
            // FROMMEETING attaches to conference Tmid, shows the control panel and hides the
            // history button.
            case FROMMEETING:
                selectMemberFragment = new SelectMemberFragment().newInstance(true,false,true);
                checkConfID(Tmid);
                showControl();
                mRightBtn.setVisibility(View.INVISIBLE);
                break;
        }

        // commitAllowingStateLoss lets the replace go through even when it runs after state has
        // been saved, as can happen from onNewIntent, where commit would throw.
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_select_member, selectMemberFragment);
        fragmentTransaction.commitAllowingStateLoss();


    }

    /**
     * Points the long connection at tmid. It reuses a live connection to the same id, and
     * otherwise closes and restarts it. Any exception is swallowed, so the text-state reset and
     * the switch to the control panel still happen.
     */
    private void checkConfID(String tmid)
    {
        mRightBtn.setVisibility(View.INVISIBLE);
        try{
            if(LongWebSocket.getInstance().isConnetioned())//这个时候长连可能还没开始
            {
                if(LongWebSocket.getInstance().tmConfId.equals(tmid))//是同一个会议直接打开控制
                {
                    LongWebSocket.getInstance().openControl();
                }
                else
                {
                    // Connected to a different conference: that connection is dropped before one
                    // for tmid is opened.
                    LongWebSocket.getInstance().closeConnection();
                    LongWebSocket.getInstance().startConnection(tmid);
                }

            }else
            {
                LongWebSocket.getInstance().startConnection(tmid);
            }

        }catch (Exception e){

        }
        EventBus.getDefault().post(new RecoveryTextStateEvent());//恢复TEXT
        showControl();
    }
    /**
     * Opens the conference history list; the button is hidden once a conference is under control.
     */
    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        Intent intent = new Intent(this,HistoryConfActivity.class);
        startActivity(intent);
    }

    //会议检测结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MeetingStateEvent meetingStateEvent)
    {//会议中
        // On a failed check, the LongWebSocket connected flag is cleared directly, the start panel
        // is shown and stored conference state is reset. On success, the reported conf id is
        // attached through checkConfID.
        if(!meetingStateEvent.isMeeting()) {//检查会议没成功
            if(LongWebSocket.getInstance().isConnetioned()){//然后如果之前有长连
                LongWebSocket.getInstance().isConnetioned=false;
            }
            showCall();
            TmCurrnetStateNew.getInstance().stateClear();
        }else
        {//成功则直接进入
            checkConfID(meetingStateEvent.getConfID());
        }
    }


    /**
     * Nothing happens when checkNetwork reports no network; otherwise the creation request is sent
     * and CancelRemoveModeEvent is posted to subscribers.
     */
    @OnClick(R.id.iv_start_conf)
    public void startConf(View view)
    {

        if(checkNetwork())
        {
            createConf();
            EventBus.getDefault().post(new CancelRemoveModeEvent());
        }
    }

    /**
     * A netWorkAvailable result of 0 counts as offline, showing a toast and returning false; any
     * other value counts as available.
     */
    private boolean checkNetwork() {

       boolean isGood = true;
        if(NetWorkUtils.netWorkAvailable(this)==0)
        {
            ToastUtils.display(getActivity(), R.string.conference_network_connection_failed_please_check_the_network);
            isGood = false;
        }
        return isGood;
    }

    /**
     * Builds the invite list and subject from TmCache and sends an immediate-creation request; the
     * answer arrives later as CreateOrReservedConfEvent.
     */
    private void createConf()
    {
        List<NormalMemberBean> list = new ArrayList<>();
        List<MemberStateBean> temp = TmCache.getListBeanForStartTm();
        int size = temp.size();
        // Index 0 of the cached list is skipped below, so a size of 1 means nobody else was
        // picked. An empty list passes this check.
        if(size==1) {
            ToastUtils.display(getActivity(), R.string.conference_please_select_participants);
            return;
        }
        // Only entries with role 2 are invited, and their numbers lose every '-' and every '+86';
        // for example, '+86-123-4567' becomes '1234567'.
        for(int i =1;i<size;i++)
        {
            if(temp.get(i).getMemberRole()==2)
                list.add(new NormalMemberBean(temp.get(i).getMemberName(),temp.get(i).getConfPhoneNum().replaceAll("-","").replace("+86","")));
        }
        String name = "";
        // The subject joins the current user name with up to two invitee names using '、'. With no
        // invitees, list.get(0) throws and the catch leaves name empty.
        try {
            if(list.size()>=2) {
                name = GlobalVarData.getInstance().getCurrentUserName() + "、" + list.get(0).getMemberName() + "、" + list.get(1).getMemberName();
            }else
            {
                name = GlobalVarData.getInstance().getCurrentUserName() + "、" + list.get(0).getMemberName();
            }
        }catch (Exception e){

        }
        // The subject is capped at 20 characters; for example, a 26-character join keeps its first
        // 20.
        if(name.length()>20){
            name = name.substring(0,20);
        }
        // The main number is the attend number stored for the current user id, falling back to the
        // id itself when none is stored.
        String mainNum;
        if(!TextUtils.isEmpty(SharePrefs.getTmAttendNumber("" + GlobalVarData.getInstance().getCurrentSimbaId()))){
            mainNum = SharePrefs.getTmAttendNumber("" + GlobalVarData.getInstance().getCurrentSimbaId());//获得会议主号码
        }else{
            mainNum = GlobalVarData.getInstance().getCurrentSimbaId()+"";
        }
        ShortWebSocket.getInstance().createConferenceNow(name,mainNum,1,list);
        TmCurrnetStateNew.getInstance().setSubject(name);
        isCreating = true;

    }


    /**
     * Bound to both mute layouts. The branch is chosen by comparing the clicked view's id with
     * iv_calling_mic_off. One branch sends muteAll(1) and flips to the press layout, the other
     * sends muteAll(0) and flips back, and each also posts a local status line.
     */
    @OnClick({ R.id.ll_calling_mic_normal, R.id.ll_calling_mic_press})
    public void onMicOffClick(View view)
    {
        if(view.getId()==R.id.iv_calling_mic_off)
        {

            LongWebSocket.getInstance().muteAll(1);
            tvMute.setText(R.string.conference_cancel_banned_speaking);
            EventBus.getDefault().post(new MemberStateEvent(new MemberStateBean(getActivity().getString(R.string.conference_you_have_banned_speaking),"",3,0)));
            onFlipAnim(ll_calling_mic_off_normal,ll_calling_mic_off_press);

        }else
        {//解除禁言

            LongWebSocket.getInstance().muteAll(0);
            tvMute.setText(R.string.conference_banned_speaking);
            EventBus.getDefault().post(new MemberStateEvent(new MemberStateBean(getActivity().getString(R.string.conference_you_have_cancel_banned_speaking),"",3,0)));
            onFlipAnim(ll_calling_mic_off_press,ll_calling_mic_off_normal);
        }
    }
    /**
     * Without a live long connection, it asks LongWebSocket to reconnect and shows a retry hint
     * instead of ending. With one, it asks for confirmation before sending ConfOver.
     */
    @OnClick(R.id.conf_over)
    public void onConfOverClick(final View view)
    {
        if(!LongWebSocket.getInstance().isConnetioned)
        {//长连没有成功连接
            ToastUtils.displayInMid(getActivity(),R.string.conference_disconnected_conference_reconnecting_now_please_try_again_later);
            LongWebSocket.getInstance().reContract();
        }else {
            DialogUtil.showCancelOrOkDialog(this, getActivity().getString(R.string.conference_prompt),
                    getActivity().getString(R.string.conference_ended_the_meeting),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LongWebSocket.getInstance().ConfOver();
                            ToastUtils.display(NewConferenceMainActivity.this, R.string.conference_exiting);
                            // Cleared here so that onDestroy will not send the permission message
                            // for this conference.
                            isMeeting = false;
                            if (!NetWorkUtils.isAvailable(SimbaApplication.mContext)) {
                                ToastUtils.displayInMid(getActivity(), R.string.conference_the_network_is_disconnected_please_check);
                            }
                            // Schedules a network-failure toast for 15 seconds later. The screen
                            // itself closes when an ended ConferenceStateEvent or a 307 result
                            // arrives.
                            finishAfter15Sec();
                        }
                    }).show();
        }

    }

    /**
     * Same pattern as the mute toggle. Comparing the clicked id with iv_calling_hf picks
     * recordConf(1) with a flip to the press layout, or recordConf(0) with a flip back.
     */
    @OnClick({R.id.ll_calling_hf_nromal, R.id.ll_calling_hf_press})
    public void onRecordClick(View view)
    {
        if(view.getId()==R.id.iv_calling_hf) {

            //开始录制
            LongWebSocket.getInstance().recordConf(1);
            tvRecord.setText(R.string.conference_pause_conference_recording);
            EventBus.getDefault().post(new MemberStateEvent(new MemberStateBean(getActivity().getString(R.string.conference_you_hava_started_recording_the_meeting), "", 3, 0)));
            onFlipAnim(ll_calling_hf_normal,ll_calling_hf_press);
        }else {
            //停止录制
            LongWebSocket.getInstance().recordConf(0);
            tvRecord.setText(R.string.conference_conference_recording);
            EventBus.getDefault().post(new MemberStateEvent(new MemberStateBean(getActivity().getString(R.string.conference_you_hava_paused_the_recording_of_the_meeting), "", 3, 0)));
            onFlipAnim(ll_calling_hf_press,ll_calling_hf_normal);
        }
    }


    //创建会议短连返回结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreateOrReservedConfEvent event)
    {
        //会议瞬间开启
        if(event.getMsgCode().equals("200")){
            // Code 200 means the conference started. The handler switches to control, resets
            // cached text states, stores the conf id with state 2, posts an invite status line and
            // opens the long connection; connection errors are swallowed.
            showControl();
            TmCache.clear_Lst_bean_textState();
            mRightBtn.setVisibility(View.INVISIBLE);
            mTitleText.setVisibility(View.VISIBLE);
            TmCurrnetStateNew.getInstance().setCurrentTmId(""+event.getConfID());
            TmCurrnetStateNew.getInstance().setCurrentConferenceState(2);
            EventBus.getDefault().post(new MemberStateEvent(new MemberStateBean(TimeUtils.getNowOnlyTimeStr(),getActivity().getString(R.string.conference_convene_meeting_successfully_and_inviting_participant),"",3)));
            mTitleText.setText(R.string.conference_convene_meeting);
            try {
                LongWebSocket.getInstance().startConnection(TmCurrnetStateNew.getInstance().getCurrentTmId());
            } catch (Exception e) {

            }
        }else //创建或者预约会议某个环节出现错误
        {
            // Any other code clears stored state and maps the code to a message. 302 asks for a
            // new login and 430 or 201 report a busy server, while 353 and every other code show
            // the server's own text.
            TmCurrnetStateNew.getInstance().stateClear();
            String msg = "";
            if(event.getMsgCode().equals("302"))
            {
                msg = getActivity().getString(R.string.conference_the_user_information_is_abnormal_please_try_login_again);
            }else if(event.getMsgCode().equals("353"))
            {
                msg = event.getMsg();
            }
            else if(event.getMsgCode().equals("430") || event.getMsgCode().equals("201"))
            {
                msg = getActivity().getString(R.string.conference_the_server_is_busy_please_try_again_later);
            }else
            {
                msg = event.getMsg();
            }
            // Only 353 gets the two-button dialog, whose second button opens the audio-conference
            // guide URL in a web view; every other code gets a plain OK dialog.
            if(event.getMsgCode().equals("353"))
            {

                DialogUtil.showNoMoneyDialog(this, getActivity().getString(R.string.conference_prompt), msg, getActivity().getString(R.string.conference_i_got_it), getActivity().getString(R.string.conference_read_more), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ActivityUtil.toWebViewActivity(NewConferenceMainActivity.this, SimbaConfiguration.getUrlByKey(AotImUrlConstant.MB_AUDIOCONFERENCE_GUIDE_URL));
                    }
                }).show();
            }else
            {
                DialogUtil.showOkDialog(this,getActivity().getString(R.string.conference_prompt),msg);
            }

        }

    }
    /**
     * Sends a Message with what 512 to MessengerService only while connected; a RemoteException is
     * just printed.
     */
    void sendPermissionEvent() {
        try {
            Message msgFromClient = Message.obtain(null, 512);
            if (isConn) {
                mService.send(msgFromClient);

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //进入会议中，跟新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnterConfControlEvent enterConfControlEvent)
    {
        // Marks the meeting as active so onDestroy will send the permission message.
        isMeeting = true;
        // Syncs the toggles with server state without animation. A value of 1 shows the press
        // layout and the cancel or pause label; any other value shows the normal one.
        int mute = enterConfControlEvent.getMute();
        int record = enterConfControlEvent.getRecordStatus();
        if(mute==1)
        {
            ll_calling_mic_off_press.setVisibility(View.VISIBLE);
            ll_calling_mic_off_normal.setVisibility(View.GONE);
            tvMute.setText(R.string.conference_cancel_banned_speaking);

        }else
        {
            ll_calling_mic_off_press.setVisibility(View.GONE);
            ll_calling_mic_off_normal.setVisibility(View.VISIBLE);
            tvMute.setText(R.string.conference_banned_speaking);
        }

        if(record==1)
        {
            tvRecord.setText(R.string.conference_pause_conference_recording);
            ll_calling_hf_normal.setVisibility(View.GONE);
            ll_calling_hf_press.setVisibility(View.VISIBLE);

        }else
        {
            tvRecord.setText(R.string.conference_conference_recording);
            ll_calling_hf_normal.setVisibility(View.VISIBLE);
            ll_calling_hf_press.setVisibility(View.GONE);
        }

        // The first member with role 1 supplies the start time for the title ticker; later role-1
        // entries are ignored.
        for(MemberStateBean bean : enterConfControlEvent.getMembers())
        {
            if(bean.getMemberRole()==1)
            {
                setTime(bean.getEnterTime());
                break;
            }
        }
    }


    /**
     * Forwards the time to setTime, which starts the ticker only on the first non-zero value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TmTimeEvent tmTimeEvent)
    {
        setTime(tmTimeEvent.getTime());
    }
    //收到307时退出此界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringResultBean stringResultBean)
    {
        // Every other msgCode is ignored.
        if(stringResultBean.getMsgCode().equals("307"))
        {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConferenceStateEvent conferenceStateEvent)
    {
        // These six states count as ended. The ticker is stopped first so its next tick cannot
        // overwrite the exit text; then state is cleared and the screen closes after 3 seconds.
        int state = conferenceStateEvent.getConferenceState();
        if(state==21||state==4||state==30||state==42||state==43||state==46)
        {//会议结束的状态
            if(subTime!=null&&!subTime.isUnsubscribed()) {
                subTime.unsubscribe();
            }
            mTitleText.setText(R.string.conference_the_meeting_has_ended_and_is_exiting_now);
            TmCurrnetStateNew.getInstance().stateClear();
            //退出界面
            finishAfter3Sec();
            isMeeting = false;
        }
    }
    /**
     * Emits once after 15 seconds on the main thread and shows a network-failure toast; the
     * subscription is handed to addSubscribe.
     */
    private void finishAfter15Sec() {
        addSubscribe(Observable.timer(15, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long number) {
                        ToastUtils.displayInMid(getActivity(), R.string.conference_network_request_failed_please_try_again_later);
                    }
                }));

    }   private void finishAfter3Sec() {
        // One-shot timer that calls finish on the main thread after 3 seconds, registered through
        // addSubscribe like the 15-second timer.
        addSubscribe(Observable.timer(3, TimeUnit.SECONDS).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long number) {
                        finish();
                    }
                }));

    }
    /**
     * Title ticker. It is non-null once started, which turns later setTime calls into no-ops; it
     * is stopped on ended states and in onDestroy.
     */
    private Subscription subTime;
    /**
     * Starts a once-per-second title update that shows the time elapsed since the conference start
     * time, given in milliseconds.
     */
    private void setTime(final long time) {


        // Skipped when the ticker already exists or time is 0. The first valid call also reveals
        // the record and mute buttons.
        if(subTime==null&&time!=0)
         {
                recoderLayout.setVisibility(View.VISIBLE);
                muteLayout.setVisibility(View.VISIBLE);

                long realTime = time;
                // A start time more than a second in the future is replaced by now, because
                // integer division truncates. With now at 10000, time 12500 gives -2, so now is
                // used; time 10600 gives 0 and is kept.
                if (((System.currentTimeMillis() - time) / 1000) < 0) {
                    realTime = System.currentTimeMillis();
                }

                final long finalRealTime = realTime;
                // Each tick recomputes elapsed seconds from the clock. For example, a start 125000
                // ms ago yields 125, which CommonUtil.formatCallingTimeStr formats for the title.
                subTime = Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long number) {
                                mTitleText.setText(getActivity().getString(R.string.conference_the_meeting_is_going_now) + CommonUtil.formatCallingTimeStr((System.currentTimeMillis() - finalRealTime) / 1000));
                            }
                        });
          }
        }

    /**
     * Acts only when the current conference state is 3. The floating view is created if the
     * overlay permission is granted, and any listener set on EasyclientConfig receives the
     * permission result either way.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(TmCurrnetStateNew.getInstance().getCurrentConferenceState()==3){
            boolean permission = RxPermissions.checkSystemWindowAlertPermission(getActivity());

            if(permission)
            {
                MyFloatView.createView();
            }

            if (EasyclientConfig.getInstance().getConferenceStateListener() != null)
                EasyclientConfig.getInstance().getConferenceStateListener().windowPermisson(permission);
        }

    }

    /**
     * Binds MessengerService while the overlay permission is missing and no connection exists yet;
     * any floating view from onPause is destroyed on every resume.
     */
    @Override
    protected void onResume() {
        if(!RxPermissions.checkSystemWindowAlertPermission(getActivity())&&!isConn){//可以创建
            Intent intent = new Intent(getActivity(), MessengerService.class);
            if (getActivity().bindService(intent, mConn, Context.BIND_AUTO_CREATE))
                isBound = true;
        }
        MyFloatView.destroyView();
        super.onResume();
    }

    //按钮图标的翻转动画效果
    private void onFlipAnim(final LinearLayout view1, final LinearLayout view2)
    {

        // Card flip. view1 turns from 0 to 90 degrees about Y until it is edge-on; when that ends,
        // it is hidden and view2 turns from -90 to 0 and is shown. Callers pass the layout to hide
        // first.
        ObjectAnimator visToInvis = ObjectAnimator.ofFloat(view1, "rotationY", 0f, 90);
        final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(view2, "rotationY", -90f, 0f);
        visToInvis.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator anim) {
                view1.setVisibility(View.GONE);
                invisToVis.start();
                view2.setVisibility(View.VISIBLE);
            }
        });
        visToInvis.start();

    }

    public void showCall()
    {
        conf_control_layout.setVisibility(View.GONE);
        conf_start_layout.setVisibility(View.VISIBLE);
    }

    public void showControl()
    {
        conf_start_layout.setVisibility(View.GONE);
        conf_control_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the title ticker and the shared Rx subscriptions. If connected to MessengerService and
     * still in a meeting, it sends the 512 message, then unbinds; isBound is reset first so the
     * unbind happens once.
     */
    @Override
    protected void onDestroy() {
        if(subTime!=null&&!subTime.isUnsubscribed())
            subTime.unsubscribe();
        RxManager.getInstance().onUnsubscribe();
        super.onDestroy();
        if (isConn) {
            //stop permission of subscribe
            if(isMeeting)
                sendPermissionEvent();
        }
        if (isBound) {
            isBound = false;
            unbindService(mConn);
        }
    }
}
