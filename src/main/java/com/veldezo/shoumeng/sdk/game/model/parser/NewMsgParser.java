/*
 * Reads a code, a message and a new-message flag from a JSON reply into a NewMsgInfo.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.NewMsgInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMsgParser implements ResponseParser {

    /**
     * Every key is optional: code defaults to 1, message to an empty string, and if_have_new_msg
     * to 0. Only text that is not a JSON object makes this method log the error and return null.
     */
    public NewMsgInfo parseNewMsg(String response) {

        try {
            JSONObject object = new JSONObject(response);
            NewMsgInfo newMsgInfo = new NewMsgInfo();
            newMsgInfo.setCode(object.optInt("code", 1));
            newMsgInfo.setMessage(object.optString("message"));
            newMsgInfo.setIfHaveNewMsg(object.optInt("if_have_new_msg", 0));
            return newMsgInfo;
        } catch (JSONException e) {
            SdkLog.debugLog(e.toString());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseNewMsg(response);
    }
}
