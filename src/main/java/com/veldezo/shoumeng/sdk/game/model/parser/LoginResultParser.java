/*
 * Builds a LoginResponse from a JSON login reply. The result, message and sms_addr fields are
 * always read, while the user, account and session fields are read only when result equals 1.
 * parse delegates here. A JSONException, including a present key with an unconvertible value,
 * prints its trace and returns null.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.LoginResponse;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultParser implements ResponseParser {

	public LoginResponse parseLoginResult(String response) {
		LoginResponse result = new LoginResponse();
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			result.setResult(obj.has("result") ? obj.getInt("result") : 0);
			result.setMessage(obj.has("message") ? obj.getString("message")
					: "");
			result.setSmsAddr(obj.has("sms_addr") ? obj.getString("sms_addr")
					: "");
			// Any other result, including the default 0 for a missing key, leaves the account
			// fields unset, and the log line below still runs.
			if (result.getResult() == 1) {
				result.setUserId(obj.has("ID") ? obj.getInt("ID") : 0);
				result.setLoginAccount(obj.has("LOGIN_ACCOUNT") ? obj
						.getString("LOGIN_ACCOUNT") : "");
				result.setSessionId(obj.has("SESSION_ID") ? obj
						.getString("SESSION_ID") : "");
				result.setTimeStamp(obj.has("TIME_STAMP") ? obj
						.getLong("TIME_STAMP") : 0);
				result.setVerify(obj.has("VERIFY") ? obj.getString("VERIFY")
						: "");
				// PHONE and save_password fall back to null rather than "", and a missing
				// query_time falls back to 15.
				result.setPhone(obj.has("PHONE") ? obj.getString("PHONE")
						: null);
				result.setSavePassword(obj.has("save_password") ? obj
                        .getString("save_password") : null);
				result.setQueryTime(obj.has("query_time") ? 
				        obj.getInt("query_time") : 15);
			}
			SdkLog.debugLog("getResult == " + result.getResult()
					+ "LOGIN_ACCOUNT == " + result.getLoginAccount());
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

    @Override
    public Object parse(String response) {
        return parseLoginResult(response);
    }

}
