/*
 * Collects the configuration returned at activation as plain fields, each with a getter and
 * setter: URLs, game naming, payment limits and ways, verification patterns and customer-service
 * contacts. Nothing is validated or derived here, and any field that is never set stays 0 or null.
 */
package com.veldezo.shoumeng.sdk.game.model;

import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;

import java.util.List;

/**
 * 激活接口返回的游戏配置
 */
public class GameConfig {

	private String registerUrl;
	private String loginUrl;
	private String gameName;
	/**
	 * Stored as an int. It is 0 when the setter is never called, which cannot be told apart from a
	 * real minimum of 0.
	 */
	private int minAmount;
	/**
	 * Both verify-code patterns are kept as raw strings; this class neither compiles nor checks
	 * them.
	 */
	private String verifyCodePattern1;
	private String verifyCodePattern2;
	/**
	 * Kept as a string rather than a boolean, so callers must interpret its value themselves.
	 */
	private String smsRegister;
	/**
	 * These are the same five contact items that HelpDialog reads from GameSDK's static fields.
	 * This class does not copy them there itself.
	 */
	private String serviceQq;
	private String servicePhone;
	private String serviceEmail;
	private String serviceTime;
	private String serviceWechat;
	/**
	 * The setter stores the given list by reference and the getter returns that same list, so
	 * changes made through either one are shared. The list is null until it is set.
	 */
	private List<PaywayInfo> paywayInfoList;

	public String getRegisterUrl() {
		return registerUrl;
	}

	public void setRegisterUrl(String registerUrl) {
		this.registerUrl = registerUrl;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public String getVerifyCodePattern1() {
		return verifyCodePattern1;
	}

	public void setVerifyCodePattern1(String verifyCodePattern1) {
		this.verifyCodePattern1 = verifyCodePattern1;
	}

	public String getVerifyCodePattern2() {
		return verifyCodePattern2;
	}

	public void setVerifyCodePattern2(String verifyCodePattern2) {
		this.verifyCodePattern2 = verifyCodePattern2;
	}

	public String getSmsRegister() {
		return smsRegister;
	}

	public void setSmsRegister(String smsRegister) {
		this.smsRegister = smsRegister;
	}

	public String getServiceQq() {
		return serviceQq;
	}

	public void setServiceQq(String serviceQq) {
		this.serviceQq = serviceQq;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public String getServiceEmail() {
		return serviceEmail;
	}

	public void setServiceEmail(String serviceEmail) {
		this.serviceEmail = serviceEmail;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getServiceWechat() {
		return serviceWechat;
	}

	public void setServiceWechat(String serviceWechat) {
		this.serviceWechat = serviceWechat;
	}

	public List<PaywayInfo> getPaywayInfoList() {
		return paywayInfoList;
	}

	public void setPaywayInfoList(List<PaywayInfo> paywayInfoList) {
		this.paywayInfoList = paywayInfoList;
	}
}
