package cn.calnotra.view.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel scrolling starts:
 * <li> User touched the wheel
 * <li> Low level event (ex. Wheel.scroll() or Wheel.setCurrentItem()) was fired.
 * <p>The onScrollingFinished() method is called after the wheel scrolled to the new position.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
