/*
 * Builds a WepayOrderInfo from a JSON order reply: order id, result, signing data, token, merchant
 * and trade details, amount, currency and notify URL. Three text fields arrive URL-encoded and are
 * decoded as UTF-8. A missing required key or a decoding problem is logged and the method returns
 * null. parse forwards here.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.WepayOrderInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoParser implements ResponseParser {

    public WepayOrderInfo parseOrderInfo(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            WepayOrderInfo orderInfo = new WepayOrderInfo();
            orderInfo.setOrderId(object.getString("order_id"));
            orderInfo.setResult(object.getInt("result"));
            orderInfo.setSignData(object.getString("sign_data"));
            orderInfo.setToken(object.getString("token"));
            orderInfo.setMerchantUserId(object.getString("merchantUserId"));
            // merchantMobile is the only optional key and defaults to an empty string.
            orderInfo.setMerchantMobile(object.optString("merchantMobile", ""));
            orderInfo.setMerchantNum(object.getString("merchantNum"));
            // URLDecoder turns '+' into a space and %XX sequences into UTF-8 characters, so
            // "a%20b+c" becomes "a b c". A malformed % sequence throws IllegalArgumentException,
            // which passes out of this method to its caller.
            orderInfo.setMerchantRemark(URLDecoder.decode(object.getString("merchantRemark"), "UTF-8"));
            // The trade number reuses order_id, so the two fields always hold the same value.
            orderInfo.setTradeNum(object.getString("order_id"));
            orderInfo.setTradeName(URLDecoder.decode(object.getString("tradeName"), "UTF-8"));
            orderInfo.setTradeDescription(URLDecoder.decode(object.getString("tradeDescription"), "UTF-8"));
            orderInfo.setTradeTime(object.getString("tradeTime"));
            // tradeAmount must be an integer in the JSON, otherwise getInt throws and the method
            // returns null.
            orderInfo.setTradeAmount(object.getInt("tradeAmount"));
            orderInfo.setCurrency(object.getString("currency"));
            orderInfo.setNotifyUrl(object.getString("notifyUrl"));
            // The merchant sign repeats sign_data, the same value stored as signData above.
            orderInfo.setMerchantSign(object.getString("sign_data"));

            return orderInfo;
        } catch (JSONException e) {
            SdkLog.logException(e);
            return null;
        } catch (UnsupportedEncodingException e) {
            SdkLog.logException(e);
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseOrderInfo(response);
    }
}
