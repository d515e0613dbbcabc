/*
 * Bundles the parameters of one payment request so it can be passed in an Intent as a
 * Serializable: user and device, game and server, amounts, coin name and ratio, and the allowed
 * payment ways. Each field has a plain getter and setter; no validation or amount arithmetic
 * happens here.
 */
package com.veldezo.shoumeng.sdk.game.model;

import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 计费请求参数，通过 Intent 传给 PayActivity
 */
public class PaymentRequest implements Serializable {

	private String deviceId;
	private int packageId;
	private int minAmount;
	private int gameId;
	private String gameName;
	private String serverId;
	private String cpOrderId;
	/**
	 * The requested amount, the minimum amount and the ratio are plain ints, and this class does
	 * not check any of them against another.
	 */
	private int requestAmount;
	private int ratio;
	private String coinName;
	/**
	 * Java serialization also writes this object, so UserInfo must be Serializable as well.
	 * Otherwise, putting the request into an Intent fails with NotSerializableException.
	 */
	private UserInfo userInfo;
	private boolean amountSelectable;
	/**
	 * The same serialization rule applies to the list and to each PaywayInfo it holds. The list is
	 * stored by reference, not copied.
	 */
	private List<PaywayInfo> paywayInfoList;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public int getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getRequestAmount() {
		return requestAmount;
	}

	public void setRequestAmount(int requestAmount) {
		this.requestAmount = requestAmount;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean isAmountSelectable() {
		return amountSelectable;
	}

	public void setAmountSelectable(boolean amountSelectable) {
		this.amountSelectable = amountSelectable;
	}

	public List<PaywayInfo> getPaywayInfoList() {
		return paywayInfoList;
	}

	public void setPaywayInfoList(List<PaywayInfo> paywayInfoList) {
		this.paywayInfoList = paywayInfoList;
	}
}
