/*
 * View callbacks the member selector presenter uses for hints, the selection count, the submit
 * outcome and closing.
 */
package cn.calnotra.selectmember.view;

import cn.calnotra.selectmember.bean.response.SelectorResult;

public interface IMemberSelectorView
{
    public void doHint(String message);
    public  void changeSelectedCount(int reqCount,int maxCount);
    public void submitSelectedListSuccess(SelectorResult result);
    public void submitSelectedListFail();
    public void doFinish();
}
