/*
 * Carries one user's login state: the server's result code and message, the numeric user id and
 * login account, the session id, a timestamp and sign, and optional extra info, phone and email.
 * It is a plain serializable bean, so it can be passed whole between components. Panels in this
 * code read getLoginAccount and getSessionId from it to build the JSON bodies of their requests.
 */
package com.veldezo.shoumeng.sdk.game.model;

import java.io.Serializable;

/**
 * 用户登录信息
 */
public class UserInfo implements Serializable {

	private int result;
	private String message;
	private int userId;
	private String loginAccount;
	/**
	 * Sent as session_id in message, password and new-message requests, next to the login account.
	 */
	private String sessionId;
	private long timeStamp;
	/**
	 * Stored as given; this class never computes or checks the sign against timeStamp or any other
	 * field.
	 */
	private String sign;
	private String extraInfo;
	private String phone;
	private String email;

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

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
