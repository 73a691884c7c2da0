package com.fenmebex.util;

import com.fenmebex.view.ObservableScrollView;

/**
 * 
 * @ClassName: ScrollViewListener 
 * @Description: ScrollView滚动监听
 */
public interface ScrollViewListener {
	
	/**
	 * 方法：滚动监听 
	 * @param scrollView 滚动页面
	 * @param x  页面X轴
	 * @param y  页面Y轴
	 * @param oldx 原来X轴
	 * @param oldy 原来Y轴
	 */	
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

}
