/*
 * Maps a JSON reply carrying order XML and a "tn" value onto an OrderXmlResult. The opt accessors
 * turn missing keys into 0 for code and result and "" for the strings. Only invalid JSON returns
 * null, with nothing logged. parse delegates to parseOrderXml.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.OrderXmlResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderXmlParser implements ResponseParser {

    public OrderXmlResult parseOrderXml(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            OrderXmlResult result = new OrderXmlResult();
            result.setCode(object.optInt("code"));
            result.setMessage(object.optString("message"));
            result.setXml(object.optString("xml"));
            result.setTn(object.optString("tn"));
            result.setResult(object.optInt("result"));
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseOrderXml(response);
    }

}
