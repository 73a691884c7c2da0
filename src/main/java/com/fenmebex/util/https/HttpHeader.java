/*
 * Holds standard HTTP header names as shared string constants.
 */
package com.fenmebex.util.https;

public class HttpHeader {

	public static final String ContentType = "Content-Type";
	public static final String Accept = "Accept";
    public static final String Referer = "Referer";

}
