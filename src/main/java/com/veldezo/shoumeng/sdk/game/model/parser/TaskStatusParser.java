/*
 * parse delegates to parseTaskStatus, so the ResponseParser contract hands callers a boxed Integer
 * typed as Object.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心任务状态：返回 "result"，缺省为 -1；JSON 无法解析时返回 null。
 */
public class TaskStatusParser implements ResponseParser {

	public Integer parseTaskStatus(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// optInt also falls back to -1 when result holds a value that cannot be converted to
			// an int.
			return object.optInt("result", -1);
		} catch (JSONException e) {
			SdkLog.debugLog(e.toString());
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public Object parse(String response) {
		return parseTaskStatus(response);
	}
}
