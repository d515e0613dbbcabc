/*
 * Carries an order-creation response: a code, a message, an order id, a result and an xml string.
 * The xml field can be set but has no getter here, so only the other four can be read back.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 创建订单结果
 */
public class CreateOrderResult {

	private int code;
	private String message;
	private String xml;
	private String orderId;
	private int result;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
