package com.wangyin.wepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the JD/Wangyin WePay SDK's WePay (com.wangyin.wepay.WePay): a billing service, so
 * it answers unpaid. pay() starts the stand-in pay screen WePay.PayActivity for a result; it
 * finishes at once with result code 0 and the extra "payResult", a TradeResultInfo whose
 * resultStatus is 0 (the player cancelled); only a test's own setPaid(true) makes it 1 (paid).
 * No network.
 */
public class WePay {

	private static boolean paid = false;

	/** For tests only: whether the following payments answer paid (default false). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Returns a message to show when the payment cannot start, otherwise null.
	 */
	public static String pay(Activity activity, TradeInfo tradeInfo, int requestCode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("token", tradeInfo.token);
		intent.putExtra("tradeNum", tradeInfo.tradeNum);
		intent.putExtra("tradeAmount", tradeInfo.tradeAmount);
		activity.startActivityForResult(intent, requestCode);
		return null;
	}

	/**
	 * The stand-in pay screen.
	 */
	public static class PayActivity extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			TradeResultInfo result = new TradeResultInfo();
			result.resultStatus = paid ? 1 : 0;
			result.token = getIntent().getStringExtra("token");
			Intent data = new Intent();
			data.putExtra("payResult", result);
			setResult(0, data);
			finish();
		}
	}
}
