/*
 * Offers a bottom choice between picking an existing image and taking a new photo, each behind a
 * runtime permission request made with RxPermissions. The picker or camera is started with
 * startActivityForResult on the host Activity. That Activity's onActivityResult must therefore
 * handle REQUEST_PHOTO_LIBRARY and REQUEST_IMAGE_CAPTURE. For the camera path,
 * SelectCaptureCallBack is given the file Uri the photo will be written to, because the result
 * does not carry it.
 */
package cn.calnotra.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.SdCardUtils;
import cn.calnotra.util.ToastUtils;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

public class SelectPhotoDialog extends SupportDialog implements
        android.view.View.OnClickListener {

    /**
     * Request codes that the host Activity's onActivityResult uses to tell a camera result from a
     * gallery result.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 1;
    public static final int REQUEST_PHOTO_LIBRARY=2;

    /**
     * Kept as an Activity, not a plain Context, because both startActivityForResult and
     * RxPermissions need one.
     */
    private Activity mContext;

    public SelectCaptureCallBack mSelectCaptureCallBack;

    private Button photoBtn;
    private Button captureBtn;

    private Button cancelBtn;

    public SelectPhotoDialog(Activity context, int op, SelectCaptureCallBack selectCaptureCallBack) {
        super(context);
        this.mContext = context;
        this.mOp = op;
        this.mSelectCaptureCallBack = selectCaptureCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectphoto);
        initComponent();
        initEvent();
    }

    private void initComponent() {
        cancelBtn = (Button) findViewById(R.id.selectphoto_btn_cancel);
        captureBtn = (Button) findViewById(R.id.selectphoto_btn_capture);
        photoBtn = (Button) findViewById(R.id.selectphoto_btn_photo);
    }

    private void initEvent() {
        cancelBtn.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        captureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectphoto_btn_cancel:
                this.dismiss();
                break;

            case R.id.selectphoto_btn_photo:
                // When several permissions are requested together, RxPermissions emits a single
                // boolean that is true only if all of them were granted.
                RxPermissions rxPermissions = new RxPermissions(mContext);
                rxPermissions.request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe(granted -> {
                    if (granted) {
                        selectPhoto();
                    } else {
                        PermissionUtil.showCommonPermissionDialog(mContext);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
                // The dialog is dismissed right after subscribing, so the permission result, and
                // selectPhoto or the explanation dialog, are handled after the dialog has closed,
                // through the Activity.
                this.dismiss();
                break;

            case R.id.selectphoto_btn_capture:
                RxPermissions rxPermissions1 = new RxPermissions(mContext);
                rxPermissions1.request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe(granted -> {
                    if (granted) {
                        selectCapture();
                    } else {
                        PermissionUtil.showCameraPermissionDialog(mContext);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });

                this.dismiss();
                break;
        }
    }

    private void selectPhoto() {
        // Without external storage the action is dropped and only a toast is shown.
        if(!SdCardUtils.isSdCardExist()){
            ToastUtils.display(mContext, "没有SD卡，发送图片功能暂不能使用!");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mContext.startActivityForResult(intent, REQUEST_PHOTO_LIBRARY);
    }
    private void selectCapture() {
        if(!SdCardUtils.isSdCardExist()){
            ToastUtils.display(mContext, "没有SD卡，拍照功能暂不能使用!");
            return;
        }

        try {
            // The name is "upload" followed by the current time in milliseconds and ".jpg", so
            // each capture gets a separate file in the image directory.
            File mImageFile = new File(FileHelper.getImagePath(), "upload"+System.currentTimeMillis()+".jpg");

            Uri mImageUri = Uri.fromFile(mImageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to write the full-size photo to this file, so the
            // caller finds the image through this Uri and not in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            mContext.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
            if (mSelectCaptureCallBack != null) {
                // Called right after the camera is launched, before any photo exists; the caller
                // must keep the Uri until the REQUEST_IMAGE_CAPTURE result arrives.
                mSelectCaptureCallBack.selected(mImageUri);
            }
        } catch (Exception e) {
            // If building the path or launching the camera throws, the error is only printed and
            // the callback is not called.
            e.printStackTrace();
        }
    }

    public interface SelectCaptureCallBack {
        public void selected(Uri path);
    }


}
