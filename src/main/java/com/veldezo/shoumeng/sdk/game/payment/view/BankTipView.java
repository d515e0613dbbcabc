/*
 * Uses the same build sequence as the bank view, with pay info, an amount selector with eight
 * smaller presets and a pay button. It ends with an HTML tip block in place of the web page and
 * the code input.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;

import com.veldezo.shoumeng.sdk.game.payment.PayInfo;

public class BankTipView extends BasePayView {

    int[][] amountOptions = { { 10, 30, 50, 100 }, { 300, 500, 1000, 2000 } };

    /**
     * This is HTML markup passed to addTipView; it tells the user about a per-card daily limit and
     * lists the supported banks.
     */
    String info = "<strong><font color=\"#000000\">温馨提示：</font></strong><br/>"
            + "<font color=\"#333333\">1、银行卡支付方式默认交易限额为每张银行卡每日2000元。如果今天需要支付超出2000元以外的金额，可以换一张银行卡支付。"
            + "<br/>2、支持工行、建行、中行、农行、招商等主流银行。</font>";

    public BankTipView(Context context, String payway, PayInfo payInfo) {
        super(context, payway, payInfo.getTotalFee());

        addScrollContent();
        addPayInfoView(payInfo);
        addAmountSelector(amountOptions, payInfo.isRevisable());
        addPayButton();
        addTipView(info);
    }

}
