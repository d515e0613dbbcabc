/*
 * Replays GameSDK's three init requests in order against a local SdkServer. init returns a device
 * id, and activate, called with that id and game 7, returns the game config. get_img then returns
 * an exit image and link, and that image is downloaded. Each request reports to a TaskRunner,
 * whose await blocks the test until the callback has run.
 */
package com.veldezo.shoumeng.sdk.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.veldezo.shoumeng.sdk.game.model.DeviceInfo;
import com.veldezo.shoumeng.sdk.game.model.ExitResult;
import com.veldezo.shoumeng.sdk.game.model.GameConfig;
import com.veldezo.shoumeng.sdk.game.model.parser.ActivateParser;
import com.veldezo.shoumeng.sdk.game.model.parser.DeviceParser;
import com.veldezo.shoumeng.sdk.game.model.parser.ExitParser;
import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;
import com.veldezo.shoumeng.sdk.net.BitmapLoadTask;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.TaskRunner;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.RequestParams;
import com.veldezo.shoumeng.sdk.util.RequestParamsFactory;
import com.veldezo.shoumeng.stub.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The three requests of GameSDK's init, made as GameSDK makes them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InitRequestsTest {

	private SdkServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server = SdkServer.start();
		// The sdk.server property carries the local server's base URL for the SDK's network code.
		// It is cleared after each test so it cannot leak into others.
		System.setProperty("sdk.server", server.getBaseUrl());
	}

	@After
	public void stopServer() {
		System.clearProperty("sdk.server");
		server.stop();
	}

	@Test
	public void initActivateAndLogo() throws Exception {
		RequestParams params = RequestParamsFactory.create(context);
		params.setGameId(7);
		params.setPackageId(1039);
		TaskRunner<DeviceInfo> device = new TaskRunner<DeviceInfo>();
		new RequestTask<DeviceInfo>(context, null, new DeviceParser(), device)
				.execute("http://www.gamesdk.example/api/v1/init", params.sign(""));
		// activate needs the device id from init, so this request must finish first.
		String deviceId = device.await().result.getDeviceId();

		JSONObject activate = new JSONObject().put("device_id", deviceId).put("game_id", 7);
		TaskRunner<GameConfig> config = new TaskRunner<GameConfig>();
		new RequestTask<GameConfig>(context, null, new ActivateParser(), config)
				.execute("http://www.gamesdk.example/api/sdk/activate", activate.toString());
		GameConfig gameConfig = config.await().result;
		// The config's login URL must point at the local server.
		assertTrue(gameConfig.getLoginUrl().startsWith(server.getBaseUrl()));
		PaywayInfo first = gameConfig.getPaywayInfoList().get(0);
		assertEquals("alipay", first.getCode());
		// each pay way's icon is an image the SDK ships
		for (PaywayInfo payway : gameConfig.getPaywayInfoList()) {
			// The icon name doubles as the assertion message, so a failure names the asset that
			// could not be loaded.
			assertNotNull(payway.getIcon(), ResourceUtil.getBitmapDrawable(payway.getIcon()));
		}

		TaskRunner<ExitResult> logo = new TaskRunner<ExitResult>();
		new RequestTask<ExitResult>(context, null, new ExitParser(), logo)
				.execute("http://www.gamesdk.example/api/sdk/get_img", "{}");
		ExitResult exit = logo.await().result;
		assertEquals("http://w.portal.example/", exit.getLink());
		TaskRunner<Bitmap> image = new TaskRunner<Bitmap>();
		// Downloads the image the server named; a positive width shows that a real bitmap was
		// decoded.
		new BitmapLoadTask(context, null, image).execute(exit.getImageUrl());
		assertTrue(image.await().result.getWidth() > 0);
	}
}
