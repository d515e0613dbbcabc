/*
 * Reads version info from the "data" object of a JSON reply into a GameVersionInfo, and parse
 * delegates here. VERSION_CODE and UPDATE_URL use get accessors, so a missing one returns null.
 * The other fields use opt accessors and default to 0 or "".
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.GameVersionInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class StrongUpdateParser implements ResponseParser {

    public GameVersionInfo parseStrongUpdate(String response) {
        GameVersionInfo strongUpdateResult = new GameVersionInfo();
        JSONObject object;
        try {
            object = new JSONObject(response);
            JSONObject dataObject = object.getJSONObject("data");
            strongUpdateResult.setGameId(dataObject.optInt("GAME_ID"));
            strongUpdateResult.setGameName(dataObject.optString("GAME_NAME"));
            // A missing or non-numeric VERSION_CODE throws JSONException here, which discards the
            // fields already set.
            strongUpdateResult.setVersionCode(dataObject.getInt("VERSION_CODE"));
            strongUpdateResult.setVersionName(dataObject.optString("VERSION_NAME"));
            strongUpdateResult.setAddTime(dataObject.optString("ADD_TIME"));
            strongUpdateResult.setUpdateUrl(dataObject.getString("UPDATE_URL"));
            return strongUpdateResult;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseStrongUpdate(response);
    }

}
