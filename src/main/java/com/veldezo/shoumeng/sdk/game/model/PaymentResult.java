/*
 * Collects the fields that a recharge or service-submission response may carry: a status and
 * message, card and error details, a second result pair named with a php prefix, content, and
 * merchant, token and tn strings. cardNo, errorCode and errorMsg have setters but no getters, so
 * they cannot be read back through this class.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 充值/客服提交结果
 */
public class PaymentResult {

	private int status;
	private String message;
	private String cardNo;
	private int errorCode;
	private String errorMsg;
	private String phpMessage;
	/**
	 * This result pair is kept apart from status and message, and this class does not combine
	 * them.
	 */
	private int phpResult;
	private String content;
	private String merchantId;
	private String tokenId;
	private String tn;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getPhpMessage() {
		return phpMessage;
	}

	public void setPhpMessage(String phpMessage) {
		this.phpMessage = phpMessage;
	}

	public int getPhpResult() {
		return phpResult;
	}

	public void setPhpResult(int phpResult) {
		this.phpResult = phpResult;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}
}
