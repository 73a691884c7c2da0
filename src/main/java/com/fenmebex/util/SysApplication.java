/*
 * Keeps one shared list of registered activities. exit finishes each one not already finishing,
 * then empties the list.
 */
package com.fenmebex.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/** Keeps the open activities so the app can close them all. */
public class SysApplication {

	private static SysApplication instance;
	/**
	 * Activities stay referenced here until exit clears the list.
	 */
	private final List<Activity> mList = new LinkedList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public void exit() {
		for (Activity activity : mList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		mList.clear();
	}
}
