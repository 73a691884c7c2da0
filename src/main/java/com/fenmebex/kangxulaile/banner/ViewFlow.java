/*
 * A FrameLayout with no behavior beyond its constructor; it declares ViewSwitchListener, a
 * callback for switching to a view at a position.
 */
package com.fenmebex.kangxulaile.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 轮播图容器; 这里只用到它的切换监听接口(FlowIndicator).
 */
public class ViewFlow extends FrameLayout {

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
