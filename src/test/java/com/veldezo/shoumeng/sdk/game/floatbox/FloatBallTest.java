/*
 * Follows the float ball from the login onwards as the game drives SdkManagerProxy: it appears on
 * resume after a login, leaves on pause, keeps a dragged position per account, reflects the red
 * dot, and each menu item opens its screen. Each test starts a fresh test server and initialises
 * the SDK with a plain Activity as the game, and tearDown stops the server and destroys the SDK.
 * The ball is looked up among the views added through the game's window manager. logIn pauses the
 * game while LoginActivity is shown and resumes it afterwards, the order a real game sees.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import static com.veldezo.shoumeng.sdk.Screens.click;
import static com.veldezo.shoumeng.sdk.Screens.endLogin;
import static com.veldezo.shoumeng.sdk.Screens.find;
import static com.veldezo.shoumeng.sdk.Screens.findAll;
import static com.veldezo.shoumeng.sdk.Screens.input;
import static com.veldezo.shoumeng.sdk.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.InitCallback;
import com.veldezo.shoumeng.sdk.game.LoginCallback;
import com.veldezo.shoumeng.sdk.game.SdkManagerProxy;
import com.veldezo.shoumeng.sdk.game.activity.LoginActivity;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.user.view.GeneralWebActivity;
import com.veldezo.shoumeng.sdk.game.user.view.MainActivity;
import com.veldezo.shoumeng.sdk.net.HttpUtil;
import com.veldezo.shoumeng.sdk.notice.RedDotChecker;
import com.veldezo.shoumeng.stub.SdkServer;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The float ball over the game's Activity from the login on, as the game drives it through
 * SdkManagerProxy: shown on resume, gone on pause, its place kept per account, its red dot and
 * its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

	private SdkServer server;
	private Activity game;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Login results for the current logIn only, since logIn clears this before each login.
	 */
	private final StringBuilder heard = new StringBuilder();

	@Before
	public void initSdk() throws Exception {
		server = SdkServer.start();
		// Points the SDK at the test server's URL for the whole test, and tearDown clears it
		// again.
		System.setProperty("sdk.server", server.getBaseUrl());
		game = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] ready = new boolean[1];
		// sdkInit answers asynchronously. The one-element array lets the callback set a flag that
		// the lambda below can read.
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

	private SdkManagerProxy sdk() {
		return SdkManagerProxy.getInstance(game);
	}

	/** The windows added through the game's window manager, the newest last. */
	private List<View> windows() {
		WindowManager windows = (WindowManager) game.getSystemService(Context.WINDOW_SERVICE);
		// The shadow lists added views in the order they were added, so a popup added last is the
		// final entry.
		return ((ShadowWindowManagerImpl) shadowOf(windows)).getViews();
	}

	/** The ball among the windows, or null. */
	private FloatBox ball() {
		for (View view : windows()) {
			// Takes the first FloatBox found. A null result means no ball is shown.
			if (view instanceof FloatBox) {
				return (FloatBox) view;
			}
		}
		return null;
	}

	/** Logs in through the login screen as the game opens it, the game's Activity paused meanwhile. */
	private void logIn(String name, String password) throws Exception {
		String body = new JSONObject().put("login_account", name).put("password", password).toString();
		// The account is registered over the API every time and the result is ignored, so a name
		// already registered still logs in with the same password.
		HttpUtil.getContent("http://www.gamesdk.example/api/v1/register", body);
		// Cleared so that endLogin waits for this login's success only.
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
		// The game pauses as the login screen comes up, which takes the ball away while that
		// screen shows.
		sdk().onSdkPause(game);
		// sdkLogin only records the start, so the login activity is built here from that intent.
		Intent intent = shadowOf(app).getNextStartedActivity();
		View login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get().getWindow().getDecorView();
		input(login, "请输入帐号").setText(name);
		input(login, "请输入密码").setText(password);
		click(login, "登录");
		endLogin(() -> heard.length() > 0);
		// The resume after the login is what brings the ball back.
		sdk().onSdkResume(game);
		// the ball slides in from its edge
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void touch(View view, int action, float x, float y) {
		// Sends one event straight to the view at x, y in the view's own coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void ballShowsAfterLoginHidesOnPauseAndKeepsItsPlacePerAccount() throws Exception {
		sdk().onSdkResume(game);
		// Before any login, a resume adds no ball.
		assertEquals(null, ball());

		server.sendMessage("player11", "欢迎", "欢迎来到游戏");
		logIn("player11", "secret11");
		assertNotNull(ball());
		// the red dot follows the server's answer on new messages
		waitUntil(() -> RedDotChecker.hasNewMessage);
		assertEquals("player11", server.requests("/api/v1/new_msg").get(0).getString("login_account"));

		sdk().sdkFloat(false);
		assertEquals(null, ball());
		sdk().sdkFloat(true);
		assertNotNull(ball());
		// Idling lets the slide-in finish before the drag starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// dragged to the right, the ball is there again after a pause and resume
		View button = ball().getFloatButton();
		touch(button, MotionEvent.ACTION_DOWN, 10, 200);
		// The drag ends at x 300, and the test only needs x above 160 to count the resting place
		// as the right side.
		touch(button, MotionEvent.ACTION_MOVE, 300, 260);
		touch(button, MotionEvent.ACTION_UP, 300, 260);
		int right = ball().getWindowParams().x;
		assertTrue(right > 160);
		sdk().onSdkPause(game);
		assertEquals(null, ball());
		sdk().onSdkResume(game);
		assertEquals(right, ball().getWindowParams().x);

		// another account has its own place
		logIn("player12", "secret12");
		// An account with no saved place gets its ball at x 0, the left side.
		assertEquals(0, ball().getWindowParams().x);
		logIn("player11", "secret11");
		// Back on player11, the place saved from the drag is restored.
		assertEquals(right, ball().getWindowParams().x);
	}

	@Test
	public void eachMenuItemOpensItsScreen() throws Exception {
		server.sendMessage("player13", "欢迎", "欢迎来到游戏");
		logIn("player13", "secret13");
		// The test waits for the red dot first, so that opening messages can be seen to clear it.
		waitUntil(() -> RedDotChecker.hasNewMessage);
		UserInfo session = GameSDK.getSharedInstance().getUserInfo();
		View button = ball().getFloatButton();
		touch(button, MotionEvent.ACTION_DOWN, 10, 200);
		// A down and an up at the same spot make a tap, which opens the menu instead of dragging
		// the ball.
		touch(button, MotionEvent.ACTION_UP, 10, 200);
		// the menu is a popup window beside the ball
		List<FloatMenuItem> items = findAll(windows().get(windows().size() - 1), FloatMenuItem.class);
		// The five items come in this order: user centre, messages, gift centre, forum and help.
		assertEquals(5, items.size());

		items.get(0).performClick();
		Intent centre = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), centre.getComponent().getClassName());
		View centreScreen = Robolectric.buildActivity(MainActivity.class, centre).setup().get().getWindow().getDecorView();
		assertNotNull(find(centreScreen, "用户中心"));

		items.get(1).performClick();
		Intent messages = shadowOf(app).getNextStartedActivity();
		// The messages URL carries the account, the current session id and game id 1.
		assertEquals("https://m.gameportal.example/sdk/message?login_account=player13&session_id="
				+ session.getSessionId() + "&game_id=1", messages.getStringExtra("intent_url"));
		// Opening the messages clears the red dot.
		assertFalse(RedDotChecker.hasNewMessage);

		String[][] pages = { { "礼包中心", "/libao/game?game_id=1" }, { "游戏论坛", "/bbs/game?game_id=1" } };
		for (int i = 0; i < pages.length; i++) {
			items.get(2 + i).performClick();
			Intent page = shadowOf(app).getNextStartedActivity();
			assertEquals("https://m.gameportal.example/api/sdk/go", page.getStringExtra("intent_url"));
			String posted = page.getStringExtra("post_data");
			// post_data has a two-character prefix before the Base64 JSON, so substring(2) drops
			// it before decoding.
			JSONObject login = new JSONObject(new String(Base64.decode(posted.substring(2), Base64.DEFAULT)));
			assertEquals("player13", login.getString("login_account"));
			assertEquals(session.getSessionId(), login.getString("session_id"));
			// forward is the portal page the item lands on, with its path taken from pages.
			assertEquals("https://m.gameportal.example" + pages[i][1], login.getString("forward"));
			View screen = Robolectric.buildActivity(GeneralWebActivity.class, page).setup().get().getWindow().getDecorView();
			assertNotNull(find(screen, pages[i][0]));
		}

		items.get(4).performClick();
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals("https://m.gameportal.example/sdk/service", help.getStringExtra("intent_url"));
		// The title travels under the intent_tittle key, spelled as the container panels read it.
		assertEquals("客服帮助", help.getStringExtra("intent_tittle"));

		// a touch outside closes the menu, and its window goes once the animation ends
		PopupWindow menu = shadowOf(app).getLatestPopupWindow();
		// dismiss plays the touch outside. The window goes only after the closing animation, hence
		// the idle before the check.
		menu.dismiss();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(menu.isShowing());
	}
}
