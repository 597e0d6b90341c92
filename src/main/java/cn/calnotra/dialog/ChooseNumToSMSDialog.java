/*
 * Lists phone numbers and sends an SMS invitation to the number tapped, using the sms_content
 * string as the message body, then closes the dialog. A private BaseAdapter copies the numbers
 * into its own list. It draws each row in blue with an invitation label and picks a background
 * from the row's position among all rows. The cancel button only dismisses. The constructor is
 * protected, so only this package or a subclass can create the dialog.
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
import cn.calnotra.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseNumToSMSDialog extends SupportDialog {
	private Context         mContext;
	private Button          cancelBtn;
	private ListView        lv;
	List<String> nums;
	
	/**
	 * nums may be null, and the adapter then shows an empty list.
	 */
	protected ChooseNumToSMSDialog(Context context,List<String> nums) {
		super(context);
		this.mContext = context;
		this.nums = nums;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tm_dialog_choose_number);
		
		initComponent();
		initData();
	}

	private void initComponent() {
		cancelBtn = (Button) findViewById(R.id.tm_dialogChooseNum_btn_cancel);
		lv = (ListView)findViewById(R.id.tm_dialogChooseNum_lv_numbers);
	}
	
	private void initData(){
		NumAdapter adapter = new NumAdapter(nums,mContext);
		lv.setAdapter(adapter);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private class NumAdapter extends BaseAdapter{
		/**
		 * The adapter keeps its own copy of the numbers, so later adds or removes on the caller's
		 * list do not change the rows.
		 */
		List<String> lst_data = new ArrayList<String>();
		LayoutInflater inflater = null;
		Context context;
		int color_blue;
		public NumAdapter(List<String> lst_data,Context context){
			if(lst_data != null){
				this.lst_data.addAll(lst_data);
			}
			this.context = context;
			inflater = LayoutInflater.from(context);
			// The blue color is read once per adapter rather than once per row bind.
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
			// The position serves as the id because the rows have no other key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String bean = lst_data.get(position);
			// Recycled rows are reused. Text, colors, label and background are all set again on
			// every bind, so a reused row shows none of its earlier values.
			if (convertView == null) {
				convertView = inflater.inflate( R.layout.tm_item_choosenum, parent,false);
			}
			
			View bg = convertView.findViewById(R.id.tm_itemchoosenum_ll_bg);
			TextView num = (TextView)convertView.findViewById(R.id.tm_itemchoosenum_tv_num);
			TextView icon = (TextView)convertView.findViewById(R.id.tm_itemchoosenum_tv_icon);
			
			num.setTextColor(color_blue);
			icon.setTextColor(color_blue);
			num.setText(bean);
			icon.setVisibility(View.VISIBLE);
			icon.setText("短信邀请:");
			
			// 按条目位置选择圆角背景
			if(lst_data.size() == 1){
				// A list with only one number uses the one-item background.
				bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemone_bg);
			}else if(lst_data.size() == 2){
				if(position == 0){
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemtop_bg);
				}else{
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itembottom_bg);
				}
			}else if(lst_data.size() > 2){
				// Three or more rows get top, middle and bottom backgrounds. For example, with 4
				// numbers row 0 gets top, rows 1 and 2 get middle, and row 3 gets bottom.
				if(position == 0){
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemtop_bg);
				}else if(position == lst_data.size() -1){
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itembottom_bg);
				}else{
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemmiddle_bg);
				}
			}

			// A new listener is attached on every bind so that a recycled row sends to the number
			// it now shows. bean is final so the inner class can capture it.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtil.sendSMS(context,context.getResources().getString(R.string.sms_content) ,bean);
					// The outer dialog is dismissed after the SMS is handed to CommonUtil.sendSMS.
					ChooseNumToSMSDialog.this.dismiss();
				}
			});
			return convertView;
		}
	}
}
