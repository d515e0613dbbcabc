/*
 * Carries one payment order and turns it into the JSON bodies the payment endpoints expect.
 * buildPayRequest maps the common fields to snake_case keys and adds the SDK's refer URL. Each
 * to...Json method starts from a fresh object built that way and adds the fields its payway needs,
 * so the variants never affect one another. PayActivity sets the fields one at a time, so which
 * keys appear depends on what was set before the call.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.util.DebugConfig;

import java.io.Serializable;

import org.json.JSONObject;

public class PayInfo implements Serializable {

	private int gameServerId;
	/**
	 * Multiplier from the paid amount to game coins; PayPalmPayment multiplies them, so amount 6
	 * with ratio 10 gives 60 in the order description.
	 */
	private int ratio;
	/**
	 * The amount the user chose, overwritten by onPay before each payment starts.
	 */
	private int totalFee;

	/**
	 * Whether the amount may be changed; it is sent only in the wanyoubi request.
	 */
	private boolean revisable;

	private String deviceId;
	private String packetId;
	private String gameId;
	private String payWay;
	private String cpOrderId;
	private String userId;
	private String coinName;
	private String cardNumber;
	private String cardPassword;

	private String awardCode;

	private String gameName;
	private String sessionId;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPacketId() {
		return packetId;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public int getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCardPassword() {
		return cardPassword;
	}

	public void setCardPassword(String cardPassword) {
		this.cardPassword = cardPassword;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isRevisable() {
		return revisable;
	}

	public void setRevisable(boolean revisable) {
		this.revisable = revisable;
	}

	public String getAwardCode() {
		return awardCode;
	}

	public void setAwardCode(String awardCode) {
		this.awardCode = awardCode;
	}

	/**
	 * Keys whose value is null are left out, because JSONObject.put with a null value removes the
	 * key. If a put throws, the error is logged when DebugConfig.ENABLE is set and the partly
	 * filled object is still returned.
	 */
	public JSONObject buildPayRequest() {
		JSONObject payRequest = new JSONObject();
		try {
			payRequest.put("device_id", deviceId);
			payRequest.put("packet_id", packetId);
			payRequest.put("payway", payWay);
			payRequest.put("game_id", gameId);
			payRequest.put("game_server_id", gameServerId);
			payRequest.put("cp_order_id", cpOrderId);
			payRequest.put("user_id", userId);
			payRequest.put("total_fee", totalFee);
			payRequest.put("ratio", ratio);
			payRequest.put("coin_name", coinName);
			payRequest.put("award_code", awardCode);

			payRequest.put("refer", GameSDK.getSharedInstance().getReferUrl());
		} catch (Exception e) {
			if (DebugConfig.ENABLE) {
				DebugConfig.log("支付信息提交错误");
			}
			e.printStackTrace();
		}

		return payRequest;
	}

	public String toPayJson() {
		return buildPayRequest().toString();
	}

	/**
	 * Adds the product id under payway_pp on top of the common fields.
	 */
	public String toPayPalmJson(String productId) {

		JSONObject payRequest = buildPayRequest();

		try {
			payRequest.put("payway_pp", productId);
		} catch (Exception e) {
			if (DebugConfig.ENABLE) {
				DebugConfig.log("PP支付信息提交错误");
			}
			e.printStackTrace();
		}

		return payRequest.toString();
	}

	/**
	 * Adds card_no and card_pass for the carrier card payways.
	 */
	public String toCardPayJson() {
		JSONObject payRequest = buildPayRequest();

		try {
			payRequest.put("card_no", cardNumber);
			payRequest.put("card_pass", cardPassword);
		} catch (Exception e) {
			if (DebugConfig.ENABLE) {
				DebugConfig.log("手机卡支付信息提交错误");
			}
			e.printStackTrace();
		}
		return payRequest.toString();
	}

	/**
	 * Replaces the payway key with wanyoubi whatever payWay holds, and adds the game name, session
	 * id and revisable flag.
	 */
	public String toWanyoubiJson() {
		JSONObject payRequest = buildPayRequest();

		try {
			payRequest.put("payway", PaywayFactory.WANYOUBI);
			payRequest.put("game_name", gameName);
			payRequest.put("session_id", sessionId);
			payRequest.put("revisable", revisable);
		} catch (Exception e) {
			if (DebugConfig.ENABLE) {
				DebugConfig.log("手机卡支付信息提交错误");
			}
			e.printStackTrace();
		}
		return payRequest.toString();
	}
}
