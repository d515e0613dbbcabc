/*
 * Hosts the payment screen. It reads a PaymentRequest from the launching intent and shows a
 * PaywayView; when the user pays, it checks the input, gets the payment type from PaywayFactory
 * and starts it. Two PayInfo objects exist: the copy from buildPayInfo feeds the view, while the
 * payInfo field is completed in onPay and handed to the payment. Each outcome reported through
 * PayCallback is forwarded to the shared GameSDK and closes the activity. Back press reports a
 * cancel, and activity results are passed on to the running payment.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.payment.view.OnPayClickListener;
import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;
import com.veldezo.shoumeng.sdk.game.payment.view.PaywayView;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;

import java.util.List;

public class PayActivity extends Activity implements
		OnPayClickListener {

	private int packetId;
	private int gameId;
	private int serverId = 0;// 服务器Id
	private int ratio;
	private int requestAmount;
	private int minAmount;

	private String cpOrderId;
	private String deviceId;
	private String coinName;
	private String gameName;
	private UserInfo userInfo;
	private boolean isAmountSelectable;
	private GameSDK sdk;
	private PaymentRequest paymentInfo;
	private PaywayView payView;
	private PayInfo payInfo;
	private BasePayment payment;
	List<PaywayInfo> paywayInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// loadIntentData must run first because buildPayInfo reads userInfo and the other fields
		// it sets.
		loadIntentData();
		payView = new PaywayView(this, paywayInfoList, buildPayInfo());
		payView.setCallback(this);
		setContentView(payView);
	}

	private void loadIntentData() {

		sdk = GameSDK.getSharedInstance();

		Intent intent = getIntent();

		if (intent != null) {
			paymentInfo = (PaymentRequest) intent
					.getSerializableExtra("payment_info");

			deviceId = paymentInfo.getDeviceId();
			packetId = paymentInfo.getPackageId();
			gameId = paymentInfo.getGameId();
			cpOrderId = paymentInfo.getCpOrderId();
			ratio = paymentInfo.getRatio();
			userInfo = paymentInfo.getUserInfo();
			coinName = paymentInfo.getCoinName();
			requestAmount = paymentInfo.getRequestAmount();
			minAmount = paymentInfo.getMinAmount();
			isAmountSelectable = paymentInfo.isAmountSelectable();
			gameName = paymentInfo.getGameName();
			paywayInfoList = paymentInfo.getPaywayInfoList();
			try {
				// A server id that is not a number, such as s1, leaves serverId at its initial 0.
				serverId = Integer.parseInt(paymentInfo.getServerId());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		// This copy is the one used for the actual payment. It does not set total fee, game name,
		// session id or revisable; onPay sets the fee later.
		payInfo = new PayInfo();

		payInfo.setUserId(String.valueOf(userInfo.getUserId()));
		payInfo.setDeviceId(deviceId);
		payInfo.setPacketId(packetId + "");
		payInfo.setGameId(gameId + "");
		payInfo.setGameServerId(serverId);
		payInfo.setCpOrderId(cpOrderId);
		payInfo.setRatio(ratio);
		payInfo.setCoinName(coinName);
	}

	private PayInfo buildPayInfo() {
		PayInfo payInfo = new PayInfo();

		payInfo.setUserId(String.valueOf(userInfo.getUserId()));
		payInfo.setDeviceId(deviceId);
		payInfo.setPacketId(packetId + "");
		payInfo.setGameId(gameId + "");
		payInfo.setGameServerId(serverId);
		payInfo.setCpOrderId(cpOrderId);
		payInfo.setRatio(ratio);
		payInfo.setCoinName(coinName);
		payInfo.setTotalFee(requestAmount);
		payInfo.setGameName(gameName);
		payInfo.setSessionId(userInfo.getSessionId());
		payInfo.setRevisable(isAmountSelectable);
		return payInfo;
	}

	@Override
	public void onPay(String payway, int amount, String awardCode) {
		SdkLog.debugLog("payway:" + payway + ";amount: " + amount
				+ ";awardCode: " + awardCode);
		// These are stored before the checks below, so a rejected attempt still leaves the new
		// payway and amount in payInfo.
		payInfo.setPayWay(payway);
		payInfo.setTotalFee(amount);
		payInfo.setAwardCode(awardCode);

		// For example, amount 5 with minAmount 10 shows the minimum toast and re-enables the
		// button without sending anything.
		if (amount < minAmount) {
			makeToast("充值金额不能低于" + minAmount + "元");
			payView.enablePayButton();
			return;
		}

		// Carrier card payways need a card number and password from the matching card view. Both
		// are copied into payInfo only when neither is empty.
		if (payway.equals(PaywayFactory.CHINA_MOBILE) || //
				payway.equals(PaywayFactory.CHINA_UNICOM) || //
				payway.equals(PaywayFactory.CHINA_TELECOM)) {
			String account = payView.getCarrierPayView().getCardView(payway)
					.getCardNumber();
			String password = payView.getCarrierPayView().getCardView(payway)
					.getPassword();
			if (SdkStringUtil.isEmpty(account) || SdkStringUtil.isEmpty(password)) {
				makeToast("帐号或密码不能为空！");
				payView.enablePayButton();
				return;
			}
			payInfo.setCardNumber(account);
			payInfo.setCardPassword(password);
		}

		startPayment(payInfo);

		// For wxpay the activity closes right after start, without waiting for the PayCallback.
		if (payway.equals(PaywayFactory.WXPAY)) {
			this.finish();
		}
	}

	protected void makeToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	// 启动支付流程
	private void startPayment(PayInfo payInfo) {
		try {
			// An unknown payway makes the factory throw. Its message is shown and the button is
			// re-enabled so the user can choose again.
			payment = PaywayFactory.create(payInfo.getPayWay());
		} catch (IllegalStateException e) {
			makeToast(e.getMessage());
			payView.enablePayButton();
			return;
		}
		// attach and setCallback must both come before start, because start uses activity and
		// payInfo and reports results through callback.
		payment.attach(this, payInfo);

		payment.setCallback(new PayCallback() {

			@Override
			public void onPaySuccess() {

				PayActivity.this.sdk.notifyPaySucceeded();
				PayActivity.this.finish();
			}

			@Override
			public void onPayCancelled() {
				PayActivity.this.sdk.notifyPayCancelled();
				PayActivity.this.finish();
			}

			@Override
			public void onPayFailed(int code, String msg) {
				PayActivity.this.makeToast(msg);
				PayActivity.this.sdk.notifyPayFailed(code, msg);
				PayActivity.this.finish();
			}
		});

		payment.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back press reports a cancel to the SDK each time, even while a payment is running.
		sdk.notifyPayCancelled();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (payment != null) {
			// Forwarded so that payment types which launch other activities can receive their
			// results.
			payment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
