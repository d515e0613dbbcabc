/*
 * Bundles an order id and result code with the merchant and trade fields of a payment order:
 * merchant user, mobile, number and remark, trade number, name, description and time, amount,
 * currency, notify URL and merchant sign, plus sign data and a token. It is a plain mutable bean
 * with one getter and setter per field and no validation, so any checks on amounts or required
 * fields belong wherever it is filled or read.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 京东支付订单信息
 */
public class WepayOrderInfo {

	private String orderId;
	/**
	 * A numeric status code; this class gives no meaning to any of its values.
	 */
	private int result;
	private String signData;
	private String token;
	private String merchantUserId;
	private String merchantMobile;
	private String merchantNum;
	private String merchantRemark;
	private String tradeNum;
	private String tradeName;
	private String tradeDescription;
	/**
	 * Kept as a String, so its format is whatever the producer supplies.
	 */
	private String tradeTime;
	/**
	 * The only numeric trade field; its unit is not defined by this class.
	 */
	private int tradeAmount;
	private String currency;
	private String notifyUrl;
	/**
	 * Separate from signData; neither is computed or verified here.
	 */
	private String merchantSign;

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

	public String getSignData() {
		return signData;
	}

	public void setSignData(String signData) {
		this.signData = signData;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMerchantUserId() {
		return merchantUserId;
	}

	public void setMerchantUserId(String merchantUserId) {
		this.merchantUserId = merchantUserId;
	}

	public String getMerchantMobile() {
		return merchantMobile;
	}

	public void setMerchantMobile(String merchantMobile) {
		this.merchantMobile = merchantMobile;
	}

	public String getMerchantNum() {
		return merchantNum;
	}

	public void setMerchantNum(String merchantNum) {
		this.merchantNum = merchantNum;
	}

	public String getMerchantRemark() {
		return merchantRemark;
	}

	public void setMerchantRemark(String merchantRemark) {
		this.merchantRemark = merchantRemark;
	}

	public String getTradeNum() {
		return tradeNum;
	}

	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}

	public String getTradeName() {
		return tradeName;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public String getTradeDescription() {
		return tradeDescription;
	}

	public void setTradeDescription(String tradeDescription) {
		this.tradeDescription = tradeDescription;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public int getTradeAmount() {
		return tradeAmount;
	}

	public void setTradeAmount(int tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getMerchantSign() {
		return merchantSign;
	}

	public void setMerchantSign(String merchantSign) {
		this.merchantSign = merchantSign;
	}
}
