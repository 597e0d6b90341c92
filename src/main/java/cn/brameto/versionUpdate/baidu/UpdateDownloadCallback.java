/*
 * Drives the download progress dialog and UpdateAgent's downloading flag from download events.
 * onStart shows the dialog and counts it in MyCPCheckUpdateCallback.show, so no update prompt
 * opens over it. onPercent advances the progress. Completion, failure and stop dismiss the dialog
 * and clear the flag.
 */
package cn.brameto.versionUpdate.baidu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.brameto.versionUpdate.UpdateAgent;
import cn.brameto.versionUpdate.dialog.AppDownloadProgressDialog;

import com.brameto.autoupdatesdk.R;

public class UpdateDownloadCallback {

	AppDownloadProgressDialog progressDialog;
	
	Context context;
	public boolean isForceUpdate = false;

	public UpdateDownloadCallback(Context context, boolean isForceUpdate) {
		this.context = context;
		this.isForceUpdate = isForceUpdate;
	}



	public void onDownloadComplete(String apkPath) {
		try {
			UpdateAgent.getInstance().setDownload(false);
			if(progressDialog!=null) progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void onStart() {
		try {
			MyCPCheckUpdateCallback.show.addAndGet(1); //原子性+1  dialog的引用计数+1 下载不能更新
			progressDialog = new AppDownloadProgressDialog(context);
			// Forced updates pass false, so the progress dialog cannot be cancelled by touch or
			// cancel.
			progressDialog.isCancelableOnTouchOutside(!isForceUpdate);
			progressDialog.isCancelable(!isForceUpdate);

			progressDialog.show();
			// This undoes the increment above, whichever of complete, fail or stop dismisses the
			// dialog.
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					MyCPCheckUpdateCallback.show.addAndGet(-1); //原子性-1  下载进度对话框已关闭

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPercent(int percent, long rcvLen, long fileSize) {
		if(progressDialog!=null) progressDialog.setProgress(percent);

		// The flag is set on the first positive percentage, so a 0 percent report does not mark
		// the download as running.
		if(UpdateAgent.getInstance().isDownLoading() == false && percent > 0)
			UpdateAgent.getInstance().setDownload(true);

	}



	public void onFail(Throwable error, String content) {
		UpdateAgent.getInstance().setDownload(false);
		if(progressDialog!=null) progressDialog.dismiss();
		try{

			// The failure message has a single button that only closes it.
			final TextDialogBuilder builder = new TextDialogBuilder(context);
			builder.withMessageText("更新包下载失败,请检查网络设置或本机存储空间、权限").withButton1Text("确定")
			.setButton1Click(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					builder.dismiss();
				}
			}).setSystemBar(R.color.status_bar_gray).show();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onStop() {
		if(progressDialog!=null) progressDialog.dismiss();
		UpdateAgent.getInstance().setDownload(false);
	}
}
