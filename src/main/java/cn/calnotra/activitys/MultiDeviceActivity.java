/*
 * Screen that manages a Windows device logged in to the same account. It lets the user choose
 * whether this phone stays silent while that device is online, open a chat with the user's own ID,
 * or force the Windows device offline. onCreate binds views, wires click handlers and then reads
 * saved preferences into the icons. Both network actions follow the same path: a confirmation
 * dialog, a loading dialog, a connectivity check, then a request whose result arrives on the main
 * thread and dismisses the loading dialog. The mute choice is written to preferences only after
 * the server answers with code 200.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.RefreshChatContactEvent;
import cn.calnotra.activitys.push.PushClient;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.CommonTitleAlertDialog;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.SystemSetSharePrefs;
import cn.calnotra.util.ToastUtils;

import com.brameto.push.AndroidRomUtil;

import org.greenrobot.eventbus.EventBus;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.request.service.imservice.KickoutDeviceRequest;
import pro.simba.imsdk.request.service.imservice.SubscribePushByHuaWeiRequest;
import pro.simba.imsdk.request.service.imservice.SubscribePushByOtherRequest;
import pro.simba.imsdk.request.service.imservice.SubscribePushByXiaoMiRequest;
import pro.simba.imsdk.types.DeviceType;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 多设备管理界面
 */

public class MultiDeviceActivity extends SimbaHeaderActivity implements View.OnClickListener {

    @BindView(R.id.multi_device_pc_iv)
    ImageView multiDevicePcIv;
    @BindView(R.id.multi_device_notify_iv)
    ImageView multiDeviceNotifyIv;
    @BindView(R.id.multi_device_notify_tv)
    TextView multiDeviceNotifyTv;
    @BindView(R.id.multi_device_notify_layout)
    LinearLayout multiDeviceNotifyLayout;
    @BindView(R.id.multi_device_file_iv)
    ImageView multiDeviceFileIv;
    @BindView(R.id.multi_device_file_layout)
    LinearLayout multiDeviceFileLayout;
    @BindView(R.id.multi_device_close_pc_btn)
    Button multiDeviceClosePcBtn;

    @BindView(R.id.header_btn_left)
    ImageView headerBtnLeft;
    @BindView(R.id.header_text_back)
    TextView headerTextBack;
    @BindView(R.id.header_cancel_btn)
    Button headerCancelBtn;
    @BindView(R.id.header_layout_left)
    LinearLayout headerLayoutLeft;

    /**
     * Holds the subscriber of the most recent mute request so onDestroy can unsubscribe it.
     */
    Subscriber subscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multidevice);
        ButterKnife.bind(this);
        // All three init calls need ButterKnife.bind to have filled the view fields first,
        // otherwise they throw NullPointerException.
        initComponent();
        initEvent();
        initComponentValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getTinStatusBarResid();
        setColorBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late onNext from touching views or showing toasts after the screen
        // is gone. The field is null when no mute request was sent.
        if(subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    @Override
    protected int getTinStatusBarResid() {
        return R.color.white_status_bar;
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // Only the text cancel button stays visible in the header, labelled as back. Both it and
        // the left layout close the screen.
        headerBtnLeft.setVisibility(View.GONE);
        headerTextBack.setVisibility(View.GONE);
        headerCancelBtn.setVisibility(View.VISIBLE);
        headerCancelBtn.setText(getResources().getString(R.string.headbar_back_str));
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        multiDeviceNotifyLayout.setEnabled(true);
        // Notifications reach this phone during a PC login only when the global new-message switch
        // is on and the mute-when-PC-online flag is off. If either condition fails, the muted icon
        // pair is shown. setNewMsgMute sets the same pairs after a successful change.
        if(!SystemSetSharePrefs.getMuteWhenPcOnline() && SystemSetSharePrefs.getNewMsgNotify()) {
            //电脑端登录，开启了消息通知
            multiDevicePcIv.setImageResource(R.drawable.device_pc);
            multiDeviceNotifyIv.setImageResource(R.drawable.device_notice1);
        } else {
            multiDevicePcIv.setImageResource(R.drawable.device_pcphone);
            multiDeviceNotifyIv.setImageResource(R.drawable.multidevice_notify_btn_bg);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headerLayoutLeft.setOnClickListener(this);
        headerCancelBtn.setOnClickListener(this);
        multiDeviceNotifyLayout.setOnClickListener(this);
        multiDeviceFileLayout.setOnClickListener(this);
        multiDeviceClosePcBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_layout_left:
            // The left header layout falls through to the cancel button, so both just finish the
            // activity.
            case R.id.header_cancel_btn:{
                finish();
            }
            break;
            case R.id.multi_device_notify_layout: {
                // With new-message notifications off globally there is nothing to mute, so only a
                // toast is shown and no dialog opens.
                if(!SystemSetSharePrefs.getNewMsgNotify()) {
                    ToastUtils.displayInMid(this, getResources().getString(R.string.multi_device_already_closed_str));
                    return;
                }

                // isMute is the requested new state, the inverse of the stored flag. Example: a
                // stored false, meaning the phone is notified while the PC is online, gives isMute
                // true, so the dialog offers closing with a red button. A stored true gives isMute
                // false and a blue open button.
                boolean isMute = SystemSetSharePrefs.getMuteWhenPcOnline() ? false : true;
                String dialogTitle = "";
                String buttonName = "";
                int buttonTextColor;
                if(isMute) {
                    dialogTitle = getResources().getString(R.string.multi_device_close_title_str);
                    buttonName = getResources().getString(R.string.multi_device_close_button_str);
                    buttonTextColor = getResources().getColor(R.color.widget_color_ff5e5e);
                } else {
                    dialogTitle = getResources().getString(R.string.multi_device_open_title_str);
                    buttonName = getResources().getString(R.string.multi_device_open_button_str);
                    buttonTextColor = getResources().getColor(R.color.widget_color_0079ff);
                }
                // The lambda is the dialog's confirm action. It shows the loading dialog that
                // setNewMsgMute later dismisses on every outcome.
                CommonTitleAlertDialog dialog = new CommonTitleAlertDialog(this, dialogTitle, buttonName, buttonTextColor, ()-> {
                    showLoadingDialog();
                    setNewMsgMute(isMute);
                });
                dialog.show();
            }
            break;
            case R.id.multi_device_file_layout: {
                // Opens a chat whose peer is the current user's own ID, then finishes this screen
                // so going back does not return here.
                OpenChatActivityUtil.openChatActivityByUser(GlobalVarData.getInstance().getCurrentUserId(), this);
                this.finish();
            }
            break;
            case R.id.multi_device_close_pc_btn:{
                CommonTitleAlertDialog dialog = new CommonTitleAlertDialog(this, getResources().getString(R.string.multi_device_exit_pc_title_str),
                        getResources().getString(R.string.multi_device_exit_pc_button_str), getResources().getColor(R.color.widget_color_ff5e5e), ()-> {
                    showLoadingDialog();
                    // Only the Windows device type is kicked from this screen; on success
                    // kickoutDevice also finishes the activity.
                    kickoutDevice(DeviceType.DEVICE_TYPE_WINDOWS);
                });
                dialog.show();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 设置是否开启PC登录时，消息通知
     */
    protected void setNewMsgMute(boolean isMute) {
        // Stops before any request when the phone has no network or the IM connection is offline.
        // It dismisses the loading dialog shown by the confirm action, since no callback will.
        if(!NetWorkUtils.isAvailable(MultiDeviceActivity.this) || !AotImCom.getInstance().isOnLine()) {
            //提示网络不可用
            dismissLoadingDialog();
            ToastUtils.displayInMid(getActivity(), getString(R.string.network_disconnect));
            return;
        }

        // The subscriber is stored in the field before subscribing, so onDestroy can cancel a
        // response still pending.
        subscriber = new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                dismissLoadingDialog();
                ToastUtils.display(MultiDeviceActivity.this
                        , getResources().getString(R.string.multi_device_opera_failure_str));
            }

            @Override
            public void onNext(BaseResult baseResult) {
                dismissLoadingDialog();
                // Only result code 200 counts as success. Otherwise the server's message is shown
                // if present, else a generic failure text, and the stored flag and icons stay
                // unchanged.
                if(baseResult != null && baseResult.getResultCode() == 200){
                    //订阅成功
                    ToastUtils.display(MultiDeviceActivity.this
                            , getResources().getString(R.string.multi_device_opera_success_str));
                    // The icon pairs set below match the ones initComponentValue picks for the
                    // same stored flag, so reopening the screen shows the same state.
                    SystemSetSharePrefs.setMuteWhenPcOnline(isMute);
                    if(isMute) {
                        multiDevicePcIv.setImageResource(R.drawable.device_pcphone);
                        multiDeviceNotifyIv.setImageResource(R.drawable.multidevice_notify_btn_bg);
                    } else {
                        multiDevicePcIv.setImageResource(R.drawable.device_pc);
                        multiDeviceNotifyIv.setImageResource(R.drawable.device_notice1);
                    }
                    if(isMute) { //已经关闭，取消所有通知栏
                        // Posted notifications are cleared only when muting; unmuting leaves the
                        // notification bar as it is.
                        NotificationMsg.getInstance().cancelNotifyAll();
                    }
                    // Any EventBus subscriber to RefreshChatContactEvent is told to refresh after
                    // the mute state changes.
                    EventBus.getDefault().post(new RefreshChatContactEvent());
                } else if(baseResult != null && baseResult.getResultMessage() != null) {
                    //订阅失败
                    ToastUtils.display(MultiDeviceActivity.this, baseResult.getResultMessage());
                } else { //订阅失败
                    ToastUtils.display(MultiDeviceActivity.this
                            , getResources().getString(R.string.multi_device_opera_failure_str));
                }
            }

        };

        // Each subscription call carries the full notification setting, so the current repeat and
        // detail preferences are sent along with the new mute flag.
        boolean repeatNotify = SystemSetSharePrefs.getUnReadMsgRepartNotify();
        boolean notifyDetail = SystemSetSharePrefs.getNewMsgNotifyDetail();
        // The push subscription is chosen by ROM. EMUI sends the push token from PushClient, while
        // MIUI and all other ROMs send the current user ID string instead. Each one observes on
        // the main thread because onNext updates views and shows toasts.
        if(AndroidRomUtil.isEMUI(this)) {
            addSubscribe(new SubscribePushByHuaWeiRequest().subscribePushByHuaWei(PushClient.getInstance().getHwToken(), getPackageName(), notifyDetail,
                    0, 0, isMute, repeatNotify)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber));
        } else if(AndroidRomUtil.isMIUI()) {
            addSubscribe(new SubscribePushByXiaoMiRequest().subscribePushByXiaoMi(GlobalVarData.getInstance().getCurrentSimbaIdStr(), getPackageName(), notifyDetail,
                    0, 0, isMute, repeatNotify)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber));
        } else {
            addSubscribe(new SubscribePushByOtherRequest().subscribePushByOther(GlobalVarData.getInstance().getCurrentSimbaIdStr(), getPackageName(), notifyDetail,
                    0, 0, isMute, repeatNotify)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber));
        }
    }

    /**
     * Asks the server to log out a device of the given type. A 200 result shows a success toast
     * and closes this screen. Any other result or an error dismisses the loading dialog and shows
     * the server message or a generic failure.
     */
    private void kickoutDevice(DeviceType deviceType) {
        if(!NetWorkUtils.isAvailable(MultiDeviceActivity.this) || !AotImCom.getInstance().isOnLine()) {
            //提示网络不可用
            dismissLoadingDialog();
            ToastUtils.displayInMid(getActivity(), getString(R.string.network_disconnect));
            return;
        }

        // This subscriber is not kept in the subscriber field, so onDestroy does not unsubscribe
        // it.
        addSubscribe(new KickoutDeviceRequest().kickoutDevice(deviceType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        ToastUtils.display(MultiDeviceActivity.this
                                , getResources().getString(R.string.multi_device_opera_failure_str));
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        dismissLoadingDialog();
                        if(baseResult != null && baseResult.getResultCode() == 200){
                            //返回成功
                            ToastUtils.display(MultiDeviceActivity.this
                                    , getResources().getString(R.string.multi_device_opera_success_str));
                            finish();
                        } else if(baseResult != null && baseResult.getResultMessage() != null) {
                            //返回失败
                            ToastUtils.display(MultiDeviceActivity.this, baseResult.getResultMessage());
                        } else { //返回失败
                            ToastUtils.display(MultiDeviceActivity.this
                                    , getResources().getString(R.string.multi_device_opera_failure_str));
                        }
                    }
                }));
    }
}
