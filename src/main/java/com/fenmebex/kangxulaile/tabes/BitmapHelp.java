/*
 * Lazily creates one BitmapUtils on the first call and returns that same instance afterwards; the
 * first caller's Context is the one kept.
 */
package com.fenmebex.kangxulaile.tabes;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	private BitmapHelp() {
	};

	public static BitmapUtils getBitmapUtils(Context appContext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		return bitmapUtils;
	}
}
