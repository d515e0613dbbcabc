/*
 * Reads the integer "result" field from a JSON reply, giving -1 when the key is absent or not
 * numeric and null when the text is not valid JSON. parse delegates to parseInt.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class IntResultParser implements ResponseParser {

    public Integer parseInt(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            return object.optInt("result", -1);
        } catch (JSONException e) {
            SdkLog.debugLog(e.toString());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseInt(response);
    }

}
