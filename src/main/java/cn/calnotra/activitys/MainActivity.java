/*
 * Hosts the app's main screen as a set of tab fragments stacked in one container, showing one and
 * hiding the rest. A tab is picked by numeric id (1, 3, 4, 5, 6, 7, 8) from an intent extra, from
 * saved state, or from a per-user preference tag, and every path ends in switchFragment, which
 * creates each fragment once and then reuses it. On create and on each resume the activity checks
 * the stored account and sends the user to LoginActivity when session data is missing. It also
 * registers a connectivity receiver whose callbacks are rebroadcast on EventBus, starts a version
 * check, and reacts to EventBus events for forced update, the profile completion prompt, update
 * dialogs and the floating view.
 */
package cn.calnotra.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.MainOncePlusActivity;
import cn.calnotra.activitys.event.NetEvent;
import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.activitys.event.VersionUpdateEvent;
import cn.calnotra.activitys.fragment.main.AppFragment;
import cn.calnotra.activitys.fragment.main.ContactFragment;
import cn.calnotra.activitys.fragment.main.DiscoverFragment;
import cn.calnotra.activitys.fragment.main.H5Fragment;
import cn.calnotra.activitys.fragment.main.H5PlusFragment;
import cn.calnotra.activitys.fragment.main.MessageFragment;
import cn.calnotra.activitys.fragment.main.MyFragment;
import cn.calnotra.activitys.newteleconference.event.DialogEvent.DestroyFloatViewEvent;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.ExitDialog;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.manager.AccountManager;
import cn.calnotra.notification.NotificationCall;
import cn.calnotra.notification.NotificationMsg;
import cn.calnotra.receiver.ConnectivityReceiverHandle;
import cn.calnotra.util.AppSwitchForegroundSchema;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UIHelper;
import cn.calnotra.util.UserInfoUtil;
import cn.calnotra.util.ValidateImLoginTasks;
import cn.calnotra.view.MyFloatView;
import cn.brameto.versionUpdate.UpdateAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.interactor.config.subscriber.GetLatestSubscriber;
import pro.simba.domain.manager.login.KitoutManager;
import pro.simba.imsdk.request.service.configservice.GetLatestVersionRequest;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 
 * @className: MainActivity
 * @classDescription: IMSDK MainActivity主页
 */
public class MainActivity extends MainOncePlusActivity implements ConnectivityReceiverHandle.ConnectivityCallBackHandle {
    public static final String TAG = "MainActivity";

    /**
     * Passed to a newly built H5Plus fragment as its "update" argument. Switching to tab 6 sets it
     * to true, and reCreateH5Plus sets it to false just before rebuilding tab 8.
     */
    public boolean                      update                  = true;
    /**
     * Created and registered in initComponent and unregistered in onDestroy. This activity is its
     * callback for network up and down.
     */
    ConnectivityReceiverHandle          conReceiveHandle        = null;
    /**
     * Creation time in milliseconds. It is handed to the foreground-switch schema on restart and
     * to the IM login check on resume.
     */
    long                                createTime              = 0;
    /**
     * Bound to the looper of the thread that builds the activity. It is used only for the delayed
     * foreground switch in onRestart.
     */
    Handler handler = new Handler();

    /**
     * Intent extra holding a tab id. When present at creation or in a new intent, it overrides the
     * saved preference.
     */
    public static final String CHILDID = "chldid";
    /**
     * Bundle key under which the current tab id is saved and restored.
     */
    public static final String POSITION = "position";
    // MSG = 1,CON = 3,APP = 4,DISCOVER =5 ,H5 = 6, MY = 7, H5PLUS = 8,
    private MessageFragment messageFragmentent;
    private ContactFragment mContactFragment;
    private AppFragment mAppFragment;

    private DiscoverFragment mDiscoverFragment;
    private H5Fragment mH5Fragment;

    private MyFragment mMyFragment;
    /**
     * Taken once in onCreate before any switchFragment call, because that method begins its
     * transactions on this manager.
     */
    private FragmentManager mFragmentManager;
    /**
     * Holds the transaction of the latest switchFragment call. The hide, show and add steps all go
     * into it before a single commit.
     */
    private FragmentTransaction mFragmentTransaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded first so the timestamp marks the start of this instance; it is passed on in
        // onRestart and onResume.
        createTime = System.currentTimeMillis();
        setContentView(R.layout.activity_main_simba);
        // The swipe gesture is turned off so the main screen cannot be dismissed by swiping back.
        getSwipeBackLayout().setEnableGesture(false);
        mFragmentManager = this.getSupportFragmentManager();
        // Registers the connectivity receiver before any tab is shown.
        initComponent();
        initEvent();
        // An explicit tab id in the launching intent wins. Otherwise the saved state, or the
        // per-user preference when there is none, decides.
        if(getIntent() != null && getIntent().hasExtra(CHILDID)){
            initFragment(getIntent());
        }else{
        initStatus(savedInstanceState);
        }

        AccountTable account = GlobalVarData.getInstance().getAccount();
        // A missing account, token or private key means there is no usable session. finish() does
        // not return from this method, so auto-login, the notification cancel and the version
        // check below still run.
        if (account == null || TextUtil.isEmpty(account.getToken()) || TextUtil.isEmpty(account.getPrivateKey())) {
            // 注销回到登陆界面
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        // 执行自动登录任务
        UIHelper.autoLogin();
        // 取消通知
        NotificationCall.canelAll(SimbaApplication.mContext);

        clientVersionUpdate();
    }


    /**
     * Maps a stored tab tag to its id, using the same pairs that getFirstFragmentTag uses in
     * reverse. Any other string, including the empty default when no preference is stored, resets
     * mPreFragmentId to the first configured tab and switches there.
     */
    private void judgeExtPre(String str)
    {
        switch (str) {
            case "MSG":
                switchFragment(1);
                break;
            case "MY":
                switchFragment(7);
                break;
            case "APP":
                switchFragment(4);
                break;
            case "CON":
                switchFragment(3);
                break;
            case "H5":
                switchFragment(6);
                break;
            case "H5PLUS":
                switchFragment(8);
                break;
            case "DISCOVER":
                switchFragment(5);
                break;
            default:
                mPreFragmentId = getFirstFragmentId();
                switchFragment(mPreFragmentId);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a one-second delay, reports the return to the foreground, passing the creation
        // time.
        handler.postDelayed(()->{
            AppSwitchForegroundSchema.switchForeground(createTime);},1*1000);}

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Turns the first sort number from the tab-order resource into a tab id. The known ids 1 and 3
     * to 8 map to themselves; anything else, such as 2 or 0, falls back to 1, the message tab.
     */
    protected int getFirstFragmentId() {
        int sortNo = getFirstFragmentSortNo();
        int fragmentid = 1;
        switch (sortNo) {
            case 1:
                fragmentid = 1;
                break;
            case 3:
                fragmentid = 3;
                break;
            case 4:
                fragmentid = 4;
                break;
            case 5:
                fragmentid = 5;
                break;
            case 6:
                fragmentid = 6;
                break;
            case 7:
                fragmentid = 7;
                break;
            case 8:
                fragmentid = 8;
                break;
            default:
                break;
        }
        return fragmentid;

    }

    /**
     * Static counterpart of getFirstFragmentId that yields the tag string instead of the id. An
     * unknown sort number gives "MSG".
     */
    public static String getFirstFragmentTag() {
        int sortNo = getFirstFragmentSortNo();
        String tag = "MSG";
        switch (sortNo) {
            case 1:
                tag = "MSG";
                break;
            case 3:
                tag = "CON";
                break;
            case 4:
                tag = "APP";
                break;
            case 5:
                tag = "DISCOVER";
                break;
            case 6:
                tag = "H5";
                break;
            case 8:
                tag = "H5PLUS";
                break;
            case 7:
                tag = "MY";
                break;
            default:
                break;
        }

        return tag;

    }

    /**
     * Reads the tab-order resource, using "1|3|4|5" when it is empty. It returns the first piece
     * of the split for which RegexUtils.getInt gives a nonzero value, and returns 1 if no piece
     * does.
     */
    protected static int getFirstFragmentSortNo() {
        String order = SimbaApplication.mContext.getResources().getString(R.string.main_bottom_tag_ordre);
        if (TextUtil.isEmpty(order)) {
            order = "1|3|4|5";
        }
        String[] tabs = order.split("|");
        if (tabs != null && tabs.length > 0) {
            for (String tab : tabs) {
                if (TextUtil.isEmpty(tab)) {
                    continue;
                }
                int sortNo = RegexUtils.getInt(tab);
                if (0 != sortNo) {
                    return sortNo;
                }

            }
        }
        return 1;
    }

    /**
     * With no saved state, the tab comes from a preference keyed by "ExtOn" plus the current
     * user's id, so each account keeps its own start tab. With saved state, it is the id written
     * by onSaveInstanceState.
     */
    protected void initStatus(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            String str = SharePrefs.get(SimbaApplication.mContext, "ExtOn" + GlobalVarData.getInstance().getCurrentSimbaIdStr(), "");
            judgeExtPre(str);
        } else {
            mPreFragmentId = savedInstanceState.getInt(POSITION);
            switchFragment(mPreFragmentId);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the current tab id is stored; on restore, switchFragment reuses or creates the
        // fragment for it.
        outState.putInt(POSITION, mPreFragmentId);
    }

    @Override
    protected void onDestroy() {
        // Both fragments get onDestroy called directly while still added, and then their
        // references are dropped. The try/catch keeps a failure here from skipping the receiver
        // unregistration and super.onDestroy below.
        try {
            if (mAppFragment != null && mAppFragment.isAdded()) {
                mAppFragment.onDestroy();
                mAppFragment = null;
            }

            if (mH5Fragment != null && mH5Fragment.isAdded()) {
                mH5Fragment.onDestroy();
                mH5Fragment = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 注销广播接收
        if (conReceiveHandle != null) {
            conReceiveHandle.cancelRegisterReceive();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the session check on the computation scheduler and delivers the result on the main
        // thread. Observable.defer makes the global state be read at subscription, on each resume,
        // rather than when the Observable is built.
        addSubscribe(Observable.defer(()-> {
            // True when the current user is absent or has id 0, when the kick-out flag is set, or
            // when the account, its token or its private key is missing.
            if (GlobalVarData.getInstance().getCurrentUser() == null || GlobalVarData.getInstance().getCurrentUser().userid == 0L || KitoutManager.getInstance().isKitout
                            || GlobalVarData.getInstance().getAccount() == null || TextUtil.isEmpty(GlobalVarData.getInstance().getAccount().getToken())
                            || TextUtil.isEmpty(GlobalVarData.getInstance().getAccount().getPrivateKey())) {
                return Observable.just(true);
            } else {
                return Observable.just(false);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A broken session sends the user to login and closes this screen. A valid
                        // one re-enables auto-login, checks the IM connection with the creation
                        // time, and clears pending chat notifications.
                        if (aBoolean) {
                            // 注销回到登陆界面
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            SharePrefs.setAutoLogin(SimbaApplication.mContext, true);

                            // 检查imLogin
                            ValidateImLoginTasks.getInstance().validateImOnLine(createTime);

                            // 取消聊天通知
                            NotificationMsg.getInstance().cancelChatNotify();
                        }
                    }
                }
                   ));

    }

    /**
     * Kept so that a second request while the dialog is showing does nothing.
     */
    TextDialogBuilder    textDialogBuilder;
    /**
     *
     * 完善用户信息dialog提示
     *
     */
    private void showImproveInfoDialog(final Context context)
    {
        // The flag is one-shot. It is cleared right after being read as true, so the prompt
        // appears at most once each time the flag is set to true, even when the checks below skip
        // it.
        boolean isShowImproveInfoDialog = SharePrefs.get(SimbaApplication.mContext, "isShowImproveInfoDialog", false);
        if (!isShowImproveInfoDialog) {
            return;
        }
        SharePrefs.set(SimbaApplication.mContext, "isShowImproveInfoDialog", false);

        boolean isExistAvatar = UserInfoUtil.checkAvatar();
        boolean isExistNickname = UserInfoUtil.checkNickName();
        // The dialog is shown when either UserInfoUtil check returns true.
        if (isExistAvatar || isExistNickname) {
            if (textDialogBuilder != null && textDialogBuilder.isShowing()) {
                return;
            }

            textDialogBuilder = new TextDialogBuilder(context);
            String message = context.getString(R.string.main_set_avatar_and_name_easy_your_partner_find_you);
            textDialogBuilder.withMessageText("" + message);
            textDialogBuilder.withMessageTextSize(16);
            textDialogBuilder.withMessageTextGravity(1);
            textDialogBuilder.withCustomTitleText(context.getString(R.string.main_improve_personal_information));
            textDialogBuilder.withCustomTitleGravity(1);
            textDialogBuilder.withButton1Text(R.string.main_set_later);
            textDialogBuilder.setSystemBar(R.color.status_bar_gray);
            textDialogBuilder.withButton2Text(R.string.main_improve_now);
            textDialogBuilder.withButton2TextColor(context.getResources().getColor(R.color.color_008ce9));
            textDialogBuilder.setButton1Click((View v) -> {
                textDialogBuilder.dismiss();
            });
            // "Improve now" opens ImproveUserInfoActivity and drops the builder reference; "later"
            // only dismisses the dialog.
            textDialogBuilder.setButton2Click((View v) -> {
                    Intent intent = new Intent(MainActivity.this, ImproveUserInfoActivity.class);
                    startActivity(intent);
                    textDialogBuilder.dismiss();
                    textDialogBuilder = null;
            });
            textDialogBuilder.show();
        }
    }

    public  void initFragment(Intent intent)
    {
        // A nonzero CHILDID extra picks the tab directly. Zero or a missing extra falls back to
        // the per-user preference tag, as on first creation.
        int childId = intent.getIntExtra(CHILDID, 0);
        if (childId != 0) {
            switchFragment(childId);
        }
        else
        {
            judgeExtPre(SharePrefs.get(SimbaApplication.mContext, "ExtOn" + GlobalVarData.getInstance().getCurrentSimbaIdStr(), ""));
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-applies the saved tab. switchFragment returns early if that tab is already current
        // and attached.
        initStatus(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a running instance switch tabs when it is relaunched with a CHILDID extra.
        initFragment(intent);
    }

    @Override
    public void initComponent() {
        super.initComponent();

        // This activity is both the context and the callback for network state changes.
        conReceiveHandle = new ConnectivityReceiverHandle(this);
        conReceiveHandle.setConnectivityCallBackHandle(this);
        conReceiveHandle.registerReceive();
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at zero, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first lets the message or contact tab consume the press when that tab says it can,
        // and tab 8 passes the press to the default handling. Otherwise, a second back within 2000
        // ms of the hint sends the task to the background instead of finishing it. For example, a
        // press at 10000 ms shows the hint; a press at 11500 ms moves the task back, while one at
        // 12500 ms would show the hint again.
        boolean isOnKeyDown = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 消息
            if (mPreFragmentId == 1 && messageFragmentent != null && messageFragmentent.isCanKeyBack()) {
                messageFragmentent.onkeyBack();
            }
            // 联系人
            else if (mPreFragmentId == 3 && mContactFragment != null && mContactFragment.isCanKeyBack()) {
                mContactFragment.onkeyBack();
            } else if (mPreFragmentId == 8) {
                isOnKeyDown = super.onKeyDown(keyCode, event);
            }

            else if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, R.string.press_it_again_will_exit_interface, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // 退出应用
                moveTaskToBack(true);
            }
        // 系统菜单
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {


            // The menu key opens the exit dialog at the bottom of the screen.
            ExitDialog dialog = new ExitDialog(this, Gravity.BOTTOM);
            dialog.show();
        }
        else {
            isOnKeyDown = super.onKeyDown(keyCode, event);
        }
        return isOnKeyDown;
    }

    /**
     * fragment切换
     */
    public void switchFragment(int fragmentid) {
        // Ids not found in the tab-order resource are redirected to the first configured tab. The
        // check is a substring test, so with "1|3|4|5" a request for 7 becomes
        // getFirstFragmentId().
        String bottomTagOrre = getResources().getString(R.string.main_bottom_tag_ordre);
        if (!bottomTagOrre.contains("" + fragmentid)) {
            fragmentid = getFirstFragmentId();
        }
        // First pass: records the new current id, or returns without a transaction when that tab
        // is already current, added and attached. Tab 5 has no early return and is shown again on
        // every call. An id with no case here resets mPreFragmentId to the first tab.
        switch (fragmentid) {
            case 1:
                if (mPreFragmentId == fragmentid && messageFragmentent != null && messageFragmentent.isAdded() && (messageFragmentent.getActivity() != null)) {
                    return;
                }
                mPreFragmentId = fragmentid;
                break;
            case 3:
                if (mPreFragmentId == fragmentid && mContactFragment != null && mContactFragment.isAdded() && (mContactFragment.getActivity() != null)) {
                    return;
                }
                mPreFragmentId = fragmentid;
                break;
            case 7:
                if (mPreFragmentId == fragmentid && mMyFragment != null && mMyFragment.isAdded() && (mMyFragment.getActivity() != null)) {
                    return;
                }
                mPreFragmentId = fragmentid;
                break;
            case 4:
                if (mPreFragmentId == fragmentid && mAppFragment != null && mAppFragment.isAdded() && (mAppFragment.getActivity() != null)) {
                    return;
                }
                mPreFragmentId = fragmentid;

                break;
            case 6:
                if (mPreFragmentId == fragmentid && mH5Fragment != null && mH5Fragment.isAdded() && (mH5Fragment.getActivity() != null)) {
                    return;
                }
                mPreFragmentId = fragmentid;

                break;
            case 8:
                if (mPreFragmentId == fragmentid && mH5PlusFragment != null && mH5PlusFragment.isAdded() && (mH5PlusFragment.getActivity() != null)) {
                    return;
                }
                mPreFragmentId = fragmentid;
                break;
            case 5:
                mPreFragmentId = fragmentid;
                break;
            default:
                mPreFragmentId = getFirstFragmentId();
                break;
        }
        // Every existing fragment is hidden in the same transaction before the target is shown or
        // added, so only the target stays visible after the commit.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        // Second pass: reuses the fragment if it is still added and attached; otherwise it creates
        // the fragment and adds it to the content container, tagged with its id. Any id without
        // its own case, including 1, ends in the message tab.
        switch (fragmentid) {
            default:
                if (messageFragmentent != null && messageFragmentent.isAdded() && (messageFragmentent.getActivity() != null)) {
                    mFragmentTransaction.show(messageFragmentent);
                } else {
                    messageFragmentent = MessageFragment.newInstance();
                    mFragmentTransaction.add(pro.simba.imsdk.R.id.content,  messageFragmentent, "" + fragmentid);
                }
                messageFragmentent.switchFragmentSaveTag();
                break;
            case 3:
                if (mContactFragment != null && mContactFragment.isAdded() && (mContactFragment.getActivity() != null)) {
                    mFragmentTransaction.show(mContactFragment);
                } else {
                    mContactFragment = new ContactFragment();
                    mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mContactFragment, "" + fragmentid);
                }
                mContactFragment.switchFragmentSaveTag();
                break;
            case 4:
                if (mAppFragment != null && mAppFragment.isAdded() && (mAppFragment.getActivity() != null)) {
                    mFragmentTransaction.show(mAppFragment);
                    // An existing app tab also gets its show() callback, and an existing H5 tab
                    // gets reShow(), in addition to the transaction show.
                    mAppFragment.show();
                } else {
                    mAppFragment = AppFragment.newInstance();
                    mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mAppFragment, "" + fragmentid);
                }
                mAppFragment.switchFragmentSaveTag();
                break;
            case 5:
                if (mDiscoverFragment != null && mDiscoverFragment.isAdded()) {
                    mFragmentTransaction.show(mDiscoverFragment);
                } else {
                    mDiscoverFragment = new DiscoverFragment();
                    mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mDiscoverFragment, "" + fragmentid);
                }
                mDiscoverFragment.switchFragmentSaveTag();
                break;
            case 6:
                if (mH5Fragment != null && mH5Fragment.isAdded() && (mH5Fragment.getActivity() != null)) {
                    mFragmentTransaction.show(mH5Fragment);
                    mH5Fragment.reShow();
                } else {
                    mH5Fragment = H5Fragment.newInstance();
                    mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mH5Fragment, "" + fragmentid);
                }
                mH5Fragment.switchFragmentSaveTag();
                // Marks that the next H5Plus fragment should be built with update set to true.
                update = true;
                break;

            case 8:
                if (mH5PlusFragment != null && mH5PlusFragment.isAdded() && (mH5PlusFragment.getActivity() != null)) {
                    mFragmentTransaction.show(mH5PlusFragment);
                    mH5PlusFragment.reCheckAppRunning();
                } else {
                    mH5PlusFragment = new H5PlusFragment();
                    mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mH5PlusFragment, "" + fragmentid);
                    // Arguments come from the stored configuration, and null means that
                    // configuration was unusable. In that case the switch falls back to the
                    // message tab through a fresh call and returns before the commit below.
                    Bundle params = initH5PlusParam();
                    if (params == null) {
                        // 如果参数异常，跳转到聊天页面
                        switchFragment(1);
                        return;
                    }
                    mH5PlusFragment.setArguments(params);

                }
                mH5PlusFragment.switchFragmentSaveTag();

                break;
            case 7:
                if (mMyFragment != null && mMyFragment.isAdded() && (mMyFragment.getActivity() != null)) {
                    mFragmentTransaction.show(mMyFragment);
                } else {
                    mMyFragment = new MyFragment();
                    mFragmentTransaction.add(pro.simba.imsdk.R.id.content, mMyFragment, "" + fragmentid);
                }
                mMyFragment.switchFragmentSaveTag();
                break;
        }

        // commitAllowingStateLoss lets the switch go through even after instance state was saved,
        // where commit would throw.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Drops the H5Plus reference so that switchFragment(8) skips its early return and builds a new
     * fragment, with update false in its arguments.
     */
    public void reCreateH5Plus() {
        mH5PlusFragment = null;
        update = false;
        switchFragment(8);
    }

    /**
     * Builds the H5Plus arguments from the JSON stored under "mb_huaxiaomi_app_url". No stored
     * config yields an empty Bundle. An empty url or unparsable JSON shows a toast and yields
     * null, and any other exception yields null without a toast.
     */
    private Bundle initH5PlusParam() {
        Bundle params = new Bundle();
        String config = SimbaConfiguration.getUrlByKey("mb_huaxiaomi_app_url");
        if (config != null) {
            try {

                JSONObject jsonObject = new JSONObject(config);
                String url = jsonObject.optString("url");
                if (TextUtil.isEmpty(url)) {
                    ToastUtils.display(this, R.string.main_invalid_parameter);
                    params = null;
                } else {
                    params.putString("urlType", "mb_huaxiaomi_app_url");
                    params.putString("url", url);
                    params.putBoolean("update", update);

                    // The appId is the text between the last slash and the last dot. For
                    // "a/b/demo.zip", the slash is at 3 and the dot at 8, giving "demo". When no
                    // dot follows the last slash, no appId is put.
                    int startIndex = url.lastIndexOf("/");
                    int endIndex = url.lastIndexOf(".");
                    if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
                        String appId = url.substring(startIndex + 1, endIndex);
                        params.putString("appId", appId);
                    }
                    // The key "verson" is read and written with exactly that spelling. A missing
                    // key gives an empty string from optString.
                    String version = jsonObject.optString("verson");
                    params.putString("verson", version);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.display(
                        this,
                        R.string.main_invalid_parameter_contact_us_check_configuration);
                params = null;
            } catch (Exception e) {
                e.printStackTrace();
                params = null;
            }
        }
        return params;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only after creation.
        initComponentValue();
    }

    @Override
    public void initComponentValue() {
        super.initComponentValue();
    }

    /**
     * Hides each fragment created so far; the contact, app and message tabs also get their own
     * hide() callback first. A null transaction does nothing.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (transaction != null) {
            if (mContactFragment != null) {
                mContactFragment.hide();
                transaction.hide(mContactFragment);
            }
            if (mAppFragment != null) {
                mAppFragment.hide();
                transaction.hide(mAppFragment);
            }
            if (mH5Fragment != null) {
                transaction.hide(mH5Fragment);
            }
            if (messageFragmentent != null) {
                messageFragmentent.hide();
                transaction.hide(messageFragmentent);
            }
            if (mMyFragment != null) {
                transaction.hide(mMyFragment);
            }
            if (mDiscoverFragment != null) {
                transaction.hide(mDiscoverFragment);
            }
            if (mH5PlusFragment != null) {
                transaction.hide(mH5PlusFragment);
            }
        }
    }

    /**
     * 版本升级
     */
    public void clientVersionUpdate() {
        // On Wi-Fi, the update agent checks silently. Otherwise the latest version is requested
        // from the server with the current version name, and GetLatestSubscriber handles the reply
        // on the computation scheduler.
        if (NetWorkUtils.isWifiNetWork(this)) {
            UpdateAgent.getInstance().silenceUpdateAction(this);

        } else {

            String _version = PackUtils.getVersionName(getActivity());
            // 重新获取后台最新版本号
            new GetLatestVersionRequest().getLatestVersion("").observeOn(Schedulers.computation()).subscribe(new GetLatestSubscriber(_version));
        }

    }

    /**
     * A forced update shows a toast and then sends the user back to the login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.FouceUpdateEvent event) {
        ToastUtils.display(SimbaApplication.mContext, R.string.main_important_updates_upgrade_client);
        fouceUpdateLoginActivity();

    }

    /**
     * Sets auto-login to 2 on the account and saves it, clears global data with clearMoney, and
     * starts LoginActivity with param 4. NEW_TASK together with CLEAR_TASK removes every activity
     * in the task, so back cannot return here.
     */
    private void fouceUpdateLoginActivity() {
        // 退回到登录界面
        if (GlobalVarData.getInstance().getAccount() != null) {
            GlobalVarData.getInstance().getAccount().setAutoLogin(2);
            AccountManager.save(GlobalVarData.getInstance().getAccount());
        }
        GlobalVarData.getInstance().clearMoney();

        // 跳去登录界面
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("param", 4);
        // 清除activity栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onNetIsAviable() {
        // Relays network availability to EventBus subscribers.
        EventBus.getDefault().post(NetEvent.NetStateEvent.Aviable);
    }

    @Override
    public void onNetIsUnaviable() {
        MyFloatView.destroyView();//网络断开销毁桌面级别的悬浮窗

        // Posted after the floating view is destroyed, so subscribers see the loss only once the
        // view is gone.
        EventBus.getDefault().post(NetEvent.NetStateEvent.Unaviable);
    }

    /**
     * Sticky, so a profile fetch that finished before registration is still delivered. The prompt
     * needs errcode 0, no org-guide flag and the is_need_improve_userinfo resource set. The event
     * is removed afterwards in every case, so it is handled only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent.UserObtainInfoEvent event)
    {
        if (event.errcode == 0) {
            boolean existOrgGuideDialog = SharePrefs.get(SimbaApplication.mContext, "existOrgGuideDialog", false);
            if (!existOrgGuideDialog&&getActivity().getResources().getBoolean(R.bool.is_need_improve_userinfo)) {
                showImproveInfoDialog(this);
                EventBus.getDefault().post(new UserEvent.ImproveUserInfoEvent());
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VersionUpdateEvent event){
        // The event is never removed and stays sticky, so each later registration of a subscriber
        // receives it again and reopens the update flow with the global force flag and change log.
        UpdateAgent.getInstance().update(this,null, GlobalVarData.getInstance().isFoceUpdate(), GlobalVarData.getInstance().getVersionChangeLog(), false);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DestroyFloatViewEvent event)
    {
        // Sticky, so a destroy request posted before registration still removes the floating view.
        MyFloatView.destroyView();
    }
}
