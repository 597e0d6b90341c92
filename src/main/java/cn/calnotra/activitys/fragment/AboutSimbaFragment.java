/*
 * Fills in the about screen: the app version plus a patch suffix, an optional engine version read
 * from the "siphone_info" preferences, and an update label. When the view is built, a pending
 * new-version guide flag starts an update straight away; otherwise a silent check sets the label's
 * text and whether it is enabled. Tapping the label shows a progress dialog, marks the check as
 * manual and requests the latest version. A VersionUpdateEvent then runs the update through
 * UpdateAgent. Both update paths share mDialog, which is dismissed when the fragment is destroyed.
 */
package cn.calnotra.activitys.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.VersionUpdateEvent;
import cn.calnotra.application.EventConstant;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.VersionReadSharePrefsUtil;
import cn.brameto.versionUpdate.UpdateAgent;
import cn.brameto.versionUpdate.listener.UpdateListener;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.domain.interactor.config.subscriber.GetLatestSubscriber;
import pro.simba.imsdk.request.service.configservice.GetLatestVersionRequest;

import rx.functions.Action1;

/**
 * 关于页面.
 */
public class AboutSimbaFragment extends SimbaBaseFragment {
    protected TextView mVersionText;
    protected TextView mSiphoneVerTv;
    protected TextView mUpdateTv;
    protected Dialog mDialog;
    protected boolean isManual = false;
    /**
     * newInstance overwrites this on every call, so only the most recently created fragment is
     * reachable through it.
     */
    public static AboutSimbaFragment instance = null;

    public static AboutSimbaFragment newInstance() {
        instance = new AboutSimbaFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initComponent must run before initEvent, because initEvent subscribes to clicks on
        // mUpdateTv, which initComponent assigns.
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        initComponent(view);// 绑定控件
        initEvent();
        return view;
    }


    @Override
    protected void initComponentValue() {
        super.initComponentValue();
    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);

        mVersionText = (TextView) view.findViewById(R.id.about_text_version);
        mSiphoneVerTv = (TextView) view.findViewById(R.id.about_text_siphone_ver);
        mUpdateTv = (TextView) view.findViewById(R.id.about_tv_update);
        // Formatting a single string with "%s" leaves it unchanged, so the text is the version
        // name directly followed by the patch-name resource.
        mVersionText.setText(String.format("%s", PackUtils.getVersionName(getActivity()) + getString(R.string.version_patch_name)));

        SharedPreferences spf = getActivity().getSharedPreferences("siphone_info", Context.MODE_PRIVATE);
        String siphoneVersion = spf.getString("siphone_ver", "");
        // A missing key falls back to "", so the engine version view is hidden until a version has
        // been stored.
        if (TextUtils.isEmpty(siphoneVersion)) {
            mSiphoneVerTv.setVisibility(View.GONE);
        } else {
            mSiphoneVerTv.setVisibility(View.VISIBLE);
            mSiphoneVerTv.setText("(SAVEngine " + siphoneVersion + ")");

        }
        if (VersionReadSharePrefsUtil.isShowNewVersionGuid()) {
            // The flag is cleared before posting and updating, so the guide and the immediate
            // update happen once each time the flag is set.
            VersionReadSharePrefsUtil.setShowNewVersionGuid(false);
            EventBus.getDefault().post(EventConstant.NEW_VERSION);
            updateVersion();
        } else {
            UpdateAgent.getInstance().check(new UpdateListener() {
                @Override
                public void hasUpdate() {
                    if (mUpdateTv != null) {
                        mUpdateTv.setEnabled(true);
                        mUpdateTv.setText(getResources().getString(R.string.check_the_version_update));
                    }
                }

                @Override
                public void noHasUpdate() {
                    if (mUpdateTv != null) {
                        // A disabled view delivers no clicks, so the manual check cannot start
                        // while the app is reported as current.
                        mUpdateTv.setText("已是最新版本");
                        mUpdateTv.setEnabled(false);
                    }
                }

                @Override
                public void updateFail(int errCode, String errMsg) {
                    if (mUpdateTv != null) {
                        // A failed check re-enables the label so the user can retry by hand.
                        mUpdateTv.setEnabled(true);
                        mUpdateTv.setText(getResources().getString(R.string.check_the_version_update));
                    }
                }
            });
        }
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        // throttleFirst passes the first click and drops further clicks for one second, so a
        // double tap opens one dialog and sends one request.
        RxView.clicks(mUpdateTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mDialog = new ProgressDialogBuilder(getActivity(), R.color.status_bar_gray);
                mDialog.show();
                // Read later by onEventMainThread and passed to UpdateAgent; once set it stays
                // true for the life of this fragment.
                isManual = true;
                String versionName = PackUtils.getVersionName(getActivity());
                // The installed version name goes to the subscriber that handles the response.
                addSubscribe(new GetLatestVersionRequest().getLatestVersion("").subscribe(new GetLatestSubscriber(versionName)));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

    }

    /**
     * 收到版本检查结果后执行更新.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(VersionUpdateEvent event) {
        // As a sticky main-thread subscriber, this also receives the latest sticky
        // VersionUpdateEvent when registered, and passes the stored change log and the manual flag
        // to the update.
        UpdateAgent.getInstance().update(getActivity(), new UpdateListener() {
            @Override
            public void hasUpdate() {
                dismissDialog();
            }

            @Override
            public void noHasUpdate() {
                dismissDialog();
                // Only this path tells the user the app is current; the automatic path in
                // updateVersion closes the dialog silently.
                ToastUtils.display(getActivity(), "当前已是最新版!");
            }

            @Override
            public void updateFail(int errCode, String errMsg) {
                dismissDialog();
                // getActivity returns null once the fragment is detached, so the toast is skipped
                // then, and also when there is no message.
                if (!TextUtil.isEmpty(errMsg)&&getActivity()!=null) {
                        ToastUtils.display(getActivity(), errMsg);
                }
            }
        }, GlobalVarData.getInstance().getVersionChangeLog(),isManual);
    }

    private void updateVersion() {
        // The dialog is shown before the update starts, and each of the three callbacks dismisses
        // it.
        mDialog = new ProgressDialogBuilder(getActivity(), R.color.status_bar_gray);
        mDialog.show();
        // Passes the stored force-update flag and change log, with false marking the update as not
        // user-started.
        UpdateAgent.getInstance().update(getActivity(), new UpdateListener() {
            @Override
            public void hasUpdate() {
                dismissDialog();
            }

            @Override
            public void noHasUpdate() {
                dismissDialog();
            }

            @Override
            public void updateFail(int errCode, String errMsg) {
                dismissDialog();
            }
        }, GlobalVarData.getInstance().isFoceUpdate(), GlobalVarData.getInstance().getVersionChangeLog(),false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps an open progress dialog from outliving the fragment.
        dismissDialog();
    }

    @Override
    public void dismissDialog() {
        // mDialog is null until one of the update paths has created it.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
