/*
 * Wraps an Activity so callers can read the current screen height in pixels from its display
 * metrics.
 */
package com.fenmebex.kangxulaile.wheel;

import android.app.Activity;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {

	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/** 屏幕高度(像素) */
	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
