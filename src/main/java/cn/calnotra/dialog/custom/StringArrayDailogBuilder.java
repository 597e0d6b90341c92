/*
 * A list dialog of text rows. Callers add StringItem entries with withItems and an optional
 * position listener with withItemListener, and the ListView reads the items list live through the
 * inner ArrayAdapter. A tap runs the row's own ItemListener, then the position listener, then
 * dismisses the dialog.
 */
package cn.calnotra.dialog.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameto.dialog.R;

import java.util.ArrayList;

public class StringArrayDailogBuilder extends NiftyDialogBuilder{


	protected ArrayList<StringItem> items = new ArrayList<StringItem>();
	protected TextView messageText;
	protected ListView mListView;
	protected OnItemListener listener;
	protected static StringArrayDailogBuilder instance;
	protected ArrayAdapter mAdapter;
	
	/**
	 * mListView is used right after super returns, so this depends on init having found it. Only
	 * this constructor attaches the adapter.
	 */
	public StringArrayDailogBuilder(Context context) {
		super(context, R.style.dialog_untran);
		mAdapter = new ArrayAdapter();
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	public interface ItemListener{
		void onClick();
	}
	
	public static class StringItem{
		String text;
		ItemListener listener;
		public StringItem(String text, ItemListener listener){
			this.text = text;
			this.listener = listener;
		}
	}
	
	public StringArrayDailogBuilder(Context context, int theme) {
		super(context, theme);
	}
	
	public int getItemSize(){
		return items.size();
	}
	
	/**
	 * Items are appended in call order, which is also their row order and click position.
	 */
	public StringArrayDailogBuilder withItems(StringItem item){
		items.add(item);
		return this;
	}
	public StringArrayDailogBuilder withItemListener(OnItemListener listener){
		this.listener = listener;
		return this;
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		
		
		setCustomView(R.layout.dialog_custom_listview);
		
		
		mListView = (ListView) findViewById(R.id.base_dialog_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
				// arg2 is the row position, and it indexes items directly because rows map one to
				// one onto entries.
				StringItem item = items.get(arg2);
				if(item != null){
					if(item.listener != null){
						item.listener.onClick();
					}
				}
				// Runs after the item's own listener, so both fire for one tap when both are set.
				if(listener != null){
					listener.onItemClick(arg2);
				}
				dismiss();
			}
		});
	}
	
	
	
	
	
	public interface OnItemListener{
		
		
		void onItemClick(int position);
	}
	
	



	
	
	
	
	
	class ArrayAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reads items on every call, so rows added before the list lays out appear without
			// rebuilding the adapter.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view = arg1;
			// Reuses a recycled row when the list passes one, and otherwise inflates a new row.
			if(view == null){
				view = LayoutInflater.from(mContext).inflate(R.layout.dialog_string_item, null);
			}
			
		    TextView nameText = (TextView) view.findViewById(R.id.base_dialog_item_text_name);
			View line = view.findViewById(R.id.base_dialog_item_line);
			
			
			nameText.setText(items.get(arg0).text);
			// Hides the divider under the last row only: with 3 items, row 2 hides it and rows 0
			// and 1 show it. Visibility is set in both branches because a recycled row keeps the
			// state it had before.
			if(arg0 >= getCount() - 1){
				line.setVisibility(View.GONE);
			}
			else{
				line.setVisibility(View.VISIBLE);
			}
			
			return view;
		}
		
	}
}
