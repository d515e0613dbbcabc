package com.veldezo.shoumeng.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server stand-in's paths of one area (see SdkServer.Desk): the user centre's profile and task
 * badge, the pay password, the notice strip's "read" mark, and plain pages for the web pages.
 */
class UserCentreDesk implements SdkServer.Desk {

	private final SdkServer server;
	/** login account -> its pay password */
	private final Map<String, String> payPasswords = new HashMap<String, String>();

	UserCentreDesk(SdkServer server) {
		this.server = server;
	}

	@Override
	public JSONObject route(String path, JSONObject request) throws JSONException {
		SdkServer.Account account = server.signedIn(request);
		switch (path) {
		case "/api/v3/user_info":
			return account == null ? SdkServer.failure("登录已失效") : profile(account);
		case "/score/task/wjy_is_tasked":
			// the tasks whose reward is not received yet: those of the account's security not done
			return new JSONObject().put("result", account == null ? 0 : 3 - tasksDone(account));
		case "/api/sdk_payment/hasPayPsw":
			return hasPayPassword(account, request);
		case "/api/v1/set_pay_password":
			return setPayPassword(account, request);
		case "/api/message/msg_handle":
			return noticeRead(account, request);
		case "/api/sdk/go":
			return page("跳转中", account == null ? "请先登录"
					: "<meta http-equiv=\"refresh\" content=\"0;url=" + request.optString("forward") + "\">");
		case "/bbs/game":
			return page("游戏论坛", "游戏" + request.optString("game_id") + "的论坛");
		case "/libao/game":
			return page("礼包中心", "游戏" + request.optString("game_id") + "的礼包");
		case "/sdk/service":
			return page("客服帮助", "客服帮助");
		case "/sdk/message":
			return account == null ? page("消息中心", "请先登录") : page("消息中心", messages(account));
		case "/sdk/game_record":
			return page("游戏记录", account == null ? "请先登录" : account.name + "的游戏记录");
		case "/sdk/recharge_record":
			return page("充值记录", account == null ? "请先登录" : account.name + "的充值记录");
		default:
			return null;
		}
	}

	/** Bound phone, bound e-mail and pay password: the account's tasks, 10 points each. */
	private int tasksDone(SdkServer.Account account) {
		return (account.phone != null ? 1 : 0) + (account.email != null ? 1 : 0)
				+ (payPasswords.containsKey(account.name) ? 1 : 0);
	}

	private JSONObject profile(SdkServer.Account account) throws JSONException {
		int score = 10 * tasksDone(account);
		return new JSONObject().put("user", new JSONObject().put("LOGIN_ACCOUNT", account.name)
				.put("NICK_NAME", account.name).put("LEVEL", 1 + score / 20).put("COIN", 0)
				.put("ICON", "").put("SCORE", score));
	}

	/** Whether the account has a pay password, or with pay_password whether it is that one. */
	private JSONObject hasPayPassword(SdkServer.Account account, JSONObject request) throws JSONException {
		if (account == null) {
			return new JSONObject().put("result", 0).put("has_psw", 0);
		}
		String password = payPasswords.get(account.name);
		boolean yes = request.has("pay_password") ? request.getString("pay_password").equals(password) : password != null;
		return new JSONObject().put("result", 1).put("has_psw", yes ? 1 : 0);
	}

	private JSONObject setPayPassword(SdkServer.Account account, JSONObject request) throws JSONException {
		if (account == null || account.phone == null) {
			return SdkServer.failure(account == null ? "登录已失效" : "请先绑定手机");
		}
		payPasswords.put(account.name, request.getString("pay_password"));
		return new JSONObject().put("result", 1).put("message", "支付密码设置成功");
	}

	/** The notice strip was closed: the notice counts as read (0 is what the SDK takes for done). */
	private JSONObject noticeRead(SdkServer.Account account, JSONObject request) throws JSONException {
		int id = request.optInt("id");
		if (account == null || id < 1 || id > server.notices.size()) {
			return new JSONObject().put("result", -1);
		}
		if (!server.noticesRead.containsKey(account.name)) {
			server.noticesRead.put(account.name, new ArrayList<Integer>());
		}
		server.noticesRead.get(account.name).add(id);
		return new JSONObject().put("result", 0);
	}

	/** The account's messages; showing them marks them read. */
	private String messages(SdkServer.Account account) throws JSONException {
		StringBuilder list = new StringBuilder();
		List<JSONObject> messages = server.messages.get(account.name);
		for (int i = 0; messages != null && i < messages.size(); i++) {
			list.append("<p>").append(messages.get(i).getString("TITLE")).append("：")
					.append(messages.get(i).getString("CONTENT")).append("</p>");
			messages.get(i).put("READ", 1);
		}
		return list.length() == 0 ? "暂无消息" : list.toString();
	}

	/** A plain web page (SdkServer sends the "html" of an answer as text/html). */
	private static JSONObject page(String title, String body) throws JSONException {
		return new JSONObject().put("html", "<html><head><meta charset=\"UTF-8\"><title>" + title
				+ "</title></head><body>" + body + "</body></html>");
	}
}
