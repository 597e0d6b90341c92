/*
 * Supplies a progress dialog showing a loading message for a fragment manager to display; a tap
 * outside the dialog does not close it.
 */
package cn.calnotra.activitys.plusapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * H5+应用启动时的加载框，应用首页加载完成后关闭
 */
public class LoadingDialogFragment extends DialogFragment {

	public static final String TAG = LoadingDialogFragment.class.getSimpleName();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage("加载中");
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
