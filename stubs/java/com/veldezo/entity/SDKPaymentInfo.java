/*
 * Immutable holder of a payment's activity, ids, amount, ratio, unit name, selectable flag and
 * callback, returned as given.
 */
package com.veldezo.entity;

import android.app.Activity;

import com.veldezo.shoumeng.sdk.game.payment.PayCallback;

/**
 * Stand-in for the host framework's entity (com.veldezo.entity.SDKPaymentInfo), handed to
 * ISDKManager; it carries only what a caller here reads.
 */
public class SDKPaymentInfo {
	private final Activity activity;
	private final String serverId;
	private final String cpOrderId;
	private final int amount;
	private final int ratio;
	private final String unitName;
	private final boolean amountSelectable;
	private final PayCallback payCallback;

	public SDKPaymentInfo(Activity activity, String serverId, String cpOrderId, int amount,
			int ratio, String unitName, boolean amountSelectable, PayCallback payCallback) {
		this.activity = activity;
		this.serverId = serverId;
		this.cpOrderId = cpOrderId;
		this.amount = amount;
		this.ratio = ratio;
		this.unitName = unitName;
		this.amountSelectable = amountSelectable;
		this.payCallback = payCallback;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getServerId() {
		return serverId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public int getAmount() {
		return amount;
	}

	public int getRatio() {
		return ratio;
	}

	public String getUnitName() {
		return unitName;
	}

	public boolean isAmountSelectable() {
		return amountSelectable;
	}

	public PayCallback getPayCallback() {
		return payCallback;
	}
}
