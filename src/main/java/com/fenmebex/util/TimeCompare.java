/*
 * Returns the gap between two minute-precision timestamps in whole hours, truncated toward zero,
 * and 0 on any parse failure.
 */
package com.fenmebex.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *@description 计算两个时间相差的小时数，解析失败时返回0
 */
public class TimeCompare {
	private static final int hour = 1000 * 60 * 60;

	public static int compareHourTime(String time1, String time2) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int i = 0;
		try {
			// time1 is subtracted from time2: 10:00 to 12:59 on one day gives 2, and swapped
			// arguments give -2.
			Date d1 = df.parse(time2);
			Date d2 = df.parse(time1);
			i = (int) ((d1.getTime() - d2.getTime()) / hour);

		} catch (Exception e) {
		}
		return i;
	}

	public static int compareHourTime(String time1) {
		DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int i = 0;
		try {
			Date d2 = f.parse(time1);
			i = (int) ((System.currentTimeMillis() - d2.getTime()) / hour);
		} catch (Exception e) {
		}
		return i;
	}

}
