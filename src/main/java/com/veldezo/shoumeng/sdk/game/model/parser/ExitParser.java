/*
 * Reads an image URL and a link from the "data" object of a JSON reply into an ExitResult.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.ExitResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitParser implements ResponseParser {

    /**
     * Both IMAGE_URL and LINK are required. If either is missing, or the data object is missing,
     * or the text is not JSON, the error is logged and printed and the method returns null.
     */
    public ExitResult parseExit(String response) {
        try {
            JSONObject object = new JSONObject(response);
            ExitResult exitResult = new ExitResult();
            JSONObject dataObject = object.getJSONObject("data");
            exitResult.setImageUrl(dataObject.getString("IMAGE_URL"));
            exitResult.setLink(dataObject.getString("LINK"));
            return exitResult;
        } catch (JSONException e) {
            SdkLog.debugLog(e.toString());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseExit(response);
    }
}
