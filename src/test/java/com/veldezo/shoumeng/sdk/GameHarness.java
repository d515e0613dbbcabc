/*
 * Base class for tests that play a game against a local SdkServer. Before each test it starts the
 * server, gives its base URL to the SDK through the sdk.server system property, builds a game
 * Activity and initialises GameSDK, then waits for init to succeed. The shared callback appends
 * each login outcome to heard, so a test can check the whole sequence as one string. After each
 * test the property is cleared, the server is stopped and the SDK is destroyed.
 */
package com.veldezo.shoumeng.sdk;

import static com.veldezo.shoumeng.sdk.Screens.waitUntil;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.InitCallback;
import com.veldezo.shoumeng.sdk.game.LoginCallback;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.net.HttpUtil;
import com.veldezo.shoumeng.stub.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A game against the server stand-in: the SDK initialised before each test, and the login
 * outcomes its LoginCallback hears.
 */
public abstract class GameHarness {

	protected SdkServer server;
	protected Activity game;
	protected final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Records outcomes in order; a cancel followed by a success for player1 reads
	 * cancelled;success:player1;
	 */
	protected final StringBuilder heard = new StringBuilder();
	protected final LoginCallback callback = new LoginCallback() {
		public void onLoginSuccess(UserInfo userInfo) {
			heard.append("success:" + userInfo.getLoginAccount() + ";");
		}

		public void onLoginFailed() {
			heard.append("failed;");
		}

		public void onLoginCancelled() {
			heard.append("cancelled;");
		}
	};

	@Before
	public void initSdk() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = SdkServer.start();
		System.setProperty("sdk.server", server.getBaseUrl());
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous callback set the flag. A failed init never sets
		// it, so waitUntil fails after its ten seconds.
		final boolean[] ready = new boolean[1];
		GameSDK.getInstance2(app).init(app, "", new InitCallback() {
			public void onSuccess() {
				ready[0] = true;
			}

			public void onFailure(int errorCode, String errorMsg) {
			}
		});
		waitUntil(() -> ready[0]);
	}

	@After
	public void tearDown() {
		System.clearProperty("sdk.server");
		server.stop();
		GameSDK.getSharedInstance().destroy();
	}

	/**
	 * Makes an account on the stand-in as another device would, with a bound phone if one is named
	 * (no bind-phone popup follows its login then), and returns its registration's session.
	 */
	protected JSONObject account(String name, String password, String phone) throws Exception {
		String body = new JSONObject().put("login_account", name).put("password", password).toString();
		// Registers with a direct HTTP call rather than through the SDK screens; the reply's
		// SESSION_ID then authorises the phone binding.
		JSONObject session = new JSONObject(HttpUtil.getContent("http://www.gamesdk.example/api/v1/register", body));
		if (phone != null) {
			JSONObject bind = new JSONObject().put("login_account", name).put("phone_number", phone)
					.put("session_id", session.getString("SESSION_ID"));
			HttpUtil.getContent("http://www.gamesdk.example/api/v1/bind_phone_number_send", bind.toString());
			// The verification code is read from the server's inbox for that phone and sent with
			// the same fields to complete the binding.
			bind.put("verify", server.inbox(phone));
			HttpUtil.getContent("http://www.gamesdk.example/api/v1/bind_phone_number_verify", bind.toString());
		}
		return session;
	}
}
