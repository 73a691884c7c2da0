package com.fenmebex.kangxulaile.home.photo;

import android.content.Context;

public class Res {
	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}
}
