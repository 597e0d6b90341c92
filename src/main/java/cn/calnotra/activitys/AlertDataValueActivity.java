/*
 * Edits one text field of the current user's profile, or a remark for a friend, as chosen by the
 * type extra. onCreate reads the extras and fills the edit box, then initComponent, initEvent and
 * validateLength set up the save button, input mode and length limit. The save button starts
 * disabled. On save, onRightBtnClick checks the network and IM connection, then either validates
 * and sends the user's own info through EditUserInfo, or sends the remark through EditFriendAlias.
 */
package cn.calnotra.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.AlertValueBaseActivity;
import cn.calnotra.activitys.event.UserEvent;
import cn.calnotra.bean.FriendRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.com.AotImCom;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.apkfuns.logutils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.friendgroup.mapper.FriendGroupDataMapper;
import pro.simba.db.person.bean.FriendTable;
import pro.simba.domain.interactor.friendgroup.EditFriendAlias;
import pro.simba.domain.interactor.user.EditUserInfo;
import pro.simba.imsdk.handler.result.BaseResult;

import rx.Subscriber;

public class AlertDataValueActivity extends AlertValueBaseActivity {
	public static final String ALERTVALUE = "alertValue";

	public static final String USERID = "userId";
	public static final String CHILDID = "childId";
	/**修改类型**/
	public static final String TYPE = "type";
	public static final String TITLE = "title";
	public static final String ALERTDESC = "alertDesc";

	/**
	 * Values of the type extra. Any other value, including the default 0, saves nothing, closes
	 * the screen on save and keeps the default length limit of 30.
	 */
	public static final int ALERT_REMARK_TYPE = 1;
	public static final int ALERT_MOBILEPHONE = 2;
	public static final int ALERT_HOMEPHONE = 3;
	public static final int ALERT_WORKPHONE = 4;
	public static final int ALERT_EMAIL = 5;
	public static final int ALERT_SIGN = 6;
	public static final int ALERT_NICKNAME = 7;

	/**
	 * The friend whose remark is edited. It is 0 when the extra is missing, and only the remark
	 * type reads it.
	 */
	public long userId;
	public int type = 0;
	/**
	 * The starting text from the extra. validateLength may shorten it, while onRightBtnClick reads
	 * the edit box into its own local value instead.
	 */
	public String value;
	public String title;
	public String desc;
	private EditFriendAlias editFriendAlias;

	@Override
	protected void initComponent() {
		super.initComponent();

		mRightBtn.setEnabled(false);
		mRightBtn.setVisibility(View.VISIBLE);
	}
	@Override
	protected void initEvent() {
		super.initEvent();

		mAlertEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Any edit, even one that restores the starting text, enables save, and nothing
				// here disables it again.
				mRightBtn.setEnabled(true);

			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	@Override
	protected void onRightBtnClick() {
		super.onRightBtnClick();

		// Both the network and the IM connection must be up; otherwise nothing is saved and the
		// screen stays open.
		if(!(NetWorkUtils.isAvailable(getActivity())&& AotImCom.getInstance().isOnLine())){
			ToastUtils.display(getActivity(), getString(R.string.im_connection_has_been_disconnected));
			return;
		}

		String value=TextUtil.getFliteStr(mAlertEdit.getText().toString().trim());
		UserInfoBean user = GlobalVarData.getInstance().getCurrentUser();
		// With no current user the save stops here, even for a friend remark, which never uses the
		// user.
		if (user == null)
			return;
		// A bad phone number, bad email or empty nickname returns early and keeps the screen open.
		// Every other path except a sent remark, including an unknown type, reaches onBackPressed.
		switch (type) {
			case ALERT_MOBILEPHONE:
				//移动电话
				if(RegexUtils.isMobileNum(value)){
					user.mobile = value;
					modifyMyUserInfo(user);
				}else{
					ToastUtils.display(this, R.string.alertdatavalue_please_enter_correct_phone_number);
					return;
				}
				break;
			case ALERT_HOMEPHONE:
				//家庭电话
				user.homePhone = value;
				modifyMyUserInfo(user);
				break;
			case ALERT_WORKPHONE:
				//办公电话
				user.officePhone = value;
				modifyMyUserInfo(user);
				break;
			case ALERT_EMAIL:

				if(RegexUtils.checkEmail(value)){
					user.email = value;
					modifyMyUserInfo(user);
				}else{
					ToastUtils.display(this, R.string.please_enter_the_correct_email_format);
					return;
				}

				break;
			case ALERT_SIGN:
				//个性签名
				user.sign = value;
				modifyMyUserInfo(user);
				break;
			case ALERT_REMARK_TYPE:
				// A missing friend row returns without closing. A mapped bean that is null or has
				// userid 0 falls through to break, so the screen closes with nothing sent.
				FriendTable friendTable = DaoFactory.getInstance().getFriendDao().load(userId);
				if(friendTable==null)return;
				FriendRelationBean fr = FriendGroupDataMapper.transformFriendTable(friendTable);

				if ( null != fr && 0 != fr.userid) {

					fr.memo = value;

					// Kept in a field so onDestroy can unsubscribe it. The screen closes on its result.
					editFriendAlias = new EditFriendAlias();
					editFriendAlias.execute(new Subscriber<BaseResult>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							// On failure the screen stays open, because only onNext closes it.
							ToastUtils.display(getActivity(), R.string.alertdatavalue_modify_failed);
						}

						@Override
						public void onNext(BaseResult result) {
							onBackPressed();
						}
					}, EditFriendAlias.Params.forParams(userId, value));
					return;
				}
				break;
			case ALERT_NICKNAME:
				//昵称
				if(TextUtil.isEmpty(value)){
					ToastUtils.display(this, R.string.nickname_not_is_null);
					return;
				}else{
					user.setNickName(value);
					modifyMyUserInfo(user);
				}
				break;
		}

		// Closes at once; it does not wait for an asynchronous own-info save.
		onBackPressed();


	}

	/**
	 * 修改自己的信息
	 */
	protected void modifyMyUserInfo(UserInfoBean user){
		// If this check fails, the caller still goes on to onBackPressed, so the screen closes
		// after the toast.
		if ( !AotImCom.getInstance().isOnLine()) {
			ToastUtils.display(this, R.string.im_connection_has_been_disconnected);
			return;
		}
		EditUserInfo editUserInfo = new EditUserInfo();
		editUserInfo.execute(new Subscriber<BaseResult>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				// Errors are only logged; the user sees no message.
				LogUtils.i("modifyMyUserInfo fail");
				e.printStackTrace();

			}

			@Override
			public void onNext(BaseResult baseResult) {
				if(null==baseResult)return;
				// 200 matches CommonParameter.SUCCESS_CODE. The toast fires only when the message
				// is non-empty.
				if(baseResult.getResultCode()==200) {
					LogUtils.i("modifyMyUserInfo succee");
					EventBus.getDefault().post(new UserEvent.UserObtainInfoEvent(GlobalVarData.getInstance().getCurrentUserId()));
					if(!TextUtil.isEmpty(baseResult.getResultMessage())) {
						ToastUtils.display(getActivity(), baseResult.getResultMessage());
					}
				}else{
					// A null message falls back to the generic modify-failed text, while an empty
					// one is shown as it is.
					ToastUtils.display(getActivity(), baseResult.getResultMessage()==null?getActivity().getString(R.string.alertdatavalue_modify_failed):baseResult.getResultMessage());
				}
			}
		}, EditUserInfo.Params.toParams(user));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Missing extras leave value, title and desc null and set userId and type to 0.
		value = intent.getStringExtra(ALERTVALUE);
		userId = intent.getLongExtra(USERID, 0);
		type = intent.getIntExtra(TYPE, 0);
		title = intent.getStringExtra(TITLE);
		desc = intent.getStringExtra(ALERTDESC);

		// Set before initEvent adds the watcher, so filling the box does not enable save.
		mAlertEdit.setText(value);
		mTitleText.setText(title);
		mRightBtn.setText(R.string.save);

		initComponent();
		initEvent();

        validateLength();
	}




	protected void validateLength()
	{
		// Default for unknown types. Each case sets its own limit and raises it to the starting
		// text's length when that text is longer. For example, a 25-character remark raises the
		// limit from 20 to 25, so the existing text is not cut.
		int len = 30;
		switch (type) {
			case ALERT_REMARK_TYPE:
				len = 20;
				if(value!=null&&value.length()>len){
					len=value.length();
				}
				mAlertEdit.setSingleLine();
				break;
			case ALERT_MOBILEPHONE:
				mAlertEdit.setInputType(InputType.TYPE_CLASS_PHONE);
				mAlertEdit.setSingleLine();
				len = 15;
				if(value!=null&&value.length()>len){
					len=value.length();
				}
				break;
			case ALERT_HOMEPHONE:
				mAlertEdit.setInputType(InputType.TYPE_CLASS_PHONE);
				mAlertEdit.setSingleLine();
				len = 15;
				if(value!=null&&value.length()>len){
					len=value.length();
				}
				break;
			case ALERT_WORKPHONE:
				mAlertEdit.setInputType(InputType.TYPE_CLASS_PHONE);
				mAlertEdit.setSingleLine();
				len = 15;
				if(value!=null&&value.length()>len){
					len=value.length();
				}
				break;
			case ALERT_SIGN:
				mAlertEdit.setSingleLine(true);
				len = 100;
				if(value!=null&&value.length()>len){
					len=value.length();
				}
				break;
			case ALERT_EMAIL:
				mAlertEdit.setSingleLine();
				len = 120;
				if(value!=null&&value.length()>len){
					len=value.length();
				}
				break;
			case ALERT_NICKNAME:
				mAlertEdit.setSingleLine();
				len = 20;
				if(value!=null&&value.length()>len){
					len=value.length();
				}
				break;
		}
		mAlertEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(len) });//最大长度限制
		if(value!=null){//光标始终在文本结尾
			// Puts the cursor after the starting text, which the box holds from onCreate.
			mAlertEdit.setSelection(value.length());
		}
		//截取前len个字符
		if(value!=null&&value.length()>len){
			value = value.substring(0, len);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set only once a remark has been sent. Unsubscribing stops a late result from reaching
		// the subscriber after the screen is destroyed.
		if (editFriendAlias != null) {
			editFriendAlias.unsubscribe();
		}
	}
}
