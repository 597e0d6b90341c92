/*
 * Abstract fragment base that makes subclasses provide initData, initEvent and initView. It also
 * gives empty default Ajax success and error callbacks that subclasses override as needed.
 */
package cn.calnotra.activitys.base;

import cn.calnotra.activitys.fragment.SupportBaseFragment;
import cn.calnotra.lib.ajax.Ajax;
import cn.calnotra.lib.ajax.OnErrorListener;
import cn.calnotra.lib.ajax.OnSuccessListener;
import cn.calnotra.lib.ajax.Response;

public abstract class BaseFragment extends SupportBaseFragment implements OnErrorListener, OnSuccessListener {

    public abstract void initData();

    public abstract void initEvent();

    public abstract void initView();

    @Override
    public void onSuccess(Object object, Response response) {

    }

    @Override
    public void onError(Ajax ajax, Response response) {
    }
}
