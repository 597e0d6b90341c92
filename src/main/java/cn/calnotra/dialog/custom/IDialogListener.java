package cn.calnotra.dialog.custom;

/**
 * Answers of a NiftyDialogBuilder built with a title and button texts: the right button confirms,
 * the left one cancels.
 */
public interface IDialogListener {

	void onConfirm();

	void onCancel();
}
