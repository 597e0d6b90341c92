package cn.calnotra.view.viewpager.indicator;

import android.support.v4.view.ViewPager;

/**
 * The indicator is itself the ViewPager's page listener. Events are passed on to any listener set
 * with setOnPageChangeListener.
 */
public interface PageIndicator  extends ViewPager.OnPageChangeListener{

    /**
     * Bind the indicator to a ViewPager.
     * 与ViewPager绑定
     * @param view
     */
    public void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     * 与ViewPager绑定
     * @param view
     * @param initialPosition
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     *
     * <p>This <strong>must</strong> be used if you need to set the page before
     * the views are drawn on screen (e.g., default start page).</p>
     * 设置当前页
     * @param item
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     * 设置页面变化监听事件
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();
}
