/*
 * Holds a code, a message and an integer email-status flag. All are plain fields filled by
 * setters, starting at 0 or null.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 邮箱功能开关查询结果
 */
public class EmailResponse {

	private int code;
	private String message;
	private int emailStatus;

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

	public int getEmailStatus() {
		return emailStatus;
	}

	public void setEmailStatus(int emailStatus) {
		this.emailStatus = emailStatus;
	}
}
