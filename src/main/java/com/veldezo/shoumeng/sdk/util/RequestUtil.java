/*
 * Builds HTTP request parameters and keeps an email-feature flag in PrefsHelper.
 * buildLoginPostData packs the login fields into JSON and sends them as one Base64 parameter named
 * "p". buildParams joins a map into key=value pairs for either a query string or a post body.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.veldezo.shoumeng.sdk.game.SdkLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RequestUtil {

	public static String buildLoginPostData(String loginAccount,String sessionId,String forwardUrl) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("login_account", loginAccount);
			jsonObject.put("session_id", sessionId);
			jsonObject.put("forward", forwardUrl);

			jsonObject.put("sdk_version", "2.5.3");
		} catch (Exception e) {
			SdkLog.logException(e);
		}

		// NO_WRAP keeps the Base64 text on one line. getBytes uses the platform default charset.
		return "p=" + Base64.encodeToString(jsonObject.toString().trim().getBytes(),
				Base64.NO_WRAP);
	}

	public static boolean isEmailOpen(Context context) {
		PrefsHelper storage = PrefsHelper.getInstance(context);

		// Only a stored 1 means open; a missing key reads as 0, which means closed.
		int isEmailOpen = storage.getInt("is_email_open", 0);

		if (isEmailOpen == 1) {
			return true;
		} else {
			return false;
		}
	}

	public static void setEmailOpen(Context context, int isEmailOpen) {
		PrefsHelper storage = PrefsHelper.getInstance(context);

		storage.putInt("is_email_open", isEmailOpen);
	}
	
	public static String httpGet = "get";
	public static String httpPost = "post";
	
	/**
	 * For type "get", in any letter case, the result starts with "?"; for any other type there is
	 * no prefix. Values go through Uri.encode but keys do not, and pair order follows the map's
	 * key iteration. Example: ("get", {a: "x y"}) gives "?a=x%20y", and an empty map gives "".
	 */
	public static String buildParams(String type,Map<String,String> paramValues) {
		String params = "";
		
		Set<String> key = paramValues.keySet();
		
		String beginLetter = "";
		if(type.equalsIgnoreCase("get")) {
			beginLetter = "?";
		}
		
		Iterator<String> iterator = key.iterator();
		while(iterator.hasNext()) {
			String k = iterator.next();
			
			if(params.equals(""))
				params += beginLetter+k+"="+Uri.encode(paramValues.get(k));
			else
				params += "&"+k+"="+Uri.encode(paramValues.get(k));
		}
		
		return params;
	}
}
