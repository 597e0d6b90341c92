/*
 * Shows one row of a group member list. The constructor inflates the layout into this LinearLayout
 * and keeps its children. initComponentValue fills in the name, avatar, alias and section letter
 * from a GroupRelationBean and the previous list entry. It also keeps the bean for click handling.
 * Tapping the avatar opens the user's own profile or a contact page. The call image, hidden at
 * start, places a VoIP call.
 */
package cn.calnotra.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.MyUserInfoActivity;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIHelper;

import java.util.List;

public class GroupMemberView extends LinearLayout implements
		View.OnClickListener {
	private static final String TAG = "GroupMemberView";
	private LinearLayout ll_content;
	private TextView alpha;
	private LinearLayout userLayout;
	private RelativeLayout faceLayout;
	private ImageView faceImg;
	private TextView usernameText;
	private TextView signText;
	private ImageView mLoginTypeImg;
	private ImageView mCallImg;

	private Context mContext;
	private GroupRelationBean groupRelation;

	public GroupMemberView(Context context) {
		super(context);
		mContext = context;
		getView();
	}

	

	/**
	 * Called by the constructor. Each call appends another copy of the layout to this view.
	 */
	public void getView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.adapter_group_member_item, this, true);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		userLayout = (LinearLayout) findViewById(R.id.groupmember_item_layout);
		usernameText = (TextView) findViewById(R.id.groupmember_item_text_name);
		signText = (TextView) findViewById(R.id.groupmember_item_text_sign);
		alpha = (TextView) findViewById(R.id.alpha);
		faceLayout = (RelativeLayout) findViewById(R.id.groupmember_img_layout);
		faceImg = (ImageView) findViewById(R.id.groupmember_item_img_face);
		mLoginTypeImg = (ImageView) findViewById(R.id.groupmember_item_img_logintype);
		mCallImg = (ImageView) findViewById(R.id.groupmember_item_img_call);
		// The message count and call image start hidden, so the call branch in onClick only runs
		// once the image is made visible.
		findViewById(R.id.groupmember_item_text_msgcount).setVisibility(GONE);
		faceImg.setOnClickListener(this);
		mCallImg.setOnClickListener(this);
		mCallImg.setVisibility(GONE);
	}



	public void initComponentValue(GroupRelationBean bean, String filterStr,
			int position, List<GroupRelationBean> list,
			GroupBean groupBean) {
		groupRelation = bean;

		if (bean != null) {

			String name = bean.username;

			// An empty username falls back to the filtered alias when there is one.
			if (TextUtil.isEmpty(name)) {

				if (!TextUtil.isEmpty(bean.memberAlias)) {
					name = TextUtil.getFliteStr(bean.memberAlias);
				} else {
					name = TextUtil.getFliteStr(bean.username);
				}
			}

			usernameText.setText(name);
			// Applies filterStr to the name so matching text can be marked.
			UIHelper.setFilterStr(usernameText, filterStr, name);
			// With no avatar URL, an image is built from the user id and name instead.
			if (!TextUtil.isEmpty(bean.getAvatar())) {
				SimbaImageLoader.displayImage(faceImg, bean.getAvatar(),
						ImageConfig.headerOptions);
			}else {
				SimbaImageLoader.displayUnGrayImage(faceImg, bean.userid,name);
			}


			mLoginTypeImg.setVisibility(View.INVISIBLE);

			if (!TextUtil.isEmpty(bean.memberAlias)) {
				signText.setVisibility(View.VISIBLE);
				signText.setText(TextUtil.getFliteStr(bean.memberAlias));
			} else {
				signText.setVisibility(View.GONE);
			}
			// A section letter appears when this row's indexer differs from the previous row's;
			// row 0 compares against " ". Example: indexers A, A, B show the letter on rows 0 and
			// 2.
			String currentStr = bean.indexer;
			String previewStr = (position - 1 >= 0) ? list.get(position - 1).indexer
					: " ";

			if (previewStr != null && !previewStr.equals(currentStr)) {
				alpha.setVisibility(View.VISIBLE);
				alpha.setText(currentStr);
			} else {
				alpha.setVisibility(View.GONE);
			}

			// Section letters are hidden for groups with more than 2000 members or a negative
			// count.
			if (groupBean.getMemberCount() > 2000
					|| groupBean.getMemberCount() < 0) {
				alpha.setVisibility(View.GONE);
			}

			// A member without pinyin has its content area hidden.
			if (bean.getPinyin() == null) {
				ll_content.setVisibility(View.GONE);
			} else {
				ll_content.setVisibility(View.VISIBLE);
			}
		}
	}



	@Override
	public void onClick(View v) {
		if (groupRelation != null) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.groupmember_item_img_face:
				// The current user opens their own profile. Others are looked up in the user cache
				// and opened only if found with a non-zero id.
				if (groupRelation.userid == GlobalVarData.getInstance()
						.getCurrentUserId()) {
					intent = new Intent(mContext, MyUserInfoActivity.class);
					mContext.startActivity(intent);
				} else {
					UserInfoBean user = UserCacheManager.getInstance()
							.getUserInfoByUserId(groupRelation.userid);
					if (user != null && user.userid != 0) {
						ActivityUtil.toContactDeatailActivity(mContext,"simba", user.getNickName(), user.userid+"", "");
					}
				}
				break;

			case R.id.groupmember_item_img_call:
				// Passes the username, the id as text and the id itself.
				OptToMainServiceTool.voipCall(groupRelation.username, ""+groupRelation.userid, groupRelation.userid);
				break;
			}
		}
	}

}
