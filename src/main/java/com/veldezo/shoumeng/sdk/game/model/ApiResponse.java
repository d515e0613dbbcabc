/*
 * Plain holder for a result code, a message, an email and a phone. Every field stays 0 or null
 * until a setter fills it, so an unset result cannot be told apart from a result of 0.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 验证码、绑定、修改密码等接口的返回结果
 */
public class ApiResponse {

	private int result;
	private String message;
	private String email;
	private String phone;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
