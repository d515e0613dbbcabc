package com.veldezo.shoumeng.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
	/** login account -> bound e-mail address */
	private final Map<String, String> emails = new HashMap<String, String>();
	/** every request the server answered, by path (the query's values merged into the body) */
	private final Map<String, List<JSONObject>> requests = new HashMap<String, List<JSONObject>>();

	private SdkServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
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
			JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
			String query = exchange.getRequestURI().getRawQuery();
			if (query != null) {
				for (String pair : query.split("&")) {
					String[] nameValue = pair.split("=", 2);
					request.put(URLDecoder.decode(nameValue[0], "UTF-8"),
							nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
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
			reply(exchange, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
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
			return new JSONObject().put("code", 1)
					.put("IsEmail", emails.containsKey(request.optString("login_account")) ? 1 : 0);
		default:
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
		String[][] ways = { { "支付宝", "alipay" }, { "微信支付", "wxpay" }, { "财付通", "tenpay" },
				{ "银联支付", "upmp" }, { "网银钱包", "wepay" }, { "PP钱包", "pp_mobile" },
				{ "扫码支付", "qrpay" }, { "银行汇款", "manualpay" }, { "移动充值卡", "china_mobile" },
				{ "联通充值卡", "china_unicom" }, { "电信充值卡", "china_telecom" } };
		for (int i = 0; i < ways.length; i++) {
			payways.put(new JSONObject().put("NAME", ways[i][0]).put("CODE", ways[i][1])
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

	private static JSONObject failure(String message) throws JSONException {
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
