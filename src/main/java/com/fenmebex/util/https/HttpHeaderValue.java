/*
 * Holds MIME type strings for use as header values; extending HttpHeader lets callers reach the
 * header names and these values through one class name.
 */
package com.fenmebex.util.https;

public class HttpHeaderValue extends HttpHeader{

	public final static String mime_applicationxwwwformurlencoded = "application/x-www-form-urlencoded";
	public final static String mime_texthtml = "text/html";
	public final static String mime_applicationxhtmlxml = "application/xhtml+xml";
	public final static String mime_applicationxml = "application/xml";
	public final static String mime_applicationjson = "application/json";
	public final static String ContentType_imagejpeg = "image/jpeg";

}
