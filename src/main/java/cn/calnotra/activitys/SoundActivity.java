/*
 * Shows and edits the new-message notification settings: a master switch, a detail switch, an
 * unread-message repeat switch, sound and vibrate toggles, and a row that opens the do-not-disturb
 * screen. Switch states are read from SystemSetSharePrefs, and each sub-switch shows as on only
 * while the master notify preference is also on. Master, detail and repeat changes go through
 * setNewMsgNotify, which subscribes or unsubscribes push with the server for the device ROM and,
 * only on a 200 result, saves the three preferences and redraws every switch. The isRedrawing flag
 * is raised around code-driven state changes so the change listeners ignore them instead of
 * sending another request.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.push.PushClient;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.SystemSetSharePrefs;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.switchbutton.SwitchButton;
import cn.calnotra.view.switchbutton.SwitchDialogButton;

import com.brameto.push.AndroidRomUtil;

import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.request.service.imservice.SubscribePushByHuaWeiRequest;
import pro.simba.imsdk.request.service.imservice.SubscribePushByOtherRequest;
import pro.simba.imsdk.request.service.imservice.SubscribePushByXiaoMiRequest;
import pro.simba.imsdk.request.service.imservice.UnSubscribePushByHuaWeiRequest;
import pro.simba.imsdk.request.service.imservice.UnSubscribePushByOtherRequest;
import pro.simba.imsdk.request.service.imservice.UnSubscribePushByXiaoMiRequest;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 新消息通知
 */
public class SoundActivity extends SimbaHeaderActivity implements View.OnClickListener {
    /**
     * Annotated fields are filled by ButterKnife.bind in onCreate; the unannotated ones below are
     * found by hand in initComponent.
     */
    @BindView(R.id.text_disturbing)
    TextView textDisturbing;

    /**
     * These stay null until initComponent runs findViewById, so nothing may touch them before
     * that.
     */
    protected RelativeLayout soundLayout;
    protected RelativeLayout vibrateLayout;
    protected RelativeLayout nodisturbingLayout;
    protected SwitchButton soundCheckBox;
    protected SwitchButton vibrateCheckBox;
    @BindView(R.id.sound_tv_notify_describe)
    TextView soundTvNotifyDescribe;
    @BindView(R.id.sound_checkbox_notify)
    SwitchDialogButton soundCheckboxNotify;
    @BindView(R.id.sound_layout_notify)
    RelativeLayout soundLayoutNotify;
    @BindView(R.id.sound_checkbox_notify_detail)
    SwitchButton soundCheckboxNotifyDetail;
    @BindView(R.id.sound_layout_notify_detail)
    RelativeLayout soundLayoutNotifyDetail;
    @BindView(R.id.checkbox_unread_msg_repeat_notify)
    SwitchButton repertCheckBox;
    @BindView(R.id.layout_contain)
    LinearLayout containLayout;

    /**
     * Holds only the newest request's subscriber; each setNewMsgNotify call overwrites it, so
     * onDestroy can cancel only the latest one.
     */
    Subscriber subscriber;
    Unbinder bind;
    /**
     * True while the code sets switch states itself; the guarded listeners return early so a
     * redraw writes no preference and sends no request.
     */
    boolean isRedrawing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);
        // Binding must come before initComponent, which already reads bound fields such as
        // soundTvNotifyDescribe and containLayout.
        bind = ButterKnife.bind(this);
        initComponent();
        initEvent();
        mRightBtn.setVisibility(View.INVISIBLE);
        mTitleText.setText("新消息通知");
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        soundLayout = (RelativeLayout) findViewById(R.id.sound_layout_sound);
        vibrateLayout = (RelativeLayout) findViewById(R.id.sound_layout_vibrate);
        nodisturbingLayout = (RelativeLayout) findViewById(R.id.sound_layout_no_disturbing);
        soundCheckBox = (SwitchButton) findViewById(R.id.sound_checkbox_sound);
        vibrateCheckBox = (SwitchButton) findViewById(R.id.sound_checkbox_vibrate);
        // The app name from the imsdk string resource fills the %s placeholder.
        soundTvNotifyDescribe.setText(String.format("若关闭，当收到%s新消息时，通知提示将不显示发送人和内容摘要。", getString(pro.simba.imsdk.R.string.app_name)));

        textDisturbing.setText(String.format("当%s在运行时，你可以设置是否需要声音或震动", getString(pro.simba.imsdk.R.string.app_name)));
        // Runs inside initComponent, which onCreate calls before initEvent attaches the change
        // listeners, so these initial states are set before any listener exists.
        initCheckBtnStatus();
        displayUnReadMsgNotify();
    }

    /**
     * Each sub-switch is masked by the master preference, e.g. detail saved as true but master
     * false shows detail off; the settings container is hidden while master is off.
     */
    protected void initCheckBtnStatus() {
        soundCheckboxNotify.setCheckedNoAnimate(SystemSetSharePrefs.getNewMsgNotify());
        containLayout.setVisibility(SystemSetSharePrefs.getNewMsgNotify() ? View.VISIBLE : View.GONE);
        soundCheckboxNotifyDetail.setCheckedNoAnimate(SystemSetSharePrefs.getNewMsgNotifyDetail() && SystemSetSharePrefs.getNewMsgNotify());
        // The sound switch mirrors isSilence, and the listeners write it back through setSilence.
        soundCheckBox.setCheckedNoAnimate(SystemSetSharePrefs.isSilence() && SystemSetSharePrefs.getNewMsgNotify());
        vibrateCheckBox.setCheckedNoAnimate(SystemSetSharePrefs.isVibrate() && SystemSetSharePrefs.getNewMsgNotify());
        repertCheckBox.setCheckedNoAnimate(SystemSetSharePrefs.getUnReadMsgRepartNotify() && SystemSetSharePrefs.getNewMsgNotify());
    }

    protected void displayUnReadMsgNotify() {
        // A boolean resource decides whether the unread repeat row is shown at all.
        findViewById(R.id.sound_layout_unread_repart_notify).setVisibility(getResources().getBoolean(R.bool.is_open_unread_msg_repert_notify)?View.VISIBLE:View.GONE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        vibrateLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        nodisturbingLayout.setOnClickListener(this);
        // repertCheckBox is given a second listener further down that goes through the server;
        // this one writes the preference directly.
        repertCheckBox.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final SwitchButton view, boolean isChecked) {
                SystemSetSharePrefs.setUnReadMsgRepartNotify(isChecked);
            }
        });
        soundCheckBox.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                if (isRedrawing) return;
                SystemSetSharePrefs.setSilence(isChecked);

            }
        });
        vibrateCheckBox.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                if (isRedrawing) return;
                SystemSetSharePrefs.setVibrate(isChecked);
            }
        });
        soundCheckboxNotify.setOnCheckedChangeListener(new SwitchDialogButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchDialogButton view, boolean isChecked) {
                if (isRedrawing) return;
                showLoadingDialog();
                // The saved detail and repeat values are passed unchanged, so only the master
                // state differs in the request.
                boolean detailSet = SystemSetSharePrefs.getNewMsgNotifyDetail();
                boolean repertNotify = SystemSetSharePrefs.getUnReadMsgRepartNotify();
                setNewMsgNotify(view, isChecked, detailSet, repertNotify);
            }
        });
        // Second entry point raised by SwitchDialogButton's own callback; isAllow becomes the new
        // master state, and this path has no isRedrawing check.
        soundCheckboxNotify.setOnSetMsgNotityListener(new SwitchDialogButton.OnSetMsgNotifyListener() {
            @Override
            public void onSetMsgNotify(boolean isAllow) {
                showLoadingDialog();
                boolean detailSet = SystemSetSharePrefs.getNewMsgNotifyDetail();
                boolean repertNotify = SystemSetSharePrefs.getUnReadMsgRepartNotify();
                setNewMsgNotify(soundCheckboxNotify, isAllow, detailSet, repertNotify);
            }
        });
        soundCheckboxNotifyDetail.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final SwitchButton buttonView, boolean isChecked) {
                if (isRedrawing) return;
                showLoadingDialog();
                boolean repartNotify = SystemSetSharePrefs.getUnReadMsgRepartNotify();
                boolean newMsgNotify = SystemSetSharePrefs.getNewMsgNotify();
                // The master preference is kept as it is, so with master off a detail toggle goes
                // down the unsubscribe branch; on success the detail value is saved but the redraw
                // still shows the switch off because master is off.
                setNewMsgNotify(buttonView, newMsgNotify, isChecked, repartNotify);
            }
        });
        repertCheckBox.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final SwitchButton buttonView, boolean isChecked) {
                if (isRedrawing) return;
                showLoadingDialog();
                boolean detailSet = SystemSetSharePrefs.getNewMsgNotifyDetail();
                boolean newMsgNotify = SystemSetSharePrefs.getNewMsgNotify();
                setNewMsgNotify(buttonView, newMsgNotify, detailSet, isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Row clicks flip their switch and persist it; the do-not-disturb row opens another screen
        // instead.
        switch (v.getId()) {
            case R.id.sound_layout_sound:
                // Flipping the switch may also reach its change listener, which writes the same
                // value again unless a redraw is in progress.
                soundCheckBox.setChecked(!soundCheckBox.isChecked());
                SystemSetSharePrefs.setSilence(soundCheckBox.isChecked());
                break;
            case R.id.sound_checkbox_sound:
                SystemSetSharePrefs.setSilence(soundCheckBox.isChecked());
                break;
            case R.id.sound_layout_vibrate:
                vibrateCheckBox.setChecked(!vibrateCheckBox.isChecked());
                SystemSetSharePrefs.setVibrate(vibrateCheckBox.isChecked());
                break;
            case R.id.sound_checkbox_vibrate:
                SystemSetSharePrefs.setVibrate(vibrateCheckBox.isChecked());
                break;
            case R.id.sound_layout_no_disturbing:
                ActivityUtil.toActivity(this, NoDisturbingActivity.class);
                break;

            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbind sets the bound view fields to null; the pending request is then cancelled so its
        // callbacks cannot run against this screen afterwards.
        bind.unbind();
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    /**
     * isChecked is the requested master state, isDetailSet and isRepeat the detail and repeat
     * values to send; switchButton is the control to roll back if the request fails. Preferences
     * change only after the server answers with 200.
     */
    protected void setNewMsgNotify(final SwitchButton switchButton, final boolean isChecked, final boolean isDetailSet, final boolean isRepeat) {
        subscriber =
                new Subscriber<BaseResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // Rolls the touched switch back to its old state, with the flag raised so
                        // its listener does not fire a new request.
                        isRedrawing = true;
                        switchButton.setCheckedNoAnimate(!isChecked);
                        isRedrawing = false;
                        ToastUtils.display(SoundActivity.this, "设置失败, 请重试!");
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        dismissLoadingDialog();
                        // Only result code 200 counts as success; a null result or any other code
                        // takes the rollback branch.
                        if (result != null && result.getResultCode() == 200) {
                            ToastUtils.display(SoundActivity.this, "设置成功");
                            containLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                            // Writing after success keeps the preferences matching the state the
                            // server accepted.
                            SystemSetSharePrefs.setNewMsgNotify(isChecked);
                            SystemSetSharePrefs.setNewMsgNotifyDetail(isDetailSet);
                            SystemSetSharePrefs.setUnReadMsgRepartNotify(isRepeat);
                            // Redraws all five switches from the saved preferences, masked by
                            // master as in initCheckBtnStatus, under the flag so no listener
                            // reacts.
                            isRedrawing = true;
                            soundCheckboxNotify.setCheckedNoAnimate(SystemSetSharePrefs.getNewMsgNotify());
                            soundCheckboxNotifyDetail.setCheckedNoAnimate(SystemSetSharePrefs.getNewMsgNotifyDetail() && SystemSetSharePrefs.getNewMsgNotify());
                            repertCheckBox.setCheckedNoAnimate(SystemSetSharePrefs.getUnReadMsgRepartNotify() && SystemSetSharePrefs.getNewMsgNotify());
                            soundCheckBox.setCheckedNoAnimate(SystemSetSharePrefs.isSilence() && SystemSetSharePrefs.getNewMsgNotify());
                            vibrateCheckBox.setCheckedNoAnimate(SystemSetSharePrefs.isVibrate() && SystemSetSharePrefs.getNewMsgNotify());
                            isRedrawing = false;
                            // Turning notifications off also clears every notification already
                            // shown.
                            if (!isChecked) {
                                NotificationMsg.getInstance().cancelNotifyAll();
                            }
                        } else {
                            //解除监听
                            switchButton.setOnCheckedChangeListener(null);
                            // Here the rollback detaches the listener instead of using
                            // isRedrawing, then attaches a new one that picks the request by which
                            // of the three switches this is.
                            switchButton.setCheckedNoAnimate(!isChecked);
                            switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                                    if (isRedrawing) return;
                                    showLoadingDialog();
                                    boolean detailSet = SystemSetSharePrefs.getNewMsgNotifyDetail();
                                    boolean repertNotify = SystemSetSharePrefs.getUnReadMsgRepartNotify();
                                    if (view.equals(soundCheckboxNotify)) {
                                        setNewMsgNotify(view, isChecked, detailSet, repertNotify);
                                    } else if (view.equals(soundCheckboxNotifyDetail)) {
                                        // The master state is passed as true here, e.g. toggling
                                        // detail on sends a subscribe request with isDetailSet
                                        // true and the saved repeat value.
                                        setNewMsgNotify(view, true, isChecked, repertNotify);
                                    } else if (view.equals(repertCheckBox)) {
                                        setNewMsgNotify(view, true, detailSet, isChecked);
                                    }
                                }
                            });
                            // The server's message is shown when present, otherwise a generic
                            // failure text.
                            if (result != null && result.getResultMessage() != null) {
                                ToastUtils.display(SoundActivity.this, result.getResultMessage());
                            } else {
                                ToastUtils.display(SoundActivity.this, "设置失败, 请重试!");
                            }
                        }
                    }
                };
        //开启
        if (isChecked) {
            // The mute-when-PC-online preference is sent with every subscribe request.
            boolean isMute = SystemSetSharePrefs.getMuteWhenPcOnline();
            // EMUI is checked first and subscribes with the Huawei push token; MIUI and all other
            // ROMs send the current id string instead.
            if (AndroidRomUtil.isEMUI(this)) {
                // observeOn the main thread makes the subscriber's view updates run on the UI
                // thread; addSubscribe comes from the base activity.
                addSubscribe(
                        new SubscribePushByHuaWeiRequest().subscribePushByHuaWei(PushClient.getInstance().getHwToken(), this.getPackageName(), isDetailSet, 0, 0, isMute, isRepeat)
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber)
                );
            }
            //小米
            else if (AndroidRomUtil.isMIUI()) {
                addSubscribe(
                        new SubscribePushByXiaoMiRequest().subscribePushByXiaoMi(GlobalVarData.getInstance().getCurrentSimbaIdStr(), this.getPackageName(), isDetailSet, 0, 0, isMute, isRepeat)
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber)
                );
            } else {
                addSubscribe(
                        new SubscribePushByOtherRequest().subscribePushByOther(GlobalVarData.getInstance().getCurrentSimbaIdStr(), this.getPackageName(), isDetailSet, 0, 0, isMute, isRepeat)
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber)
                );
            }
        } else {
            //小米
            if (AndroidRomUtil.isMIUI()) {
                // The unsubscribe branch checks MIUI before EMUI, the reverse of the subscribe
                // branch.
                addSubscribe(new UnSubscribePushByXiaoMiRequest()
                        .unSubscribePushByXiaoMi()
                        .subscribe(subscriber)
                );
            } else if (AndroidRomUtil.isEMUI(this)) {
                addSubscribe(new UnSubscribePushByHuaWeiRequest()
                        .unSubscribePushByHuaWei()
                        .subscribe(subscriber)
                );
            } else {
                // Used when the ROM is neither MIUI nor EMUI.
                addSubscribe(new UnSubscribePushByOtherRequest()
                        .unSubscribePushByOther()
                        .subscribe(subscriber)
                );
            }
        }
    }
}
