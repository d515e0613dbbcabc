package com.veldezo.shoumeng.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldezo.shoumeng.sdk.game.model.PaymentRequest;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.payment.PayActivity;
import com.veldezo.shoumeng.sdk.net.TaskRunner;
import com.veldezo.shoumeng.stub.SdkServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * GameSDK's init as a game runs it: getInstance2(context).init(...) until InitCallback hears the end.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSdkInitTest {

	private SdkServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		System.clearProperty("sdk.server");
		if (server != null) {
			server.stop();
		}
		GameSDK.getSharedInstance().destroy();
	}

	private TaskRunner<String> init() throws InterruptedException {
		final TaskRunner<String> outcome = new TaskRunner<String>();
		GameSDK.getInstance2(context).init(context, "", new InitCallback() {
			@Override
			public void onSuccess() {
				outcome.onSuccess("ready");
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				outcome.onFailure(errorCode, errorMsg);
			}
		});
		return outcome.await();
	}

	@Test
	public void initSucceedsWithTheActivateValues() throws Exception {
		server = SdkServer.start();
		System.setProperty("sdk.server", server.getBaseUrl());

		assertEquals("ready", init().result);
		GameSDK sdk = GameSDK.getSharedInstance();
		assertTrue(sdk.isInitialized());
		assertNotNull(sdk.getDeviceId());
		assertEquals("800000001", GameSDK.sdk_key_1);
		assertEquals("400-000-0001", GameSDK.sdk_key_2);

		// the pay ways from activate reach the pay screen
		UserInfo user = new UserInfo();
		user.setResult(1);
		sdk.setUserInfo(user);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.pay(game, "s1", "cp1", 10, 10, "金币", true, null);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
		PaymentRequest request = (PaymentRequest) started.getSerializableExtra("payment_info");
		assertEquals("alipay", request.getPaywayInfoList().get(0).getCode());
	}

	@Test
	public void initFailsWhenTheServerDoesNotAnswer() throws Exception {
		server = SdkServer.start();
		System.setProperty("sdk.server", server.getBaseUrl());
		server.stop();
		server = null;

		TaskRunner<String> outcome = init();
		assertNotNull(outcome.errorCode);
		assertFalse(GameSDK.getSharedInstance().isInitialized());
	}
}
