/*
 * Reports and clears the combined contents of the internal and external cache dirs. Sizes are
 * summed by walking each tree recursively and shown with 1024-based units. Clearing deletes every
 * entry depth first but keeps the two cache dirs themselves.
 */
package com.fenmebex.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/** Size and clearing of the app's cache dirs. */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) {
		// getExternalCacheDir can be null when external storage is unavailable, and getFolderSize
		// counts null as 0.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteContents(f);
				// Children are emptied first because a directory can only be deleted once empty.
				f.delete();
			}
		}
	}

	/**
	 * Uses 1024-based steps with two decimals, for example 1536 gives 1.50KB. Below 1024, the raw
	 * byte count is shown without decimals.
	 */
	private static String getFormatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024) + "MB";
		}
		return df.format(size / 1024.0 / 1024 / 1024) + "GB";
	}
}
