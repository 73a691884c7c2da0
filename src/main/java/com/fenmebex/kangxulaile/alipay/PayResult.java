/*
 * Parses a semicolon-separated payment result string and keeps only the text between the braces of
 * its resultStatus entry. Null or empty input leaves the status null.
 */
package com.fenmebex.kangxulaile.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果: resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String param : rawResult.split(";")) {
			if (param.startsWith("resultStatus=")) {
				// For example, "resultStatus={9000}" yields "9000".
				resultStatus = param.substring(param.indexOf("{") + 1, param.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
