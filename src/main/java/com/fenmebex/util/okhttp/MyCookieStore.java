/*
 * Process-wide cookie store holder that stays null until a caller assigns it.
 */
package com.fenmebex.util.okhttp;

import org.apache.http.client.CookieStore;

public class MyCookieStore {
    public static CookieStore cookieStore = null;
}
