/*
 * Lets the current user set a nickname and an avatar and then saves both. onCreate wires the
 * views, prefills the nickname from the cached current user and keeps that user and nickname for
 * rollback. Tapping the avatar opens SelectPhotoDialog, whose URI feeds onActivityResult: codes 1
 * and 2 send an image to cropping, and the crop result is written to mFile and shown. The finish
 * button runs improveNickname, which uploads a changed avatar, sends EditUserInfo and turns the
 * reply into an UpdateUserInfoEvent; onEventMainThread closes the screen on success or restores
 * the old nickname on failure.
 */
package cn.calnotra.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.cache.UserImageCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.SelectPhotoDialog;
import cn.calnotra.file.upload.UploadFileManager;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.CapturePhotoHelper;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.util.UserInfoUtil;

import com.apkfuns.logutils.LogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.db.person.bean.UserImageTable;
import pro.simba.domain.interactor.user.EditUserInfo;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Subscriber;

public class ImproveUserInfoActivity extends SimbaHeaderActivity implements View.OnClickListener{
	/**
	 * Request code of the crop step; codes 1 and 2 in onActivityResult are the two paths that lead
	 * into it.
	 */
	protected final int REQUEST_IMAGE_CAPTURE = 3;
	private ImageView improveAvatarIv, clearNameIv;
	private EditText improveNicknameEt;
	private Button improveFinishBtn;
	/**
	 * Image currently being handled: set by the dialog, then replaced by the picked or cropped URI
	 * in onActivityResult.
	 */
	private Uri mImageUri;
	protected Button headerLeftBtn;
	protected ImageView headerLeftIv;
	/**
	 * Cropped avatar file, set only after a crop returned a file, and uploaded by saveCropPhoto.
	 */
	private File mFile;
	private UserInfoBean oldUser;
	private String oldNickname;
	CapturePhotoHelper capturePhotoHelper;
	/**
	 * Set once a crop yields a file; improveNickname uploads the avatar only when this is true.
	 */
	private boolean avatarChange = false;
	
	EditUserInfo editUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_improve_userinfo);

		initComponent();
		initEvent();
		initComponentValue();

		// Taken after initComponentValue; the failure branch of onEventMainThread writes
		// oldNickname back into this object.
		oldUser = GlobalVarData.getInstance().getCurrentUser();
		if (oldUser != null) {
			oldNickname = oldUser.nickname;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public int getTinStatusBarResid()
	{
		return R.color.status_bar_gray;
	}

	@Override
	protected void initComponent()
	{
		super.initComponent();
		findViewById(R.id.header).setBackgroundColor(getResources().getColor(R.color.userinfo_background));
		improveAvatarIv = (ImageView) findViewById(R.id.iv_improve_avatar);
		improveNicknameEt = (EditText) findViewById(R.id.et_improve_nickname);
		improveFinishBtn = (Button) findViewById(R.id.btn_improve_finish);
		clearNameIv = (ImageView) findViewById(R.id.iv_clear_name);

		headerLeftIv = (ImageView) findViewById(R.id.header_btn_left);
		headerLeftBtn = (Button) findViewById(R.id.header_cancel_btn);

		headerLeftIv.setVisibility(View.GONE);
		mBackText.setVisibility(View.GONE);

		headerLeftBtn.setText(R.string.improveuserinfo_cancel);
		headerLeftBtn.setTextColor(getResources().getColor(R.color.black));
		headerLeftBtn.setVisibility(View.VISIBLE);

		mTitleText.setText(R.string.improveuserinfo_improve_personal_information);
		mTitleText.setTextColor(getResources().getColor(R.color.black));
		
		
		capturePhotoHelper = new CapturePhotoHelper(this);
	}

	@Override
	protected void initComponentValue()
	{
		UserInfoBean userInfoBean = GlobalVarData.getInstance().getCurrentUser();
		if (userInfoBean != null)
		{
			// The avatar is loaded only when the per-user preference is false or unset, e.g. key
			// "42_check_avatar" for user 42.
			if(!SharePrefs.get(SimbaApplication.mContext,userInfoBean.userid + "_check_avatar", false)){
				SimbaImageLoader.displayUnGrayImage(improveAvatarIv, GlobalVarData.getInstance().getCurrentUserId());
			}

			if (userInfoBean.nickname != null && !"".equals(userInfoBean.nickname))
			{
				improveNicknameEt.setText(userInfoBean.nickname);
				try
				{
					improveNicknameEt.setSelection(improveNicknameEt.getText().length());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void initEvent()
	{
		improveAvatarIv.setOnClickListener(this);
		improveFinishBtn.setOnClickListener(this);
		clearNameIv.setOnClickListener(this);
		mLeftLayout.setOnClickListener(this);
		headerLeftBtn.setOnClickListener(this);

		improveNicknameEt.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
			}

			@Override
			public void afterTextChanged(Editable arg0)
			{

				// Trimmed, so a nickname of only spaces counts as empty: the clear icon is hidden
				// and the finish button disabled.
				String keyWords = arg0.toString().trim();
				if (keyWords.length() > 0)
				{
					clearNameIv.setVisibility(View.VISIBLE);
					improveFinishBtn.setEnabled(true);
				}
				else
				{
					clearNameIv.setVisibility(View.GONE);
					improveFinishBtn.setEnabled(false);
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				case 1:
					try {
						// Code 1 crops the URI stored earlier in mImageUri, as received from the
						// dialog.
						capturePhotoHelper.startPhotoZoom(mImageUri, REQUEST_IMAGE_CAPTURE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						if (data != null) {
							mImageUri = data.getData();
							if(mImageUri != null)
							{
								// Converts the picked content URI to a file path and then to a
								// file URI before cropping; with no path nothing is cropped and
								// mImageUri keeps the picked URI.
								String path = Bitmaphelper.getImageRealPathFromURI(this, mImageUri);
								if(path != null)
								{
									mImageUri = Uri.fromFile(new File(path));
									capturePhotoHelper.startPhotoZoom(mImageUri, REQUEST_IMAGE_CAPTURE);
								} 
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case REQUEST_IMAGE_CAPTURE:
					try {
						// A URI returned in the crop result takes precedence over the helper's own
						// output URI. A null result intent keeps the helper's output URI.
						mImageUri = capturePhotoHelper.getCropImageUri();
						if (data != null && data.getData() != null) {
							mImageUri = data.getData();
						}

						showCropPhoto();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}
	
	/**
	 * @description 显示裁剪的图片    
	 */
	private void showCropPhoto() {
		mFile = capturePhotoHelper.saveCropPhotoToFilepath(mImageUri);
		// When the helper returns null, avatarChange and the avatar view stay as they were.
		if (mFile != null) {
			avatarChange = true;
			//延迟加载头像
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					SimbaImageLoader.displaySDImage(improveAvatarIv, mFile.getPath(),ImageConfig.headerOptions);
				}
			}, 500);
		}
	}
	
	private void saveCropPhoto() {
	
		if (mFile != null) {
			// Uploads the cropped file and records its local path for the current user in the
			// image cache.
			UploadFileManager.uploadHeaderImage(mFile);
			UserImageTable userImageTable = new UserImageTable(GlobalVarData.getInstance().getCurrentUserId(), mFile.getPath());
			UserImageCacheManager.getInstance().saveUserImage(userImageTable);
		}
	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
			case R.id.header_layout_left:
			case R.id.header_cancel_btn:
				onLeftBtnClick();
				break;
			case R.id.iv_improve_avatar:
				new SelectPhotoDialog(this, Gravity.BOTTOM, new SelectPhotoDialog.SelectCaptureCallBack() {
					@Override
					public void selected(Uri imageUri) {
						mImageUri = imageUri;
					}
				}).show();

				// checkAvatar runs as soon as the dialog is shown, not after a photo is chosen.
				UserInfoUtil.checkAvatar();
				break;
			case R.id.iv_clear_name:
				improveNicknameEt.setText("");
				break;
			case R.id.btn_improve_finish:
				improveNickname();
				break;
		}
	}

	private void improveNickname()
	{
		// When offline only a toast is shown; nothing is sent and the user object stays untouched.
		if (!AotImCom.getInstance().isOnLine()){
			ToastUtils.display(this, R.string.network_disconnect);
			return;
		}

		String nickname = improveNicknameEt.getText().toString().trim();
		// 屏蔽特殊字符
		nickname = TextUtil.getFliteStr(nickname);
		final UserInfoBean user = GlobalVarData.getInstance().getCurrentUser();
		if(user != null)
		{
			if (TextUtil.isEmpty(nickname)){
				ToastUtils.display(this, R.string.nickname_not_is_null);
			}else{
				final String previousNickname = user.nickname;
				// The nickname is written into the user object before the request so that
				// Params.toParams sends it; onError puts previousNickname back.
				user.setNickName(nickname);

				// The avatar upload happens before, and apart from, the nickname request, so a
				// failed request does not undo it.
				if(avatarChange) {
					saveCropPhoto();
				}

				editUserInfo = new EditUserInfo();
				showLoadingDialog();
				editUserInfo.execute(new Subscriber<BaseResult>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						dismissLoadingDialog();
						e.printStackTrace();
						user.setNickName(previousNickname);
						ToastUtils.display(getActivity(), R.string.improveuserinfo_modify_failed);
					}

					@Override
					public void onNext(BaseResult baseResult) {
						dismissLoadingDialog();
						if (baseResult != null) {
							// Only result code 200 counts as success: the cached user entry is
							// replaced and errcode 0 is posted; any other code posts errcode -1
							// with the server message.
							if (baseResult.getResultCode() == 200) {
								LogUtils.i("modifyMyUserInfo succee");
								UserCacheManager.getInstance().clearByUserid(user.userid);
								UserCacheManager.getInstance().put(user);
								EventBus.getDefault().post(new UserEvent.UpdateUserInfoEvent(0, baseResult.getResultMessage(), baseResult.getResultCode()));
								EventBus.getDefault().post(new UserEvent.UserObtainInfoEvent(GlobalVarData.getInstance().getCurrentUserId()));
							} else {
								EventBus.getDefault().post(new UserEvent.UpdateUserInfoEvent(-1, baseResult.getResultMessage(), baseResult.getResultCode()));
							}
						} else {
							// A null result only shows a toast: no event is posted, the screen
							// stays open and the nickname set on user is not restored.
							ToastUtils.display(getActivity(), R.string.improveuserinfo_modify_failed);
						}
					}
				}, EditUserInfo.Params.toParams(user));
			}
		}
	}

	@Override
	protected void onLeftBtnClick()
	{
		super.onLeftBtnClick();
	}

	/**
	 * 处理用户信息修改结果的事件
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserEvent.UpdateUserInfoEvent event)
	{
		if(event != null)
		{
			// In improveNickname a 200 reply posts errcode 0 and other codes -1; a non-empty
			// server message is shown before the screen closes.
			if(event.errcode == 0)//成功
			{
				UserInfoUtil.checkAvatar();
				UserInfoUtil.checkNickName();
				if (!TextUtil.isEmpty(event.errmsg)){
					ToastUtils.display(getActivity(), event.errmsg);
				}
				this.finish();
			}
			else if(event.errcode == -1)//失败
			{
				if(oldUser != null)
				{
					// Rolls back by writing oldNickname into the snapshot and making it the
					// current user again; with a null snapshot nothing is rolled back.
					oldUser.setNickName(oldNickname);
					LogUtils.i(oldUser.nickname);
					GlobalVarData.getInstance().setCurrentUser(oldUser);
				}
				if (!TextUtil.isEmpty(event.errmsg)){
					ToastUtils.display(getActivity(), event.errmsg);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// editUserInfo exists only once the finish button passed validation, hence the null check
		// before detaching the subscriber.
		if (editUserInfo != null) {
			editUserInfo.unsubscribe();
		}
	}
}
