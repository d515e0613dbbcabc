/*
 * Reads result, token_id and mechant_id from a JSON reply into a TokenResult using opt accessors,
 * so absent keys yield 0 or "". Any exception, such as invalid JSON, returns null. parse delegates
 * here.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.TokenResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONObject;

public class TokenResultParser implements ResponseParser {

    public TokenResult parseToken(String response) {
        TokenResult result = new TokenResult();
        JSONObject obj;
        try {
            obj = new JSONObject(response);
            result.setResult(obj.optInt("result"));
            result.setTokenId(obj.optString("token_id"));
            result.setMerchantId(obj.optString("mechant_id"));
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseToken(response);
    }

}
