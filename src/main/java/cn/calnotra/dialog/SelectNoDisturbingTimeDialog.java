/*
 * Shows an hour wheel and a minute wheel and reports the chosen time through
 * OnDlgTimeDismissListener when Set is pressed. The constructor stores the starting hour and
 * minute. onCreate binds the views, builds the wheels and selects those values. The scroll
 * callback keeps m_iHour and m_iMinute equal to the wheel positions, because each wheel's first
 * entry is 0 and so an index is also the value.
 */
package cn.calnotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.view.wheel.NumericWheelAdapter;
import cn.calnotra.view.wheel.OnWheelScrollListener;
import cn.calnotra.view.wheel.WheelView;

public class SelectNoDisturbingTimeDialog extends Dialog implements OnWheelScrollListener 
{
    private Context mContext;

    /**
     * Current selection; the constructor replaces these starting values, and the scroll callback
     * updates them.
     */
    private int m_iHour = 8;
    private int m_iMinute  = 0;
    private WheelView wheelHour, wheelMinute;
    private OnDlgTimeDismissListener m_DismissListener;
    
    private static final int m_ciDefaultHour = 8;
    private static final int m_ciDefaultMinute = 0;
    
    /**
     * hour and minute are used directly as wheel indexes, so they are expected to be 0–23 and
     * 0–59.
     */
    public SelectNoDisturbingTimeDialog(Context context, int hour, int minute, int Resid) 
    {
        super(context, Resid);
        mContext = context;
        m_iHour = hour;
        m_iMinute = minute;
    }

    public void setOnAfterDismissListener(OnDlgTimeDismissListener dismissListener)
    {
        m_DismissListener = dismissListener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);

        m_btnCancel = (Button) findViewById(R.id.button_cancel);
        m_btnSet = (Button) findViewById(R.id.button_set);

        wheelHour = (WheelView) findViewById(R.id.wheel_hour);
        wheelMinute = (WheelView) findViewById(R.id.wheel_minute);
        
        m_btnCancel.setOnClickListener(clickListener);
        m_btnSet.setOnClickListener(clickListener);

        initData();
    }

    private void initData()
    {
        
        // The wheels must have adapters before initDefault can select items on them.
        initHour();
        initMiunte();
        
        initDefault();

    }
    
    private void initDefault(){
    	
    	if(wheelHour != null){
    		// Index equals value because both ranges start at 0; e.g. 22:30 selects hour item 22
    		// and minute item 30.
    		wheelHour.setCurrentItem(m_iHour, false);
    	}
    	if(wheelMinute != null){
    		wheelMinute.setCurrentItem(m_iMinute, false);
    	}
    }
    private void initMiunte()
    {

        // The minute wheel is cyclic, so 59 wraps around to 00; the hour wheel built by initHour
        // does not wrap.
        initWheel(wheelMinute, 0, 59, true);
        
    }

    private void initHour()
    {

        initWheel(wheelHour, 0, 23, false);
    }
    
    private int getMonthData(int year, int month)
    {
        if(month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12 )
        {
            return 31;
        }
        else if(month == 4 || month == 6 || month == 9 || month == 11 )
        {
            return 30;
        }
        else
        {
            return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0 )  ? 29:28;
        }
    }

    /**
     * Gives the wheel a black "%02d" adapter from iStart to iEnd inclusive and three visible rows,
     * and registers this dialog so onScrollingFinished hears from both wheels.
     */
    private NumericWheelAdapter initWheel(WheelView wheelView, int iStart, int iEnd,boolean bCyclic) 
    {
        NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(mContext, iStart, iEnd, "%02d");
        wheelAdapter.setTextColor(0xFF000000);
        
        wheelView.setViewAdapter(wheelAdapter); 
        wheelView.setCyclic(bCyclic);
        wheelView.setVisibleItems(3);
        wheelView.addScrollingListener(this);
        return wheelAdapter;
    }
    @Override
    public void onScrollingStarted(WheelView wheel) {
    }
    
    @Override
    public void onScrollingFinished(WheelView wheel) {
        
        switch (wheel.getId()) 
        {
            case R.id.wheel_hour:
                // The index is the hour itself, e.g. item 7 is 07.
                m_iHour = wheel.getCurrentItem(); 
                break;
            case R.id.wheel_minute:
                m_iMinute = wheel.getCurrentItem(); 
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
                    	
                    	// Reports the last values recorded by the scroll callback; if neither
                    	// wheel was scrolled, these are the constructor's values.
                    	m_DismissListener.getDate(m_iHour, m_iMinute);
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
	
	public interface OnDlgTimeDismissListener
	{
		public void getDate(int iHour, int iMinute);
	}
}
