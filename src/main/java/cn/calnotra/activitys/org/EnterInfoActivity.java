/*
 * Shows the details screen for either a whole organization or one of its departments, picking the
 * mode by whether the department id from the intent is in the cached set of company-level
 * department ids. onCreate first binds the views, then reads the intent extras, then sets
 * visibility, titles and switch states, and attaches the listeners last; onNewIntent repeats the
 * middle two steps for a new target. The three switches share onCheckedChanged, which writes the
 * message-prompt, common-department and default-organization settings. The leave row opens a
 * confirmation dialog; a successful leave clears local organization data and returns to
 * MainActivity. EventBus events close or refresh the screen when the same organization or
 * department changes elsewhere, and mDialog holds the one progress dialog these flows share.
 */
package cn.calnotra.activitys.org;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.SyncMsgEvent;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.manager.CommonDepartManager;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.manager.OrganizationEditManager;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.switchbutton.SwitchButton;

import com.android.volley.Request;
import com.apkfuns.logutils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.domain.interactor.enter.DissolveEnter;
import pro.simba.domain.interactor.enter.LeaveEnterFromUser;
import pro.simba.domain.interactor.enter.SetMasterEnter;
import pro.simba.domain.interactor.enter.subscriber.SetMasterEnterSubscriber;
import pro.simba.domain.manager.EnterManager;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.utils.mapper.EnterMapper;

import rx.Subscriber;

/**
 * Implements the SwitchButton listener itself, so every switch lands in one onCheckedChanged that
 * branches on the view id.
 */
public class EnterInfoActivity extends SimbaHeaderActivity implements SwitchButton.OnCheckedChangeListener {


    /**
     * Loaded from the enterprise DAO in the company branch of initCompoentValue and not reset in
     * the department branch; the leave dialog and the member click do nothing useful while it is
     * null.
     */
    CompanyBean mCompanyBean;
    /**
     * Filled from the department cache in the department branch only; it stays null when the cache
     * has no entry for mDepartid and enterid.
     */
    DepartBean departBean;
    /**
     * Read from the ENTERID extra, which defaults to 0 when it is absent; it keys the database
     * lookups, the setting writes and the event filters.
     */
    private long enterid;
    protected String mDepartid;
    protected String mDepartName;

    protected SwitchButton mMsgPromptBtn;
    /**
     * 设置为常用部门
     */
    protected SwitchButton mCommonBtn;
    /**
     * 设置默认组织
     */
    protected SwitchButton mSwitchBtn;

    protected View mSharedSpaceLayout;
    protected View shareSpaecBottomLine;
    protected View mMsgPrompLayout;
    protected View mClearMsgLayout;
    protected View mOfflineFileLayout;
    protected View mRoamingMessageLayout;
    protected Dialog mDialog;


    protected View mViewCommonDep; //设置成常用部门的布局

    public static final String DEPARTNAME = "departname";
    public static final String DEPARTID = "departid";
    public static final String ENTERID = "enterId";
    public static final String ISFROMCHATACT = "isFromChatAct";

    protected boolean isFromChatAct;//是否从聊天界面跳到Info页（默认不是-进入详情），否则为从聊天界面进入信息界面


    long groupId;
    TextView departIdText;
    TextView departNameText;
    protected View mFaceLayout;
    ImageView faceImage;
    TextView msgPrompTv;

    Request request;
    /**
     * While true, tapping the message prompt row shows a please-wait toast instead of toggling the
     * switch.
     */
    final AtomicBoolean refresh = new AtomicBoolean(false);


    /**
     * 组织的成员部分
     */
    protected View mdepartMemberLayout;
    TextView memberCountText;
    ViewGroup memberLayout;

    ViewGroup leaveLayout;//离开按钮
    TextView leaveEnterText;

    protected View mDefaultOrg;

    /**
     * A new instance is created in initData for each incoming intent; onDestroy unsubscribes it.
     */
    private LeaveEnterFromUser leaveEnterFromUser;
    private DissolveEnter dissolveEnter;

    protected PullToRefreshScrollView mPullToRefreshListView;

    /**
     * Order matters: views must be bound before initCompoentValue uses them, and initEvent runs
     * last, after the switches already hold their stored states.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enterinfo);
        initComponent();
        initData(getIntent());
        initCompoentValue();
        initEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses the existing views and listeners; only the extras and the displayed values are
        // refreshed for the new target.
        super.onNewIntent(intent);
        initData(intent);
        initCompoentValue();
    }

    //布局隐藏跟显示
    protected void initCompoentValue() {
        super.initComponentValue();

        // The shared-space row and its divider are always hidden, whatever the mode.
        mSharedSpaceLayout.setVisibility(View.GONE);
        shareSpaecBottomLine.setVisibility(View.GONE);
        mFaceLayout.setEnabled(true);
        setTitle(TextUtil.getResourceStr(getActivity(), R.string.departinfo));

        // At this point mCompanyBean is still null on first creation, or holds the previous target
        // after onNewIntent, so the company branch below sets the prompt again.
        if (mCompanyBean != null)
            mMsgPromptBtn.setChecked(DepartBean.isPromtMsg(mCompanyBean.enterId, mDepartid));

        // Company mode: the department id is one of the cached company-level ids, so the screen
        // describes the whole organization.
        if (DepartCacheManager.getInstance().getCompanyDepartId().contains(mDepartid)) {

            // Re-read from the database on every refresh; if no row matches enterid, the converted
            // bean may be null and the block at 171 is skipped.
            mCompanyBean = EnterMapper.enterTable2CompanyBean(DaoFactory.getInstance().getEnterDao().searchByEnterid(enterid));

            // A whole organization cannot be made a common department, so the switch is cleared,
            // disabled and its row hidden below.
            mCommonBtn.setChecked(false);
            mCommonBtn.setEnabled(false);

            // The leave row shows only when the screen was not opened from a chat and the
            // showLeaveOrCreate resource is 0.
            if (!isFromChatAct && getResources().getInteger(R.integer.showLeaveOrCreate) == 0)
                leaveLayout.setVisibility(View.VISIBLE);
            else
                leaveLayout.setVisibility(View.GONE);

            mViewCommonDep.setVisibility(View.GONE);

            if (mCompanyBean != null) {
                setTitle(mCompanyBean.getName());
                departNameText.setText(mCompanyBean.getName());
                setCompanyName(departIdText, mCompanyBean.enterId + "");
                mMsgPromptBtn.setChecked(DepartBean.isPromtMsg(mCompanyBean.enterId, mDepartid));

                SimbaImageLoader.displayEnterIcon(faceImage);

                //如果只有一个组织，则设置为默认组织
                if (GlobalVarData.getInstance().getCompanyList().size() == 1 && GlobalVarData.getInstance().getDefaultCompany() == null) {
                    mSwitchBtn.setChecked(true);
                    SetMasterEnter setMasterEnter = new SetMasterEnter();
                    SetMasterEnterSubscriber subscriber = new SetMasterEnterSubscriber(mCompanyBean);
                    setMasterEnter.execute(subscriber, SetMasterEnter.Params.toParams(enterid));
                }
                // The stored default for the current user is compared by enterprise id; for
                // example, stored 42 and enterId 42 turns the switch on.
                if (SharePrefs.getDefaultOrg(GlobalVarData.getInstance().getCurrentUserId()) == mCompanyBean.enterId)
                    mSwitchBtn.setChecked(true);


                // Managers see the dissolve text and the row is forced visible even when opened
                // from chat; the check at 249 can still hide it.
                if (mCompanyBean != null && EnterManager.getInstance().isManager(mCompanyBean.enterId)) {
                    leaveEnterText.setText("解散组织");
                    leaveLayout.setVisibility(View.VISIBLE);
                } else {
                    leaveEnterText.setText("离开组织");
                }


            }

            // In detail mode, the chat-only rows (prompt, roaming, offline files, clear history,
            // members) are hidden, and the title replaces the name set above.
            if (!isFromChatAct) {//将这些组件隐藏
                mMsgPrompLayout.setVisibility(View.GONE);
                mRoamingMessageLayout.setVisibility(View.GONE);
                mOfflineFileLayout.setVisibility(View.GONE);
                mClearMsgLayout.setVisibility(View.GONE);
                memberLayout.setVisibility(View.GONE);
                mdepartMemberLayout.setVisibility(View.GONE);
                setTitle("详情");
            }


        } else {

            //隐藏设置默认组织
            mDefaultOrg.setVisibility(View.GONE);

            //部门
            if (CommonDepartManager.getInstance().isCommonDepart(mDepartid, GlobalVarData.getInstance().getCurrentUserId(), enterid)) {
                mCommonBtn.setChecked(true);
            } else
                mCommonBtn.setChecked(false);


            // Uses the cached department; when it is missing, only the icon is shown and the name
            // and id fields keep their old text.
            departBean = DepartCacheManager.getInstance().getDepart(mDepartid, enterid);
            SimbaImageLoader.displayDepartIcon(faceImage);

            if (departBean != null) {
                mMsgPromptBtn.setChecked(DepartBean.isPromtMsg(departBean.enterId, mDepartid));
                setTitle(departBean.departName);
                departNameText.setText(departBean.departName);
                setCompanyName(departIdText, departBean.departId);
            }


            if (!isFromChatAct) {//将这些组件隐藏
                mMsgPrompLayout.setVisibility(View.GONE);
                mRoamingMessageLayout.setVisibility(View.GONE);
                mOfflineFileLayout.setVisibility(View.GONE);
                mClearMsgLayout.setVisibility(View.GONE);
                memberLayout.setVisibility(View.GONE);
                mdepartMemberLayout.setVisibility(View.GONE);
                setTitle("详情");
            }


            // Leaving is offered only for organizations, never for a department.
            leaveLayout.setVisibility(View.GONE);

        }

        // The resource flag overrides both branches: any non-zero value hides the leave row in
        // every mode.
        if (getResources().getInteger(R.integer.showLeaveOrCreate) != 0)
            leaveLayout.setVisibility(View.GONE);


    }

    /**
     * The id text is written only outside chat mode; from chat, the field keeps whatever text it
     * had.
     */
    public void setCompanyName(TextView companyName, String enterId) {
        if (!isFromChatAct)
            companyName.setText(enterId);
    }

    /**
     * Missing extras fall back to 0 for enterid, null for the department name and id, and false
     * for isFromChatAct.
     */
    protected void initData(Intent intent) {
        leaveEnterFromUser = new LeaveEnterFromUser();
        enterid = intent.getLongExtra(ENTERID, 0);
        mDepartName = intent.getStringExtra(DEPARTNAME);
        mDepartid = intent.getStringExtra(DEPARTID);
        isFromChatAct = intent.getBooleanExtra(ISFROMCHATACT, false);
    }

    /**
     * 群成员条目点击事件
     */
    @OnClick(R.id.departinfo_member_layout)
    public void departMemberLayoutOnClick() {
        // Opens the member list only when reached from a chat, preferring the organization bean's
        // enterprise id over the department's.
        if (isFromChatAct) {
            if (mCompanyBean != null) {
                ActivityUtil.toOrganizationActivity(getActivity(), mDepartid, mCompanyBean.enterId, "群资料");

            } else if (departBean != null)
                ActivityUtil.toOrganizationActivity(getActivity(), mDepartid, departBean.enterId, "群资料");
        }
    }

    @Override
    protected void initComponent() {
        super.initComponent();

        // The face row has no arrow, and pull-to-refresh is disabled below, so the scroll view
        // behaves as a plain scroller.
        findViewById(R.id.image_face_arrow).setVisibility(View.GONE);
        faceImage = (ImageView) findViewById(R.id.depart_image_face);
        departNameText = (TextView) findViewById(R.id.depart_text_name);
        mFaceLayout = findViewById(R.id.layout_depart_face);

        mdepartMemberLayout = findViewById(R.id.departinfo_member_layout);
        this.mOfflineFileLayout = findViewById(R.id.departinfo_layout_offlinefile);
        this.mRoamingMessageLayout = findViewById(R.id.departinfo_layout_roamingmessage);
        this.mSharedSpaceLayout = findViewById(R.id.departinfo_layout_sharedspace);
        this.shareSpaecBottomLine = findViewById(R.id.view2);
        this.mClearMsgLayout = findViewById(R.id.departinfo_layout_clear_msgreocrd);

        this.mMsgPrompLayout = findViewById(R.id.departinfo_layout_msgprompt);
        this.mMsgPromptBtn = (SwitchButton) findViewById(R.id.departinfo_checkbox_msgprompt);
        this.mCommonBtn = (SwitchButton) findViewById(R.id.departinfo_checkbox_common);
        this.mSwitchBtn = (SwitchButton) findViewById(R.id.departinfo_checkbox_defOrg);
        leaveEnterText = (TextView) findViewById(R.id.departinfo_tv_leaveEnter);

        this.mDefaultOrg = findViewById(R.id.departinfo_layout_defOrg);
        this.mViewCommonDep = findViewById(R.id.departinfo_layout_common);
        leaveLayout = (ViewGroup) findViewById(R.id.departinfo_layout_leaveEnter);

        departIdText = (TextView) findViewById(R.id.depart_text_departid);
        msgPrompTv = (TextView) findViewById(R.id.departinfo_tv_msgprompt_label);

        memberLayout = (ViewGroup) findViewById(R.id.departinfo_layout_member);


        mPullToRefreshListView = (PullToRefreshScrollView) findViewById(R.id.departinfo_scrollview);

        memberCountText = (TextView) findViewById(R.id.departinfo_tv_member_count);

        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // Hides the leave row at bind time as well, so it is not visible before initCompoentValue
        // applies the same flag.
        if (getResources().getInteger(R.integer.showLeaveOrCreate) != 0)
            leaveLayout.setVisibility(View.GONE);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer event) {
        super.onEventMainThread(event);
        // An integer event with value 16 closes the progress dialog, for example the one opened by
        // setDefaultOrg.
        if (event != null && event.intValue() == 16) {
            dismissDialog();
        }
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.departinfo_layout_msgprompt: //消息提醒设置
                    // While a refresh is flagged, the toggle is refused so the stored prompt
                    // setting is not changed mid-refresh.
                    if (refresh.get()) {
                        ToastUtils.display(EnterInfoActivity.this, R.string.please_wait);
                        return;
                    }
                    // Tapping the row flips the switch in the same way a tap on the switch itself
                    // would.
                    mMsgPromptBtn.setChecked((mMsgPromptBtn.isChecked() ? false : true));
                    break;
                case R.id.departinfo_layout_sharedspace://文件共享
                    //文件读写及sd卡读写权限判断
                    subscription = new RxPermissions(EnterInfoActivity.this)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    ActivityUtil.toShareSpaceActitivty(EnterInfoActivity.this, groupId);
                                } else {
                                    PermissionUtil.showCommonPermissionDialog(getActivity());
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                            });

                    break;
                case R.id.departinfo_layout_offlinefile://离线文件
                    //文件读写及sd卡读写权限判断
                    subscription = new RxPermissions(EnterInfoActivity.this)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> {
                            }, throwable -> {
                                throwable.printStackTrace();
                            });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        // Dispatches on which of the three switches changed, by view id.
        int id = buttonView.getId();
        if (id == R.id.departinfo_checkbox_msgprompt) {//消息提醒设置
            // Saves the prompt flag keyed by enterid and mDepartid, the same pair used to read it
            // back through isPromtMsg.
            DepartBean.setPromptMsg(enterid, mDepartid, isChecked);
        } else if (id == R.id.departinfo_checkbox_common) {//设置部门为常用部门
            //如果当前选中的部门为我所在部门,那么不能把该部门设置成为常用部门
            //当用户直接选中方便勾选该部门的时候,用户已经是进行常用部门选择
            if (isMyDepart()) {
                //如果当前部门是我所在部门,那么不能进行该按钮的操作,要先把用户选择的恢复成用户原有的状态,并且需要弹框提示
                buttonView.setCheckedNoAnimate(!isChecked);
                showMyDepartDialog();
            } else {
                if (isChecked) {
                    // If adding fails, only a toast appears; the switch stays checked.
                    boolean flag = CommonDepartManager.getInstance().addMakeCommon(mDepartid, GlobalVarData.getInstance().getCurrentUserId(), enterid);
                    if (!flag)
                        ToastUtils.display(EnterInfoActivity.this, R.string.add_department_of_common_used_fail);
                } else
                    CommonDepartManager.getInstance().removeMakeCommon(mDepartid, GlobalVarData.getInstance().getCurrentUserId(), enterid);
                // The contacts list is rebuilt after either an add or a remove, so the
                // common-department entries match the stored state.
                NewContactItemManager.getInstance().initContacts();
            }
        } else if (id == R.id.departinfo_checkbox_defOrg) {
            //设置默认组织
            if (isChecked) {
                // Calls the server only when the stored default differs, which avoids a repeat
                // request when the switch is turned on for the current default.
                if (SharePrefs.getDefaultOrg(GlobalVarData.getInstance().getCurrentUserId()) != mCompanyBean.enterId)
                    setDefaultOrg();
            } else {
                // Turning off the current default is refused: the switch is rechecked and a toast
                // shown, so the default can only change by choosing another organization.
                if (SharePrefs.getDefaultOrg(GlobalVarData.getInstance().getCurrentUserId()) == mCompanyBean.enterId) {
                    buttonView.setCheckedNoAnimate(true);
                    ToastUtils.display(getActivity(), TextUtil.getResourceStr(getActivity(), R.string.note_for_banedit_default));
                }
            }
        }
    }

    //查看该部门是否属于我所在部门
    //如果是那么提示不能设置该部门为常用部门
    private boolean isMyDepart() {
        // Membership test: a member row for this enterprise, department and current user means the
        // user belongs to the department.
        DeptMemberTable deptMemberTable = DaoFactory.getInstance().getDeptMemberDao().searchDeptMember(enterid, mDepartid,
                GlobalVarData.getInstance().getCurrentUserId());
        return deptMemberTable != null;
    }

    private void showMyDepartDialog() {
        final TextDialogBuilder textDialogBuilder = new TextDialogBuilder(getActivity());
        // A one-button notice; the button only dismisses it.
        textDialogBuilder.withCustomTitleText("提示");
        textDialogBuilder.withMessageText("我所在部门不能设置为常用部门");
        textDialogBuilder.withButton1Text("确定");
        textDialogBuilder.withButton1TextColor(getActivity().getResources().getColor(R.color.widget_color_0079ff));
        textDialogBuilder.setButton1Click(v -> textDialogBuilder.dismiss());
        textDialogBuilder.show();
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        this.mRoamingMessageLayout.setOnClickListener(mClickListener);
        this.mSharedSpaceLayout.setOnClickListener(mClickListener);
        this.mOfflineFileLayout.setOnClickListener(mClickListener);
        this.mMsgPrompLayout.setOnClickListener(mClickListener);
        this.mMsgPromptBtn.setOnCheckedChangeListener(this);

        mCommonBtn.setOnCheckedChangeListener(this);
        mSwitchBtn.setOnCheckedChangeListener(this);
        leaveLayout.setOnClickListener((view) -> showLeaveEnterDialog());
    }


    private void showLeaveEnterDialog() {
        // Only organizations can be left, so department mode does nothing here.
        if (mCompanyBean == null)
            return;
        final TextDialogBuilder builder = new TextDialogBuilder(getActivity());
        // Managers get an explanatory message with just a cancel button; non-managers get a leave
        // warning plus a confirm button added below.
        if (EnterManager.getInstance().isManager(mCompanyBean.enterId)) {
            builder.withMessageText("手机端暂无法解散组织，请下载PC客户端，从" +
                    "“组织-管理组织”进入组织管理后台操作。");
            builder.withMessageTextGravity(Gravity.CENTER);
        } else {
            builder.withMessageText("您确定退出该团队，退出将自动退出您所在的组织群。");
        }
        builder.withButton1Text("取消");
        // Both buttons use the same theme text color.
        int color = getActivity().getResources().getColor(R.color.theme_text_color);
        builder.withButton1TextColor(color);
        builder.setButton1Click(view -> {
            if (builder != null)
                builder.dismiss();
        });

        if (!EnterManager.getInstance().isManager(mCompanyBean.enterId)) {
            builder.withButton2TextColor(color);
            builder.withButton2Text("确认");
            // When the confirm button is present, the dialog can be closed only with one of its
            // two buttons.
            builder.isCancelable(false);
            builder.isCancelableOnTouchOutside(false);
            builder.setButton2Click(view -> {
                if (builder != null)
                    builder.dismiss();
                // The manager check runs again when the button is tapped, picking between
                // dissolving and leaving.
                if (EnterManager.getInstance().isManager(mCompanyBean.enterId)) {
                    dissolveEnter();
                } else {
                    leaveEnter();
                }
            });
        }
        builder.show();
    }

    private void setDefaultOrg() {
        // When offline, the request is skipped; after 500 ms a toast appears and the switch is
        // unchecked without animation.
        if (!NetWorkUtils.isAvailable(getActivity())) {
            mSwitchBtn.postDelayed(() -> {
                ToastUtils.display(getActivity(), getString(R.string.network_disconnect));

                mSwitchBtn.setCheckedNoAnimate(false);
            }, 500);
            return;
        }
        // The progress dialog stays open until dismissDialog runs, which in the shown code happens
        // through the integer event handler.
        mDialog = ProgressDialogBuilder.show(getActivity(), false);
        SetMasterEnter setMasterEnter = new SetMasterEnter();

        SetMasterEnterSubscriber subscriber = new SetMasterEnterSubscriber(mCompanyBean);
        setMasterEnter.execute(subscriber, SetMasterEnter.Params.toParams(enterid));
    }

    private void dissolveEnter() {
        // Shows a blocking progress dialog and keeps the use case in a field so onDestroy can
        // unsubscribe it.
        mDialog = ProgressDialogBuilder.show(getActivity(), false);
        dissolveEnter = new DissolveEnter();
        dissolveEnter.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                ToastUtils.display(getActivity(), "解散失败");
            }

            @Override
            public void onNext(BaseResult baseResult) {
                dismissDialog();
                // Only result code 200 counts as success; any other result shows the server's
                // message, and a null result shows a generic failure.
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    ToastUtils.display(getActivity(), mCompanyBean.getName() + "已解散");
                    OrganizationEditManager.leaveEnter(mCompanyBean.enterId);
                    //判断如果离开的是默认组织,则清除默认组织信息
                    if (GlobalVarData.getInstance().getDefaultCompany() != null
                            && GlobalVarData.getInstance().getDefaultCompany().enterId == mCompanyBean.enterId) {
                        GlobalVarData.getInstance().setDefaultCompany(null);
                    }
                    //跳转至MainActivity
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // CLEAR_TOP returns to an existing MainActivity and removes the activities
                    // above it, and finish closes this screen as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    finish();
                } else if (baseResult != null) {
                    ToastUtils.display(getActivity(), baseResult.getResultMessage());
                } else {
                    ToastUtils.display(getActivity(), "解散失败");
                }
            }
        }, DissolveEnter.Params.toParams(mCompanyBean.enterId));
    }

    private void leaveEnter() {
        mDialog = ProgressDialogBuilder.show(getActivity(), false);
        leaveEnterFromUser.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                ToastUtils.display(getActivity(), "离开失败");
            }

            @Override
            public void onNext(BaseResult baseResult) {
                dismissDialog();
                // Result codes 200 and 500 are both treated as a successful leave; for example,
                // 500 still clears local data and navigates away.
                if (baseResult != null && (baseResult.getResultCode() == 200 || baseResult.getResultCode() == 500)) {
                    ToastUtils.display(getActivity(), "已经离开" + mCompanyBean.getName());
                    OrganizationEditManager.leaveEnter(mCompanyBean.enterId);
                    // Besides the manager cleanup, the enterprise row is deleted from the local
                    // database.
                    DaoFactory.getInstance().getEnterDao().delete(mCompanyBean.enterId);

                    // If there is no default company, getDefaultCompany returns null and the
                    // comparison throws; the catch logs it, so a missing default does not stop the
                    // navigation below.
                    try {
                        //判断如果离开的是默认组织,则清除默认组织信息
                        if (GlobalVarData.getInstance().getDefaultCompany().enterId == mCompanyBean.enterId) {
                            GlobalVarData.getInstance().setDefaultCompany(null);
                        }
                    } catch (Exception e) {
                        LogUtils.d(e);
                    }

                    //跳转至MainActivity
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(i);
                    finish();
                } else if (baseResult != null) {
                    ToastUtils.display(EnterInfoActivity.this, baseResult.getResultMessage());
                } else {
                    LogUtils.d(",.,.");
                    ToastUtils.display(getActivity(), "离开失败");
                }
            }
        }, LeaveEnterFromUser.Params.toParams(mCompanyBean.enterId));


    }

    /**
     * Setting mDialog to null after dismissal makes repeated calls harmless and lets the next flow
     * open a fresh dialog.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /******************** eventbus ***********************/
    //离开组织
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncExitEnterUIEvent event) {
        // Closes the screen when the event is for this enterprise and either has no department id,
        // meaning the whole organization, or names this department; for example, enterId 5 with an
        // empty departId closes a screen showing enterid 5.
        if (event != null && event.enterId == enterid && (TextUtil.isEmpty(event.departId) || (!TextUtil.isEmpty(event.departId) && event.departId.equals(mDepartid)))) {
            finish();
        }
    }

    //刷新界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncMsgEvent.SyncRefreshEnterEvent event) {
        // Uses the same enterprise and department filter as the exit event, but re-runs
        // initCompoentValue instead of closing.
        if (event != null && event.enterId == enterid && (TextUtil.isEmpty(event.departId) || (!TextUtil.isEmpty(event.departId) && event.departId.equals(mDepartid)))) {
            initCompoentValue();
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels the pending request and unsubscribes both use cases before the base class
        // teardown.
        if (request != null) {
            request.cancel();
        }

        if (dissolveEnter != null) {
            dissolveEnter.unsubscribe();
        }
        if (leaveEnterFromUser != null) {
            leaveEnterFromUser.unsubscribe();
        }
        super.onDestroy();
    }
}
