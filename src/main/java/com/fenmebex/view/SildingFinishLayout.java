/*
 * A plain RelativeLayout with no added behaviour; its single constructor only forwards the context
 * and XML attributes for inflation.
 */
package com.fenmebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @ClassName: SildingFinishLayout
 * @Description: 右滑关闭布局（调用方只取得该布局）
 */
public class SildingFinishLayout extends RelativeLayout {

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
