/*
 * Builds the Alipay pay screen on BasePayView in a fixed order: scroll area, order info, an amount
 * grid of 10 to 500 in two rows of four (only when the order is revisable), the pay button, then
 * the tip text.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import com.veldezo.shoumeng.sdk.game.payment.PayInfo;

/**
 * 支付宝支付界面。
 * 
 */
public class AlipayPayView extends BasePayView {

	int[][] amountGroups = new int[][] { { 10, 20, 30, 50 }, { 100, 200, 300, 500 } };

	String info = "<strong><font color=\"#000000\">温馨提示：</font></strong><br/>1、支付宝银行卡支付方式的默认限额为每月500元，但可以通过先把现金转账进入支付宝账号然后再作支付来避免金额限制；<br/>2、如果您没有支付宝账号，可以登录www.alipay.com申请；<br/>3、如有问题可拨打电话：4000123456 咨询客服。";

	public AlipayPayView(Context context, String payway, PayInfo payInfo) {
		super(context, payway, payInfo.getTotalFee());
		addScrollContent();
		addPayInfoView(payInfo);
		addAmountSelector(amountGroups, payInfo.isRevisable());
		addPayButton();
		addTipView(info);
	}

}
