// Stand-in for the WeChat SDK (libammsdk): the lowest WeChat API level that supports payment.
package com.tencent.mm.sdk.openapi;

public final class Build {

	public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;
}
