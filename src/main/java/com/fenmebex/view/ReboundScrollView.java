/*
 * Scroll view that lets vertical drags and flings run up to 100 px past either end, whatever limit
 * the caller passed.
 */
package com.fenmebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * @ClassName: ReboundScrollView
 * @Description: 拉过头后回弹的ScrollView
 */
public class ReboundScrollView extends ScrollView {

	private static final int MAX_OVER_SCROLL = 100;

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only the vertical over-scroll limit is replaced; the horizontal limit and all other
		// arguments are passed through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, MAX_OVER_SCROLL, isTouchEvent);
	}
}
