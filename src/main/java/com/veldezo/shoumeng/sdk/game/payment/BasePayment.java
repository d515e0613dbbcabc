/*
 * Holds the state that all payment types share: the host activity, the order data and the callback
 * to report to. PayActivity calls attach and setCallback before start, and subclasses read these
 * fields when their requests return. start and onActivityResult do nothing here, so a subclass
 * that needs them overrides them.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoadingView;
import com.veldezo.shoumeng.sdk.game.model.AwardResult;
import com.veldezo.shoumeng.sdk.game.model.parser.AwardParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class BasePayment implements PayProcessor {

	protected Activity activity;

	protected PayInfo payInfo;

	protected PayCallback callback;

	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}

	@Override
	public void attach(Activity activity, PayInfo payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void start() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void makeToast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Posts order_id and the award code from payInfo to the award endpoint. The result is only
	 * logged and never reaches the PayCallback. If a put fails, the stack trace is printed and the
	 * request is still sent with whatever fields were set.
	 */
	protected void sendAwardCode(String orderId) {
		RequestTask<AwardResult> request = new RequestTask<AwardResult>(
				activity, new LoadingView(activity), new AwardParser(),
				new ResultCallback<AwardResult>() {

					@Override
					public void onSuccess(AwardResult data) {
						SdkLog.debugLog("sentAwardCode成功:" + data.getMessage());
					}

					@Override
					public void onFailure(int code, String message) {
						SdkLog.debugLog("sentAwardCode失败:" + message);
					}
				});
		String api = "https://www.gamepay.example/api/sdk_payment/award";

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("order_id", orderId);
			jsonObject.put("award_code", payInfo.getAwardCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.execute(api, jsonObject.toString());
	}
}
