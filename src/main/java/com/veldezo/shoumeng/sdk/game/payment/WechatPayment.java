/*
 * Pays through WeChat. start asks the payment server for a prepaid order; on success it builds a
 * PayReq from the returned fields and sends it through the WeChat API. This class reports only a
 * refused send, as failure 99, and handles no later payment outcome.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import com.veldezo.shoumeng.sdk.game.model.WechatPayOrderInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.WechatPayOrderParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.ui.loading.LoadingOverlay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * SDK封装的接入微信支付接口
 * 
 */
public class WechatPayment extends BasePayment {

    /**
     * Created on the first successful order, using that order's app id, and reused afterwards.
     * Later orders keep using the API created with the first app id.
     */
    private IWXAPI wxApi;

    @Override
    public void start() {

        String api = "https://www.pay-gateway.example/payment/wechat/wechat_orderid";
        RequestTask<WechatPayOrderInfo> requestTask = new RequestTask<WechatPayOrderInfo>(activity,
                new LoadingOverlay(activity), new WechatPayOrderParser(), new ResultCallback<WechatPayOrderInfo>() {

                    @Override
                    public void onSuccess(WechatPayOrderInfo wxPayResult) {

                        if (wxApi == null) {
                            wxApi = WXAPIFactory.createWXAPI(activity,
                                    wxPayResult.getAppId());
                        }
                        
                        PayReq request = new PayReq();
                        request.appId = wxPayResult.getAppId();
                        request.partnerId = wxPayResult.getPartnerId();
                        request.prepayId = wxPayResult.getPrepayId();
                        request.packageValue = wxPayResult.getPackageValue();
                        request.nonceStr = wxPayResult.getNonceStr();
                        request.timeStamp = wxPayResult.getTimestamp();
                        request.sign = wxPayResult.getSign();
                        // If sendReq returns false, failure 99 is reported. If it returns true, no
                        // callback is called here.
                        if (!wxApi.sendReq(request)) {
                            callback.onPayFailed(99, "微信支付失败");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Request failures are passed on with their original code and message.
                        callback.onPayFailed(errorCode, errorMessage);
                    }
                });
        
        // The order request sends payInfo.toPayJson(), and its result reaches the callback above.
        requestTask.execute(api, payInfo.toPayJson());
    }

}
