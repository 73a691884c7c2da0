/*
 * Keeps one shared instance that finishes a given activity, doing nothing for null or an activity
 * already finishing.
 */
package com.fenmebex.util;

import android.app.Activity;

public class AppManager {

	private static AppManager instance;

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void finishActivity(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
