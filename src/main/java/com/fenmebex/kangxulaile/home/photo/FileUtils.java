/*
 * Reports whether SDPATH plus a file name names an existing regular file.
 */
package com.fenmebex.kangxulaile.home.photo;

import java.io.File;

public class FileUtils {
	public static String SDPATH = "/sdcard/uk/";

	public static boolean isPhotoExist(String fileName) {
		return new File(SDPATH + fileName).isFile();
	}
}
