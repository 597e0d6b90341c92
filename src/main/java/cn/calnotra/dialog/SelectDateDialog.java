/*
 * Shows a year/month/day wheel picker and reports the chosen date through
 * OnDlgBirthDismissListener. The constructor parses the start date string into m_dateBirth.
 * onCreate binds the views and then initData, which loads that date, or a DateInfo(true) when
 * there is none, into m_curDateInfo, builds the three wheels and positions them. Scroll callbacks
 * then update m_curDateInfo and rebuild the day wheel when the year or month changes. Set copies
 * m_curDateInfo into m_iYear/m_iMonth/m_iDay through setDate, rejects dates later than now, and
 * calls the listener with a 1-based month.
 */
package cn.calnotra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.wheel.DateInfo;
import cn.calnotra.view.wheel.NumericWheelAdapter;
import cn.calnotra.view.wheel.OnWheelScrollListener;
import cn.calnotra.view.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class SelectDateDialog extends Dialog implements OnWheelScrollListener 
{
    private Context mContext;

    /**
     * Committed date that initDefault uses to position the wheels and that the Set handler
     * reports; it is only ever filled from m_curDateInfo by setDate.
     */
    private int m_iYear = m_ciDefaultYear;
    private int m_iMonth = m_ciDefaultMonth;
    private int m_iDay = m_ciDefaultDay;
    private OnDlgBirthDismissListener m_DismissListener;

    private Date m_dateBirth;
    /**
     * Live selection edited by the scroll callbacks; its year and month decide how many days the
     * day wheel offers.
     */
    private DateInfo m_curDateInfo;
    
    /**
     * First entry of the year wheel, so a wheel index is the year minus 1900: 1990 is item 90, and
     * item 90 is read back as 1990.
     */
    private static final int m_ciDefaultYear = 1900;
    private static final int m_ciDefaultMonth = 1;
    private static final int m_ciDefaultDay = 1;
    
    public SelectDateDialog(Context context, String strDate, int Resid) 
    {
        super(context, Resid);
        mContext = context;
        getDateByString(strDate);
    }

    public void setOnAfterDismissListener(OnDlgBirthDismissListener dismissListener)
    {
        m_DismissListener = dismissListener;
    }
    
    private void getDateByString(String strDate)
    {
        // Null or empty input leaves m_dateBirth null, so initData falls back to new
        // DateInfo(true).
        if(strDate == null || strDate.length() == 0)
        {
            return;
        }
        
        Pattern pattern = Pattern.compile("//^[\\d]{4}[-\\ ][\\d]{1,2}[-\\ ][\\d]{1,2}$//");
        
        if(!pattern.matcher(strDate).matches())
        {
            try
            {
                // Dashes become slashes before the deprecated Date(String) parser sees the text,
                // e.g. "1990-5-20" becomes "1990/5/20"; if parsing throws, m_dateBirth is reset to
                // null and the same fallback applies.
                m_dateBirth = new Date(strDate.replace("-", "/"));
            }
            catch(Exception e)
            {
                m_dateBirth = null;
                e.printStackTrace();
            }
        } 
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_birthday);

        m_btnCancel = (Button) findViewById(R.id.button_cancel);
        m_btnSet = (Button) findViewById(R.id.button_set);

        // The wheels must be found before initData runs, because initWheel and initDay dereference
        // these fields.
        wheelYear = (WheelView) findViewById(R.id.wheel_year);
        wheelMonth = (WheelView) findViewById(R.id.wheel_month);
        wheelDay = (WheelView) findViewById(R.id.wheel_day);
        
        m_btnCancel.setOnClickListener(clickListener);
        m_btnSet.setOnClickListener(clickListener);

        initData();
    }

    private void initData()
    {
        if(m_dateBirth != null)
        {
            m_curDateInfo = new DateInfo(false);
            // Date.getYear counts from 1900 and getMonth is 0-based, so both are shifted to a
            // calendar year and a 1-based month; getDate is already the day of the month.
            m_curDateInfo.year = m_dateBirth.getYear() + 1900;
            m_curDateInfo.month = m_dateBirth.getMonth() + 1;
            m_curDateInfo.day = m_dateBirth.getDate();
        }
        else
        {
            m_curDateInfo = new DateInfo(true);
        }
        
        // Runs before the wheels are built, so initDefault positions them from the clamped
        // m_iYear/m_iMonth/m_iDay.
        setDate();

        initYear();
        initMonth();
        // The day wheel is first set up here, cyclic and sized to the month's length; initDay then
        // binds a fresh adapter for the same range.
        initWheel(wheelDay, 1, getMonthData(m_curDateInfo.year, m_curDateInfo.month), true);
        initDay();
        
        initDefault();

    }
    
    private void initDefault(){
    	
    	if(wheelYear != null){
    		// E.g. m_iYear 1990 selects item 90 and m_iMonth 5 selects item 4.
    		wheelYear.setCurrentItem(m_iYear-m_ciDefaultYear, false);
    	}
    	if(wheelMonth != null){
    		wheelMonth.setCurrentItem(m_iMonth-1, false);
    	}
    	if(wheelDay != null){
    		// The day adapter is rebound first so that its length matches the current year and
    		// month before day m_iDay is selected as index m_iDay - 1.
    		initDay();
    		wheelDay.setCurrentItem(m_iDay-1, false);
    	}
    }
    private void initMonth()
    {

        initWheel(wheelMonth, 1, 12, true);
        
    }

    private void initYear()
    {

        initWheel(wheelYear, m_ciDefaultYear, Calendar.getInstance().get(Calendar.YEAR), false);
    }
    
    private void initDay()
    {
        int nCount = getMonthData(m_curDateInfo.year, m_curDateInfo.month);
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(mContext, 1, nCount, "%02d");
        dayAdapter.setTextColor(0xFF000000);
        wheelDay.setViewAdapter(dayAdapter);
        // Keeps the selected day inside the new month: if day 31 (item 30) was selected and the
        // month becomes February 2023 (28 days), the wheel moves to item 27, the 28th.
        if(wheelDay.getCurrentItem() > nCount - 1)
        {
            wheelDay.setCurrentItem(nCount - 1, true);
        }
    }
    
    private int getMonthData(int year, int month)
    {
        // Gregorian month lengths: February has 29 days when the year is divisible by 4 but not by
        // 100, or by 400. So 2024 and 2000 give 29, and 1900 and 2023 give 28.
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
     * Shared wheel setup: a black "%02d" numeric adapter from iStart to iEnd inclusive and three
     * visible rows. This dialog is registered as the scroll listener, so every wheel reports to
     * onScrollingFinished.
     */
    private NumericWheelAdapter initWheel(WheelView wheelView, int iStart, int iEnd,boolean bCyclic) 
    {
        NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(mContext, iStart, iEnd,"%02d");
        wheelAdapter.setTextColor(0xFF000000);
        
        wheelView.setViewAdapter(wheelAdapter); 
        wheelView.setCyclic(bCyclic);
        wheelView.setVisibleItems(3);
        wheelView.addScrollingListener(this);
        return wheelAdapter;
    }
    
    public void setDate()
    {
        // A year later than the current one is pulled back to the current year in both m_iYear and
        // m_curDateInfo, so the wheel and the reported value stay in step.
        m_iYear = m_curDateInfo.year;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        
        if(m_iYear > year)
        {
            m_iYear = year;
            m_curDateInfo.year = m_iYear;
        }
        m_iMonth = m_curDateInfo.month;
        m_iDay = m_curDateInfo.day;

    }
    
    @Override
    public void onScrollingStarted(WheelView wheel) {
    }
    
    @Override
    public void onScrollingFinished(WheelView wheel) {
        
        // One listener serves all three wheels, so the view id tells them apart.
        switch (wheel.getId()) 
        {
            case R.id.wheel_year:
                m_curDateInfo.year = wheel.getCurrentItem() + m_ciDefaultYear; 
                // Changing the year or month can change the month's length (e.g. February in a
                // leap year), so the day wheel is rebuilt and clamped.
                initDay();
                break;
            case R.id.wheel_month:
                m_curDateInfo.month = wheel.getCurrentItem() + 1; 
                initDay();
                break;
            case R.id.wheel_day:
                m_curDateInfo.day = wheel.getCurrentItem() + 1; 
                
                // A day change does not affect the other wheels, so nothing is rebuilt.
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
                    // Pulls the latest scrolled values from m_curDateInfo into
                    // m_iYear/m_iMonth/m_iDay before they are validated and reported.
                    SelectDateDialog.this.setDate();
                    if(m_DismissListener != null)
                    {
                    	
                    	Calendar calendar = Calendar.getInstance();
                    	calendar.set(Calendar.YEAR, m_iYear);
                    	// Calendar months are 0-based while m_iMonth is 1-based, e.g. May (5)
                    	// becomes 4.
                    	calendar.set(Calendar.MONTH, m_iMonth-1);
                    	calendar.set(Calendar.DAY_OF_MONTH, m_iDay);
                    	calendar.set(Calendar.HOUR, 0);
                    	calendar.set(Calendar.MINUTE, 0);
                    	calendar.set(Calendar.SECOND, 0);
                    	
                    	Calendar todayCalendar = Calendar.getInstance();
                    	calendar.set(Calendar.HOUR, 0);
                    	calendar.set(Calendar.MINUTE, 0);
                    	calendar.set(Calendar.SECOND, 0);
                    	
                    	// The chosen date is compared with the current moment taken from a fresh
                    	// Calendar.
                    	if(calendar.getTimeInMillis() > todayCalendar.getTimeInMillis()){
                    		
                    		// Keep the dialog open so another date can be chosen
                    		ToastUtils.display(mContext, "日期超过今天了,请重新选择");
                    		break;
                    	}else{
                    		
                    		// The listener receives a 1-based month, e.g. (1990, 5, 20).
                    		m_DismissListener.getDate(m_iYear, m_iMonth, m_iDay);
                    	}
                    }
                    // Also reached when no listener is set; in that case the dialog closes without
                    // checking the date.
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
	private Button m_btnSet;
	private Button m_btnCancel;
	private WheelView wheelYear;
	private WheelView wheelMonth;
	private WheelView wheelDay;
	
	public interface OnDlgBirthDismissListener
	{
		public void getDate(int iYear, int iMonth, int iDay);
	}
}
