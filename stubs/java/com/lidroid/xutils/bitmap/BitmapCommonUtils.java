// Stand-in for the xUtils 2 bitmap loader: the screen size, used as the largest size to decode images at.
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class BitmapCommonUtils {

	public static ImageSize getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new ImageSize(dm.widthPixels, dm.heightPixels);
	}
}
