/*
 * Pays through the Tenpay service. start first checks, with version code 9, that the service is
 * installed, and offers to install it if not. It then asks the payment server for a token.
 * TenpayOrderCallback passes the token id and merchant id to TenpayServiceHelper.pay, which
 * answers payHandler with message code 100. payHandler parses the JSON reply and maps status 0 to
 * success, 66200003 to cancellation and any other status to failure 99.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.TokenResult;
import com.veldezo.shoumeng.sdk.game.model.parser.TokenResultParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.ui.loading.LoadingOverlay;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK封装的接入财付通支付接口
 * 
 */
public class TenpayPayment extends BasePayment {

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * builds the payment object. A message with what 100 comes from the pay call in
     * TenpayOrderCallback; any other what is reported as an unknown error.
     */
    protected Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                String strRet = (String) msg.obj;

                String statusCode = null;
                String info = null;
                String result = null;

                // If the reply is not valid JSON, or a key is missing, the exception is printed
                // and the fields not yet read stay null. A null statusCode then falls through to
                // the failure branch.
                try {

                    JSONObject jo = new JSONObject(strRet);
                    if (jo != null) {
                        statusCode = jo.getString("statusCode");
                        info = jo.getString("info");
                        result = jo.getString("result");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String ret = "statusCode = " + statusCode + ", info = "
                        + info + ", result = " + result;
                SdkLog.debugLog(ret);

                if ("0".equals(statusCode)) {
                    callback.onPaySuccess();
                } else if ("66200003".equals(statusCode)) {
                    callback.onPayCancelled();
                    SdkLog.debugLog("财付通取消");
                } else {
                    // Every status other than the two above is reported with the fixed code 99,
                    // and the server's info text is used as the message.
                    callback.onPayFailed(99, info);
                }

                break;
            default:
                callback.onPayFailed(99, "支付未知错误");
                break;
            }
        }
    };

    @Override
    public void start() {

        TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(activity);
        tenpayHelper.setLogEnabled(false);

        // When the check fails, the install prompt is shown and start returns without asking for a
        // token. Payment only goes ahead on a later call to start.
        int versionCode = 9;
        boolean check = tenpayHelper.isTenpayServiceInstalled(versionCode);
        if (!check) {

            // Cancelling the install prompt only shows a toast. No payment callback fires on this
            // path.
            tenpayHelper.installTenpayService(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    makeToast("使用财付通支付需要安装财付通插件.");
                }
            }, "/sdcard/test");
            return;
        }

        // 获取tokenId
        String api = "https://www.pay-gateway.example/payment/tenpay/";
        // The token request sends payInfo.toPayJson(), and its result is delivered to
        // TenpayOrderCallback.
        RequestTask<TokenResult> request = new RequestTask<TokenResult>(
                activity, new LoadingOverlay(activity), new TokenResultParser(),
                new TenpayOrderCallback());

        request.execute(api, payInfo.toPayJson());
    }

    /**
     * 获取财付通tokenId回调
     * 
     */
    private class TenpayOrderCallback implements ResultCallback<TokenResult> {

        @Override
        public void onSuccess(TokenResult object) {

            // Only result 1 goes on to payment. The helper created in start was local to it, so a
            // new one is built here.
            if (1 == object.getResult()) {
                TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(
                        activity);

                HashMap<String, String> tenpayParams = new HashMap<String, String>();

                SdkLog.debugLog("object.getTokenId() = " + object.getTokenId());
                SdkLog.debugLog("object.getMerchantId() = "
                        + object.getMerchantId());

                tenpayParams.put("token_id", object.getTokenId());
                tenpayParams.put("bargainor_id", object.getMerchantId());
                // The 100 passed here is the what value that payHandler switches on. If the two
                // differ, every reply falls into the unknown-error branch.
                tenpayHelper.pay(tenpayParams, payHandler, 100);

            } else {
                // Any other result code is forwarded as the error code through onFailure.
                onFailure(object.getResult(), "充值失败,请重试");
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            callback.onPayFailed(errorCode, errorMessage);
        }
    }

}
