package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.GeneralResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用Json解析
 */
public class GeneralResultParser implements ResponseParser {

    /**
     * Both result and message are required. A missing key makes the method return null, not a
     * default.
     */
    public GeneralResult parseGeneralResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            GeneralResult generalResult = new GeneralResult();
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
