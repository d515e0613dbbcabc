/*
 * Reads whether the account has a password from a JSON reply, giving -1 when the answer cannot be
 * used.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class HasPasswordParser implements ResponseParser {

    /**
     * Returns has_psw only when result is 1. Any other result, invalid JSON, or a missing key
     * gives -1. Both keys are read before result is checked, so a failure reply without has_psw
     * also ends at -1.
     */
    public Integer parseHasPassword(String response) {
        JSONObject object;

        try {
            object = new JSONObject(response);
            int result = object.getInt("result");
            int hasPsw = object.getInt("has_psw");
            if (result == 1) {
                return Integer.valueOf(hasPsw);
            }
        } catch (JSONException e) {
            SdkLog.logException(e);
        }
        return -1;
    }

    @Override
    public Object parse(String response) {
        return parseHasPassword(response);
    }
}
