package com.fenmebex.util;

import android.util.Log;

/**
 *@description LOG工具类
 */
public class AppLog {

	/**
	 * 错误信息
	 */
	public static void error(String msg) {
		// Each level logs under a fixed tag, so filter logcat by ERROR, TAG or DEBUG.
		Log.e("ERROR", msg);
	}

	

	/**
	 * 状态信息日志
	 * @param tag
	 * @param msg
	 */
	public static void state(String tag, String msg) {
		Log.i("TAG", msg);
	}
	/**
	 * 调试信息日志
	 */
	public static void debug(String msg) {
		Log.d("DEBUG", msg);
	}
}
