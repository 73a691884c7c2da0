/*
 * Reports whether external storage is currently mounted with read and write access.
 */
package com.fenmebex.util;

import android.os.Environment;

/**
 *@description 工具类
 */
public class Tools {
	
	//判断系统是否拥有SDcard
	public static boolean hasSdcard() {
		String stage = Environment.getExternalStorageState();
		if (stage.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

}
