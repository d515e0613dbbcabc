/*
 * Creates an Alipay order on the server, then passes the signed order string to the Alipay SDK on
 * a worker thread and turns the SDK's answer into a PayCallback call. start posts the pay JSON.
 * AlipayOrderCallback builds the full order string and runs PayTask.pay away from the calling
 * thread. The raw result comes back as a Message to mHandler, which maps its status to success,
 * cancel or failure.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.AlipayOrderInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.SignedOrderParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.thirdparty.alipay.PayResult;
import com.veldezo.shoumeng.sdk.ui.loading.LoadingOverlay;

import java.net.URLEncoder;

public class AlipayPayment extends BasePayment {

	private class AlipayOrderCallback implements ResultCallback<AlipayOrderInfo> {

		@Override
		public void onSuccess(AlipayOrderInfo data) {
			// Appends the signature, URL-encoded and wrapped in quotes, and then the quoted sign
			// type to the order info; a sign of a+b is added as &sign="a%2Bb".
			final String info = data.getOrderInfo() + "&sign=" + "\""
					+ URLEncoder.encode(data.getSign()) + "\"" + "&sign_type=\""
					+ data.getSignType() + "\"";
			SdkLog.debugLog(info);
			try {
				// 完整的符合支付宝参数规范的订单信息
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask对象
						PayTask alipay = new PayTask(activity);
						SdkLog.debugLog("支付宝版本：" + alipay.getVersion());
						// 调用支付接口，获取支付结果
						String result = alipay.pay(info);

						Message msg = new Message();
						msg.what = ALIPAY_RESULT;
						msg.obj = result;
						// The raw result string goes back through mHandler, so the PayCallback
						// runs on the handler's thread and not on the pay thread.
						mHandler.sendMessage(msg);
					}
				};

				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();

			} catch (Exception e) {
				SdkLog.logException(e);
				callback.onPayFailed(99, "支付失败！");
			}
		}

		@Override
		public void onFailure(int code, String message) {
			callback.onPayFailed(code, message);
		}
	}

	/**
	 * This Handler is created without an explicit Looper, so it binds to the thread that
	 * constructs this AlipayPayment and delivers results on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ALIPAY_RESULT:
					PayResult payResult = new PayResult((String) msg.obj);
					String resultStatus = payResult.resultStatus;

					// resultStatus 为“9000”代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						callback.onPaySuccess();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						callback.onPaySuccess();
					} else {
						// 其他结果按取消处理
						postDelayed(new Runnable() {

							@Override
							public void run() {
								callback.onPayCancelled();
							}
						}, 300);
					}
					break;
				// Any message other than ALIPAY_RESULT is reported as a failure with code 99.
				default:
					callback.onPayFailed(99, "充值失败");
					break;
			}
		}
	};
	private static final int ALIPAY_RESULT = 1;

	public AlipayPayment() {
	}

	@Override
	public void start() {
		String api = "https://www.gamepay.example/payment/alipay_cash";

		RequestTask<AlipayOrderInfo> request = new RequestTask<AlipayOrderInfo>(
				activity, new LoadingOverlay(activity),
				new SignedOrderParser(), new AlipayOrderCallback());
		request.execute(api, payInfo.toPayJson());
	}
}
