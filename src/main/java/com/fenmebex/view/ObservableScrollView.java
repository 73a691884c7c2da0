/*
 * Scroll view that forwards every scroll position change to one optional listener, after the
 * normal scroll handling.
 */
package com.fenmebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.fenmebex.util.ScrollViewListener;

/**
 * @ClassName: ObservableScrollView
 * @Description: 可监听滚动的ScrollView
 */
public class ObservableScrollView extends ScrollView {

	private ScrollViewListener scrollViewListener = null;

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passing null stops the callbacks; a later call replaces the earlier listener.
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			// Passes this view together with the new and old offsets in pixels.
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
