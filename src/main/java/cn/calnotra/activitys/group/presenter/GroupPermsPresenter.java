/*
 * Fetches a group's conversation permissions and carries out the changes offered on that screen:
 * muting all members, and adding or removing users on a blacklist and a whitelist. init stores the
 * group id, reads the cached group bean and starts the fetch. The fetch wraps the call in a
 * loading dialog and hands the result and the bean to the view. Each change that returns code 200
 * triggers that fetch again, so the view is redrawn from fresh data. A specific error code shows
 * an operation error and closes the activity, while other failures show a generic toast. Each
 * operation keeps its own interactor, and unsubscribeAll releases them all.
 */
package cn.calnotra.activitys.group.presenter;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.group.view.GroupPermsView;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import java.util.ArrayList;

import pro.simba.domain.interactor.group.AddBlackList;
import pro.simba.domain.interactor.group.AddWhiteList;
import pro.simba.domain.interactor.group.GroupConversationPermission;
import pro.simba.domain.interactor.group.RemoveBlackList;
import pro.simba.domain.interactor.group.RemoveWhiteList;
import pro.simba.domain.interactor.group.SetForbidTalkGroup;
import pro.simba.imsdk.handler.result.BaseResult;
import pro.simba.imsdk.handler.result.GroupConversationPermissionResult;

import rx.Subscriber;

public class GroupPermsPresenter extends Presenter<GroupPermsView> {
    /**
     * Values sent for the mute-all switch: 1 when muting all members, 0 when lifting the mute.
     */
    private static final int ENABLE = 1;
    private static final int DISABLED = 0;

    /**
     * Set only by init, and every request reads it, so init must run before any other public
     * method.
     */
    private long mGroupId;
    /**
     * Read from the group cache once in init and passed along with every successful permission
     * fetch; later refreshes do not reload it.
     */
    private GroupBean mGroupBean;

    private GroupConversationPermission mGroupConversationPermission = new GroupConversationPermission();
    private SetForbidTalkGroup mSetForbidTalkGroup = new SetForbidTalkGroup();

    private AddBlackList mAddBlackList = new AddBlackList();
    private AddWhiteList mAddWhiteList = new AddWhiteList();

    private RemoveBlackList mRemoveBlackList = new RemoveBlackList();
    private RemoveWhiteList mRemoveWhiteList = new RemoveWhiteList();

    public GroupPermsPresenter(GroupPermsView view) {
        super(view);
    }


    public void init(long groupId) {
        this.mGroupId = groupId;
        this.mGroupBean = GroupCacheManager.getInstance().getGroup(groupId);
        getGroupPerms();
    }


    /**
     * 获取群权权限信息
     */
    private void getGroupPerms() {
        mGroupConversationPermission.execute(new Subscriber<GroupConversationPermissionResult>() {
            // The loading dialog is opened here and closed both in onError and in onNext.
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoadingDlg();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                mView.closeLoadingDlg();
                ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_error));
            }

            @Override
            public void onNext(GroupConversationPermissionResult baseResult) {
                mView.closeLoadingDlg();
                // A null result or any code other than 200 still closes the dialog, but it shows
                // the network error toast instead of updating the view.
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    mView.showPermsResults(baseResult, mGroupBean);
                } else {
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_error));
                }
            }
        }, GroupConversationPermission.Params.toParams(mGroupId));
    }


    /**
     * 所有群成员禁言
     */
    public void setForbidTalkGroup(final boolean enable) {
        // For example, enable=true sends 1 and enable=false sends 0.
        int isForbid = enable ? ENABLE : DISABLED;
        mSetForbidTalkGroup.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // The switch is set to the opposite of the requested value, so the view drops back
                // to its state before the user's change.
                mView.updateForbidTalkStatus(!enable);
                ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
            }

            @Override
            public void onNext(BaseResult baseResult) {
                // Only code 200 counts as success. The switch keeps the new value and the whole
                // permission set is fetched again, which reopens the loading dialog.
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    mView.updateForbidTalkStatus(enable);
                    //重新刷新列表
                    getGroupPerms();
                } else if (baseResult != null && baseResult.getResultCode() == 501) {
                    // Code 501 from this call shows the operation error toast and closes the
                    // screen through exitActivity, without reverting the switch.
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.group_perms_op_error));
                    mView.exitActivity();
                } else {
                    // Null results and all other codes revert the switch, as onError does.
                    mView.updateForbidTalkStatus(!enable);
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
                }
            }
        }, SetForbidTalkGroup.Params.toParams(mGroupId, isForbid));
    }


    /**
     * 加入黑名单
     */
    public void addToBlackList(ArrayList<Integer> selectUsers) {
        // Nothing is reverted on failure here, because the view changes only through the refetch
        // after a 200 result. The group id is narrowed to int for this request.
        mAddBlackList.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
            }

            @Override
            public void onNext(BaseResult baseResult) {
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    //重新刷新列表
                    getGroupPerms();
                } else if (baseResult != null && baseResult.getResultCode() == 502) {
                    // Code 502 shows the operation error toast and closes the screen via
                    // exitActivity.
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.group_perms_op_error));
                    mView.exitActivity();
                } else {
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
                }
            }
        }, AddBlackList.Params.toParams((int) mGroupId, selectUsers, 0));
    }

    /**
     * Handles outcomes the same way as addToBlackList: 200 refetches, 502 shows the operation
     * error and exits, and anything else shows the generic toast.
     */
    public void addToWhiteList(ArrayList<Integer> selectUsers) {
        mAddWhiteList.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
            }

            @Override
            public void onNext(BaseResult baseResult) {
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    //重新刷新列表
                    getGroupPerms();
                } else if (baseResult != null && baseResult.getResultCode() == 502) {
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.group_perms_op_error));
                    mView.exitActivity();
                } else {
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
                }
            }
        }, AddWhiteList.Params.toParams((int) mGroupId, selectUsers));
    }

    /**
     * 从黑名单移除
     */
    public void removeFromBlackList(String userId) {
        // The single user id is wrapped in a one-element list because the request takes a list of
        // user numbers. A non-numeric userId makes Integer.parseInt throw NumberFormatException
        // before any request is sent.
        ArrayList<Integer> reqUserNums = new ArrayList<>();
        reqUserNums.add(Integer.parseInt(userId));
        mRemoveBlackList.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
            }

            @Override
            public void onNext(BaseResult baseResult) {
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    //重新刷新列表
                    getGroupPerms();
                    // Unlike the other list operations, success here also shows a removal-success
                    // toast, right after starting the refetch.
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.group_remove_forbid_success));
                } else if (baseResult != null && baseResult.getResultCode() == 502) {
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.group_perms_op_error));
                    mView.exitActivity();
                } else {
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
                }
            }
        }, RemoveBlackList.Params.toParams((int) mGroupId, reqUserNums));
    }


    /**
     * 从白名单移除
     */
    public void removeFromWhiteList(String userId) {
        // Builds the one-element list the same way as removeFromBlackList, but success only
        // refetches the permissions and shows no toast.
        ArrayList<Integer> reqUserNums = new ArrayList<>();
        reqUserNums.add(Integer.parseInt(userId));
        mRemoveWhiteList.execute(new Subscriber<BaseResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
            }

            @Override
            public void onNext(BaseResult baseResult) {
                if (baseResult != null && baseResult.getResultCode() == 200) {
                    getGroupPerms();
                } else if (baseResult != null && baseResult.getResultCode() == 502) {
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.group_perms_op_error));
                    mView.exitActivity();
                } else {
                    ToastUtils.display(getContext(), TextUtil.getResourceStr(getContext(), R.string.note_for_net_commonerror));
                }
            }
        }, RemoveWhiteList.Params.toParams((int) mGroupId, reqUserNums));
    }

    /**
     * Calls unsubscribe on each of the six interactors in turn.
     */
    public void unsubscribeAll() {
        if (mGroupConversationPermission != null) {
            mGroupConversationPermission.unsubscribe();
        }

        if (mSetForbidTalkGroup != null) {
            mSetForbidTalkGroup.unsubscribe();
        }

        if (mAddWhiteList != null) {
            mAddWhiteList.unsubscribe();
        }

        if (mAddBlackList != null) {
            mAddBlackList.unsubscribe();
        }

        if (mRemoveWhiteList != null) {
            mRemoveWhiteList.unsubscribe();
        }

        if (mRemoveBlackList != null) {
            mRemoveBlackList.unsubscribe();
        }
    }
}
