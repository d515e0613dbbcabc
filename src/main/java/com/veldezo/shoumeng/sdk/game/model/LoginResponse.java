/*
 * Carries one SMS register-or-login query response: a status and message, the SMS address, the
 * account identity and session, and several further values returned alongside them. Every field is
 * plain, with a getter and setter, and the numeric fields stay 0 until they are set.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 短信注册/登录查询结果
 */
public class LoginResponse {

	private int result;
	private String message;
	private String smsAddr;
	private int userId;
	private String loginAccount;
	private String sessionId;
	/**
	 * The timestamp is a long, while queryTime is an int. Neither is converted, checked or
	 * compared with the other here.
	 */
	private long timeStamp;
	private String verify;
	private String phone;
	/**
	 * Kept as a string rather than a boolean, so its meaning is left to the caller.
	 */
	private String savePassword;
	private int queryTime;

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

	public String getSmsAddr() {
		return smsAddr;
	}

	public void setSmsAddr(String smsAddr) {
		this.smsAddr = smsAddr;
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

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSavePassword() {
		return savePassword;
	}

	public void setSavePassword(String savePassword) {
		this.savePassword = savePassword;
	}

	public int getQueryTime() {
		return queryTime;
	}

	public void setQueryTime(int queryTime) {
		this.queryTime = queryTime;
	}
}
