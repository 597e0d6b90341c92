/*
 * Launches camera capture, image picking and the system crop screen for a host Activity through
 * startActivityForResult, and turns a cropped image URI back into a saved PNG file. capture()
 * checks external storage and whether any app can take a photo, then creates an empty timestamped
 * .jpg and hands its file URI to the camera as output, so the caller reads the result later
 * through getPhoto(). startPhotoZoom() builds a crop output URI under the image path and keeps it
 * for getCropImageUri(). saveCropPhotoToFilepath() decodes a URI, resizes it to outputX by
 * outputY, writes it as PNG, copies it into the image loader's disk cache and deletes the file at
 * the source URI's path. The photo file and crop URI persist between calls, so results must be
 * read from the same instance that started the request.
 */
package cn.calnotra.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.calnotra.activity.R;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.image.Bitmaphelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CapturePhotoHelper {
    /**
     * Default request code used by capture() with no argument; the Activity's onActivityResult
     * must check for this value.
     */
    public static final int CAPTURE_PHOTO_REQUEST_CODE = 0x1111;
    private static final String TIMESTAMP_FORMAT = "yyyy_MM_dd_HH_mm_ss";
    private Activity mActivity;
    /**
     * Folder where capture() creates photo files; it stays null if the image path lookup threw in
     * the constructor, and capture() then stops after a toast.
     */
    private File mPhotoFolder;
    private File mPhotoFile;
    /**
     * Records the request code of the most recent capture() call.
     */
    private int requestCode = CAPTURE_PHOTO_REQUEST_CODE;
    /**
     * Set by startPhotoZoom() to the file the crop screen writes to.
     */
    private Uri cropImageUri;
    /**
     * Crop width and height in pixels, sent to the crop screen and used again when resizing in
     * saveCropPhotoToFilepath(); callers can change them before either call.
     */
    public int outputX = 200;
    public int outputY = 200;


    public CapturePhotoHelper(Activity activity) {
        mActivity = activity;
        try {
            // If getImagePath() throws, the trace is printed and mPhotoFolder stays null.
            mPhotoFolder=FileHelper.getImagePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }

    public CapturePhotoHelper(Activity activity, File photoFolder) {
        mActivity = activity;
        // The folder does not need to exist yet, because createPhotoFile() creates it on demand.
        mPhotoFolder = photoFolder;

    }

    public void capture() {

        capture(CAPTURE_PHOTO_REQUEST_CODE);
    }

    public void capture(int requestCode) {
        // Checks run in order (card present, card usable, camera app found, file created), and the
        // first one to fail shows a toast and returns without starting any activity.
        if (!SdCardUtils.isSdCardExist()) {
            ToastUtils.display(mActivity, R.string.no_SD_card_camera_temporarily_cannot_use);
            return;
        }
        
        if(!SdCardUtils.isAvailable()){
            ToastUtils.display(mActivity, R.string.SD_card_disAvailable);
            return;
        }
        
        this.requestCode = requestCode;
        if (hasCamera()) {
            createPhotoFile();
            // createPhotoFile() leaves mPhotoFile null when there is no folder or the empty file
            // cannot be created.
            if (mPhotoFile == null) {
               Toast.makeText(mActivity, R.string.SD_card_is_not_available, Toast.LENGTH_SHORT).show();
                return;
            }
            //调用照相机 照相
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the full image into this file, and the
            // caller finds it through getPhoto().
            Uri fileUri = Uri.fromFile(mPhotoFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            mActivity.startActivityForResult(cameraIntent, requestCode);
        } else {
        	Toast.makeText(mActivity, R.string.camera_open_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The name is the current time to the second, so two captures in the same second get the same
     * name and the older file is deleted and replaced.
     */
    private void createPhotoFile() {
        if (mPhotoFolder != null) {
            // The mkdirs() result is ignored; if it fails, createNewFile() throws below and
            // mPhotoFile becomes null.
            if (!mPhotoFolder.exists())
                mPhotoFolder.mkdirs();

            SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_FORMAT);
            String fileName = sdf.format(new Date());
            mPhotoFile = new File(mPhotoFolder, fileName + ".jpg");
            if (mPhotoFile.exists()) {
                mPhotoFile.delete();
            }
            try {
                mPhotoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                mPhotoFile = null;
            }

        } else {
            mPhotoFile = null;
            Toast.makeText(mActivity,R.string.not_specify_a_directory, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * True when at least one activity can handle ACTION_IMAGE_CAPTURE with MATCH_DEFAULT_ONLY.
     */
    public boolean hasCamera() {
        final PackageManager packageManager = mActivity.getPackageManager();
        final Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final List<ResolveInfo> list = packageManager.queryIntentActivities(camera, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }


    /**
     * Returns the file from the last capture(), or null if none was created.
     */
    public File getPhoto() {
        return mPhotoFile;
    }

    /**
     * Replaces the tracked photo file, which getPhoto() then returns.
     */
    public void setPhoto(File photoFile) {
        mPhotoFile = photoFile;
    }


    /**
     * 调用图库
     *
     * @param requestPhotoLibrary
     */
    public void openPhotoLibrary(int requestPhotoLibrary) {
        // 自定义图片选择界面
        Intent intent = new Intent(mActivity, MultiImageSelectorActivity.class);
        // 是否显示原图
        intent.putExtra("ShowOriginal", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 8);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 设置模式 (支持 单选 或者 多选)
        intent.putExtra("select_count_mode", 1);
        // 默认选择图片,回填选项(支持String ArrayList)
        ArrayList<String> defaultList = new ArrayList<>();
        // An empty list means no images are preselected in the picker.
        intent.putStringArrayListExtra("default_list", defaultList);
        mActivity.startActivityForResult(intent, requestPhotoLibrary);
    }


    /**
     * 选择手机图片
     *
     * @param requestCode
     */
    public void selectPhotos(int requestCode) {
        // Opens the system content picker for any image MIME type; the result comes back to the
        // Activity with requestCode.
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        // 使用Intent.ACTION_GET_CONTENT这个Action
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 加入Intent.CATEGORY_OPENABLE类别
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 取得相片后返回本画面
        mActivity.startActivityForResult(intent, requestCode);
    }


    /**
     * Asks the crop activity for a 1:1 crop scaled to outputX by outputY and written to a new file
     * named upload plus the current milliseconds. With return-data false, the image is not
     * returned in the result intent and must be read from getCropImageUri().
     */
    public void startPhotoZoom(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        try {
            String pathString = "file://" + FileHelper.getImagePath() + File.separator + "upload" + System.currentTimeMillis() + ".jpg";
            cropImageUri = Uri.parse(pathString);

        } catch (IOException e) {
            // On failure, no crop screen starts and cropImageUri keeps its previous value.
            e.printStackTrace();
            return;
        }
        if (cropImageUri != null) {
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY",outputY);
            intent.putExtra("scale",true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            mActivity.startActivityForResult(intent, requestCode);
        }
    }


    /*******
     * 保存裁剪后的图片到图片文件夹下,失败时返回null
     */

    public File saveCropPhotoToFilepath(Uri mImageUri) {
        // If the URI cannot be decoded, null is returned before any file is written.
        Bitmap bitmap = decodeUriAsBitmap(mImageUri);
        FileInputStream fileInputStream =null;
        File mFile =null;
        if (bitmap == null) {
            return mFile;
        }
        // The save runs only if the resize returns a live bitmap; otherwise a toast is shown and
        // null is returned.
        Bitmap bitmapTemp = Bitmaphelper.resizeBitmap(bitmap, outputX,outputY);
        if (null != bitmapTemp && !bitmapTemp.isRecycled()) {
            try {
                long currentTimeMillis = System.currentTimeMillis();
                // The name joins getCurrentSimbaId() and the milliseconds, e.g. id 123 at 1000 ms
                // gives 123_1000.png.
                String fileName = String.format("%s_%s.png", GlobalVarData.getInstance().getCurrentSimbaId(), currentTimeMillis);
                /**
                 * 保存到文件下
                 */
                if(mFile == null|| !mFile.exists()){
                    mFile=new File(FileHelper.getImagePath(), fileName);
                }
                Bitmaphelper.saveMyBitmap(mFile, bitmapTemp, Bitmap.CompressFormat.PNG);
                String imgUrl = mFile.getPath();

                /***
                 * 缓存到图片缓存路径
                 */
                fileInputStream = new FileInputStream(mFile);
                ImageLoader.getInstance().getDiskCache().save(ImageDownloader.Scheme.FILE.wrap(imgUrl), fileInputStream, null);
            } catch (IOException e) {
                // Any IOException from the path lookup, the bitmap save or the cache write makes
                // the method return null.
                e.printStackTrace();
                mFile = null;
            } finally {
                if (null != fileInputStream) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                /**
                 * 删除拍照生成的照片
                 */
                File file = new File(mImageUri.getPath());
                if (file != null && file.exists()) {
                    file.delete();
                }
                if (null != bitmapTemp && !bitmapTemp.isRecycled()) {
                    bitmapTemp.recycle();
                }
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else {
            Toast.makeText(mActivity, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
        }
        return mFile;
    }


    public Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = mActivity.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the URI from the last startPhotoZoom() call that got past the path lookup, or null.
     */
    public Uri getCropImageUri() {
        return cropImageUri;
    }
}
