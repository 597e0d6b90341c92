/*
 * Lets a logged-in user change the password with two text fields, a save button and a toggle that
 * shows or hides the new password. The button is enabled only when both fields are filled and the
 * new password has at least six characters. Saving first requires both network availability and an
 * online IM connection, then validates the input and runs the UpdatePassword use case with the old
 * and new values. The result closes a progress dialog and shows a toast, and code 200 also leaves
 * the screen. onDestroy dismisses the dialog and unsubscribes the use case.
 */
package cn.calnotra.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.DialogUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import pro.simba.domain.interactor.user.UpdatePassword;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Subscriber;

/**
 * 修改密码
 * 
 *
 */
public class ModifyPasswordActivity extends SimbaHeaderActivity {
	public static final String TAG = ModifyPasswordActivity.class.getName();

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;

	private Button pwdKeepBtn;
	private ImageView pwdEyeIv;

	/**
	 * Each text watcher sets one of these flags and reads the other. The button state therefore
	 * depends on both fields, whichever one changed last.
	 */
	private boolean hasNewPwd;
	private boolean hasOldPwd;

	private UpdatePassword updatePassword;
	
	private Dialog pdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
		initComponent();
		initEvent();
		initComponentValue();
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		oldPasswordEdit = (EditText) findViewById(R.id.modifypassword_edit_oldpassword);
		newPasswordEdit = (EditText) findViewById(R.id.modifypassword_edit_newpassword);
		pwdKeepBtn = (Button) findViewById(R.id.btn_reset_pwd_keep);
		pwdEyeIv = (ImageView) findViewById(R.id.password_eye);

		mTitleText.setText(R.string.modify_password);
		// The header save button is not gated by the watcher flags, so the checks in
		// onRightBtnClick are what guard it. pwdKeepBtn calls the same method.
		mRightBtn.setText(R.string.save);
		mRightBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initEvent()
	{
		super.initEvent();

		pwdKeepBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRightBtnClick();
			}
		});
		
		oldPasswordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s != null && TextUtil.isEmpty(s.toString()) == false)
				{
					hasOldPwd = true;
					if(hasNewPwd)
					{
						pwdKeepBtn.setEnabled(true);
					}else{
						pwdKeepBtn.setEnabled(false);
					}
				}else{
					hasOldPwd = false;
					pwdKeepBtn.setEnabled(false);
				}
				
			}
		});

		newPasswordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Example: "abc12" keeps the button disabled; "abc123" enables it once the old
				// password field has text.
				if(s != null && TextUtil.isEmpty(s.toString()) == false && s.length() >= 6)
				{
					hasNewPwd = true;
					if(hasOldPwd)
					{
						pwdKeepBtn.setEnabled(true);
					}else{
						pwdKeepBtn.setEnabled(false);
					}
				}else{
					hasNewPwd = false;
					pwdKeepBtn.setEnabled(false);
				}
				
			}
		});
		
		
		pwdEyeIv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Toggles only newPasswordEdit; the old password field keeps its input type.
				CommonUtil.switchPassWordInputType(newPasswordEdit, pwdEyeIv, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		});
	}
	
	@Override
	protected void initComponentValue() 
	{
		super.initComponentValue();
	}
	
	@Override
	protected void onRightBtnClick() 
	{
		super.onRightBtnClick();
		// Without both network and IM connection, only the disconnected toast is shown and nothing
		// is validated.
		if(NetWorkUtils.isAvailable(getActivity()) && AotImCom.getInstance().isOnLine())
		{
			String oldPassword = oldPasswordEdit.getText().toString();
			if(oldPassword == null || TextUtil.isEmpty(oldPassword))
			{
				ToastUtils.display(this, "请输入旧密码");
				return;
			}
			
			String newPassword = newPasswordEdit.getText().toString();
			if(newPassword == null || TextUtil.isEmpty(newPassword))
			{
				ToastUtils.display(this, "新密码不能为空");
				return;
			}
			
			//检查新旧密码是否一致
			if(newPassword.equals(oldPassword))
			{
				ToastUtils.display(this, "旧密码和新密码不能一样");
				return;
			}
			
			//检查密码是否含空格
			if(RegexUtils.checkSpace(newPassword) == false)
			{
				ToastUtils.display(this, "密码不能含空格哦");
				return;
			}

			//检查密码长度
			if(RegexUtils.isPassWord(newPassword) == false)
			{
				ToastUtils.display(this, R.string.entered_passwords_short);
				return;
			}
			
			modifyPassword();
			
		}else{
			ToastUtils.display(getActivity(), getString(R.string.im_connection_has_been_disconnected));
		}
	}
	
	
	private void modifyPassword()
	{
		// Re-reads both fields instead of taking the values checked in onRightBtnClick, so it
		// relies on being called only after those checks pass.
		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		
		// Kept in a field so that the callbacks and onDestroy can dismiss it.
		pdialog = DialogUtil.showCustomDialog(this, "请稍候...");
		
		// A new use case is built on every save; the field keeps the latest one for onDestroy to
		// unsubscribe.
		updatePassword = new UpdatePassword();

		updatePassword.execute(new Subscriber<BaseResult>() {

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				// Both callbacks close the dialog before showing a result, so it never outlives
				// the request's outcome.
				if(pdialog != null)
	            	pdialog.dismiss();
				ToastUtils.display(ModifyPasswordActivity.this, "密码修改失败");
			}

			@Override
			public void onNext(BaseResult baseResult) {
				if(pdialog != null)
	            	pdialog.dismiss();
				// Code 200 means success. Otherwise a non-empty server message is shown, or else
				// the generic failure text.
				if(baseResult != null && baseResult.getResultCode() == 200)
				{
					ToastUtils.display(ModifyPasswordActivity.this, "密码修改成功");
					// Leaves the screen through the normal back handling after a successful
					// change.
					onBackPressed();
				}else if(baseResult != null && !TextUtil.isEmpty(baseResult.getResultMessage()))
				{
					ToastUtils.display(ModifyPasswordActivity.this, baseResult.getResultMessage());
				}else{
					ToastUtils.display(ModifyPasswordActivity.this, "密码修改失败");
				}
			}
		}, UpdatePassword.Params.toParams(oldPassword, newPassword));
	}

	 @Override  
	 public void onDestroy() 
	 {  
	    super.onDestroy();    
	    dismissDialog();
	    // updatePassword is null if the user never saved, so the unsubscribe is skipped.
	    if(updatePassword != null)
	    {
	    	updatePassword.unsubscribe();
	    }
	 }  
	
	private void dismissDialog()
    {
        if (pdialog != null) 
        {
        	pdialog.dismiss();
        	// Nulled so that a second call does nothing.
        	pdialog = null;
        }
    }
	
}
