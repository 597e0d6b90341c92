package com.BriteTor.tommsframework.memory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Small dialog helpers of the meeting screens.
 */
public class DialogHelper {

	/** Closes the dialog if it is showing; returns null for the caller to store. */
	public static Dialog dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		return null;
	}

	/** A message with a single button that closes it. */
	public static AlertDialog showMessageDialog(Context context, String message, String button) {
		return new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
