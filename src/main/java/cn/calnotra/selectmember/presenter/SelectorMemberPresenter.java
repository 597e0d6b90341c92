/*
 * Ties the shared selector presenter to an ISelectorMemberView and a plain SelectorRequestBean;
 * both overrides return null, so this class supplies neither a parsed request nor result data.
 */
package cn.calnotra.selectmember.presenter;

import cn.calnotra.selectmember.bean.SelectorMemberResult;
import cn.calnotra.selectmember.bean.request.SelectorRequestBean;
import cn.calnotra.selectmember.view.ISelectorMemberView;

public class SelectorMemberPresenter extends SelectorPresenter<SelectorRequestBean, ISelectorMemberView> {

    public SelectorMemberPresenter(ISelectorMemberView view) {
        super(view);
    }

    @Override
    protected SelectorRequestBean analysisRequestJsonStr(String requestJsonStr) {
        return null;
    }

    @Override
    protected SelectorMemberResult loadResultData(SelectorRequestBean requestBean) {
        return null;
    }

}
