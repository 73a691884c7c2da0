/*
 * Stores string values as files in an ACache folder under the app cache dir. Each file is named by
 * the key's hashCode and holds an expiry in epoch milliseconds (0 for none) on its first line,
 * followed by the value. Reads strip that line and delete the file once it has expired. One
 * instance is shared and built from the first Context passed in.
 */
package com.fenmebex.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** A small file cache in the app's cache dir: one file per key, its first line the expiry (0 = never). */
public class ACache {

	private static ACache mInstance;
	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		cacheDir.mkdirs();
	}

	public static synchronized ACache get(Context ctx) {
		if (mInstance == null) {
			mInstance = new ACache(new File(ctx.getCacheDir(), "ACache"));
		}
		return mInstance;
	}

	public void put(String key, String value) {
		write(key, "0\n" + value);
	}

	public void put(String key, String value, int saveTime) {
		// saveTime is in seconds, so 60 gives now + 60000 ms. The long literal keeps the product
		// from overflowing int.
		write(key, (System.currentTimeMillis() + saveTime * 1000L) + "\n" + value);
	}

	public String getAsString(String key) {
		File file = new File(cacheDir, key.hashCode() + "");
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			int n;
			try {
				// read may return fewer bytes than asked, so the loop runs until the buffer is
				// full or the stream ends.
				while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
					off += n;
				}
			} finally {
				in.close();
			}
			String text = new String(data, 0, off, "UTF-8");
			int nl = text.indexOf('\n');
			// A file without a newline or with a non-numeric first line throws here. The catch
			// then reports the entry as absent.
			long deadline = Long.parseLong(text.substring(0, nl));
			if (deadline != 0 && System.currentTimeMillis() > deadline) {
				file.delete();
				return null;
			}
			return text.substring(nl + 1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private void write(String key, String text) {
		try {
			cacheDir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(cacheDir, key.hashCode() + ""));
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
