package cn.paypalm.pppayment;

import android.app.Activity;

import cn.paypalm.pppayment.global.ResponseDataToMerchant;

import java.util.HashMap;

/**
 * Stand-in for the PayPalm SDK's PPInterface (cn.paypalm.pppayment.PPInterface): a billing
 * service, so it answers unpaid: startPPPayment answers the callback with -5 (the player
 * cancelled); only a test's own setPaid(true) makes it answer 1 (paid). No network.
 */
public class PPInterface {

	private static boolean paid = false;

	/** For tests only: whether the following payments answer paid (default false). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	private static String lastOrderId;

	/** For tests only: the order id the last startPPPayment was handed, or null. */
	public static String getLastOrderId() {
		return lastOrderId;
	}

	public static void startPPPayment(Activity activity, String orderId, String phone,
			String merchantId, String userId, String payAmt, String productId, String payMethod,
			String notifyUrl, String orderDesc, HashMap<String, String> userInfo, String reserve,
			ResponseDataToMerchant callback) {
		lastOrderId = orderId;
		if (paid) {
			callback.responseData(1, "支付成功");
		} else {
			callback.responseData(-5, "用户取消");
		}
	}
}
