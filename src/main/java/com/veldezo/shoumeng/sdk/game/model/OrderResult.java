/*
 * Pairs an integer result with an order id string, both filled through setters.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 订单查询结果
 */
public class OrderResult {

	private int result;
	private String orderId;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
