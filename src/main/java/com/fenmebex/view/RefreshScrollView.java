/*
 * Scroll view that, once istouch is set, reports reaching the bottom through down or the top
 * through up, giving one callback each time the flag is set.
 */
package com.fenmebex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @ClassName: RefreshScrollView
 * @Description: 松手后滑到底部或顶部时回调的ScrollView
 */
public class RefreshScrollView extends ObservableScrollView {

	// 手指抬起后置为true，回调一次后复位
	public boolean istouch = false;
	private ScrolloviewOnScrollChanged onScrollChanged;

	public RefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onS(ScrolloviewOnScrollChanged onScrollChanged) {
		this.onScrollChanged = onScrollChanged;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (!istouch || onScrollChanged == null || getChildCount() == 0) {
			return;
		}
		// The bottom is reached when the offset plus the visible height reaches the child's
		// height, for example 1200 + 800 >= 2000. When the content is shorter than the view, this
		// test wins over the top test.
		if (t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
			istouch = false;
			onScrollChanged.down();
		} else if (t == 0) {
			istouch = false;
			onScrollChanged.up();
		}
	}
}
