package cn.calnotra.ui.mvp;

/**
 * mvp presenter基类: holds its view from attachView until onDestroy.
 */
public class BasePresenter<V extends BaseView> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void onDestroy() {
        mView = null;
    }
}
