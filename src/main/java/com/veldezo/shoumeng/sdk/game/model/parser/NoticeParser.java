/*
 * Reads one notice from the "data" object of a JSON reply into a GameNotice, and parse delegates
 * here. Every field uses a get accessor, so a missing "data" object or any missing or mistyped
 * field throws. The exception is logged and the call returns null instead of a partly filled
 * notice.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.GameNotice;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONObject;

public class NoticeParser implements ResponseParser {

	public GameNotice parseNotice(String response) {
		GameNotice noticeResult = new GameNotice();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			noticeResult.setId(dataObject.getInt("ID"));
			noticeResult.setTitle(dataObject.getString("TITLE"));
			noticeResult.setContent(dataObject.getString("CONTENT"));
			noticeResult.setOverTime(dataObject.getString("OVER_TIME"));
			noticeResult.setPublishTime(dataObject.getString("PUBLISH_TIME"));
			noticeResult.setPostType(dataObject.getInt("POST_TYPE"));
			return noticeResult;
		} catch (Exception e) {
			SdkLog.debugLog(e.toString());
			return null;
		}
	}

	@Override
	public Object parse(String response) {
		return parseNotice(response);
	}

}
