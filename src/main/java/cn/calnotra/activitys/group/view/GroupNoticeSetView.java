/*
 * Declares the view callbacks a presenter uses to show whether enter-group and exit-group notices
 * are switched on.
 */
package cn.calnotra.activitys.group.view;

/**
 * 屏蔽群消息设置界面
 */
public interface GroupNoticeSetView extends PresentationView {

    void updateEnterGroupNoticeState(boolean isEnterOpen);

    void updateExitGroupNoticeState(boolean isExitOpen);

}
