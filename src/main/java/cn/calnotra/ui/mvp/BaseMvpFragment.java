package cn.calnotra.ui.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * mvp fragment基类: creates its presenter in onCreate and attaches itself to it as the view,
 * and calls the presenter's onDestroy in onDestroy.
 * Subclasses give the layout, the presenter, and build their views and data in the hooks.
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    protected abstract int initLayoutId();

    protected abstract P initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void fetchData();
}
