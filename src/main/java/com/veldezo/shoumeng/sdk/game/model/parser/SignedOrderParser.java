/*
 * Reads a signed payment order (order info, sign and sign type) from a JSON reply into an
 * AlipayOrderInfo.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.AlipayOrderInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedOrderParser implements ResponseParser {

    /**
     * All three keys are required. A missing key or invalid JSON is logged and gives null, so a
     * non-null result always carries all three strings.
     */
    public AlipayOrderInfo parseSignedOrder(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            AlipayOrderInfo orderInfo = new AlipayOrderInfo();
            orderInfo.setOrderInfo(object.getString("order_info"));
            orderInfo.setSign(object.getString("sign"));
            orderInfo.setSignType(object.getString("sign_type"));
            return orderInfo;
        } catch (JSONException e) {
            SdkLog.logException(e);
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseSignedOrder(response);
    }
}
