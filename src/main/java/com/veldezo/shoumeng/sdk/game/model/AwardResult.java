/*
 * Pairs an integer result code with a message string, both filled through setters after
 * construction.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 请求结果：结果码和提示信息
 */
public class AwardResult {

	private int result;
	private String message;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
