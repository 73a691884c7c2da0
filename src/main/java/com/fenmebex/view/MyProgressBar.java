/*
 * Progress bar subclass that adds nothing beyond the constructor used when inflating from a
 * layout.
 */
package com.fenmebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * @ClassName: MyProgressBar
 * @Description: 启动页进度条
 */
public class MyProgressBar extends ProgressBar {

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
