/*
 * Fills a PlayerProfile from the "user" object of a JSON reply.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.PlayerProfile;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerProfileParser implements ResponseParser {

    public PlayerProfile parsePlayerProfile(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only the user object is required. Without it the stack trace is printed and the
            // method returns null.
            JSONObject dataObject = jsonObject.getJSONObject("user");
            PlayerProfile userInfoResult = new PlayerProfile();
            // Each field is optional: missing strings become empty strings and missing numbers
            // become 0. An empty user object therefore yields a profile of blanks and zeros.
            userInfoResult.setLoginAccount(dataObject.optString("LOGIN_ACCOUNT"));
            userInfoResult.setNickName(dataObject.optString("NICK_NAME"));
            userInfoResult.setLevel(dataObject.optInt("LEVEL"));
            userInfoResult.setCoin(dataObject.optInt("COIN"));
            userInfoResult.setIcon(dataObject.optString("ICON"));
            userInfoResult.setScore(dataObject.optInt("SCORE"));
            return userInfoResult;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parsePlayerProfile(response);
    }
}
