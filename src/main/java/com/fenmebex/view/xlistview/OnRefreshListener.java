package com.fenmebex.view.xlistview;

/**
 * Callbacks for pull-down refresh and load-more; implementers handle both.
 */
public interface OnRefreshListener {
	
	/**
	 * down to refresh
	 */
	void onDownPullRefresh();
	
	/**
	 * loading more
	 */
	void onLoadingMore();
}
