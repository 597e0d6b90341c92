/*
 * Wires a shared header bar into activities built on SimbaBaseActivity. initComponent looks up the
 * header views by id, and initEvent routes clicks from the left area and the right button through
 * one listener. Subclasses react by overriding the three click hooks. initEvent must run after
 * initComponent, since it uses the fields that the lookup sets.
 */
package cn.calnotra.activitys.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.util.UIUtils;

public class SimbaHeaderActivity extends SimbaBaseActivity{
	
	protected TextView mTitleText;
	protected TextView mTitleDetail;
	protected TextView mBackText;
	protected ViewGroup mTitleLayout;
	protected ViewGroup mLeftLayout;
	public ViewGroup mRightLayout;
	protected Button mRightBtn;
	protected ImageView mRightSearchView;
	protected ImageView mRightAddView;
	/**
	 * When true, clicks on the left area go to onUseLeftBtnClick instead of the default back
	 * behaviour.
	 */
	protected boolean useLeft = false;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.header_layout_left:
				if(useLeft)
					onUseLeftBtnClick();
				else
					onLeftBtnClick();
				break;
			
			case R.id.header_layout_right:
			// The right layout shares this branch, but initEvent attaches the listener only to the
			// button, so the layout reaches it only if a subclass attaches the same listener.
			case R.id.header_btn_right:
				onRightBtnClick();
				break;
				
			default:
				break;
			}
		}};
		
	
		
	@Override
	protected void initComponent() {
		super.initComponent();
		
		mRightSearchView=(ImageView)findViewById(R.id.header_iv_right_search);
		mRightBtn=(Button)findViewById(R.id.header_btn_right);
		mTitleText=(TextView)findViewById(R.id.header_text_title);
		mTitleDetail = (TextView) findViewById(R.id.header_text_title_detail);
		mBackText=(TextView)findViewById(R.id.header_text_back);
		mLeftLayout=(ViewGroup)findViewById(R.id.header_layout_left);
		mRightLayout=(ViewGroup)findViewById(R.id.header_layout_right);
		mTitleLayout=(ViewGroup)findViewById(R.id.header_title_layout);
		mRightAddView=(ImageView)findViewById(R.id.header_iv_right_add);
		
		if (mTitleText != null) {
			mTitleText.setTextSize(UIUtils.dp2sp(this, 18));
		}
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		// This is not null-checked, so every layout used with this class must contain
		// header_btn_right.
		mRightBtn.setOnClickListener(mOnClickListener);
		
		if(mLeftLayout!=null)
			mLeftLayout.setOnClickListener(mOnClickListener);
	}
	
	protected void onUseLeftBtnClick(){}
	
	protected void onLeftBtnClick(){
		onBackPressed();
	}
	
	protected void onRightBtnClick(){}
	
	protected void setTitle(String title){
		mTitleText.setText(title);
	}

	protected void setTitleDetail(String text) {
		mTitleDetail.setText(text);
	}
}
