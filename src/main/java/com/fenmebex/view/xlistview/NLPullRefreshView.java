/*
 * Pull-to-refresh container: a text header is added as child 0 at zero height, and the content is
 * expected as child 1. onInterceptTouchEvent takes a downward drag when the content is at its top,
 * onTouchEvent grows the header with the finger, and release either starts refreshing and calls
 * the listener or collapses. While isRefreshing is set, touches are ignored until finishRefresh
 * clears it.
 */
package com.fenmebex.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @ClassName: NLPullRefreshView
 * @Description: 下拉刷新容器，内容（第一个子View）在顶部时下拉，松开后回调onRefresh，刷新完调用finishRefresh
 */
public class NLPullRefreshView extends LinearLayout {

	private final TextView headerView;
	private final int refreshHeight;
	private final int mTouchSlop;
	private RefreshListener refreshListener;
	private boolean isRefreshing = false;
	private float downY;

	public NLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels; the header must reach this height for a release to trigger a refresh.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void finishRefresh() {
		isRefreshing = false;
		setHeaderHeight(0);
		headerView.setText("下拉刷新");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !isRefreshing && getChildCount() > 1) {
			View content = getChildAt(1);
			// Takes the gesture only for a downward move beyond the touch slop while the content
			// cannot scroll further up, so ordinary scrolling stays with the content.
			return ev.getY() - downY > mTouchSlop && !content.canScrollVertically(-1);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The header grows at half the finger distance, so a 150 px drag gives 75 px, and an
			// upward drag clamps to 0.
			int height = (int) Math.max((event.getY() - downY) / 2, 0);
			setHeaderHeight(height);
			headerView.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Decided from the height the last move set; without a listener, even a full pull just
			// collapses.
			if (headerView.getLayoutParams().height >= refreshHeight && refreshListener != null) {
				isRefreshing = true;
				setHeaderHeight(refreshHeight);
				headerView.setText("正在刷新...");
				refreshListener.onRefresh(this);
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}

	private void setHeaderHeight(int height) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.height = height;
		headerView.setLayoutParams(params);
	}

	public interface RefreshListener {
		void onRefresh(NLPullRefreshView view);
	}
}
