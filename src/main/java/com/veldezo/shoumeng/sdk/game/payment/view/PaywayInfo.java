/*
 * Describes one payment method: display name, code, an int tag and rank, and an icon. PaywayView
 * itself reads only the code, comparing it with PaywayFactory constants to pick a pay view.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import java.io.Serializable;

/**
 * 支付方式信息
 */
public class PaywayInfo implements Serializable {

	private String name;
	private String code;
	private int tag;
	private int rank;
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
