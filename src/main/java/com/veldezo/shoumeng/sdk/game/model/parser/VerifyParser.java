/*
 * Reads a result, a message, and an optional email and phone from a JSON reply into an
 * ApiResponse.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.ApiResponse;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyParser implements ResponseParser {

    /**
     * Logs the raw reply first. result and message are required, and the method returns null if
     * either is missing. email and phone are checked with has and become empty strings when
     * absent.
     */
    public ApiResponse parseVerify(String response) {
        SdkLog.debugLog("response = " + response);
        ApiResponse verifyAndModifyResult = new ApiResponse();
        try {
            JSONObject obj = new JSONObject(response);
            verifyAndModifyResult.setResult(obj.getInt("result"));
            verifyAndModifyResult.setMessage(obj.getString("message"));
            verifyAndModifyResult.setEmail(obj.has("email") ? obj.getString("email") : "");
            verifyAndModifyResult.setPhone(obj.has("phone") ? obj.getString("phone") : "");
            return verifyAndModifyResult;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseVerify(response);
    }
}
