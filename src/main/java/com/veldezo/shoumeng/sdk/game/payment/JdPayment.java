/*
 * Gets a JD Pay order from the payment server, passes the returned trade fields to the WePay
 * library, and turns the result that comes back through onActivityResult into a call on the shared
 * payment callback. start sends the request built from payInfo, with the current time and the
 * stored token added. Its callback either hands the order to payWithTradeInfo or reports a
 * failure. The static token is shared by every instance: any non-empty token in a trade result
 * replaces it, and the next order request sends it. The request code 1 given to WePay.pay is the
 * one that onActivityResult checks, so the two must stay equal.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.WepayOrderInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.OrderInfoParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.ui.loading.LoadingOverlay;
import com.wangyin.wepay.TradeInfo;
import com.wangyin.wepay.TradeResultInfo;
import com.wangyin.wepay.WePay;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.shoumeng.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK封装的接入京东支付接口
 * 
 */
public class JdPayment extends BasePayment {

    // 上次交易结果返回的交易令牌，下单时回传给服务端
    private static String token = "";

    public JdPayment() {

    }

    /**
     * Results come back on the inline ResultCallback. A parsed order whose result is 1 goes on to
     * payWithTradeInfo. Any other result code, or a null order, goes through onFailure, so every
     * failure path ends in callback.onPayFailed.
     */
    @Override
    public void start() {

        String api = "https://www.pay-gateway.example/payment/jdpay/get_order_id";
        RequestTask<WepayOrderInfo> request = new RequestTask<WepayOrderInfo>(
                activity, new LoadingOverlay(activity), new OrderInfoParser(),
                new ResultCallback<WepayOrderInfo>() {
                    @Override
                    public void onSuccess(WepayOrderInfo orderInfo) {

                        if (orderInfo != null) {
                            if (orderInfo.getResult() == 1) {
                                SdkLog.debugLog("订单：" + orderInfo.getOrderId());
                                SdkLog.debugLog("签名：" + orderInfo.getSignData());
                                SdkLog.debugLog("商品："
                                        + orderInfo.getTradeName() + "--"
                                        + orderInfo.getMerchantRemark() + "--"
                                        + orderInfo.getTradeDescription());
                                SdkLog.debugLog(orderInfo.toString());
                                payWithTradeInfo(orderInfo);

                            } else {
                                // Calling onFailure keeps callback.onPayFailed as the single exit.
                                // The server's own result code becomes the error code, while a
                                // null order is reported as -1.
                                onFailure(orderInfo.getResult(), "获取订单错误");
                            }
                        } else {
                            onFailure(-1, "获取订单错误");
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onPayFailed(errorCode, errorMessage);
                    }

                });

        // The time and token are added after buildPayRequest has built the base request.
        // SimpleDateFormat formats the time as year-month-day hour:minute:second in the device's
        // default time zone.
        JSONObject jsonObject = payInfo.buildPayRequest();

        // 最后传订单的交易时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A JSONException here is only printed. The request is still sent, possibly without
        // tradeTime or token.
        try {
            jsonObject.put("tradeTime", format.format(new Date()));
            // Until some trade result has supplied a token, the initial value of the static field
            // is sent.
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts the JSON text to the order endpoint. The parsed reply reaches the callback defined
        // above.
        request.execute(api, jsonObject.toString());
    }

    /**
     * 使用订单信息执行准备支付任务
     * 
     */
    private void payWithTradeInfo(WepayOrderInfo orderInfo) {
        // Copies each order field unchanged into a WePay TradeInfo, then starts payment with
        // request code 1, the code onActivityResult expects.
        try {

            TradeInfo tradeInfo = new TradeInfo();

            // 交易令牌
            tradeInfo.token = orderInfo.getToken();
            // 用户标识
            tradeInfo.merchantUserId = orderInfo.getMerchantUserId();
            // 移动电话
            tradeInfo.merchantMobile = orderInfo.getMerchantMobile();
            // 商城注册号
            tradeInfo.merchantNum = orderInfo.getMerchantNum();
            // 商城订单备注
            tradeInfo.merchantRemark = orderInfo.getMerchantRemark();
            // 交易号
            tradeInfo.tradeNum = orderInfo.getTradeNum();
            // 交易标题
            tradeInfo.tradeName = orderInfo.getTradeName();
            // 交易描述
            tradeInfo.tradeDescription = orderInfo.getTradeDescription();
            // 交易时间
            tradeInfo.tradeTime = orderInfo.getTradeTime();

            // 交易金额
            tradeInfo.tradeAmount = orderInfo.getTradeAmount();
            // 交易币种
            tradeInfo.currency = orderInfo.getCurrency();
            // 异步通知 URI
            tradeInfo.notifyUrl = orderInfo.getNotifyUrl();
            // 商户签名
            tradeInfo.merchantSign = orderInfo.getMerchantSign();
            // A non-empty message is only shown as a toast and logged. The payment callback is not
            // called here, so any outcome must come through onActivityResult.
            String message = WePay.pay(activity, tradeInfo, 1);

            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                SdkLog.debugLog(message);
            }
        } catch (Throwable e) {
            // The catch takes any Throwable, Errors included, raised while building the trade or
            // inside the library. All of them are reported as failure -1.
            callback.onPayFailed(-1, "系统关闭");
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first, so the base class sees every result, including the ones this
        // method ignores.
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with result code 0 and a non-null extras bundle is handled. Any
        // other result returns silently and no callback fires.
        if (requestCode == 1 && resultCode == 0 && data != null
                && data.getExtras() != null) {

            TradeResultInfo tradeResultInfo = (TradeResultInfo) data.getExtras()
                    .getSerializable("payResult");
            if (tradeResultInfo != null) {
                SdkLog.debugLog("TradeResultInfo.resultStatus : "
                        + tradeResultInfo.resultStatus
                        + ", TradeResultInfo.token : " + tradeResultInfo.token);

                // An empty token keeps the one already stored, so the stored token survives
                // results that carry none.
                if (!StringUtil.isEmpty(tradeResultInfo.token)) {
                    token = tradeResultInfo.token;
                }

                // resultStatus 0 maps to cancelled and 1 to success. Any other value, such as 2,
                // goes to onPayFailed with that same value as the error code.
                switch (tradeResultInfo.resultStatus) {
                // 支付取消
                case 0:
                    callback.onPayCancelled();
                    break;
                // 支付成功
                case 1:
                    callback.onPaySuccess();
                    break;
                // 支付失败
                default:
                    callback.onPayFailed(tradeResultInfo.resultStatus, "交易失败");
                    break;
                }
            } else {
                SdkLog.debugLog("result is null");
                // A bundle without a payResult entry is reported as failure -99.
                callback.onPayFailed(-99, "交易失败");
            }

        }
    }
}
