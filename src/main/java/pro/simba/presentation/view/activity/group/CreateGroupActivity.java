/*
 * Screen built on the shared member picker that runs in one of two modes, chosen by whether the
 * intent carries a nonzero group number under CREATE_ACTIVITY_GID. With a group number, confirming
 * invites each picked user who has no stored member row in that group, up to the group_members_max
 * limit, and then closes. Without one, confirming shows a loading dialog and hands the selection
 * to SelectSetUtil. The SURE_CHOOSE_EVENT handler then either opens a direct chat for a single
 * pick, or builds a company list off the main thread and shows the group-info form, from which the
 * group-type list can be opened and closed again. The two fragment fields and the inherited
 * mFragmentTransaction are shared by these switches, and back navigation walks the screens in
 * reverse.
 */
package pro.simba.presentation.view.activity.group;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.application.EventConstant;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.OpenChatActivityUtil;
import cn.calnotra.util.SelectSetUtil;
import cn.calnotra.util.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.db.person.bean.GroupMemberTable;
import pro.simba.db.person.bean.GroupTable;
import pro.simba.domain.interactor.group.InviteUserJoinGroup;
import pro.simba.domain.utils.FilterSameEnterUtil;
import pro.simba.imsdk.handler.result.InviteGroupResult;
import pro.simba.presentation.view.fragment.group.SelectGroupTypeFragment;
import pro.simba.presentation.view.fragment.group.WriteGroupInfoFragment;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateGroupActivity extends SelectUserActivity {

    /**
     * Used only as fragment tags through String.valueOf, so each fragment can be told apart in the
     * fragment manager.
     */
    private final static int WRITE_GROUPINFO = 100;
    private final static int SELECT_GROUPTYPE = 101;
    private final static String CREATE_ACTIVITY_GID = "CREATE_ACTIVITY_GID";//添加成员值

    /**
     * Zero means create a new group; nonzero means add members to this existing group.
     */
    long groupId = 0;//添加成员gid
    /**
     * Built only in initData for a nonzero groupId, which is the only path that reaches
     * addMemberToGroup.
     */
    private InviteUserJoinGroup mInviteUserJoinGroup;
    SelectGroupTypeFragment selectGroupTypeFragment;
    WriteGroupInfoFragment writeGroupInfoFragment;

    @Override
    protected void initData() {
        super.initData();

        // The intent is read once here, so the mode is fixed when the screen opens unless
        // onSureBtnClick later clears it.
        groupId = getIntent().getIntExtra(CREATE_ACTIVITY_GID, 0);
        if (groupId != 0) {
            mInviteUserJoinGroup = new InviteUserJoinGroup();
        }
    }

    @Override
    protected void setHeaderDefaultTitle() {
        setHeaderTitle("添加人员");
    }

    @Override
    public void onSureBtnClick() {
        // Repeated fast taps are ignored, so one confirmation cannot queue the invitations twice.
        if (!CommonUtil.isFastDoubleClick()) {
            if (groupId != 0) {
                GroupTable groupTable = DaoFactory.getInstance().getGroupDao().loadByGroupNumber(groupId);
                // The group is no longer stored locally, so the screen falls back to create mode
                // by clearing groupId. This tap does nothing else; the next tap takes the create
                // path.
                if (groupTable == null) {
                    groupId = 0;
                } else {
                    int count = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumber(groupId).size();
                    int max = getResources().getInteger(R.integer.group_members_max);
                    // execute is false only when the group is exactly full. For example, with max
                    // 200 and 200 stored members, the limit toast shows and the screen stays open.
                    boolean execute = count != max;

                    if (execute) {
                        for (SelectMemberItem item : mSelectSet.getAllSelectUserList()) {
                            // Invitations stop once count reaches max. For example, with 198
                            // members, max 200 and three picks, two invitations go out and the
                            // third pick shows the limit toast. count also rises for a pick that
                            // addMemberToGroup skips because it is already a member.
                            if (count < max) {
                                addMemberToGroup(groupId, item.userid, item.name);
                                count++;
                            } else {
                                ToastUtils.display(this,"人数超出限制");
                                break;
                            }

                        }
                        // The screen closes right after the invitations are queued; their toasts
                        // use the application context rather than this activity.
                        finish();
                    } else {
                        ToastUtils.display(this,"人数超出限制");
                    }

                }

            } else {
                // When the info form is already showing, confirming validates and creates the
                // group with the current picks instead of reopening the flow.
                if (writeGroupInfoFragment != null && writeGroupInfoFragment.isVisible()) {//在填写完善群信息界面 校验重复，创建群

                    writeGroupInfoFragment.validLocalGroup(mSelectSet.getAllSelectUserList());

                } else {//在选择联系人界面创建群

                    if (mSelectSet != null) {
                        // Only when the selected departments and users pass the count check does
                        // the flow continue toward the selection event.
                        if (mSelectSet.checkDeptAndUserCount()) {
                            // This dialog is dismissed by the no-selection, over-limit and one-user
                            // branches of onEventMainThread and by the callbacks in filterSameCompany.
                            showLoadingDialog();
                            SelectSetUtil.setAllSelectedList(mSelectSet);
                        }
                    }


                }
            }
        }
    }

    private void isExistSameGroup() {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectUserActivity.SureSelectedEvent event) {
        if (event != null) {
            switch (event) {
                case SURE_CHOOSE_EVENT:
                    if (!mSelectSet.hasSelectedUser()) {
                        //没有选择联系人
                        dismissLoadingDialog();
                    } else if (!mSelectSet.checkChooseUserCount()) {
                        //超人数上线了
                        dismissLoadingDialog();
                    } else if (mSelectSet.getAllSelectSetCount() == 1) {
                        SelectMemberItem selectMemberItem = mSelectSet.getAllSelectUserList().get(0);
                        dismissLoadingDialog();
                        OpenChatActivityUtil.openChatActivityByUser(selectMemberItem.userid, this);
                    } else {
                        filterSameCompany();
                    }

            }
        }
    }

    /**
     * Invites one user, but only when no member row exists locally for this gid and uid; users
     * already in the group are skipped without a message. The outcome is shown as a toast: the
     * result message on success, or a generic retry message on error.
     */
    private void addMemberToGroup(final long gid, long uid, String name) {
        GroupMemberTable groupMemberTable = DaoFactory.getInstance().getGroupMemberDao().searchByGroupNumberAndUserNumber(gid, uid);
        if (groupMemberTable == null) {
            mInviteUserJoinGroup.execute(new Subscriber<InviteGroupResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.display(getApplicationContext(), "操作失败，请稍后再试");
                }

                @Override
                public void onNext(InviteGroupResult inviteGroupResult) {
                    ToastUtils.display(getApplicationContext(), inviteGroupResult.getResultMessage());
                }
            }, InviteUserJoinGroup.Params.toParams(gid, uid, name));
        }
    }

    /**
     * Builds a company list from the picks on an IO thread and delivers it on the main thread; the
     * subscription is registered through addSubscribe. A failed lookup still opens the form, just
     * without companies, so creation is not blocked by it.
     */
    private void filterSameCompany() {

        addSubscribe(FilterSameEnterUtil.filterSameEnter(mSelectSet.getAllSelectUserList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<CompanyBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        switchWriteGroupInfoFragment(null);
                    }

                    @Override
                    public void onNext(ArrayList<CompanyBean> result) {
                        // Passing null gives a newly created form a null company list, and lets an
                        // already added form keep its earlier list.
                        if (result != null) {
                            switchWriteGroupInfoFragment(result);
                        } else {
                            switchWriteGroupInfoFragment(null);
                        }
                        dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Hides every fragment, switches the header to the form state, then shows the existing form or
     * adds a new one with companys in its arguments. commitAllowingStateLoss lets this run from
     * async callbacks even after state was saved, but the change is lost if the activity is later
     * recreated.
     */
    private void switchWriteGroupInfoFragment(ArrayList<CompanyBean> companys) {


        mFragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        selectMembersBottomLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);//全选radio layout隐藏
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("完成");
        headerLeftIv.setVisibility(View.VISIBLE);
        headerLeftBtn.setVisibility(View.GONE);
        setHeaderTitle("完善群资料");
        showTitle();

        // An added form is reused, so text the user already typed survives a trip to the type list
        // and back.
        if (writeGroupInfoFragment != null && writeGroupInfoFragment.isAdded()) {
            mFragmentTransaction.show(writeGroupInfoFragment);
            if (companys != null) {
                writeGroupInfoFragment.setCompanys(companys);
            }

        } else {
            writeGroupInfoFragment = new WriteGroupInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(WriteGroupInfoFragment.COMPANYS_PARAM, companys);
            writeGroupInfoFragment.setArguments(bundle);
            mFragmentTransaction.add(pro.simba.imsdk.R.id.content, writeGroupInfoFragment, String.valueOf(WRITE_GROUPINFO));

        }
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Extends the base hiding with this screen's two fragments. It hides through the
     * mFragmentTransaction field, not the transaction argument, so callers must first assign the
     * field to the transaction they pass, as both callers here do.
     */
    @Override
    protected void hideFragments(FragmentTransaction transaction) {
        super.hideFragments(transaction);
        if (writeGroupInfoFragment != null) {
            mFragmentTransaction.hide(writeGroupInfoFragment);
        }
        if (selectGroupTypeFragment != null) {
            mFragmentTransaction.hide(selectGroupTypeFragment);
        }
    }

    @Override
    protected void onLeftBtnClick() {
        onBackPressed();
    }

    /**
     * Opens the group-type list for the given companies and current choice, and hides the confirm
     * button while the list shows. A reused list gets the new choice through setSelectCompany; a
     * new one receives both values in its arguments.
     */
    public void selectGroupType(ArrayList<CompanyBean> companys, CompanyBean selectCompany) {

        mFragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(mFragmentTransaction);
        selectMembersBottomLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);//全选radio layout隐藏

        mRightBtn.setVisibility(View.GONE);
        setHeaderTitle("群聊类型");


        if (selectGroupTypeFragment != null && selectGroupTypeFragment.isAdded()) {
            selectGroupTypeFragment.setSelectCompany(companys, selectCompany);
            mFragmentTransaction.show(selectGroupTypeFragment);

        } else {
            selectGroupTypeFragment = new SelectGroupTypeFragment();
            Bundle bundle = new Bundle();
            // The type list reads its arguments under the form's bundle keys, so the two fragments
            // share COMPANYS_PARAM and SELECTED_COMPANY.
            bundle.putParcelableArrayList(WriteGroupInfoFragment.COMPANYS_PARAM, companys);
            bundle.putParcelable(WriteGroupInfoFragment.SELECTED_COMPANY, selectCompany);
            selectGroupTypeFragment.setArguments(bundle);

            mFragmentTransaction.add(pro.simba.imsdk.R.id.content, selectGroupTypeFragment, String.valueOf(SELECT_GROUPTYPE));

        }


        mFragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Back moves one step at a time: type list to form, form to contact picker, and a hidden
     * contact picker back into view; anything else falls through to the default behaviour.
     */
    @Override
    public void onBackPressed() {

        if (selectGroupTypeFragment != null && selectGroupTypeFragment.isVisible()) {//在选择群类型界面
            setHeaderTitle("完善群资料");
            // null keeps the form's existing company list and input.
            switchWriteGroupInfoFragment(null);
        } else if (writeGroupInfoFragment != null && writeGroupInfoFragment.isVisible()) {//在填写群资料界面
            setHeaderTitle("添加群成员");
            // Returns to the picker through the base contact-switch event handler.
            onEventMainThread(EventConstant.SelectContactEvent.CONTACT);
        } else if (mSelectContactFragment != null && mSelectContactFragment.isHidden()) {//在选择联系人界面
            onEventMainThread(EventConstant.SelectContactEvent.CONTACT);
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Closes the type list and passes the chosen company to the form. With no form there is
     * nothing to return to, so the screen closes. After this, the confirm button reads 确定 rather
     * than 完成.
     */
    public void switchSelectGroupType(CompanyBean selected) {
        if (writeGroupInfoFragment == null) {
            //异常情况，关闭界面
            finish();
            return;
        }

        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.hide(selectGroupTypeFragment);
        mFragmentTransaction.show(writeGroupInfoFragment);
        mFragmentTransaction.commitAllowingStateLoss();
        writeGroupInfoFragment.switchSelectCompany(selected);
        setHeaderTitle("完善群资料");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setText("确定");

    }


    /**
     * mInviteUserJoinGroup is null in create mode, because initData builds it only for a nonzero
     * groupId.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInviteUserJoinGroup != null) {
            mInviteUserJoinGroup.unsubscribe();
        }
    }
}
