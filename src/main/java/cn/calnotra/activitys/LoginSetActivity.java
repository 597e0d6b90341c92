/*
 * Lets the user type a server address and stores it through LoginAdressTool, choosing the target
 * by prefix. Text starting with "*#im", "*#voip" or "*#stun" sets the IM, VoIP or STUN address
 * from the rest, and any other text sets the main login address. onCreate wires the text watcher
 * in initEvent before initComponentValue fills the field, so a prefilled address already enables
 * the save button. Each accepted change clears ImLoginStatusManager's state and tells the user to
 * restart the app for it to take effect.
 */
package cn.calnotra.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.application.LoginAdressTool;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

/**
 * 登录地址设置 Activity
 *
 */
public class LoginSetActivity extends SimbaHeaderActivity implements TextWatcher
{
	EditText addrEdit;
	TextView tv_default;
	Button btn_save;

	/**
	 * Holds the trimmed field text from the latest save attempt.
	 */
	String addr = "";

	/**
	 * Header controls: the text button "取消" replaces the back icon, which initTitle hides.
	 */
	protected Button headerLeftBtn;
	protected ImageView headerLeftIv;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginset);
		initComponent();
		initTitle();
		initEvent();
		initComponentValue();
		setNoSwipBackEnabled();
		isAutoLink = false;
		
	}

	@Override
	protected void onLeftBtnClick()
	{
		// Hides the keyboard before the base class handles the back action, because
		// initComponentValue gives the edit field focus.
		KeyBoardUtil.hideSoftInput(addrEdit);
		super.onLeftBtnClick();
	}

	// 标题栏
	private void initTitle()
	{
		mTitleText.setText(R.string.loginserver_settings);
		// The header save button stays hidden, so saving goes only through btn_save, which calls
		// onRightBtnClick.
		mRightBtn.setVisibility(View.GONE);
		mRightBtn.setText(R.string.save);

		headerLeftIv = (ImageView) findViewById(R.id.header_btn_left);
		headerLeftBtn = (Button) findViewById(R.id.header_cancel_btn);
		headerLeftIv.setVisibility(View.GONE);
		mBackText.setVisibility(View.GONE);
		headerLeftBtn.setText("取消"); // 返回键显示
		headerLeftBtn.setTextColor(getResources().getColor(R.color.black));
		headerLeftBtn.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setIsAutoLogin()
	{
		// Overrides the base hook so that opening this screen turns automatic login off in shared
		// preferences.
		SharePrefs.setAutoLogin(this, false);
	}
	
	
	
	
	@Override
	protected void initComponent()
	{
		super.initComponent();
		addrEdit = (EditText) findViewById(R.id.loginset_edit_inputIP);
		tv_default = (TextView) findViewById(R.id.tv_loginset_default);
		btn_save = (Button) findViewById(R.id.loginset_btn_save);
	}

	@Override
	protected void initComponentValue()
	{
		super.initComponentValue();
		// Only a custom address is shown. When the stored address equals the build's default
		// server, the field stays empty for a new entry.
		if (!LoginAdressTool.getLoginAddr().equals(CustomVersionUtil.str_imserverUrl()))
		{
			addrEdit.setText(LoginAdressTool.getLoginAddr());
		}
		addrEdit.requestFocus();
	}
	
	@Override
	protected void onRightBtnClick()
	{
		super.onRightBtnClick();
		// Trimmed, so text with spaces before "*#im" still matches the prefix checks below.
		addr = addrEdit.getText().toString().trim();
		if (addr.equals(""))
		{
			ToastUtils.display(this, "输入的地址为空");
		}
		else
		{
			if(addr.startsWith("*#im"))
			{
				String content = addr.substring("*#im".length());
				if(TextUtil.isEmpty(content))
				{
					LoginAdressTool.setImLoginAddr("");
					return;
				}
				if (RegexUtils.checkLoginIP(content))
				{
					LoginAdressTool.setImLoginAddr(content);
					handlerSetSuccess();
				} 
				else
				{
					ToastUtils.display(this, R.string.set_failed);
				}
			}
			else if(addr.startsWith("*#voip"))
			{
				String content = addr.substring("*#voip".length());
				if(TextUtil.isEmpty(content))
				{
					LoginAdressTool.setVoipLoginAddr("");
					return;
				}
				if (RegexUtils.checkLoginIP(content))
				{
					LoginAdressTool.setVoipLoginAddr(content);
					// Unlike the IM and STUN branches, the VoIP branch also sets a flag marking
					// its address as custom.
					LoginAdressTool.setCustomVoIpLoginAddress(true);
					handlerSetSuccess();
				} 
				else
				{
					ToastUtils.display(this, R.string.set_failed);
				}
			}
			else if(addr.startsWith("*#stun"))
			{
				String content = addr.substring("*#stun".length());
				if(TextUtil.isEmpty(content))
				{
					LoginAdressTool.setStunAddr("");
					return;
				}
				if (RegexUtils.checkLoginIP(content))
				{
					LoginAdressTool.setStunAddr(content);
					handlerSetSuccess();
				} 
				else
				{
					ToastUtils.display(this, R.string.set_failed);
				}
			}
			else if (RegexUtils.checkLoginIP(addr) || addr.equals(CustomVersionUtil.str_imserverUrl()))
			{
				LoginAdressTool.setLoginAddr(addr);
				handlerSetSuccess();
			} 
			else
			{
				ToastUtils.display(this, R.string.set_failed);
			}
		}
	}
	
	/**
	 * Shared by every successful save and by the reset-to-default link.
	 */
	private void handlerSetSuccess()
	{
		ImLoginStatusManager.getInstance().clear();
		ToastUtils.display(this, R.string.you_need_to_exit_the_restart_the_program_to_take_effect);
	}
	
	
	@Override
	protected void initEvent()
	{
		super.initEvent();
		addrEdit.addTextChangedListener(this);
		btn_save.setOnClickListener(v->onRightBtnClick());
		tv_default.setOnClickListener(view ->{
			// Resets the stored address first and then shows the default in the field. That
			// setText also runs afterTextChanged, which keeps the save button enabled.
			LoginAdressTool.reSetLoginAddr();
			addrEdit.setText(CustomVersionUtil.str_imserverUrl());
			handlerSetSuccess();
		});
		headerLeftBtn.setOnClickListener(view ->onLeftBtnClick());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// An empty field disables saving and hides the default link; any text enables and shows
		// them.
		if (s.toString() == null || s.toString().length() < 1)
		{
			btn_save.setEnabled(false);
			tv_default.setVisibility(View.GONE);
		}
		else
		{
			btn_save.setEnabled(true);
			tv_default.setVisibility(View.VISIBLE);
		}
	}
}
