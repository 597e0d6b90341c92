/*
 * Runs the password login screen and the WeChat quick-login chain that feeds into it. Launch
 * extras can first show a kick-out notice, a forced update or a storage warning, and the login
 * button is enabled only while both fields hold text. A debounced click checks network, input and
 * storage, then requestLogin publishes the account to GlobalVarData, shows the shared pDialog and
 * calls LoginProxy; an ImSdkLoginEvent later closes pDialog and navigates or reports the failure.
 * WeChat login goes through the SSO callback, a LoginEvent, a Thrift login-key request, and then
 * either a key check or SSO registration whose result comes back through onActivityResult.
 */
package cn.calnotra.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.event.VersionUpdateEvent;
import cn.calnotra.activitys.newteleconference.rx.RxManager;
import cn.calnotra.activitys.sso.SSOLoginParam;
import cn.calnotra.activitys.sso.SSOUserRegisterActivity;
import cn.calnotra.activitys.sso.SocialClient;
import cn.calnotra.activitys.sso.SocialSSOProxy;
import cn.calnotra.activitys.sso.model.CheckLoginKeyUtil;
import cn.calnotra.activitys.sso.model.LoginEvent;
import cn.calnotra.activitys.sso.model.ThirdLoginUserInfo;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ImSdkLoginEvent;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.LoginProblemDialog;
import cn.calnotra.dialog.custom.NiftyDialogBuilder;
import cn.calnotra.dialog.custom.ProgressDialogBuilder;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.im.push.ImLoginStatusManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.login.LoginProxy;
import cn.calnotra.manager.AccountManager;
import cn.calnotra.service.thrift.thirdlogin.ThirdLoginResult;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.KeyBoardUtil;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.PackUtils;
import cn.calnotra.util.SdCardUtils;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TelephoneUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.AccountPopup;
import cn.brameto.versionUpdate.UpdateAgent;

import com.android.volley.VolleyError;
import com.android.volley.thrift.ThriftClient;
import com.android.volley.thrift.request.thriftlogin.GetWeiXinLoginKeyReqeust;
import com.android.volley.thrift.response.listener.ThriftResponseListener;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.db.common.bean.AccountTable;
import pro.simba.domain.interactor.config.subscriber.GetLatestSubscriber;
import pro.simba.imsdk.request.service.RequestEngin;
import pro.simba.imsdk.request.service.configservice.GetLatestVersionRequest;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends SimbaBaseActivity implements View.OnClickListener
{
	/**
	 * Keeps only the account-text subscription so that onDestroy can unsubscribe it.
	 */
	Subscription subscription;

	/**
	 * Optional text for the kick-out dialog that replaces the default message when PARAM is
	 * FACEOUT.
	 */
	public static final String					REMARK			= "remark";
	public static final String					PARAM			= "param";																				//区分打开登录类型：1被踢下线，3消息转发，4强制更新，5存储空间不足
	public static final String 					NAME_loginAccount = "loginAccount";
	public static final String 					NAME_pwd = "pwd";

	/**
	 * 被踢下线
	 */
	public static final int						FACEOUT			= 1;
	public static final int						FORCEUPDATE		= 4;
	public static final int						SDCARD_NO_AVAILABLE	= 5;

	/**
	 * Request codes matched in onActivityResult. They are a separate set from the PARAM values
	 * even where the numbers match.
	 */
	public static final int						REGISTER_CODE		= 1;
	public static final int						OOS_REGISTER_CODE	= 2;

	/**
	 * 消息转发
	 */
	public static final int						RECEIVEMSG		= 3;
	private Context								context;

	EditText editAccount;
	private EditText							editPassWord;

	private Button								forgetPasswordBtn, loginBtn;
	private Button								registBg;

	private ImageView							loginLogIv, loginPwdEye;
	private ImageView							imgClearAccount, imgClearPwd;
	private RelativeLayout 						usernameLayout;
	private RelativeLayout 						pwdLayout;

	private ProgressDialogBuilder				pDialog;
	
	private AccountTable						mAccount;

	/**
	 * Stays 0 when the PARAM extra is absent, and 0 falls to the version-check branch of
	 * showParamDialog.
	 */
	private int									param			= 0;
	private String								remark;
	private String								password;

	//用户切换
	private ImageView 				selectAccountImg;
	private AccountPopup 			mUserPopup;

	/**
	 * Set by the debounced account stream; isPassword is set by the password watcher. The account
	 * stream enables the login button only when both are true.
	 */
	private boolean 				isAccount = false;
	private boolean 				isPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must run before initComponent because initEvent subscribes to weChatLoginLayout and
		// smsLoginLayout, which exist only once ButterKnife has bound them.
		ButterKnife.bind(this);
		this.context = this;
		// Loaded before initComponent, which passes it to setAccountData to prefill the account
		// field.
		mAccount = AccountManager.searchByLastLoginTime();
		initComponent();
		// Runs after initComponent because it writes into the views that initComponent looks up.
		initData();
        isAutoLink = false;
        receiverType = 1;
        ImageConfig.initImageLoader(SimbaApplication.mContext);
	}

	public void initData()
	{
		param = getIntent().getIntExtra(PARAM, 0);
		remark = getIntent().getStringExtra(REMARK);		
		// The dialog for the launch reason is shown before any phone_number prefill is applied.
		showParamDialog();

		//从启动参数获取预填的账号
		String account = getIntent().getStringExtra("phone_number");
		// A phone_number extra overrides the last-used account set in initComponent. Focus then
		// moves to the password field 300 ms later, after initEvent has focused the account field.
		if(account != null && !account.equals("")) {
			editAccount.setText(account);
			editPassWord.postDelayed(()-> editPassWord.requestFocus(),300);
		}
	}
	
	@Override
	protected void setIsAutoLogin()
	{
		// 标记为非自动登录
		SharePrefs.setAutoLogin(this, false);
	}
	
	@Override
	protected int getTinStatusBarResid()
	{
		return R.color.white_status_bar;
	}

	@Override
	protected void initComponent()
	{
		super.initComponent();
		
		setNoSwipBackEnabled();
		
		loginLogIv = (ImageView) findViewById(R.id.login_log_iv);
		forgetPasswordBtn = (Button) findViewById(R.id.login_iv_forget_password);
		registBg = (Button) this.findViewById(R.id.btn_login_regist_bg);
		editAccount = (EditText) findViewById(R.id.et_account);
		editPassWord=(EditText)findViewById(R.id.et_pwd);
		loginBtn = (Button)findViewById(R.id.btn_login);
		loginPwdEye = (ImageView)findViewById(R.id.login_password_eye);
		loginPwdEye.setVisibility(View.VISIBLE);
		
		imgClearAccount = (ImageView) findViewById(R.id.login_img_account_clear);
		imgClearPwd = (ImageView) findViewById(R.id.login_img_pwd_clear);
		selectAccountImg = (ImageView)findViewById(R.id.login_iv_arrow_up);
		usernameLayout = (RelativeLayout) findViewById(R.id.login_layout_username);
		pwdLayout = (RelativeLayout) findViewById(R.id.login_layout_pwd);

		// The account-switch arrow shows only when at least one saved account exists.
		if(DaoFactory.getInstance().getAccountDao().searchAllCount() < 1) {
			selectAccountImg.setVisibility(View.GONE);
		}else{
			selectAccountImg.setVisibility(View.VISIBLE);
		}

		// Fills the account field before initEvent subscribes. RxTextView.textChanges emits the
		// current text on subscription, so the prefilled name still sets isAccount and the avatar
		// once the 300 ms debounce passes.
		setAccountData(mAccount);
		initEvent();
		// Runs after the listeners are attached; it only hides views and leaves their listeners in
		// place.
		resetUIforCustom();
	}

	/**
	 * 初始化事件监听
	 */
	@Override
	protected void initEvent() {
		super.initEvent();
		registBg.setOnClickListener(this);
		forgetPasswordBtn.setOnClickListener(this);

		// Clearing the account also empties the password. Both listeners then see empty text and
		// disable the login button.
		imgClearAccount.setOnClickListener((v)->{
			editAccount.setText("");
			editPassWord.setText("");
        });
		
		imgClearPwd.setOnClickListener((v)->{
			editPassWord.setText("");
        });

		// debounce fires login only after 300 ms with no further clicks, so a burst of taps gives
		// one attempt. debounce emits on RxJava's computation scheduler, so observeOn moves login
		// back to the main thread, where it touches views.
		RxView.clicks(loginBtn).debounce(300, TimeUnit.MILLISECONDS).
				observeOn(AndroidSchedulers.mainThread()).
				subscribe((Void)->{
			login();
		},(throwable)->{
			throwable.printStackTrace();
		});

		 subscription = RxTextView.textChanges(editAccount).debounce(300, TimeUnit.MILLISECONDS).
				observeOn(AndroidSchedulers.mainThread()).subscribe((charSequence)->{
					//设置账号
					String str = charSequence.toString();
					isAccount = true;
					// A blank or whitespace-only name counts as empty, which resets the avatar to
					// the default and hides the account clear button.
					if(str == null || "".equals(str.trim())) {
						isAccount = false;
						loginLogIv.setImageResource(R.drawable.login_default_simba);
						imgClearAccount.setVisibility(View.INVISIBLE);
					}else {
						imgClearAccount.setVisibility(View.VISIBLE);
					}

					// The password clear button follows both flags, so it stays hidden while the
					// account is empty even if a password is typed.
					if(isAccount && isPassword) {
						loginBtn.setEnabled(true);
						imgClearPwd.setVisibility(View.VISIBLE);
					}else {
						loginBtn.setEnabled(false);
						imgClearPwd.setVisibility(View.GONE);
					}

					//设置头像
					RxManager.getInstance().doSubscribe(DaoFactory.getInstance().getAccountDao().searchByUserName(str),(AccountTable accountBean)->{
						if(accountBean != null && !TextUtil.isEmpty(accountBean.getPicUrl())) {
								SimbaImageLoader.displayImage(loginLogIv, accountBean.getPicUrl(), accountBean.getRealName(), ImageConfig.headerOptions);
						}else {
								loginLogIv.setImageResource(R.drawable.login_default_simba);
						}
					});
		},(throwable)->{
			throwable.printStackTrace();
		});



		//设置密码
		editPassWord.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				//设置清除按钮
				String str = editable.toString();
				isPassword = true;
				// Whitespace-only input counts as no password.
				if(str == null || "".equals(str.trim())) {
					isPassword = false;
				}
				

				//设置button
				if(!TextUtil.isEmpty(editAccount.getText().toString()) && isPassword) {
					loginBtn.setEnabled(true);
					imgClearPwd.setVisibility(View.VISIBLE);
				}else {
					loginBtn.setEnabled(false);
					imgClearPwd.setVisibility(View.GONE);
				}
					
				//设置密码显示按钮
				if(isPassword) {
					loginPwdEye.setVisibility(View.VISIBLE);
				}else {
					loginPwdEye.setVisibility(View.VISIBLE);
				}
			}
		});


		selectAccountImg.setOnClickListener((view)->{
			// The popup is built once on first tap and reused; the keyboard is hidden only on that
			// first build. A null pick or a userId of 0 empties both fields, and any other pick
			// fills the name through setAccountData.
			if(mUserPopup ==null){
				KeyBoardUtil.hideSoftInput(editAccount);
				mUserPopup = new AccountPopup(usernameLayout, user -> {
					if(user == null || user.getUserId() == 0) {
						editAccount.setText(null);
						editPassWord.setText(null);
					}else {
						setAccountData(user);
					}
				});
			}
			mUserPopup.show(0);
		});

		editAccount.requestFocus();
		// Mirrors focus into the enclosing layouts' selected state, which lets them style the
		// focused row.
		editAccount.setOnFocusChangeListener((view, hasFocus) -> usernameLayout.setSelected(hasFocus));
		editPassWord.setOnFocusChangeListener((view, hasFocus) -> pwdLayout.setSelected(hasFocus));
		// Toggles the password field between hidden and visible through CommonUtil, passing the
		// hidden-password input type to restore.
		loginPwdEye.setOnClickListener((view)->CommonUtil.switchPassWordInputType(editPassWord,
				loginPwdEye,InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD));

		// throttleFirst passes the first tap in each one-second window and drops the rest, so one
		// WeChat attempt starts at once instead of after a delay.
		RxView.clicks(weChatLoginLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe((Void)-> {
			loginWeChat();
		}, (e) -> {
			e.printStackTrace();
		});
		RxView.clicks(smsLoginLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe((Void)-> {
			// Opens the SMS flow with the typed account. A 200 result that arrives while that
			// screen is on top is still handled in onEventMainThread.
			ActivityUtil.toUserAccountUnityActivity(this, editAccount.getText().toString(), "sms_login");
		}, (e) -> {
			e.printStackTrace();
		});
	}

	
	private void login()
	{
		// Set on every attempt, including ones the checks below abort.
		SharePrefs.set(SimbaApplication.mContext,"isShowImproveInfoDialog",true);
		if (!NetWorkUtils.isAvailable(LoginActivity.this))
		{
			ToastUtils.display(LoginActivity.this, R.string.network_disconnect_new_str);
			return;
		} else if (!TelephoneUtil.isNetworkAvailable(context))
		{
			Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		final String userName = editAccount.getText().toString().trim();
		// An empty name returns without a message; the login button is normally disabled in that
		// state anyway.
		if (userName == null || "".equals(userName))
		{
			return;
		}
		password = editPassWord.getText().toString().trim();
		if (password == null || "".equals(password))
		{
			Toast.makeText(context,
					R.string.login_please_enter_password,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Without usable storage, the login request is replaced by a blocking dialog whose only
		// button ends the process.
		if (!SdCardUtils.isAvailable())
		{
			showSdcardNoAvailable();
		} else
		{
			// The IM login status is reset and RequestEngin is stopped before the new request goes
			// out.
			ImLoginStatusManager.getInstance().reSetStatus();
			RequestEngin.getInstance().stop();
			requestLogin(userName,password);
		}
	}
	
	/**
	 * Shared by the password, WeChat and SSO-registration paths. The progress dialog opened here
	 * is closed by the ImSdkLoginEvent handler, or earlier by the WeChat error paths.
	 */
	protected void requestLogin(String userName,String password)
	{
		saveAccount(userName,password);
		showDialog();
		LoginProxy.getInstance().login(userName,password);
	}

	/**
	 * Fills only the name; the password field is always emptied, and a null user changes nothing.
	 */
	public void setAccountData(AccountTable user)
	{
		if(null != user)
		{
			editAccount.setText(user.getUsername());
			if (user.getUsername() == null || user.getUsername().equals("") || !user.isAutoLogin())
			{
				user.setPassword("");
			}
			
			editPassWord.setText("");
			editAccount.requestFocus();
		}
	}
	
	/**
	 * Reuses the stored row for this username or starts a new AccountTable. It marks auto-login as
	 * 1 and sets the password and username, then publishes the account to GlobalVarData. Nothing
	 * here writes it to the database.
	 */
	public void saveAccount(String userName, String password) {
		DaoFactory.getInstance().getAccountDao().searchByUserName(userName).subscribe((accountTable -> {
			AccountTable mAccount;
			if(accountTable == null) {
				mAccount = new AccountTable();
			}else {
				mAccount = accountTable;
			}
			mAccount.setAutoLogin(1);
			mAccount.setPassword(password);
			mAccount.setUsername(userName);
			GlobalVarData.getInstance().setAccount(mAccount);
		}),(e)->{
			e.printStackTrace();
		});
	}	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ImSdkLoginEvent event)
	{
		// Dismissed before the null check, so any event clears the progress dialog.
		dismissDialog();
		if (event == null)
			return;
		// Only react when this screen is on top, or when the top screen can't be found, or to a
		// success of the SMS login, registration or reset that this screen opened (that screen
		// closes itself). Another login result then causes no navigation or toast here.
		String topActivityName = PackUtils.getTopActivity(this);
		if (topActivityName == null
				|| topActivityName.contains("LoginActivity")
				|| event.code == 200 && topActivityName.contains("UserAccountUnityActivity"))
		{
			if (event.code == 200)
			{
				// When launched to forward a message (param 3), a successful login re-targets the
				// launching intent, extras included, to ForwardActivity. Without that intent it
				// goes to MainActivity.
				if (param == LoginActivity.RECEIVEMSG)
				{
					Intent intent = getIntent();
					if (intent != null)
					{
						intent.setClass(LoginActivity.this, ForwardActivity.class);
						startActivity(intent);
						finish();
						return;
					}
				}
				ActivityUtil.toMainActivity(LoginActivity.this);
				finish();
				
			}else if(event.code==508){
				// 508 offers the dialog that leads to password recovery. Any other code toasts the
				// server's result text, or the default failure string when that is null.
				onHandlerPassWord();
			} else{
				ToastUtils.display(
						this,
						event.result != null ? event.result
								: context.getString(R.string.login_fail));
			}
		}
	}
	
	TextDialogBuilder simpleDialogBuilder;

	private void onHandlerPassWord(){
		// A fresh dialog is built each time. Its second button opens UserAccountUnityActivity in
		// forgot_pwd mode with the typed account, then closes.
		simpleDialogBuilder = new TextDialogBuilder(getActivity());
		simpleDialogBuilder.withTitle(R.string.login_password_not_match_username);
		String tipStr = context.getString(R.string.login_find_back_password);
		simpleDialogBuilder.withMessageText(tipStr + "");
		simpleDialogBuilder.withMessageTextSize(16);
		simpleDialogBuilder.withButton1Text(R.string.login_cancel);
		simpleDialogBuilder.setSystemBar(R.color.status_bar_gray);
		simpleDialogBuilder.withButton2Text(R.string.login_forget_password);
		simpleDialogBuilder.withButton2TextColor(getActivity().getResources().getColor(R.color.color_008ce9));
		simpleDialogBuilder.setButton1Click(view -> simpleDialogBuilder.dismiss());
		simpleDialogBuilder.setButton2Click(view -> {
			ActivityUtil.toUserAccountUnityActivity(this, editAccount.getText().toString(), "forgot_pwd");
			simpleDialogBuilder.dismiss();
		});
		simpleDialogBuilder.show();
	}
	
	protected void showDialog()
	{
		// Built lazily and made non-cancelable, so the user cannot dismiss it while a request
		// runs. Repeat calls reuse the same instance; WeChat success calls this twice.
		if (pDialog == null)
		{
			pDialog = new ProgressDialogBuilder(getActivity(),R.color.status_bar_gray);
			pDialog.isCancelable(false).isCancelableOnTouchOutside(false);
		}
		pDialog.show();
	}
	
	public void dismissDialog()
	{
		if (pDialog != null)
		{
			pDialog.dismiss();
			// Nulled so the next showDialog builds a new one. With no dialog up this does nothing.
			pDialog = null;
		}
	}
	
	NiftyDialogBuilder				niftyDialogBuilder;
	/**
	 * True while a kick-out dialog is open, so a second one is not stacked on top; its dismiss
	 * listener resets it.
	 */
	private boolean					showFaceUpdate	= false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results without data are ignored. REGISTER_CODE only fills both fields and focuses the
		// password. OOS_REGISTER_CODE fills the account and logs in at once with the returned name
		// and pwd.
		if(data != null) {
			switch(requestCode) {
				case REGISTER_CODE:
					String loginAccount = data.getStringExtra(NAME_loginAccount);
					String pwd = data.getStringExtra(NAME_pwd);
					if(loginAccount != null) {
						editAccount.setText(loginAccount);
						editPassWord.setText(pwd);
						editPassWord.requestFocus();
					}
					break;
				case OOS_REGISTER_CODE:
					SSOLoginParam ssoLoginParam = data.getParcelableExtra("SSOLoginParam");
					if(ssoLoginParam != null){
						editAccount.setText(ssoLoginParam.userName);
						requestLogin(ssoLoginParam.userName,ssoLoginParam.pwd);
					}
					break;
			}
		}
	}

	/**
	 * 根据param显示相应的弹框
	 */
	private void showParamDialog()
	{
		
		// Built for every branch, though only FACEOUT uses it.
		TextDialogBuilder builder = new TextDialogBuilder(
				getActivity());
			
		switch (param)
		{
			case LoginActivity.FACEOUT :
				if (!showFaceUpdate && (null == niftyDialogBuilder|| !niftyDialogBuilder.isShowing()))
				{
					niftyDialogBuilder = builder.withMessageText(
							remark == null ? context
									.getString(R.string.login_kicked)
									: remark).withButton1Text(R.string.login_sure).setButton1Click((view)->builder.dismiss()).setSystemBar(R.color.status_bar_gray);
					
					niftyDialogBuilder.setOnDismissListener((dialog) -> {
						showFaceUpdate = false;
					});
					showFaceUpdate = true;
					niftyDialogBuilder.show();
				}
				break;
			case LoginActivity.FORCEUPDATE:
				showFaceDialog();
				break;
			case LoginActivity.SDCARD_NO_AVAILABLE:
				showSdcardNoAvailable();
				break;
			default:
				// For any other param, including 0 and RECEIVEMSG, asks for the latest version and
				// passes the reply, together with this app's version name, to GetLatestSubscriber
				// on the computation scheduler.
				String version = PackUtils.getVersionName(getActivity());
				new GetLatestVersionRequest().getLatestVersion("").
						observeOn(Schedulers.computation()).subscribe(new GetLatestSubscriber(version));
				break;
		}
	}

	private void showSdcardNoAvailable()
	{
		// Non-cancelable, and both its message and its button text include the app name. Its only
		// button ends the process.
		final TextDialogBuilder builder = new TextDialogBuilder(
				getActivity());
		builder.withTitle(R.string.login_shortage_memory);
		
		builder.isCancelable(false).isCancelableOnTouchOutside(false);
		
		builder.withMessageText(String.format(context.getString(R.string.login_shortage_memory_cannot_work_properly_unstall_less_used_app), getString(pro.simba.imsdk.R.string.app_name))).withButton1Text(String.format(context.getString(R.string.login_close), getString(pro.simba.imsdk.R.string.app_name))).setButton1Click(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				android.os.Process
						.killProcess(android.os.Process.myPid());
				LoginActivity.this.finish();
				builder.dismiss();
			}
		}).setSystemBar(R.color.status_bar_gray).show();
	}
	
	/**
	 * 处理登录页面弹框更新
	 */
	private void showFaceDialog()
	{
		// Closes any login progress dialog first. The update agent then gets the force flag and
		// change log held in GlobalVarData.
		dismissDialog();
		
		UpdateAgent.getInstance().update(this,
				null,
				GlobalVarData.getInstance()
						.isFoceUpdate(),
				GlobalVarData.getInstance()
						.getVersionChangeLog(),
				false);		
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventConstant.FouceUpdateEvent event){
		if(event != null){
			showFaceDialog();
		}
	}

	//更新版本弹框
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(VersionUpdateEvent event){
		if(event != null){

			UpdateAgent.getInstance().update(this,
					null,
					GlobalVarData.getInstance().isFoceUpdate(),
					GlobalVarData.getInstance().getVersionChangeLog(),
					false);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back ends the whole process rather than returning to an earlier screen.
		android.os.Process.killProcess(android.os.Process.myPid());
		finish();
	}
	
	@Override
	public void onClick(View v)
	{
		// Only the register and forgot-password buttons reach here; the other controls have their
		// own listeners.
		switch (v.getId())
		{
			case R.id.btn_login_regist_bg:
				// Builds without the register screen show a toast. resetUIforCustom normally hides
				// the button in those builds already.
				if(!CustomVersionUtil.boolean_isNeedRegisterUI())
				{
					ToastUtils.display(this, R.string.login_current_version_cannot_registered);
				} else
				{
					ActivityUtil.toUserAccountUnityActivity(this,editAccount.getText().toString(),"user_register");
				}
				break;
			case R.id.login_iv_forget_password:
				// Opens a bottom-anchored dialog that starts from the typed account.
				new LoginProblemDialog(this, editAccount.getText().toString(), Gravity.BOTTOM).show();
				break;
			default:
				break;
		}
	}

	/**
	 * 需要根据不同皮肤作相关调整
	 */
	private void resetUIforCustom()
	{
		if(!CustomVersionUtil.boolean_isNeedRegisterUI())
		{
			registBg.setVisibility(View.GONE);
		}

		if(!CustomVersionUtil.boolean_isNeedLoginSet())
		{
			findViewById(R.id.login_iv_forget_password).setVisibility(View.INVISIBLE);
		}

		// view_space_line is hidden when either quick login is off. The whole quick_layout is
		// hidden only when both are off.
		if(!getResources().getBoolean(R.bool.isNeedWechatlogin)){
			findViewById(R.id.layout_login_wechat).setVisibility(View.GONE);
			findViewById(R.id.view_space_line).setVisibility(View.GONE);
		}

		if(!getResources().getBoolean(R.bool.isNeedSMSLogin)){
			findViewById(R.id.layout_sms_login).setVisibility(View.GONE);
			findViewById(R.id.view_space_line).setVisibility(View.GONE);
		}
		if(!getResources().getBoolean(R.bool.isNeedWechatlogin) && !getResources().getBoolean(R.bool.isNeedSMSLogin)){
			findViewById(R.id.quick_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Bound by ButterKnife in onCreate, not by findViewById in initComponent.
	 */
	@BindView(R.id.layout_login_wechat)
	LinearLayout weChatLoginLayout;

	@BindView(R.id.layout_sms_login)
	LinearLayout smsLoginLayout;

	protected void loginWeChat(){
		// If SocialSSOProxy reports WeChat login cannot proceed, the user is told to check the
		// WeChat app and nothing starts.
		boolean checkLogin = SocialSSOProxy.isCheckLogin(LoginActivity.this);
		if (!checkLogin) {
			ToastUtils.display(LoginActivity.this, R.string.check_wechat_app_installation_status);
			return;
		} else {
			//注册微信回调
			SocialClient.getInstance().initWeChat(CustomVersionUtil.getWxKey(),new SocialClient.SSOCallback() {
				@Override
				public void onSSOSuccess(String mobile, String nbr, String md5Password) {
					// Runs on the UI thread because it touches views.
					runOnUiThread(()->{
							showDialog();
							// Shows the mobile number when there is one, but always logs in with
							// nbr and the returned md5Password.
							editAccount.setText(TextUtil.isEmpty(mobile) ? nbr : mobile);
							requestLogin(nbr, md5Password);
					});
				}

				@Override
				public void onSSOCancel() {
					ToastUtils.display(LoginActivity.this, R.string.login_authorize_cancel);
					dismissDialog();
				}

				@Override
				public void onSSOBegin() {
					showDialog();
				}

				@Override
				public void onSSOFailer(int code, String errmsg) {
					if(TextUtil.isEmpty(errmsg))
						ToastUtils.display(LoginActivity.this, R.string.login_fail);
					else
						ToastUtils.display(LoginActivity.this, errmsg);
					dismissDialog();
				}
			});

			// Started only after the callback is registered, so the SSO result has somewhere to
			// go. onDestroy clears the callback again.
			SocialSSOProxy.loginWeChat(LoginActivity.this);
		}
	}

	@Override
	public void onDestroy()
	{
		// Cancels the pending WeChat key request and key check and drops the SSO callback, which
		// stops their results from reaching this destroyed activity. It also closes both dialogs
		// and ends the account stream and the RxManager avatar lookups.
		if (getWeiXinLoginKeyReqeust != null) {
			getWeiXinLoginKeyReqeust.cancel();
		}
		CheckLoginKeyUtil.cancel();
		SocialClient.getInstance().setSsoCallback(null);
		dismissDialog();
        dismissLoadingDialog();
		if(subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		RxManager.getInstance().onUnsubscribe();
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent loginEvent){
		if(loginEvent != null){
			// Step -999 reports a failure, using desc when present. Step 1 carries the WeChat
			// code, which is exchanged for a login key. Other steps are ignored.
			switch (loginEvent.step){
				case -999:
					if (!TextUtil.isEmpty(loginEvent.desc))
						ToastUtils.display(this, loginEvent.desc);
					else
						ToastUtils.display(this,R.string.login_fail);
					dismissDialog();
					break;
				case 1:
					String wxCode = loginEvent.wxCode;
					String appid = SocialClient.getInstance().getAPP_ID();
					getWeiXinLoginKey(wxCode, appid);
					break;
			}
		}
	}

	private GetWeiXinLoginKeyReqeust getWeiXinLoginKeyReqeust;

	/**
	 * A Volley error only closes the progress dialog. On a 200 reply, a login key goes to
	 * CheckLoginKeyUtil with the dialog still up. With no key but third-party user data, the user
	 * is asked to bind a mobile and SSOUserRegisterActivity is opened. Any other resultcode closes
	 * the dialog and toasts resultmsg when present.
	 */
	public void getWeiXinLoginKey(String code,String appid){
		showDialog();
		ThriftResponseListener<ThirdLoginResult> listener = new ThriftResponseListener<ThirdLoginResult>()
		{

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dismissDialog();
			}

			@Override
			public void onResponse(ThirdLoginResult result)
			{
				if (result != null)
				{
					if (result.getResultcode() == 200) {
						if(!TextUtils.isEmpty(result.getLoginKey())) {
							CheckLoginKeyUtil.checkLoginKey(LoginActivity.this,result.getLoginKey());
						}else if(result.getThirdUser() != null){
							//弹出提示
							dismissDialog();
							ToastUtils.display(getActivity(), R.string.please_bind_mobile);
							String openid = result.getThirdUser().getThirdUserId();
							String nickName = result.getThirdUser().getNickName();
							// Stays 0 when the reply gives no sex value.
							int sex = 0;
							if(result.getThirdUser().getSex() != null){
								sex = result.getThirdUser().getSex().getValue();
							}
							String headImgUrl = result.getThirdUser().getHeadImgUrl();

							ThirdLoginUserInfo thirdLoginUserInfo = new ThirdLoginUserInfo();
							thirdLoginUserInfo.setHeadImage(headImgUrl);
							thirdLoginUserInfo.setSex(sex);
							thirdLoginUserInfo.setUserName(nickName);
							thirdLoginUserInfo.setThirdUserId(openid);
							thirdLoginUserInfo.setType("WX");
							thirdLoginUserInfo.setSid(CustomVersionUtil.str_client_sid());
							// The OOS_REGISTER_CODE result returns through onActivityResult, which
							// logs in with the new credentials.
							SSOUserRegisterActivity.startActivity(LoginActivity.this,thirdLoginUserInfo,OOS_REGISTER_CODE);
							dismissDialog();
						}
					} else {
						dismissDialog();
						if (!TextUtil.isEmpty(result.resultmsg))
							ToastUtils.display(LoginActivity.this,result.resultmsg);
					}
				}
			}
		};
		// Kept in a field so onDestroy can cancel it.
		getWeiXinLoginKeyReqeust = new GetWeiXinLoginKeyReqeust("",code,appid, listener,listener);
		ThriftClient.getInstance().addRequest(getWeiXinLoginKeyReqeust);
	}

    @Override
    protected void onResume() {
        super.onResume();

        getTinStatusBarResid();

        // Reapplies the status bar colour on every resume through the inherited setColorBar.
        setColorBar();
    }

}
