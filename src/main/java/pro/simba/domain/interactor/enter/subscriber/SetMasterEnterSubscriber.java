/*
 * Applies a set-master-enterprise result on the client. On a result code of 200, it records the
 * company as the current user's default in SharePrefs and GlobalVarData and posts an EventBus
 * refresh. It then broadcasts the array of enterprise ids if the tsq_is_online boolean resource is
 * true. Null or non-200 results are ignored, and errors go to the DefaultSubscriber handling.
 */
package pro.simba.domain.interactor.enter.subscriber;

import android.content.Intent;
import android.os.Bundle;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.EventBusUtil;
import cn.calnotra.util.SharePrefs;

import pro.simba.domain.interactor.DefaultSubscriber;
import pro.simba.imsdk.handler.result.BaseResult;

public class SetMasterEnterSubscriber extends DefaultSubscriber<BaseResult> {
    CompanyBean companyBean;
    /**
     * companyBean must be non-null whenever a 200 result can arrive, since onNext reads its
     * enterId.
     */
    public SetMasterEnterSubscriber(CompanyBean bean){
        companyBean=bean;
    }

    @Override
    public void onNext(BaseResult baseResult) {
            if(baseResult!=null&&baseResult.getResultCode()==200){
                // Skips the store, the global update and the refresh event when this company is
                // already the default, so a repeated call posts no duplicate event.
                if (SharePrefs.getDefaultOrg(GlobalVarData.getInstance().getCurrentUserId()) != companyBean.enterId) {
                    SharePrefs.setDefaultOrgFlag(GlobalVarData.getInstance().getCurrentUserId(), companyBean.enterId);
                    GlobalVarData.getInstance().setDefaultCompany(companyBean);
                    EventBusUtil.postOrgDefaultRefresh();//利用eventbus通知改变了默认组织
                }

                //广播通知企业ID列表
                if (SimbaApplication.mContext.getResources().getBoolean(R.bool.tsq_is_online)) {
                    // Reached on every 200 result when the resource is true, even if the default
                    // did not change. The extras carry ids from a freshly initialised company list
                    // under the enter_id key.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putLongArray("enter_id", GlobalVarData.getInstance().getEnterIdArray(GlobalVarData.getInstance().initCompanyList()));
                    intent.putExtras(bundle);
                    intent.setAction("com.quareto.enterid");//判断enterid的action
                    SimbaApplication.mContext.sendBroadcast(intent);
                }
            }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }
}
