/*
 * Follows a rightward drag on the view given to setTouchView by shifting this layout's content,
 * then on release either calls onSildingFinish or snaps back. The down point and the isSilding
 * flag carry over between events of one gesture, so setTouchView must be called before touches
 * arrive.
 */
package com.fenmebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * @ClassName: SildingFinishLinearLayout
 * @Description: 右滑超过三分之一宽度时回调关闭页面
 */
public class SildingFinishLinearLayout extends LinearLayout implements View.OnTouchListener {

	private OnSildingFinishLinearLayoutListener onSildingFinishListener;
	private final int mTouchSlop;
	private int downX;
	private int downY;
	private boolean isSilding;

	public SildingFinishLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSildingFinishListener(OnSildingFinishLinearLayoutListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	/**
	 * 设置接收滑动手势的View（ScrollView、ListView或本布局）
	 */
	public void setTouchView(View touchView) {
		touchView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Read before the switch so that on UP or CANCEL the return still reports whether this
		// gesture was a slide, even though isSilding is reset below.
		boolean silding = isSilding;
		int x = (int) event.getRawX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = (int) event.getRawY();
			isSilding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isSilding && x - downX > mTouchSlop && Math.abs(event.getRawY() - downY) < mTouchSlop) {
				isSilding = true;
			}
			if (isSilding) {
				// Negative scroll moves the content right: a finger 120 px right of downX gives
				// scrollTo(-120, 0), and a leftward move is clamped to 0.
				scrollTo(-Math.max(x - downX, 0), 0);
			}
			silding = isSilding;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isSilding && event.getAction() == MotionEvent.ACTION_UP && -getScrollX() > getWidth() / 3
					&& onSildingFinishListener != null) {
				onSildingFinishListener.onSildingFinish();
			} else {
				scrollTo(0, 0);
			}
			isSilding = false;
			break;
		}
		// Returning true consumes the event, so a ScrollView or list keeps its own scrolling
		// unless a slide is under way, while any other view has every event consumed.
		return silding || !(v instanceof ScrollView || v instanceof AbsListView);
	}

	public interface OnSildingFinishLinearLayoutListener {
		void onSildingFinish();
	}
}
