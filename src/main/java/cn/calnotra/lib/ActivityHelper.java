/*
 * Tracks the requests a page sends and one lazily built loading dialog, so that onDestroy can
 * cancel every recorded request, dismiss the dialog and drop the proxy. After onDestroy,
 * showProgressLayer returns without doing anything.
 */
package cn.calnotra.lib;

import android.app.Dialog;

import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.lib.ajax.Ajax;

import java.util.ArrayList;
import java.util.List;

/**
 * 类作用：Activity的帮助类，管理页面发出的请求和加载层；页面销毁时取消未完成的请求
 */
public class ActivityHelper {

	private ActivityProxy mProxy;
	private final List<Ajax> mAjaxList = new ArrayList<Ajax>();
	private Dialog mProgressLayer;

	public ActivityHelper(ActivityProxy proxy) {
		mProxy = proxy;
	}

	/**
	 * 记录页面发出的请求
	 */
	public void addAjax(Ajax ajax) {
		if (ajax != null) {
			mAjaxList.add(ajax);
		}
	}

	/**
	 * 显示加载层
	 */
	public void showProgressLayer() {
		if (mProxy == null || mProxy.getActivity() == null || mProxy.getActivity().isFinishing()) {
			return;
		}
		// The dialog is built once and reused by later calls.
		if (mProgressLayer == null) {
			mProgressLayer = new LoadingProgressDialogBuilder(mProxy.getActivity());
		}
		mProgressLayer.show();
	}

	/**
	 * 关闭加载层
	 */
	public void closeProgressLayer() {
		if (mProgressLayer != null && mProgressLayer.isShowing()) {
			mProgressLayer.dismiss();
		}
	}

	/**
	 * 页面销毁：取消请求，关闭加载层
	 */
	public void onDestroy() {
		// Cancelling marks each request so that its pending result reaches onCancel instead of
		// onSuccess or onError.
		for (Ajax ajax : mAjaxList) {
			ajax.cancel();
		}
		mAjaxList.clear();
		closeProgressLayer();
		mProgressLayer = null;
		mProxy = null;
	}
}
