/*
 * Converts a JSON message-center reply into a MessageCenterResult. The result code and message are
 * always copied, and when the code is 1 each "records" entry becomes a MessageItem in a new list
 * set on the result. parse delegates here, and any exception prints its trace and returns null.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.veldezo.shoumeng.sdk.game.model.MessageCenterResult;
import com.veldezo.shoumeng.sdk.game.model.MessageCenterResult.MessageItem;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

public class MessageListParser implements ResponseParser {

    public MessageCenterResult parseMessages(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            MessageCenterResult result = new MessageCenterResult();
            result.setResult(jsonObject.optInt("result"));
            result.setMessage(jsonObject.optString("message"));
            ArrayList<MessageItem> messages = new ArrayList<MessageCenterResult.MessageItem>();
            // setMessages is called only for code 1. With code 1 but no "records" array, an empty
            // list is still set.
            if (1 == result.getResult()) {
                JSONArray jsonArray = jsonObject.optJSONArray("records");
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MessageItem item = new MessageItem();
						// optJSONObject returns null for a non-object element, and optString on
						// that null throws NullPointerException, which the catch turns into a null
						// result.
						item.setGameId(jsonArray.optJSONObject(i).optString("GAME_ID"));
						item.setGameName(jsonArray.optJSONObject(i).optString("GAME_NAME"));
						item.setContent(jsonArray.optJSONObject(i).optString("CONTENT"));
						item.setAddTime(jsonArray.optJSONObject(i).optString("ADD_TIME"));
						item.setIsNew(jsonArray.optJSONObject(i).optString("ISNEW"));
						item.setState(jsonArray.optJSONObject(i).optString("STATE"));
						item.setTitle(jsonArray.optJSONObject(i).optString("TITLE"));
						messages.add(item);
					}
				}
				result.setMessages(messages);
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Object parse(String response) {
		return parseMessages(response);
	}

}
