/*
 * Base presenter that holds the view it drives and borrows that view's Context for toasts and
 * resources.
 */
package cn.calnotra.activitys.group.presenter;

import android.content.Context;

import cn.calnotra.activitys.group.view.PresentationView;

public class Presenter<T extends PresentationView> {

    protected T mView;

    public Presenter(T view) {
        this.mView = view;
    }

    public Context getContext() {
        return mView.getContext();
    }
}
