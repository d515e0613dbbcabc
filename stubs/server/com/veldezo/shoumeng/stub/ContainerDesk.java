package com.veldezo.shoumeng.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server stand-in's paths of one area (see SdkServer.Desk): the play and consume records and
 * the message centre of SMContainerActivity's panels, each for the signed-in account only.
 */
public class ContainerDesk implements SdkServer.Desk {

	private final SdkServer server;
	/** login account -> the games it played (GAME_ID, GAME_NAME, LAST_LOGIN_TIME) */
	private final Map<String, List<JSONObject>> plays = new HashMap<String, List<JSONObject>>();

	ContainerDesk(SdkServer server) {
		this.server = server;
	}

	/** Notes that an account played a game, as the game's servers report it. */
	public void recordPlay(String account, int gameId, String gameName, String lastLoginTime) throws JSONException {
		synchronized (server) {
			add(plays, account, new JSONObject().put("GAME_ID", String.valueOf(gameId))
					.put("GAME_NAME", gameName).put("LAST_LOGIN_TIME", lastLoginTime));
		}
	}

	private static void add(Map<String, List<JSONObject>> store, String account, JSONObject record) {
		if (!store.containsKey(account)) {
			store.put(account, new ArrayList<JSONObject>());
		}
		store.get(account).add(record);
	}

	@Override
	public JSONObject route(String path, JSONObject request) throws JSONException {
		switch (path) {
		case "/api/v1/game_record":
			return records(request, plays);
		case "/api/v1/consume_record":
			return orders(request);
		case "/api/v1/message_list":
			return messages(request);
		default:
			return null;
		}
	}

	private JSONObject records(JSONObject request, Map<String, List<JSONObject>> store) throws JSONException {
		SdkServer.Account account = server.signedIn(request);
		if (account == null) {
			return SdkServer.failure("登录已失效");
		}
		List<JSONObject> list = store.get(account.name);
		return new JSONObject().put("result", 1).put("message", "")
				.put("records", new JSONArray(list == null ? new ArrayList<JSONObject>() : list));
	}

	/** The account's payment orders (PaymentDesk), as the consumption records show them. */
	private JSONObject orders(JSONObject request) throws JSONException {
		SdkServer.Account account = server.signedIn(request);
		if (account == null) {
			return SdkServer.failure("登录已失效");
		}
		JSONArray records = new JSONArray();
		for (JSONObject order : server.orders.values()) {
			if (order.getInt("user_id") == account.userId) {
				String payway = order.getString("payway");
				for (String[] way : SdkServer.PAYWAYS) {
					payway = way[1].equals(payway) ? way[0] : payway;
				}
				records.put(new JSONObject().put("ORDER_ID", order.getString("order_id"))
						.put("GAME_NAME", "游戏" + order.getInt("game_id"))
						.put("AMOUNT", String.valueOf(order.getInt("total_fee"))).put("PAYWAY_NAME", payway)
						.put("ORDER_TIME", order.getString("order_time"))
						.put("PAY_RESULT", order.getString("state").equals("paid") ? "1" : "0"));
			}
		}
		return new JSONObject().put("result", 1).put("message", "").put("records", records);
	}

	/** The account's messages; ISNEW tells the unread ones. */
	private JSONObject messages(JSONObject request) throws JSONException {
		SdkServer.Account account = server.signedIn(request);
		if (account == null) {
			return SdkServer.failure("登录已失效");
		}
		JSONArray records = new JSONArray();
		List<JSONObject> list = server.messages.get(account.name);
		for (int i = 0; list != null && i < list.size(); i++) {
			JSONObject message = list.get(i);
			records.put(new JSONObject().put("TITLE", message.getString("TITLE"))
					.put("CONTENT", message.getString("CONTENT"))
					.put("ISNEW", message.getInt("READ") == 0 ? "1" : "0"));
		}
		return new JSONObject().put("result", 1).put("message", "").put("records", records);
	}
}
