/*
 * Looks up resource ids and strings by name at run time; init must run first, since every lookup
 * reads the stored context.
 */
package com.fenmebex.kangxulaile.home.photo;

import android.content.Context;

public class Res {
	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
	}

	private static int getId(String name, String type) {
		// getIdentifier returns 0 for an unknown name.
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}

	public static int getLayoutID(String name) {
		return getId(name, "layout");
	}

	public static int getWidgetID(String name) {
		return getId(name, "id");
	}

	public static String getString(String name) {
		return mContext.getString(getId(name, "string"));
	}
}
