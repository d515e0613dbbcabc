/*
 * Turns a JSON reply into a CodeMessageResult built from its code and message.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.CodeMessageResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeMessageParser implements ResponseParser {

    /**
     * Both keys are required. If either is missing, or the text is not JSON, the method returns
     * null and nothing is logged.
     */
    public CodeMessageResult parseCodeMessage(String response) {
        try {
            JSONObject object = new JSONObject(response);
            return new CodeMessageResult(object.getInt("code"), object.getString("message"));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseCodeMessage(response);
    }
}
