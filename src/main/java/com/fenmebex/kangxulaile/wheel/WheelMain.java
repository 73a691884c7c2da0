/*
 * Fills the layout's year wheel with two-digit ages from 8 to 60 and reads back the selected one
 * as text. Set screenheight before initDateTimePicker, because the text size is taken from it only
 * there. getTime needs initDateTimePicker to have run first.
 */
package com.fenmebex.kangxulaile.wheel;

import android.view.View;

import com.fenmebex.kangxulaile.R;

/**
 * 年龄选择滚轮(布局 timepicker): getTime() 返回两位数的年龄, 如 "08"、"25".
 */
public class WheelMain {

	private static final int START_AGE = 8, END_AGE = 60;

	private View view;
	private WheelView wv_age;
	public int screenheight;

	public WheelMain(View view, boolean hasTime) {
		this.view = view;
	}

	/** 初始化滚轮, 当前项为 age(不在范围内时取第一项) */
	public void initDateTimePicker(int age, int unused) {
		String[] ages = new String[END_AGE - START_AGE + 1];
		for (int i = 0; i < ages.length; i++) {
			ages[i] = String.format("%02d", START_AGE + i);
		}
		wv_age = (WheelView) view.findViewById(R.id.year);
		wv_age.setAdapter(new ArrayWheelAdapter<String>(ages));
		// 字号随屏幕高度
		if (screenheight > 0) {
			// For example, screenheight 1920 gives 1920 / 100 = 19 by integer division, and 19 × 4
			// sets a text size of 76.
			wv_age.setTextSize(screenheight / 100 * 4);
		}
		wv_age.setCurrentItem(age >= START_AGE && age <= END_AGE ? age - START_AGE : 0);
	}

	public String getTime() {
		return wv_age.getAdapter().getItem(wv_age.getCurrentItem());
	}
}
