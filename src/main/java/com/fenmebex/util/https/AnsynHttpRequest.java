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

	/** Async form POST; then cb.back(body or null, actionCode) on the main thread. */
	public static void requestByPost(Context context, final String url, final ObserverCallBack cb,
			final int actionCode, Map<String, String> map, boolean isCache, boolean isShow) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpsPost.doHttpsPost(url, params);
				final String data = "error".equals(result) ? null : result;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						cb.back(data, actionCode);
					}
				});
			}
		}).start();
	}
}
