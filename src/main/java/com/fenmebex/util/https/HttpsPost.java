/*
 * Does blocking HTTP requests over HttpURLConnection that share OkHttpClientManager's cookie
 * store. open adds the headers the store gives for the URL, and read saves the reply's headers to
 * the store before taking the body. doHttpsPost sends URL-encoded UTF-8 form fields and returns
 * the body text, or "error" on any exception or non-200 reply. getImage decodes the body into a
 * bitmap, or null. Every call blocks, so it must run off the main thread.
 */
package com.fenmebex.util.https;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenmebex.util.okhttp.OkHttpClientManager;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpsPost {

	/** Blocking form POST; the body, or "error" when it fails. */
	public static String doHttpsPost(String url, List<NameValuePair> params) {
		return doHttpsPost(url, params, new int[1]);
	}

	/** The same; status[0] gets the HTTP status, or -1 where no answer came. */
	public static String doHttpsPost(String url, List<NameValuePair> params, int[] status) {
		// Stays -1 unless a status was read, so a failure to connect or write reports -1.
		status[0] = -1;
		try {
			StringBuilder form = new StringBuilder();
			if (params != null) {
				for (NameValuePair p : params) {
					if (form.length() > 0) {
						form.append('&');
					}
					// Names and values are encoded as UTF-8, and a null value is sent empty. For
					// example, a=1 and b=null give a=1&b=.
					form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// The status is cached by the connection, so read gets the same code without a second
			// request.
			status[0] = conn.getResponseCode();
			byte[] body = read(conn);
			if (body == null) {
				return "error";
			}
			return new String(body, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}

	public static Bitmap getImage(String url) {
		try {
			byte[] body = read(open(url));
			return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		// the app's one session (OkHttpClientManager's)
		for (Map.Entry<String, List<String>> e : OkHttpClientManager.sessionCookies.get(conn.getURL().toURI(), conn.getRequestProperties()).entrySet()) {
			conn.setRequestProperty(e.getKey(), e.getValue().get(0));
		}
		return conn;
	}

	private static byte[] read(HttpURLConnection conn) throws Exception {
		int status = conn.getResponseCode();
		// Cookies are saved before the status check, so even a failed reply updates the session.
		OkHttpClientManager.sessionCookies.put(conn.getURL().toURI(), conn.getHeaderFields());
		// Any status but 200, even 201 or 204, gives null without reading the body.
		if (status != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Copies the body in 4 KB chunks until the end of the stream.
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return bos.toByteArray();
	}
}
