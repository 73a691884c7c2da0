// Stand-in for the WeChat SDK (libammsdk): hands out the billing stand-in WXPayStandIn.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXPayStandIn(context);
	}
}
