/*
 * Pays through UnionPay. start asks the payment server for an order, UnionpayOrderCallback starts
 * the UnionPay payment activity with the returned transaction number, and onActivityResult maps
 * that activity's pay_result string onto the payment callback. onActivityResult does not check the
 * request code, so it acts on any result that has an intent.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.content.Intent;

import com.veldezo.shoumeng.sdk.game.model.OrderXmlResult;
import com.veldezo.shoumeng.sdk.game.model.parser.OrderXmlParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.ui.loading.LoadingOverlay;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * SDK封装的接入银联支付接口
 * 
 */
public class UnionpayPayment extends BasePayment {

    @Override
    public void start() {
        String api = "https://www.pay-gateway.example/payment/upmp/";

        RequestTask<OrderXmlResult> request = new RequestTask<OrderXmlResult>(
                activity, new LoadingOverlay(activity),
                new OrderXmlParser(), new UnionpayOrderCallback());

        request.execute(api, payInfo.toPayJson());
    }

    /**
     * 支持银联支付回调
     * 
     */
    private class UnionpayOrderCallback implements ResultCallback<OrderXmlResult> {
        @Override
        public void onSuccess(OrderXmlResult object) {

            // A code of 1 or a result of 1 is enough, so a reply that sets only one of them still
            // goes on to payment.
            if (object.getCode() == 1
                    || object.getResult() == 1) {
                try {

                    String serverMode = "00";

                    // The transaction number from the server and the serverMode string are passed
                    // with the payment activity class; the two null arguments are passed as they
                    // are.
                    UPPayAssistEx.startPayByJAR(activity,
                            PayActivity.class, null, null, object.getTn(),
                            serverMode);
                } catch (Exception ex) {
                    // An exception while starting payment is reported as failure 99, the same code
                    // used for a rejected order.
                    callback.onPayFailed(99, "银联支付失败");
                }
            } else {
                callback.onPayFailed(99, "银联支付失败！！");
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            callback.onPayFailed(errorCode, errorMessage);
        }
    }

    /**
     * 回调
     * 
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent returns without calling any callback.
        if (data == null) {
            return;
        }
        String msg = "";
        String payResult = data.getExtras().getString("pay_result");
        // The comparison ignores case. A pay_result other than success, fail or cancel calls no
        // callback at all.
        if (payResult.equalsIgnoreCase("success")) {
            msg = "支付成功";
            callback.onPaySuccess();
        } else if (payResult.equalsIgnoreCase("fail")) {
            msg = "银联支付失败";
            callback.onPayFailed(99, msg);
        } else if (payResult.equalsIgnoreCase("cancel")) {
            msg = "用户取消支付";
            callback.onPayCancelled();
        }
    }

}
