/*
 * Drives the SDK the way a game does, through SdkManagerProxy.sdkInit against a local SdkServer,
 * and checks what reaches the game. That covers the service contacts and pay ways from activate,
 * an init failure when the server is down, both exit choices and what destroy stops. It also
 * covers the uploads that only start after a login and the update screen's download link. The
 * running flag records whether init was called, so tearDown only destroys the SDK when there is
 * something to destroy.
 */
package com.veldezo.shoumeng.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.shoumeng.sdk.Screens;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatBoxManager;
import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.payment.PayActivity;
import com.veldezo.shoumeng.sdk.game.user.view.GameUpdateActivity;
import com.veldezo.shoumeng.sdk.net.TaskRunner;
import com.veldezo.shoumeng.sdk.service.NotificationService;
import com.veldezo.shoumeng.sdk.util.PrefsHelper;
import com.veldezo.shoumeng.stub.SdkServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start as a game makes it: SdkManagerProxy's sdkInit, then exit, destroy and the background
 * uploads that a login starts; and the update screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

	private SdkServer server;
	private Activity game;
	private boolean running;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server = SdkServer.start();
		System.setProperty("sdk.server", server.getBaseUrl());
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		System.clearProperty("sdk.server");
		server.stop();
		if (running) {
			SdkManagerProxy.getInstance(app).sdkDestroy();
		}
	}

	/**
	 * Wraps sdkInit's callback in a TaskRunner and blocks until either branch fires. Success
	 * stores the text ready as the result, and failure stores the code and message.
	 */
	private TaskRunner<String> init() throws InterruptedException {
		final TaskRunner<String> outcome = new TaskRunner<String>();
		// Set before the call, so the SDK is torn down even when init fails.
		running = true;
		SdkManagerProxy.getInstance(game).sdkInit(new SDKInitInfo(game, "", new InitCallback() {
			public void onSuccess() {
				outcome.onSuccess("ready");
			}

			public void onFailure(int errorCode, String errorMsg) {
				outcome.onFailure(errorCode, errorMsg);
			}
		}, null));
		return outcome.await();
	}

	@Test
	public void initReachesTheGameWithTheActivateValues() throws Exception {
		assertEquals("ready", init().result);
		assertNotNull(FloatBoxManager.getInstance());
		GameSDK sdk = GameSDK.getSharedInstance();
		assertEquals("800000001", GameSDK.serviceQq);
		assertEquals("400-000-0001", GameSDK.servicePhone);

		// the pay ways from activate reach the pay screen
		UserInfo user = new UserInfo();
		// Pay runs with this user, and the test expects it to start PayActivity directly.
		user.setResult(1);
		sdk.setUserInfo(user);
		sdk.pay(game, "s1", "cp1", 10, 10, "金币", true, null);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
		// The pay request travels as a serializable extra; its first pay way must be the alipay
		// entry from activate.
		PaymentRequest request = (PaymentRequest) started.getSerializableExtra("payment_info");
		assertEquals("alipay", request.getPaywayInfoList().get(0).getCode());
	}

	@Test
	public void initFailureReachesTheGame() throws Exception {
		// With the server stopped, init's requests fail. The callback must then get an error code
		// and a message beginning with the system-error text.
		server.stop();
		TaskRunner<String> outcome = init();
		assertNotNull(outcome.errorCode);
		assertTrue(outcome.errorMessage.startsWith("系统错误"));
	}

	@Test
	public void exitTellsTheGameEitherChoice() throws Exception {
		init();
		final StringBuilder choices = new StringBuilder();
		ExitCallback callback = new ExitCallback() {
			public void onExit() {
				choices.append("exit;");
			}

			public void onContinue() {
				choices.append("continue;");
			}
		};
		GameSDK.getSharedInstance().exit(game, callback);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Screens.click(dialog.getWindow().getDecorView(), "继续游戏");
		// Choosing to continue must also close the dialog. The second exit builds a fresh dialog,
		// so choices records continue, then exit.
		assertFalse(dialog.isShowing());

		GameSDK.getSharedInstance().exit(game, callback);
		Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出游戏");
		assertEquals("continue;exit;", choices.toString());
	}

	@Test
	public void destroyStopsTheServiceAndTheBall() throws Exception {
		init();
		app.startService(new Intent(app, NotificationService.class).setAction("com.meng.notification.start"));
		SdkManagerProxy.getInstance(game).sdkDestroy();
		running = false;
		// Destroy must have stopped the notification service that was started just before it.
		Intent stopped = shadowOf(app).getNextStoppedService();
		assertEquals(NotificationService.class.getName(), stopped.getComponent().getClassName());
		// After destroy, FloatBoxManager.getInstance throws IllegalArgumentException; reaching
		// fail means the ball survived.
		try {
			FloatBoxManager.getInstance();
			fail("the float ball is still there");
		} catch (IllegalArgumentException gone) {
		}
	}

	@Test
	public void backgroundUploadsWaitForTheLogin() throws Exception {
		// Preset to 1, so a later change to 0 shows that the e-mail check has come back.
		PrefsHelper.getInstance(app).putInt("is_email_open", 1);
		init();
		// Thirty seconds of main-looper time after init must send neither upload, since both wait
		// for a login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(server.requests("/api/v1/version_stats").isEmpty());
		assertTrue(server.requests("/api/check_email/is_email").isEmpty());

		UserInfo user = new UserInfo();
		user.setLoginAccount("player1");
		GameSDK.getSharedInstance().setUserInfo(user);
		// The login starts both uploads; twenty more seconds of looper time lets any delayed start
		// fire.
		GameSDK.getSharedInstance().notifyLoginSuccess(user);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to ten seconds of wall time until the e-mail check's reply has changed the
		// flag from 1.
		while (PrefsHelper.getInstance(app).getInt("is_email_open", 1) == 1 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(GameSDK.getSharedInstance().getDeviceId(),
				server.requests("/api/v1/version_stats").get(0).getString("device_id"));
		assertEquals("player1", server.requests("/api/check_email/is_email").get(0).getString("login_account"));
		// the stand-in does not know player1: e-mail functions stay closed
		assertEquals(0, PrefsHelper.getInstance(app).getInt("is_email_open", 1));
	}

	@Test
	public void updateScreenOpensTheDownload() {
		// The update screen is built directly from an intent that carries the download URL,
		// without calling init.
		Intent start = new Intent(app, GameUpdateActivity.class).putExtra("url", "http://dl.gamesdk.example/game.apk");
		Activity update = Robolectric.buildActivity(GameUpdateActivity.class, start).setup().get();
		Screens.click(update.getWindow().getDecorView(), "立即更新");
		Intent opened = shadowOf(app).getNextStartedActivity();
		// Tapping update must open the URL with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("http://dl.gamesdk.example/game.apk"), opened.getData());
	}
}
