/*
 * Offers three picture actions: pick from storage, take a camera photo, or clear the current
 * picture. Pick and camera each request a runtime permission through RxPermissions. When it is
 * granted they call CapturePhotoHelper with request code 2013 or 2014, and when it is refused they
 * show a permission explanation dialog. After starting a capture, the helper's getPhoto() file is
 * passed to IListener.setmImageUri. dismiss runs as soon as the request is subscribed, whether or
 * not the permission answer has arrived.
 */
package cn.calnotra.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.util.CapturePhotoHelper;
import cn.calnotra.util.PermissionUtil;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

import rx.Observer;
import rx.functions.Action1;

public class ChoosePicSourceDialog extends SupportDialog implements
		View.OnClickListener {

	private static final String TAG = "ChoosePicSourceDialog";

	Activity					mAct = null;
	private Button				cancelBtn;
	private Button				logoutBtn;
	private Button				exitBtn;
	private Button				mBtnClearPic;
	public IListener			listener;
	
	CapturePhotoHelper			capturePhotoHelper;

	/**
	 * The context must be an Activity, and it is shared by RxPermissions and CapturePhotoHelper.
	 */
	public ChoosePicSourceDialog(Context context, int op, IListener listener) {
		super(context);
		this.mAct = (Activity) context;
		this.mOp = op;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_choose_picsource);

		// The helper is created in onCreate, before any button can be clicked.
		capturePhotoHelper = new CapturePhotoHelper(mAct);
		initComponent();
		initEvent();
	}

	private void initComponent() {
		cancelBtn = (Button) findViewById(R.id.dialog_btn_cancel);
		exitBtn = (Button) findViewById(R.id.dialog_btn_exit);
		logoutBtn = (Button) findViewById(R.id.dialog_btn_logout);
		mBtnClearPic = (Button) findViewById(R.id.dialog_btn_clearpic);
	}

	private void initEvent() {
		cancelBtn.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		mBtnClearPic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dialog_btn_exit:

			// dialog_btn_exit asks for READ_EXTERNAL_STORAGE. When it is granted, selectPhotos
			// gets request code 2013.
			RxPermissions rxPermission = new RxPermissions(mAct);
			rxPermission
					.request(Manifest.permission.READ_EXTERNAL_STORAGE)
					.subscribe(new Action1<Boolean>() {
						@Override
						public void call(Boolean aBoolean) {
							if (aBoolean) {
								capturePhotoHelper
										.selectPhotos(2013);
							} else {
								PermissionUtil.showCommonPermissionDialog(mAct);
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							// An error is only printed, and the user sees nothing.
							throwable.printStackTrace();
						}
					});
			break;

		case R.id.dialog_btn_logout:

			rxPermission = new RxPermissions(mAct);
			// dialog_btn_logout asks for CAMERA through a full Observer. Its onCompleted and
			// onError are empty, so an error here is dropped without output.
			rxPermission.request(Manifest.permission.CAMERA).subscribe(
					new Observer<Boolean>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onNext(Boolean aBoolean) {
							if (aBoolean) {
								capturePhotoHelper
										.capture(2014);

								// The file is read after capture(2014) has been called. With a
								// null listener the file is not passed on.
								if (listener != null) {
									listener.setmImageUri(capturePhotoHelper
											.getPhoto());
								}

							} else {
								PermissionUtil.showCameraPermissionDialog(mAct);
							}
						}
					});
			break;

		case R.id.dialog_btn_clearpic:

			// Clearing the picture needs no permission. It only notifies the listener, if there is
			// one.
			if (listener != null) {
				listener.clearPic();
			}
			break;
		}

		this.dismiss();
	}

	public interface IListener {

		public void setmImageUri(File file);

		public void clearPic();
	}

}
