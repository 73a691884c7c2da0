// Stand-in for the xUtils 2 HTTP library: a failed request (no connection, or an HTTP status of 300 or more).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
