package com.veldezo.shoumeng.sdk.game.payment.view;

public interface PayCallback {
    void onPay(String payway, int amount, String discountCode);
}
