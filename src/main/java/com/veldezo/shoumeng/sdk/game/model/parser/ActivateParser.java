/*
 * Builds the game configuration from the activation reply: server URLs, game name, minimum amount,
 * SMS patterns, customer-service contacts and the list of payment methods. parse, the
 * ResponseParser entry point, forwards to parseActivate. Any JSONException is logged and printed,
 * and the method returns null.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.GameConfig;
import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateParser implements ResponseParser {

    public GameConfig parseActivate(String response) {
        JSONObject object;

        try {
            object = new JSONObject(response);
            GameConfig activateResult = new GameConfig();
            activateResult.setRegisterUrl(object.optString("register_url"));
            activateResult.setLoginUrl(object.optString("login_url"));
            activateResult.setGameName(object.optString("game_name"));
            // optInt falls back to 6 when min_amount is absent or not a number.
            activateResult.setMinAmount(object.optInt("min_amount", 6));
            activateResult.setVerifyCodePattern1(object.optString("sms_pattern1"));
            activateResult.setVerifyCodePattern2(object.optString("sms_pattern2"));
            // A missing sms_register gives null, while the other optString fields fall back to an
            // empty string.
            activateResult.setSmsRegister(object.optString("sms_register", null));
            activateResult.setServiceQq(object.optString("service_qq"));
            activateResult.setServicePhone(object.optString("service_phone"));
            activateResult.setServiceEmail(object.optString("service_email"));
            activateResult.setServiceTime(object.optString("service_time"));
            activateResult.setServiceWechat(object.optString("service_wechat"));

            // The list keeps the server's array order. RANK is stored on each entry but nothing
            // here sorts by it.
            List<PaywayInfo> list = new ArrayList<>();
            // payways is required. A missing key, or any entry lacking NAME, CODE, TAG or RANK,
            // throws and discards the whole configuration, so the method returns null.
            JSONArray jsonArray = object.getJSONArray("payways");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                PaywayInfo paywayInfo = new PaywayInfo();
                paywayInfo.setName(item.getString("NAME"));
                paywayInfo.setCode(item.getString("CODE"));
                paywayInfo.setTag(item.getInt("TAG"));
                paywayInfo.setRank(item.getInt("RANK"));
                // The icon file name is derived from the code: code "abc" gives
                // "icon_pay_abc.png".
                paywayInfo.setIcon("icon_pay_" + paywayInfo.getCode() + ".png");
                list.add(paywayInfo);
            }
            activateResult.setPaywayInfoList(list);
            return activateResult;
        } catch (JSONException e) {
            SdkLog.debugLog(e.toString());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseActivate(response);
    }
}
