/*
 * Holds an order response with a code, a message, a result and a tn string. An xml string can also
 * be set, but it has no getter, so it cannot be read back here.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 银联订单结果
 */
public class OrderXmlResult {

	private int code;
	private String message;
	private String xml;
	private String tn;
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

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
