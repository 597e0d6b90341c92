/*
 * Binds user search results into selectable contact rows. Each row shows the highlighted name,
 * then either a highlighted phone number or the department route, then an avatar. In check mode
 * the checkbox state comes from a shared AdapterSelectSet that is passed in through
 * setAdpaterSelectSet. Tapping a row or its checkbox toggles that user in the set and posts
 * EventBus events. Outside check mode, or when no set has been given, taps go to the
 * SingleClickListener instead.
 */
package cn.calnotra.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.SearchResultBean;
import cn.calnotra.bean.SelectMemberItem;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.DepartRouteCacheManager;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.listener.SingleClickListener;
import cn.calnotra.selectmember.SelectUserActivity;
import cn.calnotra.selectmember.fragment.AllSelectedFragment;
import cn.calnotra.util.AdapterSelectSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectUserAdapter extends BaseQuickAdapter< SearchResultBean>
{
	/** 是否为选择模式 */
	public boolean				isCheckModule	= true;

	/**
	 * Shared selection set. While it is null, rows show unchecked and enabled, and clicks take the
	 * single-click path.
	 */
	private AdapterSelectSet<SelectMemberItem> mSelectSet;
	
	/**
	 * Gets clicks only when selection is off or no select set exists; if it is null too, those
	 * clicks do nothing.
	 */
	private SingleClickListener mSingleClickListener;

	public SelectUserAdapter(List<SearchResultBean> data)
	{
		super(R.layout.adapter_selectcontact_item,data);
	}
	
	public void setSingleClickListener(SingleClickListener paramSingleClickListener)
	{
		this.mSingleClickListener = paramSingleClickListener;
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder,SearchResultBean searchResultBean){
		CheckBox cb_select = (CheckBox)baseViewHolder.getView(R.id.selectcontact_check);
		TextView tv_department = (TextView)baseViewHolder.getView(R.id.selectcontact_text_title);
		ImageView headImage = (ImageView)baseViewHolder.getView(R.id.selectcontact_image_header);
		LinearLayout layout = (LinearLayout)baseViewHolder.getView(R.id.layout);
		
		UserInfoBean userInfoBean = searchResultBean.user;
		// A new listener is made on each bind and holds this row's user and checkbox, so a
		// recycled view always acts on the user currently bound to it.
		MyListener myListener = new MyListener(userInfoBean, cb_select);
		// The row and the checkbox share one handler, so tapping either one toggles the same user.
		layout.setOnClickListener(myListener.mOnClickListener);
		cb_select.setOnClickListener(myListener.mOnClickListener);
		
		baseViewHolder.setText(R.id.selectcontact_text_name,userInfoBean.getHighLightString());
		// A phone-number hit shows the highlighted number in the title view. Otherwise the
		// department route cache fills that same view, looked up by user id.
		if(searchResultBean.highLightPhoneNumber != null)
		{
			tv_department.setVisibility(View.VISIBLE);
			tv_department.setText(searchResultBean.highLightPhoneNumber);
		}else{
			DepartRouteCacheManager.getInstance().setDepartRoutName(userInfoBean.userid, tv_department);
		}

		if(isCheckModule)
		{
			cb_select.setVisibility(View.VISIBLE);
			
			// There are three states. A user in the selection shows checked and enabled, so it can
			// be removed. A disabled item shows checked and locked. Anyone else shows unchecked
			// and enabled.
			if (mSelectSet != null && mSelectSet.hasSelect((SelectMemberItem.obtainUserMember(userInfoBean.userid))))
			{
				cb_select.setChecked(true);
				cb_select.setEnabled(true);
			}
			else if(mSelectSet != null && mSelectSet.isDisableItem(SelectMemberItem.obtainUserMember(userInfoBean.userid)))
			{
				cb_select.setChecked(true);
				cb_select.setEnabled(false);
			}
			else
			{
				cb_select.setChecked(false);
				cb_select.setEnabled(true);
			}
		}
		else
		{
			cb_select.setVisibility(View.GONE);
		}
		displayHeadImage(userInfoBean, headImage);
	}
	
	/**
	 * 设置选择列表集合
	 *
	 *@param paramAdapterSelectSet
	 */
	public void setAdpaterSelectSet(AdapterSelectSet<SelectMemberItem> paramAdapterSelectSet)
	{	
		mSelectSet = paramAdapterSelectSet;
	}

	
	/**
	 * 设置设否为选择模式
	 *
	 *@param paramBoolean
	 */
	public void setIsCheckModule(boolean paramBoolean)
	{
		this.isCheckModule = paramBoolean;
	}
	
	
	private void displayHeadImage(UserInfoBean userInfoBean, ImageView photoImage)
	{
		SimbaImageLoader.displayUserImage(photoImage,userInfoBean, ImageConfig.headerOptions);
	}
	
	private class MyListener
	{
		private UserInfoBean userInfoBean;
		private CheckBox     checkBox;

		public MyListener(UserInfoBean userInfoBean, CheckBox checkBox)
		{
			this.userInfoBean = userInfoBean;
			this.checkBox = checkBox;
		}
		
		View.OnClickListener mOnClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isCheckModule && mSelectSet != null){
					SelectMemberItem tempMemberItem = SelectMemberItem.createUserMember(userInfoBean.userid,0L);
					
					// A contains() result of 2 leaves the selection and the events untouched.
					if(mSelectSet.contains(tempMemberItem)!=2)
					{
						if(mSelectSet.hasSelect(tempMemberItem))
						{
							// A CheckBox toggles itself before onClick runs. Both outcomes
							// therefore set the checkbox explicitly: unchecked when the remove
							// succeeds, checked again when it fails, so the view matches the set.
							boolean b = mSelectSet.remove(tempMemberItem);
							
							if(b)
							{
								checkBox.setChecked(false);
								// The same ADD_EVENT constant is posted on removal and on
								// addition. Then UpdateUI refreshes the selected-items fragment.
								EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT);
								EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
							}
							else
							{
								checkBox.setChecked(true);
							}
						}
						else
						{
							// add may refuse the item. The checkbox is then forced back to
							// unchecked and no events are posted.
							boolean succee = mSelectSet.add(tempMemberItem);
							
							if(succee)
							{
								checkBox.setChecked(true);
								EventBus.getDefault().post(SelectUserActivity.ToggleContactEvent.ADD_EVENT);
								EventBus.getDefault().post(new AllSelectedFragment.UpdateUI());
							}
							else
							{
								checkBox.setChecked(false);
							}
						}
					}
				}else{
					if(mSingleClickListener != null){
						// Passes the literal 1 together with the user's id and nickname.
						mSingleClickListener.onSingleClick(1, userInfoBean.userid, userInfoBean.getNickName());
					}
				}
			}
		};
	}
}
