/*
 * Turns a map into form parameters, runs HttpsPost on a new background thread for each call, and
 * hands the outcome to the callback on the main thread. Posting through a main-looper Handler lets
 * the callback touch views.
 */
package com.fenmebex.util.https;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnsynHttpRequest {

	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	/** Async form POST; then cb.back(body, actionCode) on the main thread, or cb.back(null, HTTP status or -1) when it fails. */
	public static void requestByPost(Context context, final String url, final ObserverCallBack cb,
			final int actionCode, Map<String, String> map, boolean isCache, boolean isShow) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A null map sends an empty form.
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A one-element array lets doHttpsPost write the status on the worker thread, and
				// the posted runnable reads it afterwards.
				final int[] status = new int[1];
				final String result = HttpsPost.doHttpsPost(url, params, status);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The "error" sentinel selects the failure path. For example, a 500 reply
						// calls back(null, 500) and a connect timeout calls back(null, -1).
						if ("error".equals(result)) {
							cb.back(null, status[0]);
						} else {
							cb.back(result, actionCode);
						}
					}
				});
			}
		}).start();
	}
}
