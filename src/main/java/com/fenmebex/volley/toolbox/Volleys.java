/*
 * Static wrapper that creates a Volley RequestQueue with the library's default setup for a
 * context.
 */
package com.fenmebex.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Volleys {

	public static RequestQueue newRequestQueue(Context context) {
		return Volley.newRequestQueue(context);
	}
}
