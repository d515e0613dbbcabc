package com.tenpay.android.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the Tenpay SDK's TenpayServiceHelper (com.tenpay.android.service.TenpayServiceHelper):
 * a billing service, so it answers unpaid. The stand-in plays an installed plugin of version 9;
 * pay() sends the handler statusCode "66200003" (the player cancelled); only a test's own
 * setPaid(true) makes it send "0" (paid). Installing a plugin is not possible here (no network):
 * installTenpayService reports it as cancelled. No network.
 */
public class TenpayServiceHelper {

	private static final int PLUGIN_VERSION = 9;

	private static boolean paid = false;

	/** For tests only: whether the following payments answer paid (default false). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	private static HashMap<String, String> lastPayInfo;

	/** For tests only: the pay info (token_id, bargainor_id) the last pay() was handed, or null. */
	public static HashMap<String, String> getLastPayInfo() {
		return lastPayInfo;
	}

	private boolean logEnabled;

	private Activity activity;

	public TenpayServiceHelper(Activity activity) {
		this.activity = activity;
	}

	public void setLogEnabled(boolean enabled) {
		this.logEnabled = enabled;
	}

	public boolean isTenpayServiceInstalled(int versionCode) {
		return versionCode <= PLUGIN_VERSION;
	}

	public void installTenpayService(DialogInterface.OnCancelListener cancelListener, String savePath) {
		cancelListener.onCancel(null);
	}

	/**
	 * The answer arrives on the handler as message "what" whose obj is a JSON string with
	 * statusCode, info and result.
	 */
	public void pay(HashMap<String, String> payInfo, Handler handler, int what) {
		lastPayInfo = payInfo;
		String answer;
		if (paid) {
			answer = "{\"statusCode\":\"0\",\"info\":\"支付成功\",\"result\":\"token_id="
					+ payInfo.get("token_id") + "\"}";
		} else {
			answer = "{\"statusCode\":\"66200003\",\"info\":\"用户取消\",\"result\":\"\"}";
		}
		if (logEnabled) {
			Log.d("TenpayServiceHelper", answer);
		}
		handler.obtainMessage(what, answer).sendToTarget();
	}
}
