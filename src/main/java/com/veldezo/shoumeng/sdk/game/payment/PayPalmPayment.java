/*
 * Creates an order on the server, then starts the PayPalm SDK payment with that order id and maps
 * the SDK's result code to the PayCallback. start fixes the product id, sends it in the order
 * JSON, and passes it with the total fee to PayPalmOrderCallback. That callback builds the SDK
 * call once the order id comes back.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.util.Log;

import cn.paypalm.pppayment.PPInterface;
import cn.paypalm.pppayment.global.ResponseDataToMerchant;

import com.veldezo.shoumeng.sdk.game.model.CreateOrderResult;
import com.veldezo.shoumeng.sdk.game.model.parser.OrderResultParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.ui.loading.LoadingOverlay;

import java.util.HashMap;

public class PayPalmPayment extends BasePayment {

	private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";

	private class PayPalmOrderCallback implements ResultCallback<CreateOrderResult> {

		private String productId = "100001";
		private int amount = 0;

		/**
		 * The product id and amount are kept here because the SDK call needs them after the order
		 * request returns.
		 */
		public PayPalmOrderCallback(String productId, int amount) {
			this.productId = productId;
			this.amount = amount;
		}

		@Override
		public void onSuccess(CreateOrderResult data) {
			Log.v("------------------", "order == " + data.getOrderId());
			String order = data.getOrderId();
			String phone = "";
			String merchantId = MERCHANT_ID;
			String userId = payInfo.getUserId();
			// The SDK amount is 100 times the chosen amount, as a string; an amount of 6 gives
			// 600.
			String payAmt = amount * 100 + "";
			String payMethod = "";
			String notifyUrl = "http://www.gamepay.example/payment/paypalm21/notify";
			// The description is amount times ratio followed by the coin name; 6, 10 and gold give
			// 60gold.
			String orderDesc = amount * payInfo.getRatio()
					+ payInfo.getCoinName();
			HashMap<String, String> userInfo = new HashMap<String, String>();
			String reserve = "";

			PPInterface.startPPPayment(activity, order, phone, merchantId,
					userId, payAmt, productId, payMethod, notifyUrl,
					orderDesc, userInfo, reserve,
					new ResponseDataToMerchant() {

						public void responseData(int resultCode, String resultMsg) {

							// Result 1 is a success, -4 and -5 are cancels, and any other code is
							// a failure passed on with its message.
							switch (resultCode) {
								case 1:
									callback.onPaySuccess();
									break;
								case -4:
								case -5:
									callback.onPayCancelled();
									break;
								default:
									callback.onPayFailed(resultCode, resultMsg);
									break;
							}
						}
					});
		}

		@Override
		public void onFailure(int code, String message) {
			callback.onPayFailed(code, message);
		}

	}

	@Override
	public void start() {
		String productId = "100001";
		String api = "https://www.gamepay.example/payment/paypalm21";

		RequestTask<CreateOrderResult> request = new RequestTask<CreateOrderResult>(
				activity, new LoadingOverlay(activity),
				new OrderResultParser(), new PayPalmOrderCallback(productId,
						payInfo.getTotalFee()));
		request.execute(api, payInfo.toPayPalmJson(productId));
	}
}
