/*
 * Lays adapter rows out side by side from left to right, scrolls them horizontally when dragged,
 * and reports taps as item clicks. setAdapter registers a data observer so any data change re-runs
 * layout. onLayout rebuilds every child from the adapter on each pass, passes the previous
 * children back by index as convert views, and records the furthest scroll offset. The intercept
 * and touch methods share the down and last x positions and the moved flag: a drag beyond the
 * touch slop scrolls, and a release without one is matched to the child under the finger.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表: 子项从左到右排列, 手指左右拖动滚动, 点击子项回调 OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Largest allowed horizontal scroll offset: total child width minus view width, never below
	 * zero.
	 */
	private int mMaxX;
	private float mDownX, mLastX;
	private boolean mMoved;
	/**
	 * Distance in pixels a finger must move before a touch counts as a drag rather than a tap.
	 */
	private final int mTouchSlop;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregisters from the previous adapter so its later changes no longer trigger layout
		// here.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// The old children came from the previous adapter, so they are dropped and the scroll
		// reset before the next layout.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 高度不固定时取第一项的高度
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null
				&& mAdapter.getCount() > 0) {
			// Reuses the first child as convert view when one exists; measuring it unconstrained
			// lets its natural height set this view's height, clamped by resolveSize to the parent
			// limit.
			View child = mAdapter.getView(0, getChildCount() > 0 ? getChildAt(0) : null, this);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(getMeasuredWidth(), resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Children are kept before removal so getView can recycle them by position.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int height = bottom - top;
		int x = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// old[i] is passed as convertView for the same index; old views beyond the new count
			// are discarded.
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// A positive fixed width is measured exactly, and wrap or match widths are measured
			// unconstrained; the height is forced to this view's height.
			child.measure(params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		// Example: three 120 px children in a 300 px view give 360 - 300 = 60; if the content
		// fits, the result is 0. The scroll is then clamped so that shrinking data leaves no gap
		// past the end.
		mMaxX = Math.max(0, x - (right - left));
		scrollTo(Math.min(getScrollX(), mMaxX), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Resets the drag state at every gesture start, because a child that consumes the down
		// event keeps it from reaching onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
			mMoved = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mMoved = true;
			// Returning true takes the rest of the gesture from the child, so it becomes a scroll
			// here.
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mMoved = true;
			}
			if (mMoved) {
				// Moving the finger left raises the scroll: last x 200 and current x 180 scroll 20
				// px further, then the result is clamped to 0..mMaxX.
				int x = getScrollX() + (int) (mLastX - ev.getX());
				scrollTo(Math.max(0, Math.min(x, mMaxX)), 0);
				if (getParent() != null) {
					// Stops scrolling parents from taking over the gesture mid-drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (!mMoved && mAdapter != null) {
				// Converts touch x to content coordinates, since children are laid out at
				// unscrolled positions.
				int x = (int) ev.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index equals the adapter position because onLayout adds one
						// child per item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			break;
		}
		// Consumes every event so the move and up events of the gesture keep arriving here.
		return true;
	}
}
