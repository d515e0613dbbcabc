package com.veldezo.shoumeng.stub;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.shoumeng.sdk.util.Hash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server stand-in's payment paths: each pay way's order URL makes an order from the posted
 * values (amount, pay way, user, server id, CP order id), keeps it in server.orders and answers
 * what that pay way's parser reads. Nothing is ever paid here: card payments are refused.
 */
class PaymentDesk implements SdkServer.Desk {

	private final SdkServer server;

	PaymentDesk(SdkServer server) {
		this.server = server;
	}

	@Override
	public JSONObject route(String path, JSONObject request) throws JSONException {
		switch (path) {
		case "/payment/alipay_cash":
		case "/payment/wechat/wechat_orderid":
		case "/payment/upmp/":
		case "/payment/tenpay/":
		case "/payment/jdpay/get_order_id":
		case "/payment/paypalm21":
		case "/payment/yeepay/card":
		case "/payment/bank":
		case "/api/v1/qrpay":
		case "/api/v1/wanyoubi_pay":
			JSONObject order = order(request);
			if (order == null) {
				return path.equals("/payment/yeepay/card")
						? new JSONObject().put("code", 0).put("message", "订单信息错误")
						: SdkServer.failure("订单信息错误");
			}
			return answer(path, order, request);
		case "/api/sdk_payment/award":
			JSONObject awarded = server.orders.get(request.optString("order_id"));
			if (awarded == null) {
				return SdkServer.failure("订单不存在");
			}
			awarded.put("award_code", request.optString("award_code"));
			return new JSONObject().put("result", 1);
		default:
			return null;
		}
	}

	/** A new order from the posted values, or null when the user or the amount is not valid. */
	private JSONObject order(JSONObject request) throws JSONException {
		int userId = request.optInt("user_id");
		boolean known = false;
		for (SdkServer.Account account : server.accounts.values()) {
			known |= account.userId == userId;
		}
		if (!known || request.optInt("total_fee") <= 0 || request.optString("payway").isEmpty()) {
			return null;
		}
		String orderId = "SM" + (100000 + server.orders.size() + 1);
		JSONObject order = new JSONObject().put("order_id", orderId)
				.put("payway", request.getString("payway"))
				.put("total_fee", request.getInt("total_fee"))
				.put("user_id", userId)
				.put("game_server_id", request.optInt("game_server_id"))
				.put("cp_order_id", request.optString("cp_order_id"))
				.put("award_code", request.optString("award_code"))
				.put("game_id", request.optInt("game_id"))
				.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.put("state", "unpaid");
		server.orders.put(orderId, order);
		return order;
	}

	/** What the pay way's parser reads, made from the order. */
	private JSONObject answer(String path, JSONObject order, JSONObject request) throws JSONException {
		String orderId = order.getString("order_id");
		int fee = order.getInt("total_fee");
		String subject = fee * request.optInt("ratio") + request.optString("coin_name");
		switch (path) {
		case "/payment/alipay_cash":
			String orderInfo = "partner=\"2088000000000001\"&out_trade_no=\"" + orderId + "\"&subject=\""
					+ subject + "\"&total_fee=\"" + fee + ".00\"";
			return new JSONObject().put("order_info", orderInfo).put("sign", Hash.MD5(orderInfo))
					.put("sign_type", "MD5");
		case "/payment/wechat/wechat_orderid":
			String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			return new JSONObject().put("result", 1).put("data", new JSONObject()
					.put("appid", "wx0000000000000001").put("partnerid", "1900000001")
					.put("prepayid", orderId).put("package", "Sign=WXPay").put("noncestr", orderId + timeStamp)
					.put("timestamp", timeStamp).put("sign", Hash.MD5(orderId + timeStamp)));
		case "/payment/upmp/":
			return new JSONObject().put("result", 1).put("code", 1).put("message", "下单成功").put("tn", orderId);
		case "/payment/tenpay/":
			return new JSONObject().put("result", 1).put("token_id", orderId).put("mechant_id", "1200000001");
		case "/payment/jdpay/get_order_id":
			String token = request.optString("token").isEmpty() ? "T" + orderId : request.getString("token");
			return new JSONObject().put("result", 1).put("order_id", orderId)
					.put("sign_data", Hash.MD5(orderId + fee)).put("token", token)
					.put("merchantUserId", String.valueOf(order.getInt("user_id")))
					.put("merchantNum", "110000001").put("merchantRemark", encode("游戏充值"))
					.put("tradeName", encode(subject)).put("tradeDescription", encode(subject))
					.put("tradeTime", request.optString("tradeTime")).put("tradeAmount", fee * 100)
					.put("currency", "CNY").put("notifyUrl", server.getBaseUrl() + "/payment/jdpay/notify");
		case "/payment/yeepay/card":
			order.put("card_no", request.optString("card_no")).put("state", "refused");
			return new JSONObject().put("code", 0).put("message", "充值卡支付失败，请核对卡号和密码");
		case "/payment/bank":
			order.put("state", "awaiting transfer");
			return new JSONObject().put("result", 1).put("order_id", orderId);
		case "/payment/paypalm21":
			return new JSONObject().put("result", 1).put("code", 1).put("message", "下单成功").put("order_id", orderId);
		default:
			// the web and QR pay pages
			return new JSONObject().put("result", 1).put("message", "下单成功").put("order_id", orderId);
		}
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
