package com.fenmebex.util.https;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpsPost {

	/** One session for every request of this class (all hosts are one backend). */
	private static final CookieManager cookieManager = new CookieManager();

	/** Blocking form POST; the body, or "error" when it fails. */
	public static String doHttpsPost(String url, List<NameValuePair> params) {
		try {
			StringBuilder form = new StringBuilder();
			if (params != null) {
				for (NameValuePair p : params) {
					if (form.length() > 0) {
						form.append('&');
					}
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
		StringBuilder cookie = new StringBuilder();
		for (HttpCookie c : cookieManager.getCookieStore().getCookies()) {
			if (cookie.length() > 0) {
				cookie.append("; ");
			}
			cookie.append(c.getName()).append('=').append(c.getValue());
		}
		if (cookie.length() > 0) {
			conn.setRequestProperty("Cookie", cookie.toString());
		}
		return conn;
	}

	private static byte[] read(HttpURLConnection conn) throws Exception {
		int status = conn.getResponseCode();
		for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(e.getKey())) {
				for (String v : e.getValue()) {
					for (HttpCookie c : HttpCookie.parse(v)) {
						cookieManager.getCookieStore().add(null, c);
					}
				}
			}
		}
		if (status != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return bos.toByteArray();
	}
}
