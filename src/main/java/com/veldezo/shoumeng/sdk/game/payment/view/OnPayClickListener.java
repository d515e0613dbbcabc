/*
 * Callback that a payment view fires when the user confirms, carrying the payway, the amount and a
 * discount code.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

public interface OnPayClickListener {
    void onPay(String payway, int amount, String discountCode);
}
