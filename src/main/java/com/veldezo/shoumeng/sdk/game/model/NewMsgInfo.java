/*
 * Holds a code, a message and an int flag for whether new messages exist. This class does not
 * define what each flag value means.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 是否有新消息
 */
public class NewMsgInfo {

	private int code;
	private String message;
	private int ifHaveNewMsg;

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

	public int getIfHaveNewMsg() {
		return ifHaveNewMsg;
	}

	public void setIfHaveNewMsg(int ifHaveNewMsg) {
		this.ifHaveNewMsg = ifHaveNewMsg;
	}
}
