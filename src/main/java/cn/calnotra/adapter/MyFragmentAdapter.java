/*
 * Feeds list rows from a list of MyFragmentItem. getView asks getItemViewType for one of four row
 * kinds and hands off to a builder for that kind: a blank spacer, a profile row, a menu row, or a
 * number row that becomes one of the last two depending on a per-user stored value. Menu and
 * profile rows keep a holder in their view tag, whose initViewValue fills the views and remembers
 * the item so that clicks can choose a destination by item type. setList swaps in a new list and
 * triggers a redraw.
 */
package cn.calnotra.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.AboutActivity;
import cn.calnotra.activitys.MyUserInfoActivity;
import cn.calnotra.activitys.SysConfigActivity;
import cn.calnotra.activitys.call.DialActivity;
import cn.calnotra.activitys.newteleconference.manager.TmActivityUtil;
import cn.calnotra.activitys.newteleconference.ui.NewConferenceMainActivity;
import cn.calnotra.activitys.plusapp.download.SimbaPlusDownLoadActivity;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.application.SimbaConfiguration;
import cn.calnotra.bean.MyFragmentItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.RecommendDialog;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.CommonGuidePopup3;
import cn.calnotra.view.bouncecircle.RoundNumber;

import com.quareto.sociax.t4.android.ActivityHome;
import com.quareto.sociax.t4.android.topic.ActivityTopicList;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Returns the live list held by the adapter, not a copy; changes to it show only after
	 * notifyDataSetChanged.
	 */
	public List<MyFragmentItem> getmList() {
		return mList;
	}

	/**
	 * Starts empty, so getCount is 0 until setList supplies items; setList may also set it to
	 * null, which getCount and getItem allow for.
	 */
	List<MyFragmentItem> mList =new ArrayList<>();

	public MyFragmentAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mList == null || position >= mList.size()) {
			return null;
		}

		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the range of getItemViewType, which returns only 0 to 3.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps item types to row kinds: for example, itemType 10 gives 3 (number row) and itemType
		// 5 falls to the default 2 (menu row); a null item is treated as a spacer.
		final MyFragmentItem myFragmentItem = mList.get(position);
		if (myFragmentItem != null) {
			switch (myFragmentItem.itemType) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 10:
				return 3;
			default:
				return 2;
			}
		}
		return 0;
	}

	public View getEmptyView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The spacer has no holder, so a recycled view is returned unchanged.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myfragment_empty_item, parent, false);
		}
		return convertView;
	}

	public View getFaceView(int position, View convertView, ViewGroup parent) {
		final MyFragmentItem myFragmentItem = mList.get(position);

		FaceViewHolder faceViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myfragment_face_item, parent, false);
			faceViewHolder = new FaceViewHolder(mContext, convertView);
			convertView.setTag(faceViewHolder);
		} else {
			// ListView passes back only views of the same view type, so the tag here is the
			// FaceViewHolder set when the row was first inflated.
			faceViewHolder = (FaceViewHolder) convertView.getTag();
		}
		faceViewHolder.initViewValue(myFragmentItem);
		return convertView;
	}

	public View getItemView(int position, View convertView, ViewGroup parent) {
		final MyFragmentItem myFragmentItem = mList.get(position);

		CommonViewHolder commonViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myfragment_common_item, parent, false);
			commonViewHolder = new CommonViewHolder(convertView);
			convertView.setTag(commonViewHolder);
		} else {
			commonViewHolder = (CommonViewHolder) convertView.getTag();
		}
		// Rebinding on every call refreshes a recycled row with the current item's title, icon and
		// badge.
		commonViewHolder.initViewValue(myFragmentItem);
		return convertView;

	}

	/**
	 * Ignores convertView and inflates a new row on each call, so the layout always follows the
	 * stored value at that moment, even when the recycled view was of the other kind.
	 */
	private View getBigNumber(int position, View convertView, ViewGroup parent) {
		final MyFragmentItem myFragmentItem = mList.get(position);
		View bigNumberView;

		// When nothing is stored under the current user id plus BIG_NUMBER (empty default), the
		// row is a plain menu row; when a value is stored, it uses the profile layout to show that
		// number.
		if("".equals(SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentUserId() + "BIG_NUMBER", ""))) {
			bigNumberView = LayoutInflater.from(mContext).inflate(R.layout.myfragment_common_item, parent, false);
			CommonViewHolder commonViewHolder = new CommonViewHolder(bigNumberView);
			bigNumberView.setTag(commonViewHolder);
			commonViewHolder.initViewValue(myFragmentItem);
		}  else {
			bigNumberView = LayoutInflater.from(mContext).inflate(R.layout.myfragment_face_item, parent, false);
			FaceViewHolder faceViewHolder = new FaceViewHolder(mContext, bigNumberView);
			bigNumberView.setTag(faceViewHolder);
			faceViewHolder.initViewValue(myFragmentItem);
		}
		return bigNumberView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			convertView = getEmptyView(position, convertView, parent);
			break;
		case 1:
			convertView = getFaceView(position, convertView, parent);
			break;
		case 2:
			convertView = getItemView(position, convertView, parent);
			break;
		case 3:
			convertView = getBigNumber(position, convertView, parent);
			break;
		}
		return convertView;
	}

	public void setList(List<MyFragmentItem> myFragmentItems) {
		// Keeps the caller's list by reference rather than copying it, then asks the ListView to
		// redraw.
		this.mList = myFragmentItems;
		notifyDataSetChanged();
	}

	/**
	 * Holds the views of one menu row and the item last bound to it, which onClick reads to pick a
	 * destination.
	 */
	static class CommonViewHolder {
		@BindView(R.id.menu_img)
		ImageView menuImg;
		@BindView(R.id.menu_text_title)
		TextView menuTextTitle;
		@BindView(R.id.small_my_red)
		ImageView smallRed;
		@OnClick(R.id.menu_layout_contain)
		public void onClick() {
			// Before any item is bound the click does nothing; item types with no case below do
			// nothing either.
			if (myFragmentItem != null) {
				Context context = menuLayoutContain.getContext();
				switch (myFragmentItem.itemType) {
					case 0:
						ActivityUtil.toActivity(context, MyUserInfoActivity.class);
						break;
					case 1:
						ActivityUtil.toActivity(context, MyUserInfoActivity.class);
						break;
					case 2:
						ActivityUtil.toCompanyOfflineFileActivity(context);
						break;
					case 3:
						TmActivityUtil.toTmHistoryActivity(context);
						break;
					case 4:
						ActivityUtil.toActivity(context, SysConfigActivity.class);
						break;
					case 5:
						ActivityUtil.toActivity(context, AboutActivity.class);
						break;
					case 6:
						RecommendDialog.showInstance(context, "");
						break;
					case 7:
						// Opens the feedback page through the download activity, passing the
						// configured URL and the feedback label as extras.
						String bugFeedbackUrl = SimbaConfiguration.getUrlByKey("mb_bug_feedback_v2_url");
						String appName = context.getString(R.string.my_feedback);
						Intent intent = new Intent(context, SimbaPlusDownLoadActivity.class);
						intent.putExtra("urlType", bugFeedbackUrl);
						intent.putExtra("appId", "FEEDBACK_APP_ID_PLACEHOLDER");
						intent.putExtra("appName", appName);
						context.startActivity(intent);
						break;
					case 8:
						String customAppLoadUrl = SimbaApplication.mContext.getResources().getString(R.string.custom_str_h5_url);
						ActivityUtil.toWebViewActivity(context, customAppLoadUrl);
						break;
					case 9:
						ActivityUtil.toWebViewActivity(context, myFragmentItem.url);
						break;
					case 10:
						Intent intentDial = new Intent(context,
								DialActivity.class);
						context.startActivity(intentDial);
						break;
					case 11:
						Intent conferenceIntent = new Intent(context, NewConferenceMainActivity.class);
						conferenceIntent.putExtra("MODE",3);
						context.startActivity(conferenceIntent);
						break;
					case 12:
						// Here the item's url holds a configuration key, not an address; the page
						// opens only when the key resolves to a non-empty URL.
						String url = SimbaConfiguration.getUrlByKey(myFragmentItem.url);
						if(!TextUtil.isEmpty(url)){
							ActivityUtil.toWebViewActivity(context, url);
						}
						break;
					case 13:
						// Both this case and case 14 require membership in at least one company;
						// otherwise checkEnter shows a toast and nothing opens.
						if(checkEnter()){
							// Stores the item's last time, cast to int, under a key made from
							// lasttime: and the current id before opening the home screen.
							SharePrefs.setInt(context, "lasttime:" + GlobalVarData.getInstance().getCurrentSimbaIdStr(), (int)myFragmentItem.getLastTime());
							Intent home_intent = new Intent(context, ActivityHome.class);
							context.startActivity(home_intent);
						}
						break;
					case 14:
						if(checkEnter()){
							Intent topicList = new Intent(context, ActivityTopicList.class);
							context.startActivity(topicList);
						}
						break;
				}
			}
		}
		@BindView(R.id.number_my_count)
		RoundNumber roundNumber;
		@BindView(R.id.menu_layout_contain)
		LinearLayout menuLayoutContain;

		/**
		 * Set only by initViewValue; stays null until a non-null item is bound.
		 */
		MyFragmentItem myFragmentItem;

		CommonViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		boolean checkEnter(){
			if(GlobalVarData.getInstance().getCompanyList().size() == 0){
				ToastUtils.displayInMid(SimbaApplication.mContext.getString(R.string.please_join_create_enter));
				return false;
			}
			return true;
		}

		void initViewValue(MyFragmentItem myFragmentItem) {
			// A null item leaves the holder and its views showing the previous item.
			if (myFragmentItem != null) {
				this.myFragmentItem = myFragmentItem;
				menuTextTitle.setText(myFragmentItem.title);
				menuImg.setImageResource(myFragmentItem.mImgResid);
				if (myFragmentItem.isShowRedPoint()) {
					smallRed.setVisibility(View.VISIBLE);
				} else {
					smallRed.setVisibility(View.INVISIBLE);
				}
				// The count badge replaces the red dot. A count of 1 to 99 shows the number and
				// anything above 99 shows 99+, so 150 reads 99+. Zero or less hides the badge and
				// keeps the dot setting from above.
				if (myFragmentItem.getCount() > 0 && myFragmentItem.getCount() <= 99) {
					roundNumber.setMessage(""+myFragmentItem.getCount());
					roundNumber.setVisibility(View.VISIBLE);
					smallRed.setVisibility(View.INVISIBLE);
				} else if (myFragmentItem.getCount() > 99) {
					roundNumber.setVisibility(View.VISIBLE);
					roundNumber.setMessage("99+");
					smallRed.setVisibility(View.INVISIBLE);
				} else {
					roundNumber.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Holds the views of a profile row, used both for the current user (itemType 1) and for the
	 * stored-number row (itemType 10).
	 */
	static class FaceViewHolder{
		@BindView(R.id.userinfo_img_face)
		ImageView userinfoImgFace;
		@OnClick(R.id.userinfo_layout_face)
		public void toUserInfo() {
			if (myFragmentItem != null) {
				Context context = userinfoImgFace.getContext();
				// Only these two item types navigate; any other bound item makes the click do
				// nothing.
				switch (myFragmentItem.itemType) {
					case 1:
						ActivityUtil.toActivity(context, MyUserInfoActivity.class);
						break;
					case 10:
						ActivityUtil.toActivity(context, DialActivity.class);
						break;
				}
			}
		}
		@BindView(R.id.text_name)
		TextView textName;
		@BindView(R.id.text_id)
		TextView textId;
		@BindView(R.id.menu_big_number_explain)
		ImageView explainImage;
		@OnClick(R.id.menu_big_number_explain)
		public void click(){
			// Casts the adapter's context to Activity, so the adapter must be built with an
			// Activity for this click to work.
			CommonGuidePopup3 popupWindow = new CommonGuidePopup3((Activity)context, explainImage,
					context.getResources().getString(R.string.big_number_explain));
			// Shifts the popup up by the space the view has beyond its drawable; for example, a 60
			// pixel view with a 40 pixel drawable gives y = -20.
			int y = -(explainImage.getHeight()-explainImage.getDrawable().getBounds().height());
			popupWindow.show(120, y);
		}
		@BindView(R.id.userinfo_img_face_cursor)
		ImageView faceCursorImg;
		@BindView(R.id.iv_nickname_msgnotice)
		ImageView nameMsgNoticeImg;
		MyFragmentItem myFragmentItem;

		Context context;

		FaceViewHolder(Context context, View view){
			ButterKnife.bind(this, view);
			this.context = context;
		}

		public void initViewValue(MyFragmentItem myFragmentItem) {
			if (myFragmentItem != null){
				this.myFragmentItem = myFragmentItem;
				if(myFragmentItem.itemType == 1){
					UserInfoBean bean = GlobalVarData.getInstance().getCurrentUser();
					// With no current user nothing is filled, so a recycled row keeps its previous
					// values.
					if (bean != null) {
						textName.setText(bean.nickname);
						textId.setText(String.format("ID:%s", bean.userid));
						SimbaImageLoader.displayUnGrayImage(userinfoImgFace, bean.userid);
						// The explain icon belongs only to the number row, so it is hidden here.
						explainImage.setVisibility(View.GONE);

						//根据昵称和头像的标记切换显示的提示图标
                        if (!SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance()
                                .getCurrentSimbaIdStr() + "_check_nickname", false)
                                && !SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance()
                                .getCurrentSimbaIdStr() + "_check_avatar", false)) {
                            // When neither the nickname flag nor the avatar flag is set for the
                            // current id, the face cursor is shown; once either is true, the
                            // nickname notice shows instead.
                            faceCursorImg.setVisibility(View.VISIBLE);
                            nameMsgNoticeImg.setVisibility(View.GONE);
                        } else {
                            nameMsgNoticeImg.setVisibility(View.VISIBLE);
                            faceCursorImg.setVisibility(View.GONE);
                        }
					}
				} else if(myFragmentItem.itemType == 10) {
					textName.setText(myFragmentItem.title);
					// Shows a label followed by the stored number, read from the same preference
					// key that getBigNumber checks.
					textId.setText(context.getString(R.string.my_unicom) + String.format(": %s", SharePrefs.get(SimbaApplication.mContext, GlobalVarData.getInstance().getCurrentUserId() + "BIG_NUMBER", "")));
					userinfoImgFace.setImageResource(myFragmentItem.mImgResid);
					ViewGroup.LayoutParams layoutParams = userinfoImgFace.getLayoutParams();
					// Resets the face image to wrap content so the item's icon is drawn at its own
					// size.
					layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					userinfoImgFace.setLayoutParams(layoutParams);
					explainImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
