package cn.calnotra.activitys.group.view;

import cn.calnotra.bean.GroupBean;

import pro.simba.imsdk.handler.result.GroupConversationPermissionResult;

/**
 * 群防骚扰设置界面
 */
public interface GroupPermsView extends PresentationView {

    /**
     * 设置权限数据
     * @param result   权限情况
     * @param groupBean  群信息
     */
    void showPermsResults(GroupConversationPermissionResult result, GroupBean groupBean);

    /**
     * 更新禁言状态
     */
    void updateForbidTalkStatus(boolean isForbidTalk);

    /**
     * 显示加载框
     */
    void showLoadingDlg();

    /**
     * 关闭加载框
     */
    void closeLoadingDlg();

    /**
     * 退出当前界面
     */
    void exitActivity();

}
