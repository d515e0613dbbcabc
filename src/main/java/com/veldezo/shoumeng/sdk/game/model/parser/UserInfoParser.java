/*
 * Parses a user reply into a UserInfo. The account and session details are read only when the
 * result code is 1.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser implements ResponseParser {
    
    public UserInfo parseUserInfo(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            UserInfo userInfo=new UserInfo();
            // result and message are required in every reply. If either is missing, the error is
            // logged and the method returns null.
            userInfo.setResult(object.getInt("result"));
            userInfo.setMessage(object.getString("message"));
            // For any other result code, the returned UserInfo holds only result and message, and
            // its other fields keep their defaults.
            if(userInfo.getResult()== 1){
                // ID defaults to 0. LOGIN_ACCOUNT, SESSION_ID, TIME_STAMP and VERIFY are required,
                // so a success reply without them gives null. VERIFY is stored as the sign, and
                // PHONE and EMAIL become null when absent.
                userInfo.setUserId(object.optInt("ID", 0));
                userInfo.setLoginAccount(object.getString("LOGIN_ACCOUNT"));
                userInfo.setSessionId(object.getString("SESSION_ID"));
                userInfo.setTimeStamp(object.getLong("TIME_STAMP"));
                userInfo.setSign(object.getString("VERIFY"));
                userInfo.setPhone(object.optString("PHONE", null));
                userInfo.setEmail(object.optString("EMAIL", null));
            }
            return userInfo;
        } catch (JSONException e) {
            SdkLog.debugLog(e.toString());
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseUserInfo(response);
    }
}
