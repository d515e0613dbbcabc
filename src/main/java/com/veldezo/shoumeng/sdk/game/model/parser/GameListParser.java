/*
 * Converts a JSON play-history reply into a PlayRecordResult. The result code and message are
 * always copied. Only when the code is 1 is each "records" entry turned into a PlayRecord and
 * appended to the list from getPlayRecords. parse delegates here, and any exception yields null.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.PlayRecordResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameListParser implements ResponseParser {

    public PlayRecordResult parseGameList(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 for an absent "result", so a missing code is handled like a failure
            // and no records are read.
            int resultCode = jsonObject.optInt("result");
            String message = jsonObject.optString("message");
            PlayRecordResult result = new PlayRecordResult();
            result.setResult(resultCode);
            result.setMessage(message);
            if (1 == resultCode) {
                JSONArray jsonArray = jsonObject.optJSONArray("records");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PlayRecordResult.PlayRecord item = new PlayRecordResult.PlayRecord();
                        // A missing key gives "" through optString. An array element that is not
                        // an object makes getJSONObject throw, so the whole call returns null.
                        item.setGameId(jsonArray.getJSONObject(i).optString("GAME_ID"));
                        item.setGameName(jsonArray.getJSONObject(i).optString("GAME_NAME"));
                        item.setLastLoginTime(jsonArray.getJSONObject(i).optString("LAST_LOGIN_TIME"));
                        result.getPlayRecords().add(item);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object parse(String response) {
        return parseGameList(response);
    }

}
