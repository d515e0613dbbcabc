/*
 * Parses the common result-plus-message reply into an AwardResult.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.AwardResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用Json解析
 */
public class GeneralResultParser implements ResponseParser {

    /**
     * Unlike AwardParser, this parser requires the message. A reply without one prints the stack
     * trace and returns null instead of carrying an empty message.
     */
    public AwardResult parseGeneralResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            AwardResult generalResult = new AwardResult();
            generalResult.setResult(jsonObject.getInt("result"));
            generalResult.setMessage(jsonObject.getString("message"));
            return generalResult;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseGeneralResult(response);
    }
}
