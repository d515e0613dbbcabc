/*
 * Submits a manual order to the server and reports success as soon as the order exists, telling
 * the user by toast to contact support to pay.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import com.veldezo.shoumeng.sdk.game.model.OrderResult;
import com.veldezo.shoumeng.sdk.game.model.parser.OrderQueryParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.ui.loading.LoadingOverlay;

public class BankPayment extends BasePayment {

	/**
	 * Set when the server confirms the order with result 1.
	 */
	private boolean orderCreated = false;

	private class BankOrderCallback implements ResultCallback<OrderResult> {

		@Override
		public void onSuccess(OrderResult data) {

			if (data != null && data.getResult() == 1) {
				orderCreated = true;
				makeToast("创建订单成功,请联系客服进行充值");

				callback.onPaySuccess();
			} else {
				// A null result, or any result other than 1, goes through onFailure. The code is 0
				// when data is null, and the failure toast is shown as well.
				this.onFailure(data != null ? data.getResult() : 0, "创建订单失败");
			}
		}

		@Override
		public void onFailure(int code, String message) {
			makeToast("创建订单失败");
			callback.onPayFailed(code, message);
		}
	}

	@Override
	public void start() {
		String api = "https://www.gamepay.example/payment/bank";
		RequestTask<OrderResult> request = new RequestTask<OrderResult>(
				activity, new LoadingOverlay(activity),
				new OrderQueryParser(), new BankOrderCallback());
		request.execute(api, payInfo.toPayJson());
	}
}
