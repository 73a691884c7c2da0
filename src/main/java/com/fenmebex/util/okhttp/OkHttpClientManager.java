/*
 * Sends form and multipart POST requests through one lazily built OkHttp client and hands the
 * results back on the Android main thread. Each answer body is read as JSON. Its code and message
 * go into static fields, and its data member is converted to the type that the callback subclass
 * declares; when that type is String, the raw body is passed through instead. A cookie handler
 * attached to the client collects every Set-Cookie into one shared CookieManager and sends all
 * stored cookies to every host, so session state carries across requests and the captcha image
 * load. Every request path calls getClient first, which also creates the main-thread Handler that
 * the callbacks post to.
 */
package com.fenmebex.util.okhttp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpClientManager {

	/** code and message of the last answer, set just before its onResponse. */
	public static int code;
	public static String message;
	/** The session; null while logged out. Set when an answer carries Set-Cookie. */
	public static volatile CookieManager cookieHandler;

	/** The session's cookies, sent and kept by this client and by HttpsPost. */
	public static final CookieHandler sessionCookies = new SessionCookies();
	private static OkHttpClient mOkHttpClient;
	private static Handler mDelivery;

	/**
	 * Builds the client and the main-thread Handler on the first call. It is synchronized so that
	 * two threads racing on the first request cannot create two clients. Code that posts to
	 * mDelivery relies on this having run.
	 */
	private static synchronized OkHttpClient getClient() {
		if (mOkHttpClient == null) {
			mOkHttpClient = new OkHttpClient();
			mOkHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
			mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
			mOkHttpClient.setCookieHandler(sessionCookies);
			mDelivery = new Handler(Looper.getMainLooper());
		}
		return mOkHttpClient;
	}

	/** All hosts are one backend, so the session cookies go to every host. */
	private static class SessionCookies extends CookieHandler {
		@Override
		public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
			// Reads the volatile field once, so the loop below works on a single manager even if
			// put creates one concurrently.
			CookieManager cm = cookieHandler;
			if (cm == null) {
				return Collections.emptyMap();
			}
			// Joins every stored cookie as name=value pairs separated by "; " and ignores the URI;
			// for example, cookies a=1 and b=2 give "a=1; b=2". Attributes such as path and expiry
			// are not sent.
			StringBuilder sb = new StringBuilder();
			for (HttpCookie c : cm.getCookieStore().getCookies()) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				sb.append(c.getName()).append('=').append(c.getValue());
			}
			// With no cookies stored yet, no Cookie header is sent at all, rather than an empty
			// one.
			if (sb.length() == 0) {
				return Collections.emptyMap();
			}
			return Collections.singletonMap("Cookie", Collections.singletonList(sb.toString()));
		}

		@Override
		public void put(URI uri, Map<String, List<String>> headers) {
			// Only Set-Cookie headers are kept, and the name is matched ignoring case.
			for (Map.Entry<String, List<String>> e : headers.entrySet()) {
				if (!"Set-Cookie".equalsIgnoreCase(e.getKey())) {
					continue;
				}
				for (String value : e.getValue()) {
					// Double-checked creation: the first Set-Cookie ever seen creates the manager
					// under the class lock, so concurrent answers share one store. This is the
					// step that moves cookieHandler from null to set.
					CookieManager cm = cookieHandler;
					if (cm == null) {
						synchronized (OkHttpClientManager.class) {
							cm = cookieHandler;
							if (cm == null) {
								cm = new CookieManager();
								cookieHandler = cm;
							}
						}
					}
					// One header value can hold several cookies. Each one is stored under a null
					// URI, so it is not tied to the host that sent it.
					for (HttpCookie c : HttpCookie.parse(value)) {
						cm.getCookieStore().add(null, c);
					}
				}
			}
		}
	}

	/**
	 * Form-encodes the map entries and sends null values as empty strings; a null map posts an
	 * empty form.
	 */
	public static void postAsync(String url, ResultCallback<?> callback, Map<String, String> params) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
		}
		deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
	}

	public static void postAsync(String url, ResultCallback<?> callback, Param... params) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Param p : params) {
			builder.add(p.key, p.value == null ? "" : p.value);
		}
		deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
	}

	/**
	 * Wraps the single file and its key into one-element arrays for the multipart overload.
	 */
	public static void postAsync(String url, ResultCallback<?> callback, File file, String fileKey, Param... params) {
		postAsync(url, callback, new File[] { file }, new String[] { fileKey }, params);
	}

	/**
	 * Builds a multipart form with the plain fields first, then one file part per entry of files
	 * under the key at the same index in fileKeys, so fileKeys needs at least as many entries as
	 * files. The content type is guessed from the file name; for example, a.jpg gives image/jpeg,
	 * and an unknown name falls back to application/octet-stream.
	 */
	public static void postAsync(String url, ResultCallback<?> callback, File[] files, String[] fileKeys, Param... params) {
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (Param p : params) {
			builder.addFormDataPart(p.key, p.value == null ? "" : p.value);
		}
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			// photo slots left empty point at a file that is not there
			if (f == null || !f.isFile()) {
				continue;
			}
			String type = URLConnection.guessContentTypeFromName(f.getName());
			MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
			builder.addFormDataPart(fileKeys[i], f.getName(), RequestBody.create(mediaType, f));
		}
		deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
	}

	/** Loads an image (the captcha) with the same client and session. */
	public static void displayImage(final ImageView view, String url) {
		final Request request = new Request.Builder().url(url).build();
		getClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// A body that does not decode as a bitmap is dropped without a callback, and a
				// network failure is only printed. The view is touched only on the main thread.
				byte[] bytes = response.body().bytes();
				final Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if (bm == null) {
					return;
				}
				mDelivery.post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(bm);
					}
				});
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void deliver(final Request request, final ResultCallback callback) {
		getClient().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Request req, final IOException e) {
				sendFailed(req, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				final int newCode;
				final String newMessage;
				final Object result;
				try {
					// The body is read once as a string. A body that is not JSON is tolerated only
					// for String callbacks, which then see code -1 and an empty message.
					String body = response.body().string();
					JSONObject obj = null;
					try {
						obj = JSON.parseObject(body);
					} catch (Exception e) {
						if (callback.mType != String.class) {
							throw e;
						}
					}
					newCode = obj == null ? -1 : obj.getIntValue("code");
					newMessage = obj == null ? "" : obj.getString("message");
					if (callback.mType == String.class) {
						result = body;
					} else {
						// If obj is null here, the resulting exception is caught below and
						// reported through onError instead of onResponse.
						result = parseData(obj.getString("data"), callback.mType);
					}
				} catch (Exception e) {
					sendFailed(response.request(), e, callback);
					return;
				}
				// code and message are written on the main thread just before onResponse, so code
				// reading them inside the callback sees this answer's values.
				mDelivery.post(new Runnable() {
					@Override
					public void run() {
						code = newCode;
						message = newMessage;
						callback.onResponse(result);
					}
				});
			}
		});
	}

	/**
	 * Converts the data member. Null data gives a null result. A List whose item type is a plain
	 * class is parsed as a JSON array of that class; for example, List<ADInfo> yields ADInfo
	 * items. Any other type goes to the general parser with the full generic type.
	 */
	private static Object parseData(String data, Type type) {
		if (data == null) {
			return null;
		}
		if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == List.class) {
			Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (item instanceof Class) {
				return JSON.parseArray(data, (Class<?>) item);
			}
		}
		return JSON.parseObject(data, type);
	}

	@SuppressWarnings("rawtypes")
	private static void sendFailed(final Request request, final Exception e, final ResultCallback callback) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(request, e);
			}
		});
	}

	/**
	 * The result type comes from the type argument of the subclass's generic superclass. Callers
	 * therefore subclass it with a concrete argument, as in new ResultCallback<ADInfo>() { ... }.
	 * A subclass without a type argument gets String.class and receives the raw body.
	 */
	public static abstract class ResultCallback<T> {
		Type mType;

		public ResultCallback() {
			mType = getSuperclassTypeParameter(getClass());
		}

		static Type getSuperclassTypeParameter(Class<?> subclass) {
			Type superclass = subclass.getGenericSuperclass();
			if (!(superclass instanceof ParameterizedType)) {
				return String.class;
			}
			return ((ParameterizedType) superclass).getActualTypeArguments()[0];
		}

		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}

	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}
