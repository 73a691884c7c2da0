/*
 * View pager that ignores every touch, so pages change only when code calls setCurrentItem.
 */
package com.fenmebex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @ClassName: ForbidViewPagerSide
 * @Description: 禁止左右滑动的ViewPager，只能通过setCurrentItem切换
 */
public class ForbidViewPagerSide extends ViewPager {

	public ForbidViewPagerSide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Never intercepting lets child views still get their own touches, while returning false from
	 * onTouchEvent drops swipes.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
