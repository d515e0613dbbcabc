package com.veldezo.shoumeng.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.shoumeng.sdk.util.Hash;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server (every *.example host the code names): a plain HTTP server on
 * 127.0.0.1 that routes by path and answers from what it keeps in memory. The SDK reaches it when
 * the system property sdk.server holds {@link #getBaseUrl()} (see net.HttpUtil).
 */
public class SdkServer {

	private final HttpServer server;
	private final String baseUrl;

	/** device code (from the signed init data) -> device id handed out */
	private final Map<String, String> devices = new HashMap<String, String>();
	/** One player's account as the server keeps it. */
	static class Account {
		String name;
		String password;
		int userId;
		String phone;
		String email;
	}

	/** login account -> account */
	final Map<String, Account> accounts = new HashMap<String, Account>();
	/** session id -> login account */
	final Map<String, String> sessions = new HashMap<String, String>();
	/** address (phone number or e-mail) -> the last code "sent" there */
	private final Map<String, String> inbox = new HashMap<String, String>();
	/** login account -> the phone number or e-mail address it asked to bind */
	private final Map<String, String> pendingBinds = new HashMap<String, String>();
	/** published notices (ID, TITLE, CONTENT, POST_TYPE, ...) and who has read which */
	final List<JSONObject> notices = new ArrayList<JSONObject>();
	final Map<String, List<Integer>> noticesRead = new HashMap<String, List<Integer>>();
	/** login account -> its messages (TITLE, CONTENT, READ) */
	final Map<String, List<JSONObject>> messages = new HashMap<String, List<JSONObject>>();
	/** login account -> the problems it submitted (content, contact_code, contact_way) */
	final Map<String, List<JSONObject>> feedback = new HashMap<String, List<JSONObject>>();
	/** order id -> the payment order (what it was made from, its pay way and state) */
	final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	/** the pay ways that activate hands out: name, code */
	static final String[][] PAYWAYS = { { "支付宝", "alipay" }, { "微信支付", "wxpay" }, { "财付通", "tenpay" },
			{ "银联支付", "upmp" }, { "网银钱包", "wepay" }, { "PP钱包", "pp_mobile" },
			{ "扫码支付", "qrpay" }, { "银行汇款", "manualpay" }, { "移动充值卡", "china_mobile" },
			{ "联通充值卡", "china_unicom" }, { "电信充值卡", "china_telecom" }, { "万游币", "wanyoubi" } };
	private final Random random = new Random();
	private String loginKey = "";
	private final List<Desk> desks = new ArrayList<Desk>();

	/** A part of the server that answers the paths of one area, or null for paths not its own. */
	interface Desk {
		JSONObject route(String path, JSONObject request) throws JSONException;
	}
	/** every request the server answered, by path (the query's values merged into the body) */
	private final Map<String, List<JSONObject>> requests = new HashMap<String, List<JSONObject>>();

	private SdkServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		desks.add(new PaymentDesk(this));
		desks.add(new UserCentreDesk(this));
		desks.add(new ContainerDesk(this));
		server.createContext("/", this::handle);
		server.start();
	}

	public static SdkServer start() throws IOException {
		return new SdkServer();
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void stop() {
		server.stop(0);
	}

	/** The last code sent to a phone number or e-mail address, or null. */
	public synchronized String inbox(String address) {
		return inbox.get(address);
	}

	/** The key the server signs logins with (the game's meta-data SHOUMENG_LOGIN_KEY). */
	public synchronized void setLoginKey(String key) {
		loginKey = key;
	}

	/** Publishes a notice of a type (2: shown after login), as the game's operator does. */
	public synchronized void publishNotice(int type, String title, String content) throws JSONException {
		notices.add(new JSONObject().put("ID", notices.size() + 1).put("TITLE", title).put("CONTENT", content)
				.put("POST_TYPE", type).put("PUBLISH_TIME", "2026-12-01").put("OVER_TIME", "2027-12-01"));
	}

	/** Sends a message to a player's message centre. */
	public synchronized void sendMessage(String account, String title, String content) throws JSONException {
		if (!messages.containsKey(account)) {
			messages.put(account, new ArrayList<JSONObject>());
		}
		messages.get(account).add(new JSONObject().put("ID", messages.get(account).size() + 1)
				.put("TITLE", title).put("CONTENT", content).put("READ", 0));
	}

	/** The payment order of an order id, or null. */
	public synchronized JSONObject order(String orderId) {
		return orders.get(orderId);
	}

	/** The desk of one area (e.g. ContainerDesk), to tell it what the game's operator would. */
	public <T> T desk(Class<T> type) {
		for (Desk desk : desks) {
			if (type.isInstance(desk)) {
				return type.cast(desk);
			}
		}
		return null;
	}

	/** The requests made to one path so far, oldest first. */
	public synchronized List<JSONObject> requests(String path) {
		List<JSONObject> made = requests.get(path);
		return made == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(made);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/img/logo.png")) {
				reply(exchange, "image/png", SdkServer.class.getResourceAsStream("/assets/logo_login.png").readAllBytes());
				return;
			}
			JSONObject answer;
			String query = exchange.getRequestURI().getRawQuery();
			if (body.isEmpty() && query != null && exchange.getRequestURI().getQuery().startsWith("{")) {
				// the web pay page's GET: the order JSON is the whole query, percent-encoded by the browser
				body = exchange.getRequestURI().getQuery();
				query = null;
			}
			// a JSON body, or form pairs (the web pages' p = Base64 of the JSON), and the query's pairs
			JSONObject request = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
			String pairs = (body.startsWith("{") ? "" : body) + (query == null ? "" : "&" + query);
			for (String pair : pairs.split("&")) {
				String[] nameValue = pair.split("=", 2);
				String value = nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "";
				if (nameValue[0].equals("p")) {
					JSONObject data = new JSONObject(new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8));
					for (java.util.Iterator<String> keys = data.keys(); keys.hasNext();) {
						String key = keys.next();
						request.put(key, data.get(key));
					}
				} else if (!nameValue[0].isEmpty()) {
					request.put(URLDecoder.decode(nameValue[0], "UTF-8"), value);
				}
			}
			synchronized (this) {
				answer = route(path, request);
				if (answer != null) {
					if (!requests.containsKey(path)) {
						requests.put(path, new ArrayList<JSONObject>());
					}
					requests.get(path).add(request);
				}
			}
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			boolean page = answer.has("html");
			reply(exchange, page ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8",
					(page ? answer.getString("html") : answer.toString()).getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			reply(exchange, "application/json; charset=UTF-8",
					("{\"result\":0,\"message\":\"" + e.getMessage().replace("\"", "'") + "\"}").getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject route(String path, JSONObject request) throws JSONException {
		switch (path) {
		case "/api/v1/init":
			return init(request);
		case "/api/sdk/activate":
			return activate(request);
		case "/api/sdk/get_img":
			return image();
		case "/api/v1/version_stats":
			return new JSONObject().put("result", devices.containsValue(request.optString("device_id")) ? 1 : 0);
		case "/api/check_email/is_email":
			Account checked = accounts.get(request.optString("login_account"));
			return new JSONObject().put("code", 1).put("IsEmail", checked != null ? 1 : 0);
		case "/api/v1/register":
			return register(request);
		case "/api/v1/login":
			return login(request);
		case "/api/v1/reset_password_email_send":
		case "/api/v1/reset_password_mobile_send":
			return resetSend(request, path.contains("email"));
		case "/api/v1/reset_password_email_verify":
		case "/api/v1/reset_password_mobile_verify":
			return resetVerify(request, path.contains("email"));
		case "/api/v1/bind_phone_number_send":
		case "/api/v1/bind_email_send":
			return bindSend(request, path.contains("email") ? request.optString("email") : request.optString("phone_number"));
		case "/api/v1/bind_phone_number_verify":
		case "/api/v1/bind_email_verify":
			return bindVerify(request, path.contains("email"));
		case "/api/v1/unbind_phone_number_send":
		case "/api/v1/unbind_email_send":
			return unbindSend(request, path.contains("email"));
		case "/api/v1/unbind_phone_number_verify":
		case "/api/v1/unbind_email_verify":
			return unbindVerify(request, path.contains("email"));
		case "/api/v1/service_content_submit":
			return feedback(request);
		case "/api/v1/change_password":
			return changePassword(request);
		case "/api/message/get_notice":
			return notice(request);
		case "/api/v1/new_msg":
			return newMessages(request);
		default:
			for (Desk desk : desks) {
				JSONObject answer = desk.route(path, request);
				if (answer != null) {
					return answer;
				}
			}
			return null;
		}
	}

	/** Checks the signed init data and hands out one device id per device. */
	private JSONObject init(JSONObject request) throws JSONException {
		String data = request.getString("data");
		if (!Hash.MD5(data).equals(request.getString("sign"))) {
			return failure("签名错误");
		}
		String deviceCode = new JSONObject(data).optString("device_code");
		String deviceId = devices.get(deviceCode);
		if (deviceId == null) {
			deviceId = "D" + (100000 + devices.size() + 1);
			devices.put(deviceCode, deviceId);
		}
		return new JSONObject().put("result", 1).put("device_id", deviceId);
	}

	/** The game's configuration, for a device that has been through init. */
	private JSONObject activate(JSONObject request) throws JSONException {
		if (!devices.containsValue(request.optString("device_id"))) {
			return failure("设备未初始化");
		}
		JSONArray payways = new JSONArray();
		for (int i = 0; i < PAYWAYS.length; i++) {
			payways.put(new JSONObject().put("NAME", PAYWAYS[i][0]).put("CODE", PAYWAYS[i][1])
					.put("TAG", i < 2 ? i + 2 : 0).put("RANK", i + 1));
		}
		return new JSONObject().put("result", 1)
				.put("login_url", baseUrl + "/api/v1/login")
				.put("register_url", baseUrl + "/api/v1/register")
				.put("game_name", "游戏" + request.optInt("game_id"))
				.put("min_amount", 1)
				.put("sms_pattern1", "验证码[:：]?(\\d{6})")
				.put("sms_pattern2", "(\\d{6})")
				.put("sms_register", "106900000001")
				.put("service_qq", "800000001")
				.put("service_phone", "400-000-0001")
				.put("service_email", "service@gamesdk.example")
				.put("service_time", "9:00-22:00")
				.put("service_wechat", "gamesdk_service")
				.put("payways", payways);
	}

	/** The logo shown by the exit dialog, and where it links to. */
	private JSONObject image() throws JSONException {
		return new JSONObject().put("result", 1).put("data", new JSONObject()
				.put("IMAGE_URL", baseUrl + "/img/logo.png").put("LINK", "http://w.portal.example/"));
	}

	private JSONObject register(JSONObject request) throws JSONException {
		String name = request.getString("login_account");
		if (accounts.containsKey(name)) {
			return failure("帐号已存在");
		}
		Account account = new Account();
		account.name = name;
		account.password = request.getString("password");
		account.userId = 10000 + accounts.size() + 1;
		accounts.put(name, account);
		return session(account, "注册成功");
	}

	private JSONObject login(JSONObject request) throws JSONException {
		Account account = accounts.get(request.optString("login_account"));
		if (account == null || !account.password.equals(request.optString("password"))) {
			return failure("帐号或密码错误");
		}
		return session(account, "登录成功");
	}

	/** A new session for the account, signed as the SDK checks it (GameSDK.verifyLogin). */
	private JSONObject session(Account account, String message) throws JSONException {
		String sessionId = "S" + (sessions.size() + 1) + random.nextInt(100000);
		sessions.put(sessionId, account.name);
		long timeStamp = System.currentTimeMillis() / 1000;
		JSONObject answer = new JSONObject().put("result", 1).put("message", message)
				.put("ID", account.userId).put("LOGIN_ACCOUNT", account.name)
				.put("SESSION_ID", sessionId).put("TIME_STAMP", timeStamp)
				.put("VERIFY", Hash.MD5(account.name.toLowerCase() + timeStamp + loginKey));
		if (account.phone != null) {
			answer.put("PHONE", account.phone);
		}
		if (account.email != null) {
			answer.put("EMAIL", account.email);
		}
		return answer;
	}

	/** The account of a request whose session_id belongs to its login_account, or null. */
	Account signedIn(JSONObject request) {
		String name = sessions.get(request.optString("session_id"));
		return name != null && name.equals(request.optString("login_account")) ? accounts.get(name) : null;
	}

	private String sendCode(String address) {
		String code = String.format("%06d", random.nextInt(1000000));
		inbox.put(address, code);
		return code;
	}

	/** Whether the code in the request is the one sent to the address; a code is good once. */
	private boolean codeMatches(String address, JSONObject request) {
		if (address == null || !request.optString("verify").equals(inbox.get(address))) {
			return false;
		}
		inbox.remove(address);
		return true;
	}

	private JSONObject resetSend(JSONObject request, boolean byEmail) throws JSONException {
		Account account = accounts.get(request.optString("login_account"));
		String address = account == null ? null : byEmail ? account.email : account.phone;
		if (address == null) {
			return failure(byEmail ? "该帐号未绑定邮箱" : "该帐号未绑定手机");
		}
		sendCode(address);
		return new JSONObject().put("result", 1).put("message", "验证码已发送")
				.put(byEmail ? "email" : "phone", address);
	}

	private JSONObject resetVerify(JSONObject request, boolean byEmail) throws JSONException {
		Account account = accounts.get(request.optString("login_account"));
		if (account == null || !codeMatches(byEmail ? account.email : account.phone, request)) {
			return failure("验证码错误");
		}
		account.password = request.getString("password");
		return new JSONObject().put("result", 1).put("message", "密码重置成功");
	}

	private JSONObject bindSend(JSONObject request, String address) throws JSONException {
		Account account = signedIn(request);
		if (account == null) {
			return failure("登录已失效");
		}
		pendingBinds.put(account.name, address);
		sendCode(address);
		return new JSONObject().put("result", 1).put("message", "验证码已发送");
	}

	private JSONObject bindVerify(JSONObject request, boolean email) throws JSONException {
		Account account = signedIn(request);
		String address = account == null ? null : pendingBinds.get(account.name);
		if (!codeMatches(address, request)) {
			return failure("验证码错误");
		}
		pendingBinds.remove(account.name);
		if (email) {
			account.email = address;
		} else {
			account.phone = address;
		}
		return new JSONObject().put("result", 1).put("message", "绑定成功")
				.put(email ? "email" : "phone", address);
	}

	private JSONObject unbindSend(JSONObject request, boolean email) throws JSONException {
		Account account = signedIn(request);
		String address = account == null ? null : email ? account.email : account.phone;
		if (address == null) {
			return failure(email ? "未绑定邮箱" : "未绑定手机");
		}
		sendCode(address);
		return new JSONObject().put("result", 1).put("message", "验证码已发送");
	}

	private JSONObject unbindVerify(JSONObject request, boolean email) throws JSONException {
		Account account = signedIn(request);
		if (account == null || !codeMatches(email ? account.email : account.phone, request)) {
			return failure("验证码错误");
		}
		if (email) {
			account.email = null;
		} else {
			account.phone = null;
		}
		return new JSONObject().put("result", 1).put("message", "解绑成功");
	}

	/** A problem or suggestion from the service centre, kept with the account's others. */
	private JSONObject feedback(JSONObject request) throws JSONException {
		Account account = signedIn(request);
		if (account == null || request.optString("content").trim().length() == 0) {
			return failure(account == null ? "登录已失效" : "请填写问题描述");
		}
		if (!feedback.containsKey(account.name)) {
			feedback.put(account.name, new ArrayList<JSONObject>());
		}
		feedback.get(account.name).add(request);
		return new JSONObject().put("result", 1).put("message", "提交成功");
	}

	private JSONObject changePassword(JSONObject request) throws JSONException {
		Account account = signedIn(request);
		if (account == null || !account.password.equals(request.optString("old_password"))) {
			return failure("原密码错误");
		}
		account.password = request.getString("password");
		return new JSONObject().put("result", 1).put("message", "密码修改成功");
	}

	/** The newest notice of the asked type that the player has not read. */
	private JSONObject notice(JSONObject request) throws JSONException {
		List<Integer> read = noticesRead.get(request.optString("login_account"));
		for (int i = notices.size() - 1; i >= 0; i--) {
			JSONObject notice = notices.get(i);
			if (notice.getInt("POST_TYPE") == request.optInt("notice_type")
					&& (read == null || !read.contains(notice.getInt("ID")))) {
				return new JSONObject().put("result", 1).put("data", notice);
			}
		}
		return failure("暂无公告");
	}

	private JSONObject newMessages(JSONObject request) throws JSONException {
		int unread = 0;
		List<JSONObject> list = messages.get(request.optString("login_account"));
		for (int i = 0; list != null && i < list.size(); i++) {
			unread += list.get(i).getInt("READ") == 0 ? 1 : 0;
		}
		return new JSONObject().put("code", 1).put("if_have_new_msg", unread > 0 ? 1 : 0);
	}

	static JSONObject failure(String message) throws JSONException {
		return new JSONObject().put("result", 0).put("message", message);
	}

	private static void reply(HttpExchange exchange, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}
}
