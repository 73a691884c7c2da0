/*
 * Linear layout subclass that adds nothing beyond the constructor used when inflating from a
 * layout.
 */
package com.fenmebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * @ClassName: RefreshableView
 * @Description: 下拉刷新布局（调用方只声明字段）
 */
public class RefreshableView extends LinearLayout {

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
