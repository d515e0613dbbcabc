/*
 * Extracts the device_id string from a JSON reply and wraps it in a DeviceInfo.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.DeviceInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceParser implements ResponseParser {

    /**
     * Returns null, without logging, when the text is not a JSON object or device_id is missing.
     */
    public DeviceInfo parseDevice(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            return new DeviceInfo(object.getString("device_id"));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseDevice(response);
    }
}
