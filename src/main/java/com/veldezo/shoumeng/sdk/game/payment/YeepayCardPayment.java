/*
 * Sends the carrier card number and password with the order to the server and reports the server's
 * answer. A code of 1 is a success; any other code goes to onPayFailed with the server's message,
 * and request failures go there unchanged.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import com.veldezo.shoumeng.sdk.game.model.CodeMessageResult;
import com.veldezo.shoumeng.sdk.game.model.parser.CodeMessageParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.ui.loading.LoadingOverlay;

public class YeepayCardPayment extends BasePayment {

	private class YeepayCardCallback implements
			ResultCallback<CodeMessageResult> {

		@Override
		public void onSuccess(CodeMessageResult data) {

			if (data.getCode() == 1) {
				callback.onPaySuccess();
			} else {
				callback.onPayFailed(data.getCode(), data.getMessage());
			}
		}

		@Override
		public void onFailure(int code, String message) {
			callback.onPayFailed(code, message);
		}
	}

	@Override
	public void start() {
		String api = "https://www.gamepay.example/payment/yeepay/card";
		RequestTask<CodeMessageResult> request = new RequestTask<CodeMessageResult>(
				activity, new LoadingOverlay(activity),
				new CodeMessageParser(), new YeepayCardCallback());
		// PayActivity has already rejected an empty card number or password before this runs.
		request.execute(api, payInfo.toCardPayJson());
	}

}
