package cn.calnotra.dialog;

import android.content.Context;

import cn.calnotra.dialog.custom.TextDialogBuilder;

/**
 * Dialogs of the organisation screens.
 */
public class DialogToolOrg {

	public interface CreateDepartSucceeListener {
		/** Leave the add-department screen. */
		void onToMainActivity();

		/** Stay and add another department. */
		void reAddDepart();
	}

	/**
	 * Tells that departName was added and asks whether to add another one or leave.
	 */
	public static TextDialogBuilder createDialogAddDepartSuccess(Context context, String departName, final CreateDepartSucceeListener listener) {
		final TextDialogBuilder builder = new TextDialogBuilder(context);
		builder.withTitle("添加成功");
		builder.withMessageText("已添加部门“" + departName + "”");
		builder.withButton1Text("完成");
		builder.withButton2Text("继续添加");
		builder.setButton1Click(v -> {
			builder.dismiss();
			if (listener != null) {
				listener.onToMainActivity();
			}
		});
		builder.setButton2Click(v -> {
			builder.dismiss();
			if (listener != null) {
				listener.reAddDepart();
			}
		});
		builder.isCancelable(false);
		builder.show();
		return builder;
	}
}
