/*
 * Turns a JSON email-check reply into an EmailResponse, and parse delegates to parseEmailCheck for
 * the ResponseParser interface. Invalid JSON, or a present key whose value cannot be converted, is
 * logged and yields null.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.EmailResponse;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailCheckParser implements ResponseParser {

	public EmailResponse parseEmailCheck(String response) {
		EmailResponse emailResponse;
		JSONObject object;
		try {
			object = new JSONObject(response);
			emailResponse = new EmailResponse();
			// An absent "code" defaults to 1, an absent "message" to null and an absent "IsEmail"
			// to 0.
			emailResponse
					.setCode(object.has("code") ? object.getInt("code") : 1);
			emailResponse.setMessage(object.has("message") ? object
					.getString("message") : null);
			emailResponse.setEmailStatus(object.has("IsEmail") ? object
					.getInt("IsEmail") : 0);
			return emailResponse;
		} catch (JSONException e) {
			SdkLog.debugLog(e.toString());
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Object parse(String response) {
		return parseEmailCheck(response);
	}

}
