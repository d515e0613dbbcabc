/*
 * Pulls resultStatus out of a raw payment result string split on semicolons. Other keys are
 * skipped, and an empty input leaves the field null.
 */
package com.veldezo.shoumeng.sdk.thirdparty.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝返回的结果字符串：resultStatus={...};memo={...};result={...}
 */
public class PayResult {

	/** 9000 支付成功，8000 处理中，6001 用户取消，其他为失败 */
	public String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
		}
	}

	/**
	 * Takes the text between key={ and the last closing brace, so resultStatus={9000} gives 9000.
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(),
				content.lastIndexOf("}"));
	}
}
