/*
 * Base for the member-selection fragments. It holds settings a host passes in through setters:
 * which contact type to show, whether the selection is for a module, the selection set in
 * mSelectSet and a single-click listener.
 */
package cn.calnotra.selectmember.fragment;

import cn.calnotra.activitys.fragment.SupportBaseFragment;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.util.AdapterSelectSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: select相关界面的基类
 */

public abstract class SupportSelectFragment extends SupportBaseFragment  {


    /**
     * 需要显示的联系人类型
     */
    protected int showContactType = 0;
    /**
     * 当前为模块选人，置为true
     */
    protected boolean isCheckModule = false;
    protected AdapterSelectSet<SelectMemberItem> mSelectSet;
    protected SingleClickListener mSingleClickListener;


    public void setContactType(int contactType){
        showContactType = contactType;
    }

    public void setIsCheckModule(boolean checkModule){
        isCheckModule = checkModule;
    }


    public void setAdapterSelectSet(AdapterSelectSet<SelectMemberItem> adapterSelectSet) {
        mSelectSet = adapterSelectSet;
    }

    public void setSingleClickListener(SingleClickListener singleClickListener) {
        mSingleClickListener = singleClickListener;
    }

    /**
     * Runs on the main thread for each ToggleContactEvent once the fragment is registered with
     * EventBus; the body here is empty, so a subclass overrides it to respond.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectUserActivity.ToggleContactEvent toggleContactEvent){
    }
}
