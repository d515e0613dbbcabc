package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask): a billing service, so it
 * answers unpaid. pay() returns Alipay's result string with resultStatus "6001" (the player
 * cancelled); only a test's own setPaid(true) makes it answer "9000" (paid). No network.
 */
public class PayTask {

	private static boolean paid = false;

	/** For tests only: whether the following payments answer paid (default false). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	private static String lastOrderInfo;

	/** For tests only: the order string the last pay() was handed, or null. */
	public static String getLastOrderInfo() {
		return lastOrderInfo;
	}

	private Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	public String getVersion() {
		return "stand-in";
	}

	/**
	 * Alipay's result string: resultStatus={...};memo={...};result={...}
	 */
	public String pay(String orderInfo) {
		// This returns at once, while Alipay's real pay() blocks until its screen closes.
		lastOrderInfo = orderInfo;
		if (paid) {
			return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
