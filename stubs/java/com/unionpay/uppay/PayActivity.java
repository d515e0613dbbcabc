package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay UPPay plug-in's pay screen (com.unionpay.uppay.PayActivity): a billing
 * service, so it answers unpaid. It finishes at once with the extra "pay_result" = "cancel"; only a
 * test's own setPaid(true) makes it answer "success". No network.
 */
public class PayActivity extends Activity {

	private static boolean paid = false;

	/** For tests only: whether the following payments answer paid (default false). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		// This never answers "fail", unlike the real plug-in.
		data.putExtra("pay_result", paid ? "success" : "cancel");
		setResult(RESULT_OK, data);
		finish();
	}
}
