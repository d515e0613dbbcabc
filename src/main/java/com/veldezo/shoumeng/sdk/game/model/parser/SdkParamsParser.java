package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.EmailResponse;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkParamsParser implements ResponseParser {

	/**
	 * Missing "code" defaults to 1, missing "message" to null and missing "IsEmail" to 0. Only
	 * malformed JSON or wrong-typed fields return null.
	 */
	public EmailResponse parseSdkParams(String response) {
		EmailResponse sdkParamsConfig;
		JSONObject object;
		try {
			object = new JSONObject(response);
			sdkParamsConfig = new EmailResponse();
			sdkParamsConfig
					.setCode(object.has("code") ? object.getInt("code") : 1);
			sdkParamsConfig.setMessage(object.has("message") ? object
					.getString("message") : null);
			sdkParamsConfig.setEmailStatus(object.has("IsEmail") ? object
					.getInt("IsEmail") : 0);
			return sdkParamsConfig;
		} catch (JSONException e) {
			SdkLog.debugLog(e.toString());
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Object parse(String response) {
		return parseSdkParams(response);
	}

}
