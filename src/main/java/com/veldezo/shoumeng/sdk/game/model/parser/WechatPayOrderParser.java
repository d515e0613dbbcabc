/*
 * Extracts the fields needed to start a WeChat payment from the "data" object of a JSON reply: app
 * id, nonce, package, partner id, prepay id, timestamp and sign. parse forwards here.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.WechatPayOrderInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayOrderParser implements ResponseParser {

    public WechatPayOrderInfo parseWechatPayOrder(String response) {
        try {
            WechatPayOrderInfo result = new WechatPayOrderInfo();
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("result");
            // Any result other than 1 returns null at once, without reading data. So null stands
            // both for a refused order and for a malformed reply.
            if (code != 1) {
                return null;
            }
            // All seven data keys are required, and any missing key gives null. The timestamp is
            // kept as a string, and "package" is stored through setPackageValue.
            JSONObject dataObject = jsonObject.getJSONObject("data");
            result.setAppId(dataObject.getString("appid"));
            result.setNonceStr(dataObject.getString("noncestr"));
            result.setPackageValue(dataObject.getString("package"));
            result.setPartnerId(dataObject.getString("partnerid"));
            result.setPrepayId(dataObject.getString("prepayid"));
            result.setTimestamp(dataObject.getString("timestamp"));
            result.setSign(dataObject.getString("sign"));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseWechatPayOrder(response);
    }
}
