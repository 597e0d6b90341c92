/*
 * Dialog that lists the phone numbers and IDs a call entry can use. The first row always shows the
 * current answering number as a header. The rows after it come from the current user when isMe is
 * set; otherwise they come from a lookup in the local enterprise user table, by phone number or by
 * user ID. Tapping a non-header row posts ChangeCallNum on EventBus with the constructor's
 * position and that number, then closes the dialog.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.ChangeCallNum;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.RegexUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.enter.mapper.EnterDataMapper;

/**
 * 多方通话，选择号码的窗口
 */
public class TmChooseNumDialog extends SupportDialog implements android.view.View.OnClickListener {
	
	private static final String TAG = TmChooseNumDialog.class.getSimpleName();
	
	private Button cancelBtn;
	private ListView lv;
	
	private String phoneNum = "";
	private boolean isMe = false;
	/**
	 * Passed back unchanged in ChangeCallNum so the event receiver can tell which entry the chosen
	 * number belongs to.
	 */
	private int DataPosition;
	
	private Context mContext;
	
	public TmChooseNumDialog(Context context,String phoneNum,boolean isMe,int position) {
		super(context);
		this.mContext = context;
		this.phoneNum = phoneNum;
		this.isMe = isMe;
		this.DataPosition = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tm_dialog_choose_number);
		
		// initComponent must run first because initEvent and initData use cancelBtn and lv.
		initComponent();
		initEvent();
		initData();
	}
	
	private void initComponent(){
		cancelBtn = (Button) findViewById(R.id.tm_dialogChooseNum_btn_cancel);
		lv = (ListView) findViewById(R.id.tm_dialogChooseNum_lv_numbers);
	}
	
	private void initData(){
		List<Numbean> lst_data = new ArrayList<>();
		
		String s = "当前使用接听号码: "+phoneNum;
		// The header row has isDes set, so the adapter shows it grey and without an icon, and
		// tapping it only dismisses.
		lst_data.add(new Numbean(s, true, true));
		
		// For the current user, mobile and office phone are added only when longer than one
		// character, followed by the user ID as an ID row.
		if(isMe){
			UserInfoBean userInfobean = GlobalVarData.getInstance().getCurrentUser();
			if (userInfobean.mobile != null && userInfobean.mobile.length() > 1){
				lst_data.add(new Numbean(userInfobean.mobile, false, false));
			}
			
			if (userInfobean.officePhone != null && userInfobean.officePhone.length() > 1){
				lst_data.add(new Numbean(userInfobean.officePhone, false, false));
			}
			
			lst_data.add(new Numbean(""+userInfobean.userid, true, false));
			
		}else{
			// A value longer than 8 characters is treated as a phone number; spaces and hyphens
			// are stripped for the lookup, e.g. "12-34 5678 90" becomes "1234567890".
			if (phoneNum.length() > 8){
				String simbaID = "";
				List<UserInfoBean> lists = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchByPhoneNum(phoneNum.replaceAll(" ","").replaceAll("-","")));
				if(lists != null && lists.size() > 0){
					simbaID = ""+lists.get(0).userid;
				}
				lst_data.add(new Numbean(phoneNum, false, false));
				// This ID row is added even when the lookup finds nothing, in which case it holds
				// an empty string.
				lst_data.add(new Numbean(""+simbaID, true, false));
			}else{
				// Shorter values are treated as a user ID parsed by RegexUtils.getLong; the phones
				// of the first match come first, then the value itself as the ID row.
				List<UserInfoBean> lists = EnterDataMapper.enterUserTable2Userinfo(DaoFactory.getInstance().getEnterUserDao().searchByUserId(RegexUtils.getLong(phoneNum)));
				if(lists != null && lists.size() > 0){
					UserInfoBean userInfoBean = lists.get(0);
					if (userInfoBean.mobile != null && userInfoBean.mobile.length() > 1){
						lst_data.add(new Numbean(userInfoBean.mobile, false, false));
					}
					
					if (userInfoBean.officePhone!= null && userInfoBean.officePhone.length() > 1){
						lst_data.add(new Numbean(userInfoBean.officePhone, false, false));
					}
				}
				lst_data.add(new Numbean(""+phoneNum, true, false));
			}
		}
		lv.setAdapter(new NumAdapter(lst_data, mContext));
	}
	
	private void initEvent(){
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.tm_dialogChooseNum_btn_cancel:
			dismiss();
			break;
		}
	}
	
	/**
	 * isDes marks the header row; isSimbaNum picks the "ID" label instead of the phone label.
	 */
	private class Numbean{
		String num = "";
		boolean isSimbaNum = false;
		boolean isDes = false;
		public Numbean(String num,boolean isSimbaNum,boolean isDes){
			this.num = num;
			this.isSimbaNum = isSimbaNum;
			this.isDes = isDes;
		}
	}
	
	private class NumAdapter extends BaseAdapter{
		
		List<Numbean> lst_data = new ArrayList<Numbean>();
		LayoutInflater inflater = null;
		Context context;
		int color_gray;
		int color_blue;

		/**
		 * Copies the given list, so later changes to the caller's list do not affect the rows
		 * shown.
		 */
		public NumAdapter(List<Numbean> lst_data, Context context){
			if (lst_data != null)
				this.lst_data.addAll(lst_data);
			this.context = context;
			inflater = LayoutInflater.from(context);
			color_gray = context.getResources().getColor(R.color.tm_wordcolor_gray_mainadapter_unstart);
			color_blue = context.getResources().getColor(R.color.common_tv_blue);
		}

		@Override
		public int getCount() {
			return lst_data.size();
		}

		@Override
		public Object getItem(int position) {
			return lst_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup list) {

			final Numbean bean = lst_data.get(position);
			
			// Views are reused, so text, color and icon visibility are set again on every bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.tm_item_choosenum, list, false);
			}
			
			View bg = convertView.findViewById(R.id.tm_itemchoosenum_ll_bg);
			TextView num = (TextView) convertView.findViewById(R.id.tm_itemchoosenum_tv_num);
			TextView icon = (TextView) convertView.findViewById(R.id.tm_itemchoosenum_tv_icon);
			if(bean.isDes){
				num.setTextColor(color_gray);
				icon.setVisibility(View.GONE);
				num.setText(bean.num);
				num.setTextSize(15);
			}else{
				icon.setVisibility(View.VISIBLE);
				num.setText(": "+bean.num);
				num.setTextColor(color_blue);
				icon.setTextColor(color_blue);

				if (bean.isSimbaNum){
					icon.setText("ID");
				}else{
					icon.setText("手机");
				}
			}
			
			// Picks rounded backgrounds by row count and position, e.g. with 4 rows: row 0 top,
			// rows 1 and 2 middle, row 3 bottom.
			if (lst_data.size() == 1){
				bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemone_bg);
			}
			else if (lst_data.size() == 2){
				if (position == 0){
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemtop_bg);
				}else{
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itembottom_bg);
				}
			}else if (lst_data.size() > 2){
				if (position == 0){
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemtop_bg);
				}else if (position == lst_data.size() - 1){
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itembottom_bg);
				}else{
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemmiddle_bg);
				}
			}
			
			// A new listener is set on each bind so a reused view captures the bean for its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Header rows post nothing, but every tap still closes the dialog.
					if(!bean.isDes){
						EventBus.getDefault().post(new ChangeCallNum(DataPosition, bean.num));
					}
					dismiss();
				}});

			return convertView;
		}
		
	}

}
