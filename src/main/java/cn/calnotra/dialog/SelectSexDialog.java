/*
 * Shows a two-entry wheel for choosing sex and reports the choice as a numeric code through
 * OnDlgSexDismissListener when Set is pressed. The code is 1 or 2 and maps to wheel items in
 * reverse: item 0 is code 2 and item 1 is code 1. The constructor stores the starting code.
 * onCreate binds the views and builds the wheel, and initDefault selects the matching item. The
 * scroll callback converts the index back to a code.
 */
package cn.calnotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.view.wheel.ArrayWheelAdapter;
import cn.calnotra.view.wheel.OnWheelScrollListener;
import cn.calnotra.view.wheel.WheelView;

public class SelectSexDialog extends Dialog implements OnWheelScrollListener 
{
    private Context mContext;

    /**
     * Sex code: 1 for the second wheel entry and 2 for the first; the constructor turns 0 into 1.
     */
    private int mSex = 1;
    private WheelView wheelSex;
    private OnDlgSexDismissListener m_DismissListener;
    
    private static final int m_ciDefaultSex = 1;
    
    /**
     * Entry order fixes the code mapping: index 0 is reported as 2 and index 1 as 1.
     */
    private String[] times = new String[] { "女", "男"};
    
    public SelectSexDialog(Context context, int sex, int Resid) 
    {
        super(context, Resid);
        mContext = context;
        this.mSex = sex;
        if(this.mSex == 0){
        	this.mSex = 1;
        }
    }

    public void setOnAfterDismissListener(OnDlgSexDismissListener dismissListener)
    {
        m_DismissListener = dismissListener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex);

        m_btnCancel = (Button) findViewById(R.id.button_cancel);
        m_btnSet = (Button) findViewById(R.id.button_set);

        wheelSex = (WheelView) findViewById(R.id.wheel_sex);
        
        m_btnCancel.setOnClickListener(clickListener);
        m_btnSet.setOnClickListener(clickListener);

        initData();
    }

    private void initData()
    {
        
        initSex();
        
        initDefault();

    }
    
    private void initDefault(){
    	
    	if(wheelSex != null){
    		initSex();
    		// Code 2 selects item 0; any other code, including the default 1, selects item 1.
    		if(mSex == 2){
    			wheelSex.setCurrentItem(0, false);
    		}else{
    			wheelSex.setCurrentItem(1, false);
    		}
    	}
    }
    private void initSex()
    {
    	ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<String>(mContext, times);
    	wheelAdapter.setTextColor(0xFF000000);
        wheelSex.setViewAdapter(wheelAdapter);
        wheelSex.setCyclic(false);
        // Two visible rows show both entries at once, and the wheel is non-cyclic, so it does not
        // wrap.
        wheelSex.setVisibleItems(2);
        wheelSex.addScrollingListener(this);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }
    
    @Override
    public void onScrollingFinished(WheelView wheel) {
        
        switch (wheel.getId()) 
        {
            case R.id.wheel_sex:
            	// Only an index inside the array is accepted. Item 0 becomes code 2; item 1 stays
            	// as code 1.
            	if(wheel.getCurrentItem() < times.length){
            		mSex = wheel.getCurrentItem();
            		if(mSex == 0){
            			mSex = 2;
            		}
            	}
                break;
            default:
                break;
        }
        
    }
    
    protected View.OnClickListener clickListener = new View.OnClickListener() 
    {
        public void onClick(View v) 
        {
            switch (v.getId()) 
            {
                case R.id.button_cancel:
                    dismiss();
                    break;
                case R.id.button_set:
                    if(m_DismissListener != null)
                    {
                    	// Passes 1 or 2; if the wheel was never scrolled, this is the
                    	// constructor's code.
                    	m_DismissListener.getSex(mSex);
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
	private Button m_btnSet;
	private Button m_btnCancel;
	
	public interface OnDlgSexDismissListener
	{
		public void getSex(int sex);
	}
}
