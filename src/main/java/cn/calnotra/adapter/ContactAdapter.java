/*
 * Feeds the main contact list: a search header, a row of entry buttons, and then the caller's
 * NewContactItem rows. setList copies the items and puts the two fixed rows at positions 0 and 1.
 * getItemViewType maps each item's type code to one of seven view types, and getView builds or
 * reuses the view for that type. Ordinary and subtitle rows share HolderView and are filled from
 * the item, with extra handling for organisation rows (type 2) and chat-contact rows (type 8). The
 * entry row gets a ContactFunViewHolder whose clicks open other screens.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.PhoneContactActivity;
import cn.calnotra.activitys.friendgroup.FriendActivity;
import cn.calnotra.activitys.group.GroupListActivity;
import cn.calnotra.activitys.org.CreateOrgActivity;
import cn.calnotra.bean.NewContactItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.TextUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pro.simba.domain.manager.EnterManager;

public class ContactAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Null until setList runs. getCount reports 0 before then, but getItemViewType and getView
	 * assume the list is set.
	 */
	private List<NewContactItem> mList = null;
	/**
	 * Used only by getContactFunView to spread the entry buttons across the row.
	 */
	private int screenWith = 0;

	public ContactAdapter(Context context, int screenWith) {
		mContext = context;
		this.screenWith = screenWith;
	}

	public void setList(List<NewContactItem> list) {
		// The caller's list is copied, not kept, so later changes to it do not reach the adapter.
		if (this.mList != null) {
			mList.clear();
		} else {
			this.mList = new ArrayList<NewContactItem>();
		}

		// A null list still yields the two fixed rows, so getCount is at least 2 after setList.
		if (list != null) {
			this.mList.addAll(list);
		}

		// 搜索栏和功能入口固定在列表顶部
		this.mList.add(0, new NewContactItem(33));
		// Type -1 maps to view type 5, the entry-button row. Inserting at 1 after 0 keeps search
		// first: with three caller items, the list becomes search, entries, then those items at
		// positions 2 to 4.
		this.mList.add(1, new NewContactItem(-1));

	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList != null && position >= 0 && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// A null item and type 1 both fall to view type 0, the empty row; unknown codes become 2,
		// an ordinary row.
		int type = 0;
		NewContactItem item = mList.get(position);
		if (item != null) {
			switch (item.type) {
			case -1:
				type = 5; // 联系人列表头部
				break;
			case 1:
				break; // 空白项
			case 3:
				type = 1; // 二级标题
				break;
			case 9:
				type = 3; // 列表标题
				break;
			case 13:
				type = 6; // 创建组织
				break;
			case 33:
				type = 4; // 搜索
				break;
			default:
				type = 2; // 普通项目
				break;
			}

		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest value getItemViewType returns (6), since ListView
		// recycles views by type index.
		return 7;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int type = this.getItemViewType(position);
		HolderView vh = null;
		switch (type) {
		case 0:
			// Types 0, 3, 4 and 6 inflate a new view on every call and return early, ignoring
			// convertView. Only types 1 and 2 reach the shared filling code below.
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_contact_empty_item, parent, false);
			return view;
		case 1:
			// Types 1 and 2 inflate different layouts but look up the same ids, so both use
			// HolderView. ListView passes back a convertView of the same type, so its tag is a
			// HolderView.
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.adapter_contact_subtitle_item, parent, false);
				vh = new HolderView();
				vh.mSubTitleText = (TextView) view.findViewById(R.id.text_subtitle);
				vh.mTitleText = (TextView) view.findViewById(R.id.text_title);
				vh.line = view.findViewById(R.id.line);
				vh.mArrowImg = (ImageView) view.findViewById(R.id.icon_arrow);
				vh.mBtn = (TextView) view.findViewById(R.id.btn_right);
				// The icon id comes from the imsdk R class, not the app's own.
				vh.mFaceImage = (ImageView) view.findViewById(pro.simba.imsdk.R.id.icon);
				view.setTag(vh);
			} else {
				vh = (HolderView) convertView.getTag();
				view = convertView;
			}

			break;
		case 2:
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.adapter_contact_item, parent, false);
				vh = new HolderView();
				vh.mSubTitleText = (TextView) view.findViewById(R.id.text_subtitle);
				vh.mTitleText = (TextView) view.findViewById(R.id.text_title);
				vh.line = view.findViewById(R.id.line);
				vh.mArrowImg = (ImageView) view.findViewById(R.id.icon_arrow);
				vh.mBtn = (TextView) view.findViewById(R.id.btn_right);
				vh.mFaceImage = (ImageView) view.findViewById(pro.simba.imsdk.R.id.icon);
				view.setTag(vh);
			} else {
				vh = (HolderView) convertView.getTag();
				view = convertView;
			}
			break;
		case 3:
			view = LayoutInflater.from(mContext).inflate(R.layout.adapter_new_contact_title_item, parent, false);
			NewContactItem item = mList.get(position);
			TextView titleTextView = (TextView) view.findViewById(R.id.item_title_tv);
			titleTextView.setText(item.title);
			return view;
		case 4:
			// Inflated with a null parent, so the layout params declared on the XML root are not
			// applied.
			view = LayoutInflater.from(mContext).inflate(R.layout.list_item_hearder_search, null);
			return view;
		case 5:
			view = getContactFunView(position, convertView, parent);
			return view;
		case 6:
			view = LayoutInflater.from(mContext).inflate(R.layout.contact_create_org_item, null);
			Button createOrgBtn = (Button) view.findViewById(R.id.contact_create_btn);
			// The button opens the organisation-creation screen through mContext.
			createOrgBtn.setOnClickListener(v->ActivityUtil.toActivity(mContext, CreateOrgActivity.class));
			return view;

		default:
			break;
		}
		// Only view types 1 and 2 reach this point, so vh is set.
		NewContactItem item = mList.get(position);
		if (item != null) {
			vh.mTitleText.setText(item.title);
			if (!TextUtil.isEmpty(item.subtitle)) {
				vh.mSubTitleText.setText(item.subtitle);
				vh.mSubTitleText.setVisibility(View.VISIBLE);
			} else {
				vh.mSubTitleText.setVisibility(View.GONE);
			}
			// Clearing the tag and cancelling ImageLoader's pending task stops an image loaded for
			// the reused view's previous item from landing on this one.
			vh.mFaceImage.setTag(null);
			ImageLoader.getInstance().cancelDisplayTask(vh.mFaceImage);
			// Switches on the item's own type code, not on the view type.
			switch (item.type) {
			case 1:
			case 3:
				break;
			case 2:
				vh.mFaceImage.setImageResource(item.iconResid);// 设置组织头像
				// Managers of the organisation see an enabled button that opens its management
				// screen instead of the arrow; others see the arrow. Both branches set visibility
				// and enabled state, because a reused view may carry the other state.
				if (EnterManager.getInstance().isManager(item.enterid)) {
					vh.mBtn.setVisibility(View.VISIBLE);
					vh.mBtn.setEnabled(true);
					vh.mBtn.setOnClickListener(v->ActivityUtil.toOrgManagerActivity(mContext,item.enterid));
					vh.mArrowImg.setVisibility(View.GONE);
				} else {
					vh.mBtn.setVisibility(View.GONE);
					vh.mBtn.setEnabled(false);
					vh.mArrowImg.setImageResource(R.drawable.userinfo_arrow_right);
					vh.mArrowImg.setVisibility(View.VISIBLE);
				}
				break;
			case 8:
				SimbaImageLoader.displayImage(vh.mFaceImage, item.mChatContact);
				vh.mBtn.setVisibility(View.GONE);
				vh.mBtn.setEnabled(false);
				// The arrow view is reused here to show the contact's login-mode image.
				SimbaImageLoader.displayLoginModeImageSingle(vh.mArrowImg, item.mChatContact.sessionId);

				// For session type 1, the cached user's signature replaces the subtitle. The
				// subtitle is hidden instead for the current user or when no signature is cached;
				// other types keep the subtitle set above.
				if(item.mChatContact!=null && item.mChatContact.type==1){
					
					UserInfoBean userInfoBean =UserCacheManager.getInstance().getUserInfoByUserId(item.mChatContact.sessionId);
					if(item.mChatContact.sessionId != GlobalVarData.getInstance().getCurrentSimbaId() && userInfoBean!=null && !TextUtil.isEmpty(userInfoBean.sign)){
						vh.mSubTitleText.setText(userInfoBean.sign);
						vh.mSubTitleText.setVisibility(View.VISIBLE);
					}else{
						vh.mSubTitleText.setVisibility(View.GONE);
					}
				}
				
				break;
			default:
				vh.mFaceImage.setImageResource(item.iconResid);
				vh.mBtn.setVisibility(View.GONE);
				vh.mBtn.setEnabled(false);
				vh.mArrowImg.setImageResource(R.drawable.userinfo_arrow_right);
				vh.mArrowImg.setVisibility(View.VISIBLE);
				break;
			}

			// The divider of the last row, or of a row followed by an empty (type 0) row, starts
			// at the parent's left edge; other dividers align with layout_center and are inset.
			// addRule with 0 clears the rule the other branch set, which a reused view may still
			// carry. For example, the row at getCount()-1 gets a full-width line.
			if (vh != null && vh.line != null) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vh.line.getLayoutParams();
				if (position == this.getCount() - 1) {
					lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					vh.line.setLayoutParams(lp);
				} else {
					// Reads the next row's view type; this is in range because the last position
					// was handled above.
					int tempViewType = this.getItemViewType(position + 1);
					if (tempViewType != 0) {
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
						lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.layout_center);
						vh.line.setLayoutParams(lp);
					} else {
						lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						vh.line.setLayoutParams(lp);
					}

				}

			}
		}
		return view;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Every row, including headers and empty rows, is reported as enabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * View references shared by view types 1 and 2, stored as the row view's tag.
	 */
	class HolderView {

		TextView mSubTitleText;

		TextView mTitleText;

		ImageView mArrowImg;

		TextView mBtn;

		View line;

		ImageView mFaceImage;

		public HolderView() {
		}
	}

	/**
	 * 联系人列表页面，展示好友列表、联系人、群组、讨论组
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getContactFunView(int position, View convertView, ViewGroup parent) {

		// Built only when there is no view to reuse. A reused convertView is returned unchanged,
		// with its padding and holder intact.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_contactlist_fun, null);
			final LinearLayout myFriendLayout = (LinearLayout) convertView.findViewById(R.id.layout_my_friends);
			final LinearLayout contactLayout = (LinearLayout) convertView.findViewById(R.id.layout_contact_list);
			final LinearLayout groupLayout = (LinearLayout) convertView.findViewById(R.id.layout_my_group);
			ViewTreeObserver myFriendViewTreeObserver = myFriendLayout.getViewTreeObserver();
			// Widths are known only after layout, so padding is set in a one-shot pre-draw
			// listener that removes itself first.
			myFriendViewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					myFriendLayout.getViewTreeObserver().removeOnPreDrawListener(this);
					int iconWidth = myFriendLayout.getWidth();
					// Splits the leftover width around three buttons as wide as the friends
					// layout. With screenWith 1080 and iconWidth 300, distance = (1080-900)/6 =
					// 30. That gives friends padding 45/15, contacts 30/30 and group 15/45, so
					// each outer margin and each gap is 45.
					int distance = (screenWith - (iconWidth * 3)) / 6;
					myFriendLayout.setPadding(distance / 2 + distance, 0, distance / 2, 0);
					contactLayout.setPadding(distance, 0, distance, 0);
					groupLayout.setPadding(distance / 2, 0, distance / 2 + distance, 0);
					// Returning true lets the current draw pass go ahead.
					return true;
				}
			});
			ContactFunViewHolder contactFunViewHolder = new ContactFunViewHolder(mContext, convertView);
			convertView.setTag(contactFunViewHolder);
		}

		return convertView;
	}

	/**
	 * Holds the four entry layouts bound by ButterKnife and opens a screen when each one is
	 * clicked.
	 */
	static class ContactFunViewHolder {
		@BindView(R.id.layout_my_friends)
		LinearLayout layoutMyFriends;
		@BindView(R.id.layout_contact_list)
		LinearLayout layoutContactList;
		@BindView(R.id.layout_my_group)
		LinearLayout layoutMyGroup;
		@BindView(R.id.layout_my_discuz)
		LinearLayout layoutMyDiscuz;
		
		private Context mContext;

		ContactFunViewHolder(Context context, View view) {
			
			// The bound fields stay null until this returns, so the visibility check has to come
			// after it.
			ButterKnife.bind(this, view);
			this.mContext = context;
			// A boolean resource decides whether the phone-contacts entry is shown.
			if(context.getResources().getBoolean(R.bool.is_show_contacts_btn)){
				layoutContactList.setVisibility(View.VISIBLE);
			}else{
				layoutContactList.setVisibility(View.GONE);
			}
		}
		@OnClick(R.id.layout_my_friends)
		public void toFriendsList(){
			ActivityUtil.toActivity(mContext, FriendActivity.class);
		}
		@OnClick(R.id.layout_contact_list)
		public void toContactList(){
			ActivityUtil.toActivity(mContext, PhoneContactActivity.class);
		}
		@OnClick(R.id.layout_my_group)
		public void toGroupList(){
			ActivityUtil.toActivity(mContext, GroupListActivity.class);
		}
		@OnClick(R.id.layout_my_discuz)
		public void toDiscuzList(){
		}

	}
}
