/*
 * Scales the image with a two-finger pinch by passing every touch to a ScaleGestureDetector that
 * sets the view's X and Y scale together, and resetImage sets it back to 1.
 */
package com.fenmebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * @ClassName: ZoomableImageView
 * @Description: 双指缩放的图片
 */
public class ZoomableImageView extends ImageView {

	private final ScaleGestureDetector detector;

	public ZoomableImageView(Context context) {
		this(context, null);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// The current X scale times the pinch factor, clamped to 1–4; for example, 3.5 ×
				// 1.5 gives 4.
				float scale = Math.max(1f, Math.min(getScaleX() * d.getScaleFactor(), 4f));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}

	/**
	 * 还原缩放
	 */
	public void resetImage() {
		setScaleX(1f);
		setScaleY(1f);
	}
}
