/*
 * Logs the raw reply, then reads its integer "result" field, giving -1 when the key is absent or
 * not numeric. Invalid JSON only prints a stack trace and returns null. parse delegates to
 * parseLoggedInt.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggedIntResultParser implements ResponseParser {

    public Integer parseLoggedInt(String response) {
        SdkLog.debugLog("response = " + response);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            return jsonObject.optInt("result", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseLoggedInt(response);
    }

}
