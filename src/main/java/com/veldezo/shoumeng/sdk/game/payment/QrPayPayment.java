/*
 * Hands the order to the QR payment screen as intent extras, including the award code, then starts
 * that screen and closes the host activity.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.content.Intent;

import com.veldezo.shoumeng.sdk.game.activity.PaymentQRPayActivity;

public class QrPayPayment extends BasePayment {

	@Override
	public void start() {
		Intent intent = new Intent(activity, PaymentQRPayActivity.class);

		intent.putExtra("device_id", payInfo.getDeviceId());
		intent.putExtra("packet_id", payInfo.getPacketId());
		intent.putExtra("payway", payInfo.getPayWay());
		intent.putExtra("game_id", payInfo.getGameId());
		intent.putExtra("game_server_id", payInfo.getGameServerId());
		intent.putExtra("cp_order_id", payInfo.getCpOrderId());
		intent.putExtra("user_id", payInfo.getUserId());
		intent.putExtra("total_fee", payInfo.getTotalFee());
		intent.putExtra("ratio", payInfo.getRatio());
		intent.putExtra("coin_name", payInfo.getCoinName());
		// 扫码支付加上award_code
		intent.putExtra("award_code", payInfo.getAwardCode());

		activity.startActivity(intent);
		// No PayCallback method is called here, so PayActivity's notify-and-finish callback does
		// not run for this payway.
		activity.finish();
	}
}
