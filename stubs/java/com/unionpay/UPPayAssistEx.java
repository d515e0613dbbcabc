package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the UnionPay UPPay plug-in's UPPayAssistEx (com.unionpay.UPPayAssistEx): starts the
 * plug-in's pay Activity for a result with the order's tn and server mode. The Activity is the
 * stand-in com.unionpay.uppay.PayActivity, which answers "cancel" (unpaid). No network.
 */
public class UPPayAssistEx {

	public static final int REQUEST_CODE = 10;

	public static void startPayByJAR(Activity activity, Class<?> payActivityClass, String spId,
			String sysProvider, String tn, String serverMode) {
		Intent intent = new Intent(activity, payActivityClass);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", serverMode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
