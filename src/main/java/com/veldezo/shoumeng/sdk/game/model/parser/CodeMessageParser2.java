package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.CodeMessageResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeMessageParser2 implements ResponseParser {

    /**
     * Both "code" and "message" are required. A missing key or a non-int code returns null.
     */
    public CodeMessageResult parseCodeMessage(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            CodeMessageResult codeMessage = new CodeMessageResult(
                    object.getInt("code"), object.getString("message"));
            return codeMessage;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseCodeMessage(response);
    }

}
