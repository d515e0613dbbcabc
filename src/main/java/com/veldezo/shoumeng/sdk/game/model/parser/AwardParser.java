/*
 * Reads a result code and a message from a JSON reply into an AwardResult.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.AwardResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AwardParser implements ResponseParser {

    /**
     * Returns null without logging when the text is not JSON or "result" is missing. The message
     * is optional and becomes an empty string when absent.
     */
    public AwardResult parseAward(String response) {
        try {
            AwardResult awardResult = new AwardResult();
            JSONObject object = new JSONObject(response);
            awardResult.setResult(object.getInt("result"));
            awardResult.setMessage(object.optString("message"));
            return awardResult;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseAward(response);
    }
}
