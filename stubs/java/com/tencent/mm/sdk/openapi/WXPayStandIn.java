// Stand-in for the WeChat SDK (libammsdk): billing stand-in; a payment is answered unpaid (cancelled, -2) through the app's wxapi.WXPayEntryActivity, unless a test set nextErrCode.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXPayStandIn implements IWXAPI {

	/** Test hook: errCode of the next payment answer (0 paid, -1 failed); reset to -2 after use. No main code sets it. */
	public static volatile int nextErrCode = -2;

	private static final String EXTRA_TYPE = "wxstandin_type";
	private static final String EXTRA_ERR_CODE = "wxstandin_errcode";

	private final Context context;

	WXPayStandIn(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public int getWXAppSupportAPI() {
		return Build.PAY_SUPPORTED_SDK_INT;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (req.getType() != 5) {
			return false;
		}
		int errCode = nextErrCode;
		nextErrCode = -2;
		String pkg = context.getPackageName();
		Intent intent = new Intent();
		intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
		intent.putExtra(EXTRA_TYPE, req.getType());
		intent.putExtra(EXTRA_ERR_CODE, errCode);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
			return false;
		}
		final int type = intent.getIntExtra(EXTRA_TYPE, 0);
		BaseResp resp = new BaseResp() {
			@Override
			public int getType() {
				return type;
			}
		};
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
		handler.onResp(resp);
		return true;
	}
}
