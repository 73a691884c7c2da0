/*
 * On each horizontal scroll, shows the left arrow when the content is scrolled away from its start
 * and the right arrow when content still extends past the window width. Until setSomeParam
 * supplies the content view and both arrows, scrolling changes no arrow.
 */
package com.fenmebex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * @ClassName: SyncHorizontalScrollView
 * @Description: 顶部菜单横向滚动，按滚动位置显示左右箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View view;
	private ImageView leftImage;
	private ImageView rightImage;
	private int windowWitdh = 0;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context, int windowWitdh) {
		this.view = view;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		this.windowWitdh = windowWitdh;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (view == null || leftImage == null || rightImage == null) {
			return;
		}
		boolean more = view.getWidth() > windowWitdh;
		leftImage.setVisibility(more && l > 0 ? View.VISIBLE : View.GONE);
		// For example, content 1000 px, window 720 and scrolled to l=300: 1000-300=700 is not
		// above 720, so the right arrow hides.
		rightImage.setVisibility(more && view.getWidth() - l > windowWitdh ? View.VISIBLE : View.GONE);
	}
}
