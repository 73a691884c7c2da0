// Stand-in for the xUtils 2 HTTP library: send() makes the real request over HttpURLConnection, keeps cookies in getHttpClient()'s store and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DefaultCookieSpec;
import org.apache.http.message.BasicHeader;

@SuppressWarnings("deprecation")
public class HttpUtils {

	private static final int TIMEOUT = 15000;

	// Only its cookie store is used; the requests themselves go through HttpURLConnection.
	private final DefaultHttpClient httpClient = new DefaultHttpClient();

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void configCookieStore(CookieStore cookieStore) {
		httpClient.setCookieStore(cookieStore);
	}

	/**
	 * xUtils 2's send returns an HttpHandler that can cancel the request and runs on the library's
	 * executor; here nothing is returned and each call starts its own thread.
	 */
	public <T> void send(HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		final String verb = method.name();
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(verb, url, params, callBack, main);
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							// The body is always the response text, cast to T whatever T is.
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e
							: new HttpException(String.valueOf(e), e);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, error.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private String request(String verb, String url, RequestParams params,
			final RequestCallBack<?> callBack, Handler main) throws Exception {
		URL u = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(verb);

		CookieSpec spec = new DefaultCookieSpec();
		CookieOrigin origin = new CookieOrigin(u.getHost(), u.getPort() < 0 ? u.getDefaultPort() : u.getPort(),
				u.getPath().length() == 0 ? "/" : u.getPath(), "https".equals(u.getProtocol()));
		CookieStore store = httpClient.getCookieStore();
		if (store != null) {
			List<Cookie> matched = new ArrayList<Cookie>();
			Date now = new Date();
			for (Cookie c : store.getCookies()) {
				if (!c.isExpired(now) && spec.match(c, origin)) {
					matched.add(c);
				}
			}
			if (!matched.isEmpty()) {
				for (Header h : spec.formatCookies(matched)) {
					conn.addRequestProperty(h.getName(), h.getValue());
				}
			}
		}

		List<Map.Entry<String, Object>> fields = params == null
				? Collections.<Map.Entry<String, Object>>emptyList() : params.getBodyParams();
		boolean multipart = false;
		for (Map.Entry<String, Object> f : fields) {
			multipart |= f.getValue() instanceof File;
		}
		conn.setDoOutput(true);
		if (multipart) {
			writeMultipart(conn, fields, callBack, main);
		} else {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> f : fields) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(f.getKey(), "UTF-8")).append('=');
				if (f.getValue() != null) {
					form.append(URLEncoder.encode((String) f.getValue(), "UTF-8"));
				}
			}
			byte[] bytes = form.toString().getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
		}

		int status = conn.getResponseCode();
		if (store != null) {
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				if (!"Set-Cookie".equalsIgnoreCase(h.getKey())) {
					continue;
				}
				for (String value : h.getValue()) {
					try {
						for (Cookie c : spec.parse(new BasicHeader("Set-Cookie", value), origin)) {
							spec.validate(c, origin);
							store.addCookie(c);
						}
					} catch (MalformedCookieException ignored) {
					}
				}
			}
		}
		if (status >= 300) {
			String reason = conn.getResponseMessage();
			conn.disconnect();
			throw new HttpException(status + " " + reason);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			body.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}

	private void writeMultipart(HttpURLConnection conn, List<Map.Entry<String, Object>> fields,
			final RequestCallBack<?> callBack, Handler main) throws Exception {
		String boundary = "----xutils" + System.nanoTime();
		List<Object> parts = new ArrayList<Object>();
		long total = 0;
		for (Map.Entry<String, Object> f : fields) {
			StringBuilder head = new StringBuilder("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"").append(f.getKey()).append('"');
			if (f.getValue() instanceof File) {
				File file = (File) f.getValue();
				String type = URLConnection.guessContentTypeFromName(file.getName());
				head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: ")
						.append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
				parts.add(head.toString().getBytes("UTF-8"));
				parts.add(file);
				total += file.length();
			} else {
				head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n")
						.append(f.getValue() == null ? "" : (String) f.getValue());
				parts.add(head.toString().getBytes("UTF-8"));
			}
			parts.add("\r\n".getBytes("UTF-8"));
		}
		parts.add(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		for (Object p : parts) {
			if (p instanceof byte[]) {
				total += ((byte[]) p).length;
			}
		}

		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(total);
		OutputStream out = conn.getOutputStream();
		long written = 0;
		byte[] buf = new byte[8192];
		for (Object p : parts) {
			if (p instanceof byte[]) {
				out.write((byte[]) p);
				written += ((byte[]) p).length;
			} else {
				InputStream in = new FileInputStream((File) p);
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
					written += n;
				}
				in.close();
				// onLoading is posted once per file, only after the whole file is written, and
				// never while the response is read; xUtils 2 reports progress step by step for
				// uploads and downloads.
				final long all = total, done = written;
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(all, done, true);
					}
				});
			}
		}
		out.close();
	}
}
