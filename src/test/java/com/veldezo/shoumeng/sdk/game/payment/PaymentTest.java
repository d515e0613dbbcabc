/*
 * End-to-end tests of the SDK's pay screen under Robolectric. Each run starts an SdkServer, points
 * the SDK at it through the sdk.server system property, initialises the SDK and logs a player in.
 * It then calls GameSDK.pay from a bare game Activity. Helpers pick a pay way in PayActivity's
 * list, tap an amount and the pay button, and run any payment library screen started for a result.
 * They then wait for the PayCallback, whose calls are written into a shared StringBuilder as
 * tokens such as "success;". Orders are checked against what the server recorded, and the payment
 * libraries' static paid flags set by tests are reset to false after each test.
 */
package com.veldezo.shoumeng.sdk.game.payment;

import static com.veldezo.shoumeng.sdk.Screens.click;
import static com.veldezo.shoumeng.sdk.Screens.endLogin;
import static com.veldezo.shoumeng.sdk.Screens.find;
import static com.veldezo.shoumeng.sdk.Screens.findAll;
import static com.veldezo.shoumeng.sdk.Screens.input;
import static com.veldezo.shoumeng.sdk.Screens.root;
import static com.veldezo.shoumeng.sdk.Screens.started;
import static com.veldezo.shoumeng.sdk.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.paypalm.pppayment.PPInterface;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tenpay.android.service.TenpayServiceHelper;
import com.veldezo.shoumeng.sdk.PostRecordingWebView;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.InitCallback;
import com.veldezo.shoumeng.sdk.game.LoginCallback;
import com.veldezo.shoumeng.sdk.game.activity.LoginActivity;
import com.veldezo.shoumeng.sdk.game.activity.PaymentQRPayActivity;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.payment.view.JSPayInterface;
import com.veldezo.shoumeng.sdk.game.payment.view.PaywayItemView;
import com.veldezo.shoumeng.sdk.net.HttpUtil;
import com.veldezo.shoumeng.stub.SdkServer;
import com.wangyin.wepay.WePay;

import java.lang.reflect.Method;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay screen from GameSDK.pay against the server stand-in: each pay way's order, its hand-off
 * and the answer told to the game's PayCallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class PaymentTest {

	/**
	 * Started in each setup and stopped in tearDown; the orders and requests asserted on are read
	 * from it.
	 */
	private SdkServer server;
	private Activity game;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Collects callback tokens in the order they arrive; awaitAnswer compares it with the expected
	 * text and empties it, so each payment's answer is checked on its own.
	 */
	private final StringBuilder heard = new StringBuilder();
	/**
	 * Shared by every pay call; a failure records only its message, not its code, so assertions
	 * match on text such as "failed:<message>;".
	 */
	private final PayCallback callback = new PayCallback() {
		public void onPaySuccess() {
			heard.append("success;");
		}

		public void onPayCancelled() {
			heard.append("cancelled;");
		}

		public void onPayFailed(int code, String message) {
			heard.append("failed:" + message + ";");
		}
	};

	/**
	 * The order matters: the server and its property are set before init, and the login runs only
	 * after init has reported success.
	 */
	@Before
	public void initAndLogIn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = SdkServer.start();
		System.setProperty("sdk.server", server.getBaseUrl());
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// done[0] marks init success and done[1] login success; an array lets the anonymous
		// callbacks set them.
		final boolean[] done = new boolean[2];
		GameSDK.getInstance2(app).init(app, "", new InitCallback() {
			public void onSuccess() {
				done[0] = true;
			}

			public void onFailure(int errorCode, String errorMsg) {
			}
		});
		waitUntil(() -> done[0]);
		String account = new JSONObject().put("login_account", "payer01").put("password", "secret1").toString();
		// The account is registered directly on the server, so the name and password typed on the
		// login screen already exist there.
		HttpUtil.getContent("http://www.gamesdk.example/api/v1/register", account);
		GameSDK.getSharedInstance().openLogin(game, new LoginCallback() {
			public void onLoginSuccess(UserInfo userInfo) {
				done[1] = true;
			}

			public void onLoginFailed() {
			}

			public void onLoginCancelled() {
			}
		});
		// The login screen is filled by its input hints, and endLogin is handed the login flag.
		View login = root(started(LoginActivity.class));
		input(login, "请输入帐号").setText("payer01");
		input(login, "请输入密码").setText("secret1");
		click(login, "登录");
		endLogin(() -> done[1]);
	}

	@After
	public void tearDown() {
		// Each payment library's static paid flag decides whether it reports a payment as made;
		// clearing them here keeps one test's choice from reaching the next.
		PayTask.setPaid(false);
		TenpayServiceHelper.setPaid(false);
		com.unionpay.uppay.PayActivity.setPaid(false);
		WePay.setPaid(false);
		PPInterface.setPaid(false);
		System.clearProperty("sdk.server");
		server.stop();
		GameSDK.getSharedInstance().destroy();
	}

	/** The game asks for a payment of the amount, on server 3. */
	private Activity pay(int amount, boolean selectable) {
		// The game order id is "cp-" plus the requested amount, so asking for 10 gives cp-10, and
		// the order must later carry it.
		GameSDK.getSharedInstance().pay(game, "3", "cp-" + amount, amount, 10, "元宝", selectable, callback);
		return started(PayActivity.class);
	}

	/** Taps the pay way in the screen's list. */
	private View choose(Activity pay, String payway) {
		// If no item has the key, nothing is clicked and the screen is returned as it was.
		for (PaywayItemView item : findAll(root(pay), PaywayItemView.class)) {
			if (item.getPaywayKey().equals(payway)) {
				item.performClick();
			}
		}
		return root(pay);
	}

	/** Asks for 10, picks the pay way and 30 on its screen, and pays. */
	private Activity payWith(String payway) {
		// The order asks for 10 but 30 is tapped, so assertOrder later expects total_fee 30 with
		// cp_order_id cp-10.
		Activity pay = pay(10, true);
		View screen = choose(pay, payway);
		click(screen, "30元");
		click(screen, "确定支付");
		return pay;
	}

	/** The stand-in made this order from the request of the game's player. */
	private void assertOrder(String orderId, String payway, int amount, int requested) throws Exception {
		// The order is looked up by its id, and that id doubles as the assertion message so a
		// missing order names itself.
		JSONObject order = server.order(orderId);
		assertNotNull(orderId, order);
		assertEquals(payway, order.getString("payway"));
		assertEquals(amount, order.getInt("total_fee"));
		// The order must belong to the logged-in player and to game server 3, as passed to pay.
		assertEquals(GameSDK.getSharedInstance().getUserInfo().getUserId(), order.getInt("user_id"));
		assertEquals(3, order.getInt("game_server_id"));
		assertEquals("cp-" + requested, order.getString("cp_order_id"));
	}

	/** Runs the payment SDK's screen that the pay screen started for a result, and hands its answer back. */
	private Intent answerFromSdkScreen(Activity pay) throws Exception {
		// A one-element array lets the lambda hand the found request out of the wait.
		final ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		waitUntil(() -> {
			// the starts without a result (the pay screen's own) come first
			request[0] = shadowOf(pay).getNextStartedActivityForResult();
			// A negative request code marks a start without a result; those are skipped until one
			// with a result turns up.
			return request[0] != null && request[0].requestCode >= 0;
		});
		Intent intent = request[0].intent;
		// The Activity class named in the intent is built and set up with that intent. Whatever
		// result it set is fed back to the pay screen through receiveResult, as on a return from
		// it.
		Activity sdkScreen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		shadowOf(pay).receiveResult(intent, shadowOf(sdkScreen).getResultCode(), shadowOf(sdkScreen).getResultIntent());
		return intent;
	}

	private void awaitAnswer(String answer) throws InterruptedException {
		// Advances the main looper 300 ms per check until some answer is heard, then requires the
		// whole text to match exactly, so an extra or doubled callback fails.
		waitUntil(() -> {
			// Alipay tells a cancel 300 ms after its answer
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			return heard.length() > 0;
		});
		assertEquals(answer, heard.toString());
		heard.setLength(0);
	}

	@Test
	public void theScreenListsTheActivatePayWaysWithTheirIcons() throws Exception {
		// Asks the activate API the way the SDK does, with this device's id; the screen must list
		// the same pay ways in the same order, with matching code, name and a loaded icon.
		JSONObject activate = new JSONObject(HttpUtil.getContent("http://www.gamesdk.example/api/sdk/activate",
				new JSONObject().put("device_id", GameSDK.getSharedInstance().getDeviceId()).toString()));
		JSONArray handedOut = activate.getJSONArray("payways");
		List<PaywayItemView> listed = findAll(root(pay(10, true)), PaywayItemView.class);
		assertEquals(handedOut.length(), listed.size());
		for (int i = 0; i < listed.size(); i++) {
			assertEquals(handedOut.getJSONObject(i).getString("CODE"), listed.get(i).getPaywayKey());
			assertNotNull(find(listed.get(i), handedOut.getJSONObject(i).getString("NAME")));
			assertNotNull(findAll(listed.get(i), ImageView.class).get(0).getDrawable());
		}
	}

	@Test
	public void alipayGetsTheOrderOfTheChosenAmountAndItsAnswerReachesTheGame() throws Exception {
		// The PayTask flag is still unset, so the first payment is answered as cancelled.
		payWith("alipay");
		awaitAnswer("cancelled;");
		String orderInfo = PayTask.getLastOrderInfo();
		// The quoted out_trade_no in the order string is the server's order id.
		String orderId = orderInfo.replaceAll(".*out_trade_no=\"([^\"]*)\".*", "$1");
		assertOrder(orderId, "alipay", 30, 10);
		// The order string writes the fee with two decimals: 30 appears as "30.00".
		assertTrue(orderInfo.contains("total_fee=\"30.00\""));

		// With the flag set, the same flow now reports success.
		PayTask.setPaid(true);
		payWith("alipay");
		awaitAnswer("success;");
	}

	@Test
	public void appPayWaysGetTheirOrdersAndTheirAnswersReachTheGame() throws Exception {
		// Each app pay way runs twice: first with every flag false, expecting "cancelled;", then
		// with every flag true, expecting "success;".
		for (boolean paid : new boolean[] { false, true }) {
			TenpayServiceHelper.setPaid(paid);
			com.unionpay.uppay.PayActivity.setPaid(paid);
			WePay.setPaid(paid);
			PPInterface.setPaid(paid);
			String answer = paid ? "success;" : "cancelled;";

			payWith("tenpay");
			awaitAnswer(answer);
			// The tenpay order id travels as token_id in the pay info handed to the helper.
			assertOrder(TenpayServiceHelper.getLastPayInfo().get("token_id"), "tenpay", 30, 10);

			// The upmp and wepay ways start their own screens for a result, which are run before
			// the answer can arrive; their order ids come from the extras tn and tradeNum.
			Activity pay = payWith("upmp");
			Intent unionpay = answerFromSdkScreen(pay);
			awaitAnswer(answer);
			assertOrder(unionpay.getStringExtra("tn"), "upmp", 30, 10);

			Activity wepayScreen = payWith("wepay");
			Intent wepay = answerFromSdkScreen(wepayScreen);
			awaitAnswer(answer);
			assertOrder(wepay.getStringExtra("tradeNum"), "wepay", 30, 10);
			// tradeAmount is sent in hundredths, so 30 becomes 3000.
			assertEquals(3000, wepay.getIntExtra("tradeAmount", 0));

			payWith("pp_mobile");
			awaitAnswer(answer);
			assertOrder(PPInterface.getLastOrderId(), "pp_mobile", 30, 10);
		}
		// no WeChat client here: the request cannot be sent
		Activity pay = payWith("wxpay");
		// The failure finishes the pay screen, yet the order was already made, and its id is the
		// prepayId of the request given to WXAPIFactory.
		awaitAnswer("failed:微信支付失败;");
		assertTrue(pay.isFinishing());
		assertOrder(WXAPIFactory.getLastRequest().prepayId, "wxpay", 30, 10);
	}

	@Test
	public void cardPaysWithTheChosenCarrierAndTheRefusalReachesTheGame() throws Exception {
		// With selectable false the requested 30 is the amount; the carrier tapped on the card
		// screen replaces the one picked from the list in the posted payway.
		View screen = choose(pay(30, false), "china_unicom");
		click(screen, "中国移动");
		input(screen, "请输入卡号").setText("13800000001");
		input(screen, "请输入密码").setText("654321");
		click(screen, "确定支付");
		awaitAnswer("failed:充值卡支付失败，请核对卡号和密码;");
		// The first request to the card endpoint holds the form exactly as posted.
		JSONObject posted = server.requests("/payment/yeepay/card").get(0);
		assertEquals("china_mobile", posted.getString("payway"));
		assertEquals(30, posted.getInt("total_fee"));
		assertEquals("13800000001", posted.getString("card_no"));
		assertEquals("654321", posted.getString("card_pass"));
	}

	@Test
	public void harmlessMistakesLeaveThePayButtonWorking() throws Exception {
		// Three inputs are refused before any request: an amount of 0, an empty card form, and a
		// card amount no carrier offers. Each shows a toast and leaves the pay button clickable.
		Activity pay = pay(10, true);
		View screen = choose(pay, "alipay");
		input(screen, "请输入整数").setText("0");
		click(screen, "确定支付");
		assertEquals("充值金额不能低于1元", ShadowToast.getTextOfLatestToast());
		assertTrue(find(screen, "确定支付").isClickable());

		screen = choose(pay, "china_mobile");
		click(screen, "确定支付");
		assertEquals("帐号或密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(find(screen, "确定支付").isClickable());

		// no carrier takes a card of 25: the card screen has no carrier to pay with
		Activity odd = pay(25, false);
		screen = choose(odd, "china_telecom");
		click(screen, "确定支付");
		assertEquals("没有该支付方法", ShadowToast.getTextOfLatestToast());
		assertTrue(find(screen, "确定支付").isClickable());
		assertFalse(odd.isFinishing());
		// No order requests and no callback show that the refusals never left the device.
		assertTrue(server.requests("/payment/alipay_cash").isEmpty());
		assertTrue(server.requests("/payment/yeepay/card").isEmpty());
		assertEquals("", heard.toString());
	}

	@Test
	public void bankTransferMakesAnOrderOfTheTypedAmount() throws Exception {
		// The manualpay way shows a bank page in a WebView with an amount field; creating the
		// order reports success to the game and shows a toast.
		View screen = choose(pay(10, true), "manualpay");
		WebView page = findAll(screen, WebView.class).get(0);
		assertEquals("https://www.gamepay.example/service/bank/pay", shadowOf(page).getLastLoadedUrl());
		input(screen, "请输入充值金额并创建订单").setText("500");
		click(screen, "创建订单");
		awaitAnswer("success;");
		assertEquals("创建订单成功,请联系客服进行充值", ShadowToast.getTextOfLatestToast());
		JSONObject posted = server.requests("/payment/bank").get(0);
		assertEquals("manualpay", posted.getString("payway"));
		// The typed 500 is the total posted, not the 10 asked for in pay.
		assertEquals(500, posted.getInt("total_fee"));
	}

	@Test
	public void qrPayPostsTheOrderToItsPageAndThePageAnswerReachesTheGame() throws Exception {
		// Runs twice: once ending with the page's bridge reporting success, once with the cancel
		// button.
		for (String answer : new String[] { "success;", "cancelled;" }) {
			Activity pay = pay(10, true);
			View screen = choose(pay, "qrpay");
			click(screen, "50元");
			click(screen, "确定支付");
			// Choosing qrpay finishes the pay screen and hands over to PaymentQRPayActivity.
			assertTrue(pay.isFinishing());
			Activity qr = started(PaymentQRPayActivity.class);
			WebView view = findAll(root(qr), WebView.class).get(0);
			// The shadow recorded the URL and body the page was posted with; replaying that body
			// to the same URL returns the order the page would show.
			PostRecordingWebView page = Shadow.extract(view);
			assertEquals("https://www.gamesdk.example/api/v1/qrpay", page.postedUrl);
			// what the page is asked with makes the order
			JSONObject shown = new JSONObject(HttpUtil.getContent(page.postedUrl, page.postData));
			assertOrder(shown.getString("order_id"), "qrpay", 50, 10);

			if (answer.startsWith("success")) {
				// The bridge's class is not visible here, so onPaySucceed is found and called by
				// reflection, with setAccessible allowing the call.
				Object bridge = page.getJavascriptInterface("payment_sdk_bridge");
				Method paid = bridge.getClass().getMethod("onPaySucceed");
				paid.setAccessible(true);
				paid.invoke(bridge);
			} else {
				click(root(qr), "取消支付");
			}
			assertEquals(answer, heard.toString());
			// Either way the answer is heard at once and the QR screen finishes.
			assertTrue(qr.isFinishing());
			heard.setLength(0);
		}
	}

	@Test
	public void webPayOpensItsPageWithTheOrderInfoAndThePageFailureReachesTheGame() throws Exception {
		// With 60 asked and no amount tapped, the order total and cp_order_id are both 60.
		View screen = choose(pay(60, true), "wanyoubi");
		WebView view = findAll(screen, WebView.class).get(0);
		String url = shadowOf(view).getLastLoadedUrl();
		String page = "https://www.gamesdk.example/api/v1/wanyoubi_pay";
		assertTrue(url, url.startsWith(page + "?"));
		// The text after the page address and "?" is the order info as raw JSON, holding the
		// session id.
		String info = url.substring(page.length() + 1);
		assertEquals(GameSDK.getSharedInstance().getUserInfo().getSessionId(),
				new JSONObject(info).getString("session_id"));
		// the page's own request: a GET with the order JSON as its query, percent-encoded as a browser sends it
		String sent = new URI("https", "www.gamesdk.example", "/api/v1/wanyoubi_pay", info, null).toASCIIString();
		JSONObject shown = new JSONObject(HttpUtil.getContent(sent, null));
		assertOrder(shown.getString("order_id"), "wanyoubi", 60, 60);

		JSPayInterface bridge = (JSPayInterface) shadowOf(view).getJavascriptInterface("payment_sdk_bridge");
		// a link opens in the page itself; the page's reload asks again with the order info
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page + "/help"));
		assertEquals(page + "/help", shadowOf(view).getLastLoadedUrl());
		// The reload takes effect only once the main looper is idled, after which the original URL
		// with its order info is back.
		bridge.loadUrl();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		// A failure from the page goes straight to the PayCallback with its message.
		bridge.onPayFailed(5, "万游币余额不足");
		assertEquals("failed:万游币余额不足;", heard.toString());
	}
}
