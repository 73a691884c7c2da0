/*
 * Image view that clips its drawing to a rectangle with 6 dp rounded corners before the normal
 * image draw.
 */
package com.fenmebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @ClassName: FilletImageView
 * @Description: 圆角图片
 */
public class FilletImageView extends ImageView {

	private final Path path = new Path();
	private final float radius;

	public FilletImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip path is rebuilt on every draw from the current size, so the rounding follows
		// any size change.
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
