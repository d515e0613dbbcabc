/*
 * Maps a JSON order-creation reply onto a CreateOrderResult using opt accessors, so missing keys
 * give 0 for code and result and "" for the strings instead of failing. Only text that is not
 * valid JSON returns null, with nothing logged. parse delegates to parseOrder.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.CreateOrderResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResultParser implements ResponseParser {

    public CreateOrderResult parseOrder(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            CreateOrderResult result = new CreateOrderResult();
            result.setCode(object.optInt("code"));
            result.setMessage(object.optString("message"));
            result.setXml(object.optString("xml"));
            result.setOrderId(object.optString("order_id"));
            result.setResult(object.optInt("result"));
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseOrder(response);
    }

}
