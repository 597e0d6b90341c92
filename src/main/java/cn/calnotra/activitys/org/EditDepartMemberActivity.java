/*
 * Lets an organisation admin edit, remove or invite a member of a department. initIntentData reads
 * the organisation, department and member ids from the Intent, loads the member's stored record
 * and works out the department's display name; a department id equal to the organisation id stands
 * for the organisation itself. A nonzero member id means edit mode: the right button saves the
 * changed name or duty, and the delete button removes the member from the whole organisation after
 * confirmation. A zero id means the right button sends an invitation instead. Successful requests
 * post an organisation event, which onEventMainThread turns into a toast, closing the progress
 * layer and leaving the page.
 */
package cn.calnotra.activitys.org;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderOrgActivity;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.DepartBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.CompanyCacheManager;
import cn.calnotra.cache.DepartCacheManager;
import cn.calnotra.cache.DutyManager;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.Response;
import cn.calnotra.manager.NewContactItemManager;
import cn.calnotra.manager.OrganizationEditManager;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.enter.mapper.EnterDataMapper;
import pro.simba.data.source.enter.mapper.EnterUserTreeMapper;
import pro.simba.db.enter.bean.DeptMemberTable;
import pro.simba.db.enter.bean.EnterUserTable;
import pro.simba.db.enter.manager.EnterDaoManager;
import pro.simba.domain.interactor.enter.AddUserToDept;
import pro.simba.domain.interactor.enter.EditDeptUserInfo;
import pro.simba.domain.interactor.enter.EditEnterUserInfo;
import pro.simba.domain.interactor.enter.InviteUserJoinEnter;
import pro.simba.domain.interactor.enter.LeaveEnterFromEnter;
import pro.simba.domain.interactor.enter.RemoveUserFromDept;
import pro.simba.domain.notify.parser.syncmsg.enter.model.Dept;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.InviteUserJoinEnterResult;
import pro.simba.imsdk.types.EnterUserInfo;

import rx.Subscriber;

/**
 * 说明：部门成员修改页面
 */
public class EditDepartMemberActivity extends SimbaHeaderOrgActivity
{
    /**
     * Intent extra keys; a missing or zero NAME_USERID puts the page in add mode.
     */
    public static final String NAME_ENTERID = "name_enterid";
    public static final String NAME_DEPID = "name_depid";
    public static final String NAME_USERID = "name_simbaid";

    LinearLayout tv_tochoose;
    EditText editName, editMobile, editDuty;
    Button btn_delete;
    TextView tv_depName;
    View view_mAnchor, ll_modify;


    /**
     * Shown in tv_depName; holds either a department name or the organisation name.
     */
    String depName = "";
    /**
     * Zero means add mode; every edit and delete path reads userinfoBean, which is loaded only
     * when this is nonzero.
     */
    long userid = 0L;//成员ID
    long enterid;
    /**
     * Department currently chosen; the picker result in onActivityResult replaces it.
     */
    String deptid;
    /**
     * Department the page opened with; the duty lookup and department removal use it even after
     * deptid changes.
     */
    String oldDepartid;
    /**
     * Raw stored duty; requestEditMember compares the trimmed typed duty against it to decide
     * whether anything changed.
     */
    String oldDuty = null;


    UserInfoBean userinfoBean;
    CompanyBean companyBean;

    EnterUserInfo enterUserInfoUpdate;
    /**
     * Loaded from the enterprise database on save; its key is the organisation id and user id
     * joined by an underscore.
     */
    EnterUserTable enterUserTable;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addmemberbymanul);

        // Must run before initComponentValue, which reads depName, userinfoBean and userid set
        // here.
        initIntentData();

        initComponent();
        initComponentValue();
        initTitle();
        initEvent();
    }

    private void initIntentData()
    {
        enterid = getIntent().getLongExtra(NAME_ENTERID, 0L);

        deptid = getIntent().getStringExtra(NAME_DEPID);
        oldDepartid = deptid;

        userid = getIntent().getLongExtra(NAME_USERID, 0L);
        if (userid != 0)
        {
            // Loads the member's row for this organisation and maps it into the bean the form is
            // filled from.
            userinfoBean = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchByUserIdAndEnterId(userid, enterid));
        }

        companyBean = CompanyCacheManager.getInstance().getCompany(enterid);

        // A department id equal to the organisation id, e.g. enterId 1001 with deptid "1001",
        // takes the else branch and shows the company name; any other id is looked up in the
        // department cache.
        if (!TextUtils.isEmpty(deptid) && companyBean != null && !deptid.equals(companyBean.enterId + ""))
        {
            DepartBean bean = DepartCacheManager.getInstance().getDepart(deptid, enterid);
            depName = bean.departName;
        } else if (companyBean != null)
        {
            depName = companyBean.name;
        }
    }

    private void initTitle()
    {
        // The title and button text change only in edit mode; add mode keeps the base class
        // defaults.
        if (userid != 0)
        {
            mTitleText.setText("编辑成员");
            mRightBtn.setText(R.string.finish);
        }

        mRightBtn.setBackgroundDrawable(null);
        mRightBtn.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initComponent()
    {
        super.initComponent();
        tv_depName = (TextView) findViewById(R.id.addmemberbymanul_tv_nameOfDepart);
        tv_tochoose = (LinearLayout) findViewById(R.id.addmemberbymanul_tv_tochoose);

        editName = (EditText) findViewById(R.id.addmemberbymanul_edit_nameOfMember);
        editMobile = (EditText) findViewById(R.id.addmemberbymanul_edit_mobile);
        editDuty = (EditText) findViewById(R.id.addmemberbymanul_edit_duty);
        view_mAnchor = findViewById(R.id.view_mAnchor);

        btn_delete = (Button) findViewById(R.id.addmemberbymanul_btn_delete);
        ll_modify = findViewById(R.id.addmemberbymanul_ll_modify);
        // The modify row starts hidden and nothing in this class shows it again.
        ll_modify.setVisibility(View.GONE);
    }

    @Override
    protected void initComponentValue()
    {
        super.initComponentValue();
        tv_depName.setText(depName);

        mRightLayout.setVisibility(View.VISIBLE);

        if (userid != 0)
        {
            editName.setText(userinfoBean.getUnitNickName());
            // The duty is looked up for the department the page opened with; the filtered form is
            // displayed while the raw value is kept for comparison.
            oldDuty = DutyManager.getUserDutys(enterid, userid, oldDepartid);
            editDuty.setText(TextUtil.getFliteStr(oldDuty));
            editMobile.setText(userinfoBean.getMobilePhone());
            btn_delete.setVisibility(View.VISIBLE);
        } else ll_modify.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent()
    {
        super.initEvent();

        btn_delete.setOnClickListener(view ->
        {
            // When the member is the signed-in user, the delete is refused with a toast and no
            // dialog opens.
            if (GlobalVarData.getInstance().getCurrentUserId() == userinfoBean.userid)
                ToastUtils.display(this, "系统默认管理员不能被删除");
            else deleteMember();
        });
    }

    @Override
    protected void onRightBtnClick()
    {
        super.onRightBtnClick();

        // Saving needs both a network connection and an online IM session. With no member id,
        // the typed member is sent to the department.
        if (NetWorkUtils.isAvailable(getActivity()) && AotImCom.getInstance().isOnLine())
        {
            if (userid != 0)
                requestEditMember();
            else
                requestAddMember();
        } else
            ToastUtils.display(getActivity(), getString(R.string.im_connection_has_been_disconnected));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result Intent, the current department and its name are kept.
        if (data == null) return;

        // The picker's selected id replaces deptid; the request code is not checked.
        deptid = data.getStringExtra("name_checkid");

        // Same rule as in initIntentData: an id equal to the organisation id shows the company
        // name, anything else goes to the department cache.
        if (deptid != null && companyBean != null && (companyBean.enterId + "").equals(deptid))
            depName = companyBean.name;
        else
            depName = DepartCacheManager.getInstance().getDepartName(deptid, enterid);
        tv_depName.setText(depName);
    }

    @Override
    public void onError(Ajax ajax, Response response)
    {
        super.onError(ajax, response);
        // The progress layer shown before a request is closed before the failure toast.
        getHelper().closeProgressLayer();
        ToastUtils.display(this, "网络失败");
    }

    @Override
    public void onSuccess(Object v, Response response)
    {
        super.onSuccess(v, response);
    }


    private EditDeptUserInfo editDeptUserInfo;

    private EditEnterUserInfo editEnterUserInfo;

    /**
     * 初始化编辑时 初始数据
     */
    private void buildPartOfEditDataFromEdit()
    {
        // For enterid 1001 and userid 42 the key is "1001_42"; a missing row is replaced by an
        // empty table so the edit can still go ahead.
        enterUserTable = EnterDaoManager.getInstance().getSession().getEnterUserTableDao().load(enterid + "_" + userid);
        if (enterUserTable == null) enterUserTable = new EnterUserTable();
    }


    private void requestEditMember()
    {
        buildPartOfEditDataFromEdit();

        enterUserTable.setEnterId(enterid);
        // The long user id is narrowed to int here and again in the request parameters.
        enterUserTable.setUserNumber((int) userinfoBean.userid);

        String userName = TextUtil.formatDelteSpaceLeftAndRight(editName.getEditableText().toString());
        String duty = TextUtil.formatDelteSpaceLeftAndRight(editDuty.getEditableText().toString());

        // The save goes ahead only when the trimmed name differs from the unit nickname or the
        // trimmed duty differs from oldDuty; otherwise the page just closes.
        boolean isNeedEdit = false;
        if (!userName.equals(userinfoBean.getUnitNickName()))
        {
            enterUserTable.setRealName(userName);
            isNeedEdit = true;


            // An empty name is rejected only when it was changed; the check further down catches
            // an unchanged empty real name.
            if (TextUtil.isEmpty(userName))
            {
                ToastUtils.display(this, "姓名不能为空!");
                editName.requestFocus();
                return;
            }
        }

        if (!duty.equals(oldDuty))
        {
            isNeedEdit = true;
        }

        if (!isNeedEdit)
        {
            finish();
            return;
        }


        // When the name was not changed, the real name still holds its value loaded from the
        // database.
        if ("".equals(enterUserTable.getRealName()))
        {
            ToastUtils.display(this, "姓名不能为空");
            return;
        }

        // The mapped object is kept in a field, while the request below takes its name and duty
        // straight from the form.
        enterUserInfoUpdate = EnterUserTreeMapper.enterUserTable2EnterUserInfo(enterUserTable);

        getHelper().showProgressLayer();

        //部门成员信息修改
        editDeptUserInfo = new EditDeptUserInfo();
        // Sends the trimmed name and duty for the currently chosen department; only result code
        // 200 reaches handlerSuccessEdit.
        editDeptUserInfo.execute(new Subscriber< BaseResult >()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                getHelper().closeProgressLayer();
                ToastUtils.display(getActivity(), "操作失败");
            }

            @Override
            public void onNext(BaseResult baseResult)
            {
                getHelper().closeProgressLayer();

                if (baseResult != null)
                {
                    // Any code other than 200 shows the server message; a null result only closes
                    // the progress layer.
                    if (baseResult.getResultCode() == 200)
                    {
                        handlerSuccessEdit();
                    } else
                        ToastUtils.display(EditDepartMemberActivity.this, baseResult.getResultMessage());
                }
            }
        }, EditDeptUserInfo.Params.toParams(enterid, deptid, userName, duty, (int) enterUserTable.getUserNumber()));

    }


    private InviteUserJoinEnter inviteUserJoinEnter;

    /**
     * Sends the typed name, mobile and duty to the department; the person with that mobile is
     * invited into the organisation.
     */
    private void requestAddMember()
    {
        String userName = TextUtil.formatDelteSpaceLeftAndRight(editName.getEditableText().toString());
        if (TextUtil.isEmpty(userName))
        {
            ToastUtils.display(this, "姓名不能为空");
            editName.requestFocus();
            return;
        }
        getHelper().showProgressLayer();
        inviteUserJoinEnter = new InviteUserJoinEnter();
        inviteUserJoinEnter.execute(new Subscriber< InviteUserJoinEnterResult >()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                getHelper().closeProgressLayer();
                ToastUtils.display(getActivity(), "操作失败");
            }

            @Override
            public void onNext(InviteUserJoinEnterResult result)
            {
                getHelper().closeProgressLayer();
                // Success is code 200; otherwise the server's message is shown when it has text,
                // and a generic failure toast when it does not.
                if (result != null && result.getResultCode() == 200)
                {
                    ToastUtils.display(getActivity(), "邀请已发送");
                    EventBus.getDefault().post(EventConstant.EventOrganizationData.ORGDATA_ADD_MEMBER_FINISH);
                } else if (result != null && !TextUtil.isEmpty(result.getResultMessage()))
                    ToastUtils.display(getActivity(), result.getResultMessage());
                else
                    ToastUtils.display(getActivity(), "操作失败");
            }
        }, InviteUserJoinEnter.Params.toParams(TextUtil.formatDelteSpaceLeftAndRight(editMobile.getEditableText().toString()), userName,
                enterid, deptid, TextUtil.formatDelteSpaceLeftAndRight(editDuty.getEditableText().toString())));
    }


    private RemoveUserFromDept removeUserFromDept;

    private void requestDeleteMember()
    {
        // The removal call takes a list, so the single member is wrapped in a one-element list.
        List< Long > users = new ArrayList<>();
        users.add(userinfoBean.userid);

        getHelper().showProgressLayer();
        //从部门中删除成员
        removeUserFromDept = new RemoveUserFromDept();
        removeUserFromDept.execute(new Subscriber< BaseResult >()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                getHelper().closeProgressLayer();
                ToastUtils.display(getActivity(), "操作失败");
            }

            @Override
            public void onNext(BaseResult baseResult)
            {
                getHelper().closeProgressLayer();
                // Result codes 200 and 502 both lead to the local cleanup and the delete event.
                if (baseResult != null && (baseResult.getResultCode() == 200 || baseResult.getResultCode() == 502))
                {
                    //删除部门成员记录
                    DaoFactory.getInstance().getDeptMemberDao().deleteByKey(enterid + "_" + deptid + "_" + userinfoBean.userid);
                    // After the membership row is gone, the organisation's member counts and the
                    // contact list are rebuilt from local data.
                    OrganizationEditManager.calculateEnterNumber(enterid);
                    NewContactItemManager.getInstance().initContacts();
                    EventBus.getDefault().post(EventConstant.EventOrganizationData.ORGDATA_DEL_MEMBER_FINISH);
                } else if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage()))
                    ToastUtils.display(getActivity(), baseResult.getResultMessage());
                else
                    ToastUtils.display(getActivity(), "操作失败");
            }
        }, RemoveUserFromDept.Params.toParams(enterid, oldDepartid, users));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventConstant.EventOrganizationData event)
    {
        // Every event closes the progress layer and leaves the page; the add-finished event does
        // so without a toast.
        switch (event)
        {
            case ORGDATA_ADD_MEMBER_FINISH:
                break;
            case ORGDATA_DEL_MEMBER_FINISH:
                ToastUtils.displayTimeLong(this, "操作成功");
                break;

            case ORGDATA_EDIT_MEMBER_FINISH:
                ToastUtils.displayTimeLong(this, "修改成功");
                break;
        }

        getHelper().closeProgressLayer();
        onBackPressed();
    }

    /**
     * Runs after a code 200 edit; it drops the cached user so the next read reloads it, then posts
     * the edit event that closes the page.
     */
    private void handlerSuccessEdit()
    {
        if (enterUserTable != null)
        {
            enterUserTable.generatePrimaryKey();
            UserCacheManager.getInstance().clearByUserid(enterUserTable.getUserNumber());
            EventBus.getDefault().post(EventConstant.EventOrganizationData.ORGDATA_EDIT_MEMBER_FINISH);
        }
    }

    public void deleteMember()
    {
        // Confirmation dialog; the second button confirms and calls leaveEnterFromEnter, which
        // removes the member from the whole organisation.
        TextDialogBuilder textDialogBuilder = new TextDialogBuilder(getActivity());
        textDialogBuilder.withCustomTitleText("提示");
        textDialogBuilder.withMessageText(String.format("确定是否删除成员 : %s", userinfoBean.getUnitNickName()));
        textDialogBuilder.withMessageTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        textDialogBuilder.withButton1Text("取消");
        textDialogBuilder.withButton2Text("确定");
        textDialogBuilder.withButton2TextColor(getResources().getColor(R.color.widget_color_0079ff));
        textDialogBuilder.setButton1Click(view ->
        {
            textDialogBuilder.dismiss();
        });
        textDialogBuilder.setButton2Click(view ->
        {
            textDialogBuilder.dismiss();
            leaveEnterFromEnter();
        });
        textDialogBuilder.show();
    }


    private AddUserToDept addUserToDept;

    /**
     * Moves the member into deptid: on code 200 the membership row for the old department is
     * copied under the new department id, then requestDeleteMember removes the member from
     * oldDepartid.
     */
    private void addUserToDept()
    {
        List< Long > users = new ArrayList<>();
        users.add(userinfoBean.userid);

        getHelper().showProgressLayer();

        //加入新部门
        addUserToDept = new AddUserToDept();
        addUserToDept.execute(new Subscriber< BaseResult >()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
                getHelper().closeProgressLayer();
                ToastUtils.display(getActivity(), "更换部门失败");
            }

            @Override
            public void onNext(BaseResult baseResult)
            {
                getHelper().closeProgressLayer();

                if (baseResult != null && (baseResult.getResultCode() == 200))
                {
                    //插入部门成员
                    DeptMemberTable deptMemberTable = DaoFactory.getInstance().getDeptMemberDao().searchDeptMember(enterid, oldDepartid, userinfoBean.userid);
                    if (deptMemberTable != null)
                    {
                        deptMemberTable.setDeptId(deptid);
                        // The key is regenerated after the department id changes, so the insert
                        // adds a new row alongside the old one.
                        deptMemberTable.generatePrimaryKey();
                        DaoFactory.getInstance().getDeptMemberDao().insert(deptMemberTable);
                    }
                    //请求部门成员 移除
                    requestDeleteMember();

                    OrganizationEditManager.calculateEnterNumber(enterid);
                    NewContactItemManager.getInstance().initContacts();
                    // Posting this event runs the shared event handler, which leaves the page
                    // while the removal request started above is still pending.
                    EventBus.getDefault().post(EventConstant.EventOrganizationData.ORGDATA_ADD_MEMBER_FINISH);
                } else if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage()))
                    ToastUtils.display(getActivity(), baseResult.getResultMessage());
                else
                    ToastUtils.display(getActivity(), "更换部门失败");
            }
        }, AddUserToDept.Params.toParams(enterid, deptid, users));

    }


    private LeaveEnterFromEnter leaveEnterFromEnter;

    private void leaveEnterFromEnter()
    {
        getHelper().showProgressLayer();
        leaveEnterFromEnter = new LeaveEnterFromEnter();
        leaveEnterFromEnter.execute(new Subscriber< BaseResult >()
        {
            @Override
            public void onCompleted()
            {

            }

            @Override
            public void onError(Throwable e)
            {
                getHelper().closeProgressLayer();
                ToastUtils.display(getActivity(), "操作失败");
            }

            @Override
            public void onNext(BaseResult baseResult)
            {
                getHelper().closeProgressLayer();

                // Result codes 200 and 500 both lead to the local cleanup and the delete event.
                if (baseResult != null && (baseResult.getResultCode() == 200 || baseResult.getResultCode() == 500))
                {
                    // Removes both local records: the department membership with key
                    // enterid_deptid_userid and the organisation member with key enterid_userid.
                    DaoFactory.getInstance().getDeptMemberDao().deleteByKey(enterid + "_" + deptid + "_" + userinfoBean.userid);

                    //删除企业成员
                    EnterDaoManager.getInstance().getSession().getEnterUserTableDao().deleteByKey(enterid + "_" + userinfoBean.userid);

                    // A one-element Dept list tells the count recalculation which department lost
                    // which member.
                    List< Dept > deptList = new ArrayList<>();
                    Dept dept = new Dept();
                    dept.setDeptId(deptid);
                    dept.setUserNumber(userinfoBean.userid);
                    deptList.add(dept);
                    OrganizationEditManager.calculateEnterNumber(enterid, deptList);
                    NewContactItemManager.getInstance().initContacts();
                    EventBus.getDefault().post(EventConstant.EventOrganizationData.ORGDATA_DEL_MEMBER_FINISH);
                } else if (baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage()))
                    ToastUtils.display(getActivity(), baseResult.getResultMessage());
                else
                    ToastUtils.display(getActivity(), "操作失败");
            }
        }, LeaveEnterFromEnter.Params.toParams(enterid, userinfoBean.userid));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each use case field is set only when its request was started, so null fields are skipped
        // and running ones are unsubscribed so their callbacks do not reach a destroyed activity.
        if (editEnterUserInfo != null) editEnterUserInfo.unsubscribe();
        if (editDeptUserInfo != null) editDeptUserInfo.unsubscribe();
        if (inviteUserJoinEnter != null) inviteUserJoinEnter.unsubscribe();
        if (removeUserFromDept != null) removeUserFromDept.unsubscribe();
        if (addUserToDept != null) addUserToDept.unsubscribe();
        if (leaveEnterFromEnter != null) leaveEnterFromEnter.unsubscribe();
    }
}
