package com.fenmebex.util;

import android.content.Context;
import android.view.View;

public class ScreenUtil {

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The y of the view's bottom edge on screen. */
	public static int getScreenViewBottomHeight(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return location[1] + view.getHeight();
	}
}
