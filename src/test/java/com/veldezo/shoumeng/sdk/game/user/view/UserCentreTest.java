/*
 * Robolectric tests of the user centre reached from the float menu. Each test starts an SdkServer
 * and points the SDK at it with the sdk.server property. It then initialises the SDK through
 * SdkManagerProxy, registers a player directly on the server and logs in through the login screen.
 * openUserCentre builds MainActivity from the intent the float menu started, and helpers tap its
 * tiles by text and check the type_tag of the UserActivity a tile opens. Codes the screens ask for
 * are read from the server's inbox for the phone or address, and requests are read from its log.
 * E-mail features wait on a background check that answers only after the main looper advances 20
 * seconds past login.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import static com.veldezo.shoumeng.sdk.Screens.click;
import static com.veldezo.shoumeng.sdk.Screens.endLogin;
import static com.veldezo.shoumeng.sdk.Screens.find;
import static com.veldezo.shoumeng.sdk.Screens.findAll;
import static com.veldezo.shoumeng.sdk.Screens.input;
import static com.veldezo.shoumeng.sdk.Screens.press;
import static com.veldezo.shoumeng.sdk.Screens.root;
import static com.veldezo.shoumeng.sdk.Screens.started;
import static com.veldezo.shoumeng.sdk.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.InitCallback;
import com.veldezo.shoumeng.sdk.game.LoginCallback;
import com.veldezo.shoumeng.sdk.game.SdkManagerProxy;
import com.veldezo.shoumeng.sdk.game.activity.LoginActivity;
import com.veldezo.shoumeng.sdk.game.dialog.InstallNoticeDialog;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatBoxManager;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatMenuModel.MenuItemType;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.payment.PayInfo;
import com.veldezo.shoumeng.sdk.game.payment.SkipAppLauncher;
import com.veldezo.shoumeng.sdk.game.payment.view.JSPayInterface;
import com.veldezo.shoumeng.sdk.game.payment.view.WebPayView;
import com.veldezo.shoumeng.sdk.net.HttpUtil;
import com.veldezo.shoumeng.sdk.util.RequestUtil;
import com.veldezo.shoumeng.sdk.widget.button.HelpButton;
import com.veldezo.shoumeng.stub.SdkServer;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The user centre from the float menu after the game's login: the profile and task badge from the
 * server stand-in, each tile's target, the account screens of UserActivity, the web pages' bridge
 * and the notice strip.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	private SdkServer server;
	private Activity game;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Emptied before each login and filled by the login callback, so the wait after a login sees
	 * that login only.
	 */
	private final StringBuilder heard = new StringBuilder();
	/**
	 * Built by openUserCentre and null until then, so centre() and tap need that call first.
	 */
	private ActivityController<MainActivity> centre;

	@Before
	public void initSdk() throws Exception {
		// The server and its property are set before sdkInit, and setup waits until the init
		// callback reports success.
		server = SdkServer.start();
		System.setProperty("sdk.server", server.getBaseUrl());
		game = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] ready = new boolean[1];
		sdk().sdkInit(new SDKInitInfo(game, "", new InitCallback() {
			public void onSuccess() {
				ready[0] = true;
			}

			public void onFailure(int errorCode, String errorMsg) {
			}
		}, null));
		waitUntil(() -> ready[0]);
	}

	@After
	public void tearDown() {
		System.clearProperty("sdk.server");
		server.stop();
		sdk().sdkDestroy();
	}

	/**
	 * Every SDK call in these tests goes through the proxy obtained with the game Activity.
	 */
	private SdkManagerProxy sdk() {
		return SdkManagerProxy.getInstance(game);
	}

	/** Makes an account on the stand-in as another device would, and returns its session. */
	private JSONObject register(String name, String password) throws Exception {
		String body = new JSONObject().put("login_account", name).put("password", password).toString();
		return new JSONObject(HttpUtil.getContent("http://www.gamesdk.example/api/v1/register", body));
	}

	private void logIn(String name, String password) throws Exception {
		heard.setLength(0);
		sdk().sdkLogin(new SDKLoginInfo(game, new LoginCallback() {
			public void onLoginSuccess(UserInfo userInfo) {
				heard.append("success;");
			}

			public void onLoginFailed() {
			}

			public void onLoginCancelled() {
			}
		}));
		View login = root(started(LoginActivity.class));
		input(login, "请输入帐号").setText(name);
		input(login, "请输入密码").setText(password);
		click(login, "登录");
		endLogin(() -> heard.length() > 0);
		// After login, the game's resume is passed to the SDK before any menu is opened.
		sdk().onSdkResume(game);
	}

	/** Lets the background e-mail check (20 s after the login) come back. */
	private void emailChecked() throws InterruptedException {
		// Advancing 20 seconds fires the delayed check, and waiting on isEmailOpen lets its reply
		// land.
		idle(20);
		waitUntil(() -> RequestUtil.isEmailOpen(app));
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private View centre() {
		return root(centre.get());
	}

	/** Taps the user-centre tile (or other clickable view) that holds the text. */
	private void tap(String text) {
		// Labels of four characters or fewer are found with an ideographic space appended, so a
		// four-character tile label gains one; longer text such as a five-character label is
		// matched as it is.
		View view = text.length() > 4 ? find(centre(), text) : find(centre(), text + "　");
		// The text view itself may not take clicks, so its ancestors are climbed to the first
		// clickable one.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The account screen a tile opened, and its type. */
	private UserActivity tapped(String tile, int type) {
		tap(tile);
		UserActivity screen = started(UserActivity.class);
		// A missing extra reads as 0, so a screen started without a type fails the check.
		assertEquals(type, screen.getIntent().getIntExtra("type_tag", 0));
		return screen;
	}

	private static void toast(String text) throws InterruptedException {
		// Waits for the latest toast to have exactly this text, for toasts shown only after a
		// server reply.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void openUserCentre() throws Exception {
		// The user-centre item starts an Activity through the app; that intent is taken and built
		// into MainActivity, so the centre runs with the extras the menu gave it.
		FloatBoxManager.getInstance().onItemClick(MenuItemType.ITEM_USERCENTER);
		centre = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	private void installWanjingyou() {
		// Registers the mobi.shoumeng.wanjingyou package with the shadow package manager, so
		// launches that check for it find it installed.
		PackageInfo info = new PackageInfo();
		info.packageName = "mobi.shoumeng.wanjingyou";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private void bindPhone(UserActivity bind, String phone) throws InterruptedException {
		// Phone, then code request, then the code from the server's inbox for that phone, then
		// bind; the screen finishing marks success.
		input(root(bind), "请输入手机号码").setText(phone);
		press(root(bind), "获取验证码");
		toast("验证码已发送");
		input(root(bind), "请输入验证码").setText(server.inbox(phone));
		press(root(bind), "绑定手机");
		waitUntil(() -> bind.isFinishing());
	}

	@Test
	public void userCentreShowsTheProfileAndEachTileOpensItsTarget() throws Exception {
		JSONObject session = register("player21", "secret21");
		// The phone is bound on the server before this login by calling send and then verify with
		// the code the server put in the inbox.
		JSONObject bind = new JSONObject().put("login_account", "player21")
				.put("session_id", session.getString("SESSION_ID")).put("phone_number", "13800000021");
		HttpUtil.getContent("http://www.gamesdk.example/api/v1/bind_phone_number_send", bind.toString());
		bind.put("verify", server.inbox("13800000021"));
		HttpUtil.getContent("http://www.gamesdk.example/api/v1/bind_phone_number_verify", bind.toString());
		idle(30); // a login well after init still gets the e-mail check
		logIn("player21", "secret21");
		openUserCentre();
		TextView info = centre.get().contentView.getInfoView();
		// Profile and badge fill in only after the server answers, hence the waits; the task badge
		// must read 2 and be shown.
		waitUntil(() -> info.getText().toString().contains("积　分：10"));
		assertEquals("player21", centre.get().contentView.getNameView().getText().toString());
		waitUntil(() -> "2".equals(centre.get().contentView.badgeView.getText().toString()));
		assertEquals(View.VISIBLE, centre.get().contentView.badgeView.getVisibility());

		// e-mail functions wait for the background check
		tap("绑定邮箱");
		assertEquals("邮箱功能维护中，请使用手机短信服务", ShadowToast.getTextOfLatestToast());
		// Before the check, the e-mail tile starts no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		emailChecked();
		// Once checked, the tiles open types 1, 3 and 4; the phone was bound before login, so its
		// tile opens type 4, the unbind screen.
		tapped("绑定邮箱", 1);
		tapped("修改密码", 3);
		tapped("绑定手机", 4);

		tap("游戏记录");
		Intent records = shadowOf(app).getNextStartedActivity();
		// The records URL carries the account, the current session and game_id 1.
		assertEquals("https://m.gameportal.example/sdk/game_record?login_account=player21&session_id="
				+ GameSDK.getSharedInstance().getUserInfo().getSessionId() + "&game_id=1",
				records.getStringExtra("intent_url"));
		// no pay password: the recharge records open at once
		tap("充值记录");
		// The recharge page is started only after a wait, so the test waits before taking it.
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("intent_url")
				.startsWith("https://m.gameportal.example/sdk/recharge_record?login_account=player21&"));

		tap("万游币充值");
		// Without the package installed, the coin tile shows an install notice dialog and starts
		// nothing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof InstallNoticeDialog);
		assertNull(shadowOf(app).getNextStartedActivity());
		installWanjingyou();
		// Each pair is a tile's text and its action suffix; every launch names the package and
		// carries USER_INFO.
		String[][] skips = { { "万游币充值", "SkipForCoin" }, { "积分商城", "SkipForScoreStore" }, { "任务中心", "SkipForUserTask" } };
		for (String[] skip : skips) {
			tap(skip[0]);
			Intent intent = shadowOf(app).getNextStartedActivity();
			assertEquals("mobi.shoumeng.wanjingyou." + skip[1], intent.getAction());
			assertEquals("mobi.shoumeng.wanjingyou", intent.getPackage());
			assertNotNull(intent.getStringExtra("USER_INFO"));
		}
		// a client too old for an action is told so, and the game goes on
		shadowOf(app).checkActivities(true);
		SkipAppLauncher.openMainProposeSkip(centre.get());
		assertEquals("发生异常，请使用最新版本的万精游。", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, centre.get().contentView.badgeView.getVisibility());
	}

	@Test
	public void bindAnEmailWithItsCodeThenUnbindIt() throws Exception {
		register("player22", "secret22");
		logIn("player22", "secret22");
		emailChecked();
		openUserCentre();
		UserActivity bind = tapped("绑定邮箱", 1);
		input(root(bind), "请输入您想要和这个帐号绑定的邮箱").setText("p22@mail.example");
		press(root(bind), "获取验证码");
		toast("验证码已发送");
		// The wrong code 000000 is refused with a toast and the screen stays open; the inbox code
		// then completes the bind.
		input(root(bind), "请输入邮箱里收到的验证短信的验证码").setText("000000");
		press(root(bind), "绑定邮箱");
		toast("验证码错误");
		assertFalse(bind.isFinishing());
		input(root(bind), "请输入邮箱里收到的验证短信的验证码").setText(server.inbox("p22@mail.example"));
		press(root(bind), "绑定邮箱");
		waitUntil(() -> bind.isFinishing());

		// With the e-mail bound, the same tile opens type 5, the unbind screen, and after
		// unbinding it is back to type 1.
		UserActivity unbind = tapped("绑定邮箱", 5);
		press(root(unbind), "获取验证码");
		toast("获取验证码成功");
		input(root(unbind), "请输入邮箱里收到的验证邮件的验证码").setText(server.inbox("p22@mail.example"));
		press(root(unbind), "解除绑定");
		toast("解绑成功");
		assertTrue(unbind.isFinishing());
		tapped("绑定邮箱", 1);
	}

	@Test
	public void bindAndUnbindAPhone() throws Exception {
		register("player23", "secret23");
		logIn("player23", "secret23");
		openUserCentre();
		// An unbound phone opens type 2, the bind screen; once bound the tile opens type 4, and
		// unbinding returns it to 2.
		bindPhone(tapped("绑定手机", 2), "13800000023");
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

		UserActivity unbind = tapped("绑定手机", 4);
		press(root(unbind), "获取验证码");
		toast("验证码已发送");
		input(root(unbind), "请输入手机上收到的验证短信的验证码").setText(server.inbox("13800000023"));
		press(root(unbind), "解绑手机");
		toast("解绑成功");
		assertTrue(unbind.isFinishing());
		tapped("绑定手机", 2);
	}

	@Test
	public void changeTheLoginPasswordThenLogInWithIt() throws Exception {
		register("player24", "secret24");
		logIn("player24", "secret24");
		openUserCentre();
		View screen = root(tapped("修改密码", 3));
		// The first try uses a wrong old password and is refused; only the old password field
		// changes for the second try.
		input(screen, "请输入原密码").setText("wrong24");
		input(screen, "请输入6-20位新密码").setText("newpass24");
		input(screen, "请再次输入新密码").setText("newpass24");
		press(screen, "修改密码");
		toast("原密码错误");
		input(screen, "请输入原密码").setText("secret24");
		press(screen, "修改密码");
		toast("密码修改成功,请牢记您的新密码");

		logIn("player24", "newpass24");
		// The second login request the server saw is the one just made, and it must carry the new
		// password.
		assertEquals("newpass24", server.requests("/api/v1/login").get(1).getString("password"));
	}

	@Test
	public void setThePayPasswordThenRechargeRecordsAskForIt() throws Exception {
		register("player25", "secret25");
		logIn("player25", "secret25");
		openUserCentre();
		// the pay password needs a phone first
		press(root(tapped("修改密码", 3)), "支付密码");
		assertEquals("你未绑定手机，请绑定", ShadowToast.getTextOfLatestToast());
		UserActivity bind = started(UserActivity.class);
		assertEquals(2, bind.getIntent().getIntExtra("type_tag", 0));
		bindPhone(bind, "13800000025");

		// the pay page asks for it through the password screen's pay tab
		PayInfo payInfo = new PayInfo();
		// A WebPayView is built directly on the centre so its bridge's onSetPayPassword can be
		// called, which opens the password screen, type 3.
		WebPayView payView = new WebPayView(centre.get(), "wanyoubi", payInfo, "https://pay.example/wanyoubi");
		ShadowWebView web = shadowOf(findAll(payView, WebView.class).get(0));
		((JSPayInterface) web.getJavascriptInterface("payment_sdk_bridge")).onSetPayPassword();
		UserActivity set = started(UserActivity.class);
		assertEquals(3, set.getIntent().getIntExtra("type_tag", 0));
		press(root(set), "支付密码");
		input(root(set), "请输入6-20位支付密码").setText("pay12345");
		// Mismatched entries are refused on the screen; matching ones are then accepted by the
		// server.
		input(root(set), "请再次输入支付密码").setText("pay54321");
		press(root(set), "设置支付密码");
		assertEquals("确认密码和支付密码必须一致", ShadowToast.getTextOfLatestToast());
		input(root(set), "请再次输入支付密码").setText("pay12345");
		press(root(set), "设置支付密码");
		toast("支付密码设置成功");

		tap("充值记录");
		// With a pay password set, the recharge tile shows a password dialog instead of opening at
		// once.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		input(dialog, "支付密码").setText("wrong25");
		press(dialog, "确定");
		toast("支付密码错误");
		// A wrong pay password starts no page.
		assertNull(shadowOf(app).getNextStartedActivity());
		input(dialog, "支付密码").setText("pay12345");
		press(dialog, "确定");
		waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		// The page opened carries its title in the extra intent_tittle.
		assertEquals("充值记录", shadowOf(app).getNextStartedActivity().getStringExtra("intent_tittle"));
	}

	@Test
	public void sendFeedback() throws Exception {
		register("player26", "secret26");
		logIn("player26", "secret26");
		// The feedback screen, type 6, is started directly, since no tile is tapped for it.
		Intent intent = new Intent(game, UserActivity.class).putExtra("type_tag", 6);
		View screen = root(Robolectric.buildActivity(UserActivity.class, intent).setup().get());
		assertNotNull(find(screen, "意见反馈"));
		input(screen, "请输入联系方式").setText("13800000026");
		press(screen, "提交");
		// An empty description is refused on the screen with a toast.
		assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
		input(screen, "请详细描述您遇到的问题").setText("充值后没有到账");
		press(screen, "提交");
		toast("提交成功,我们会尽快给您答复.");
		// The server received the description as content and the contact as contact_code.
		JSONObject sent = server.requests("/api/v1/service_content_submit").get(0);
		assertEquals("充值后没有到账", sent.getString("content"));
		assertEquals("13800000026", sent.getString("contact_code"));
	}

	@Test
	public void noticeStripShowsItsHelpAndDismisses() throws Exception {
		register("player27", "secret27");
		logIn("player27", "secret27");
		// The notice body holds HTML tags; the strip shows the title, a full-width colon and the
		// body with its tags removed.
		server.publishNotice(3, "维护公告", "今晚<b>维护</b>");
		openUserCentre();
		// The notice arrives after a delay, so the looper is advanced a second before waiting.
		idle(1);
		waitUntil(() -> find(centre(), "维护公告：今晚维护") != null);

		findAll(centre(), HelpButton.class).get(0).performClick();
		assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "客服帮助"));

		// The strip is the text's parent; tapping its second image hides the strip and reports the
		// notice as handled with id 1.
		View strip = (View) find(centre(), "维护公告：今晚维护").getParent();
		findAll(strip, ImageView.class).get(1).performClick();
		assertFalse(strip.isShown());
		waitUntil(() -> server.requests("/api/message/msg_handle").size() == 1);
		assertEquals(1, server.requests("/api/message/msg_handle").get(0).getInt("id"));

		// read once, it is gone from the next screen
		View next = root(tapped("修改密码", 3));
		// Counts the notice requests so far and waits for a new one from the next screen; after
		// one more second the read notice must be absent.
		int asked = server.requests("/api/message/get_notice").size();
		idle(1);
		waitUntil(() -> server.requests("/api/message/get_notice").size() > asked);
		idle(1);
		assertNull(find(next, "维护公告：今晚维护"));
	}

	@Test
	public void webPageBridgeReachesItsHandlers() throws Exception {
		register("player28", "secret28");
		logIn("player28", "secret28");
		openUserCentre();
		tap("游戏记录");
		GeneralWebActivity page = started(GeneralWebActivity.class);
		// The bridge is registered on the page's web view under the name shoumeng_sdk_wangjinyou.
		ShadowWebView web = shadowOf(page.contentView.webView);
		assertTrue(web.getLastLoadedUrl().startsWith("https://m.gameportal.example/sdk/game_record?login_account=player28"));
		JSUserInterface bridge = (JSUserInterface) web.getJavascriptInterface("shoumeng_sdk_wangjinyou");

		// A number opens the dialler through ACTION_DIAL with a tel: URI rather than placing a
		// call.
		bridge.onStartPhone("400-000-0001");
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:400-000-0001"), dial.getData());
		// The chat opener builds an mqqwpa URI with the number as its uin.
		bridge.onStartQQ("800000001");
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000001&version=1",
				shadowOf(app).getNextStartedActivity().getData().toString());
		// onCopy trims the text before copying; text blank after trimming returns false with a
		// toast.
		assertTrue(bridge.onCopy(" 礼包码 "));
		assertEquals("礼包码", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());
		assertFalse(bridge.onCopy(" "));
		assertEquals("复制文本不能为空", ShadowToast.getTextOfLatestToast());

		installWanjingyou();
		// The gift id is passed as text and arrives as the int extra GIFT_ID, 12.
		bridge.onGetGift("12");
		Intent gift = shadowOf(app).getNextStartedActivity();
		assertEquals("mobi.shoumeng.wanjingyou.SkipForGift", gift.getAction());
		assertEquals(12, gift.getIntExtra("GIFT_ID", 0));
		// a device with no dialler is told so
		shadowOf(app).checkActivities(true);
		bridge.onStartPhone("400-000-0001");
		assertEquals("你的设备无法拨打电话", ShadowToast.getTextOfLatestToast());
	}
}
