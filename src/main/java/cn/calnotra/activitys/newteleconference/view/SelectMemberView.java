/*
 * Callbacks that a presenter uses to drive a member-selection screen: showing or hiding loading,
 * adding members, updating one or many member states and their status text, showing errors, wait
 * dialogs, binding info and toasts, and changing a phone value at a list position.
 */
package cn.calnotra.activitys.newteleconference.view;

import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.ui.mvp.BaseView;

import java.util.List;

public interface SelectMemberView extends BaseView {
    void showLoading();

    void hideLoading();


    void addPerson(List<MemberStateBean> personBeens);

    void addMemberAfterStart();

    void updateMemberStates(List<MemberStateBean> memberStateBeans);

    void updateMemberState(MemberStateBean memberStateBean);

    void addStateText(MemberStateBean memberStateBean);

    void recoveryTextState();

    void showError();

    void showWaitDialog(String info);

    void showBindInfo(List<MemberStateBean> bindingStateBeans);

    void toastText(String text);

    void changeConfPhone(String text, int position);
}
