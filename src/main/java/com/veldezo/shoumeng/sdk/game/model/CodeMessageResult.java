/*
 * Immutable pair of a code and a message, fixed in the constructor and never changed, since there
 * are no setters.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 返回码和消息
 */
public class CodeMessageResult {

	private int code;
	private String message;

	public CodeMessageResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
