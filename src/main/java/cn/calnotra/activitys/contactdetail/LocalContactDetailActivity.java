/*
 * Shows one phone contact from the device: a name, an avatar and a list of phone entries, plus a
 * bottom bar that opens a recommend dialog for those entries. The Intent supplies the name, number
 * and contact id. With an id, the entries load at once from SystemContactDBHelper. Without one, an
 * AsyncQueryHandler looks the number up and fills the screen in onQueryComplete, or shows a
 * stranger if nothing matches. Tapping a type 6 or 7 entry looks its number up through
 * getEnterUserDao and opens that user's detail screen. The phones list is shared by the adapter,
 * the query callback and the dialog.
 */
package cn.calnotra.activitys.contactdetail;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;
import cn.calnotra.activitys.event.LoadPhoneRegister;
import cn.calnotra.adapter.ContacItemInfoAdapter;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.db.SystemContactDBHelper;
import cn.calnotra.dialog.RecommendDialog;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.Contact;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.view.ListViewInScroll;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pro.simba.data.source.enter.mapper.EnterDataMapper;

/**
 * 系统本地联系人界面
 */

public class LocalContactDetailActivity extends SimbaBaseActivity implements View.OnClickListener
{
	/**
	 * Intent extra keys; initData reads the name, number and contact id under these keys.
	 */
	public static final String NAME_NAME = "name";
	public static final String NAME_NUM = "number";
	public static final String NAME_CONTACT_ID = "cid";
	public static final String NAME_FROM = "from";
	private String name = "";
	private String number = "";
	private String contact_id = "";
	@BindView(R.id.iv_nav_back)
	ImageView iv_nav_back;
	@BindView(R.id.image_face)
	ImageView imageFace;
	@BindView(R.id.text_name)
	TextView textName;
	@BindView(R.id.text_simba)
	TextView textSimba;
	@BindView(R.id.list_phone)
	ListViewInScroll listPhone;
	@BindView(R.id.tv_add_friend)
	TextView tvAddFriend;
	@BindView(R.id.ll_bottom)
	LinearLayout llBottom;

	private ContacItemInfoAdapter adapter;
	private Contact contactInfo;

	/**
	 * Backing list for adapter; it is cleared and refilled in place so the adapter keeps the same
	 * reference, and the same list is handed to RecommendDialog.
	 */
	private List<ContacItemInfoAdapter.ContactItemInfo> phones = new ArrayList<>();
	
    Unbinder bind;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contact_detail);

		// Binding must come before initComponent and registerListener, which use the bound views.
		bind = ButterKnife.bind(this);

		initData();

		initComponent();

		registerListener();

		initInfoFromContact();
		// Sizes the nested list from the entries present at this moment, so it has to follow
		// initInfoFromContact.
		setListViewHeightBasedOnChildren(listPhone);
	}

	@Override
	protected int getTinStatusBarResid() {
		return R.color.white_status_bar;
	}

	private void initData()
	{
		Intent intent = getIntent();
		// Any missing extra leaves its field null.
		name = intent.getStringExtra(NAME_NAME);
		number = intent.getStringExtra(NAME_NUM);
		contact_id = intent.getStringExtra(NAME_CONTACT_ID);
	}

	@Override
	public void initComponent() {

		adapter = new ContacItemInfoAdapter(this, phones, true, false);

		listPhone.setAdapter(adapter);

		listPhone.setOnItemClickListener((parent,view,p,id)->{

			ContacItemInfoAdapter.ContactItemInfo temp = (ContacItemInfoAdapter.ContactItemInfo) adapter.getItem(p);
			
			if(temp.getType()==7||temp.getType()==6||temp.getType()==7){
				
				// Spaces and dashes are stripped before the lookup, e.g. "138-0000 1234" becomes
				// "13800001234"; the first match's nickname and userid open the detail screen.
				List<UserInfoBean> list = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchByPhoneNum(temp.getContent().replaceAll(" ","").replaceAll("-","")));
				
				if(list == null || list.size()==0){
					return;
				}else{
					ActivityUtil.toContactDeatailActivity(this, "simba", list.get(0).getNickName(), list.get(0).userid+"", "");
				}
			}
			
		});
		textSimba.setText(number);
		findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
	}

	private void registerListener()
	{
		findViewById(R.id.ll_bottom).setOnClickListener(this);

		iv_nav_back.setOnClickListener(this);

	}

	private void initInfoFromContact()
	{
		// With no contact id, the number is looked up asynchronously and the UI is filled later in
		// onQueryComplete; with an id, the entries are read synchronously right here.
		if(TextUtil.isEmpty(contact_id))
		{
			//查询这个号码是否在联系人中， 更新UI
			AsyncQueryHandler asyncQueryHandler = new AsyncQueryHandlerSystemContact(getContentResolver());
			SystemContactDBHelper.searchContactByNumberExactly(asyncQueryHandler, number);
		}
		else
		{
			contactInfo = new Contact();
			contactInfo.setName(name);
			contactInfo.setPhoneNum(number);

			phones.clear();
			phones.addAll(SystemContactDBHelper.searchOneContactItemInfo(this, contact_id));
			//设置UI为联系人的信息
			setUiValueByLocalContact();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LoadPhoneRegister event) {

		findViewById(R.id.ll_bottom).setVisibility(View.GONE);

	}

	private void setUiValueByLocalContact()
	{
		// An empty name falls back to the phone number, but a null name still reaches the else
		// branch.
		if("".equals(contactInfo.getName()))
		{
			textName.setText(contactInfo.getPhoneNum());
		}
		else
		{
			textName.setText(contactInfo.getName());
		}

		// In the async path contact_id is still empty here, so it is taken from the queried
		// contact before setUsrPhoto uses it.
		if(TextUtil.isEmpty(contact_id) )
		{
			contact_id = contactInfo.getContactId() + "";
		}

		setUsrPhoto();
	}

	private void setUiValueByUnknow()
	{
		textName.setText(R.string.stranger);
		imageFace.setImageResource(R.drawable.face_male);
		
		ContacItemInfoAdapter.ContactItemInfo bean = new ContacItemInfoAdapter.ContactItemInfo();
		bean.setContent(number);
		// Type 6 makes this entry act on tap in the item click handler set up in initComponent.
		bean.setType(6);

		phones.add(bean);
		adapter.notifyDataSetChanged();
	}


	private void setUsrPhoto()
	{
		SimbaImageLoader.displayPhoneContactHeadImage(imageFace, RegexUtils.getLong(contact_id));
	}
	
	public class AsyncQueryHandlerSystemContact extends AsyncQueryHandler
	{

        public AsyncQueryHandlerSystemContact(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor)
        {
        	
        	// No cursor means there is nothing to show or close.
        	if(cursor==null){
        		
        		if(cursor!=null)
        			cursor.close();
        		
        		return;
        	}
        	
        	try
        	{
				// Results arriving after the activity is destroyed are dropped, and the finally
				// block still closes the cursor.
				if(isDestroyed())
				{
					return;
				}
        		//查询到记录
        		if(cursor.getCount() > 0)
        		{
        			// Only the first matching row is used; columns are looked up by name, with
        			// data4 supplying the number.
        			cursor.moveToFirst();
        			contactInfo = new Contact();
        			int index_name          = cursor.getColumnIndex("display_name");
        			String name             = cursor.getString(index_name);
        			int index_number        = cursor.getColumnIndex("data4");
        			String number           = cursor.getString(index_number);
        			int index_contactId = cursor.getColumnIndex("contact_id");
        			int contactId = cursor.getInt(index_contactId);

        			contactInfo.setContactId(contactId);
        			contactInfo.setPhoneNum(number);
        			contactInfo.setName(name);
           		 
	        		// Entries are reloaded by the found contact id, and the adapter is notified
	        		// because the list changed after setAdapter.
	        		phones.clear();
					phones.addAll(SystemContactDBHelper.searchOneContactItemInfo(LocalContactDetailActivity.this, contactId + ""));
					adapter.notifyDataSetChanged();
				 
	        		setUiValueByLocalContact();
	        		
        		}
        		//没有查到
        		else
        		{
        			setUiValueByUnknow();
        		}

        	}catch(Exception ex){
        		
        	}finally
        	{
        		// Runs on every path past the null check, including the destroyed early return and
        		// any exception.
        		if (cursor != null) 
        			cursor.close();
        	}
        }
    }
	
 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_nav_back:
			this.finish();
			break;
		case R.id.ll_bottom:
			// The dialog gets the same phones list, so it sees whatever entries have loaded so
			// far.
			RecommendDialog.showInstance(this, phones);
			break;
			default:
				break;
		}
	}

	@Override  
    protected void onDestroy(){  
        super.onDestroy();  
        // Releases the ButterKnife bindings made in onCreate.
        bind.unbind();//解除，防止内存泄露  
    }

	/**
	 * listview嵌套是显示不全，解决办法
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
 
		// Each item is built and measured, and the heights are summed; then one divider is added
		// between each pair of items. E.g. three 100px rows with a 2px divider give 300 + 2*2 =
		// 304px, and Math.max keeps an empty list at 0.
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
 
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
