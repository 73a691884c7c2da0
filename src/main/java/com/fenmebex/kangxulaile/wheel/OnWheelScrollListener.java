package com.fenmebex.kangxulaile.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollStarted() is called when wheel scrolling started (touch or programmatically).
 * <li> There are many variants when onScrollingFinished() is called:</li>
 * <li> after scrolling ended on a given item</li>
 * <li> if scrolling ends outside of wheel view, wheel will be scrolled to one of nearest items</li>
 * <li> if scrolling was started when current item is first or last, it bounds and go outside of its limits.
 * After that wheel will be put back to initial state.
 * <br>
 * Never depend on number of calls onScrollingStarted() and onScrollingFinished()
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
