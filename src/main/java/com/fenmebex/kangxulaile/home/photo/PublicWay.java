/*
 * Static state shared across the photo screens: num, which starts at 6, and a list of activities.
 */
package com.fenmebex.kangxulaile.home.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 6;
	/**
	 * ImageFileActivity adds itself here in onCreate.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
}
