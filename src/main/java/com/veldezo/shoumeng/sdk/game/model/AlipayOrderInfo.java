/*
 * Holds an order string, its signature and the signature type as three plain strings with getters
 * and setters. Nothing in this class builds or checks the signature.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 支付宝签名订单信息
 */
public class AlipayOrderInfo {

	private String orderInfo;
	private String sign;
	private String signType;

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}
}
