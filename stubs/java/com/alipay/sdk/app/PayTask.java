// Stand-in for the Alipay SDK: billing stand-in; pay() answers unpaid (resultStatus 6001, cancelled by the user) unless a test set nextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Test hook: resultStatus of the next pay() ("9000" paid); reset to "6001" after use. No main code sets it. */
	public static volatile String nextResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = nextResultStatus;
		nextResultStatus = "6001";
		if ("9000".equals(status)) {
			return "resultStatus={9000};result={" + orderInfo + "&success=\"true\"};memo={}";
		}
		return "resultStatus={" + status + "};result={};memo={" + ("6001".equals(status) ? "用户取消" : "") + "}";
	}

	public String getVersion() {
		return "stand-in";
	}
}
