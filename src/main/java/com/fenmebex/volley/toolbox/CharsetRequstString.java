/*
 * Volley string request whose parsing decodes the body bytes as UTF-8 and keeps Volley's cache
 * entry derived from the response headers.
 */
package com.fenmebex.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/** A StringRequest that reads the body as UTF-8 whatever the header says. */
public class CharsetRequstString extends StringRequest {

	public CharsetRequstString(int method, String url, Listener<String> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset; Java requires UTF-8 support, so this
			// branch is not expected to run.
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
