/*
 * A sample game screen with one button per SDK action. Every action goes through the
 * SdkManagerProxy singleton except exit, which calls GameSDK directly. Every callback result is
 * written through print() to stdout and appended to the on-screen log. Init is started at the end
 * of onCreate. The lifecycle methods forward resume, pause and destroy to the proxy.
 */
package com.veldezo.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.shoumeng.sdk.game.ExitCallback;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.InitCallback;
import com.veldezo.shoumeng.sdk.game.LoginCallback;
import com.veldezo.shoumeng.sdk.game.SdkCallback;
import com.veldezo.shoumeng.sdk.game.SdkManagerProxy;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.payment.PayCallback;

/**
 * The example game: it reaches the SDK through SdkManagerProxy as a game does (exit through
 * GameSDK, which the host contract has no call for) and prints what its callbacks receive.
 */
public class GameActivity extends Activity {

	private TextView log;
	/**
	 * Starts true, so the first tap of the float-ball toggle sends false.
	 */
	private boolean floatShown = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.setBackgroundColor(0xff203040);
		addButton(screen, "登录", new View.OnClickListener() {
			public void onClick(View v) {
				// The callback fields are final instance initializers, so they already exist
				// before onCreate runs and are never null here.
				sdk().sdkLogin(new SDKLoginInfo(GameActivity.this, loginCallback));
			}
		});
		addButton(screen, "支付", new View.OnClickListener() {
			public void onClick(View v) {
				// Appending the current time in milliseconds gives each tap its own order id, for
				// example "order" followed by the millis value.
				sdk().sdkPay(new SDKPaymentInfo(GameActivity.this, "1", "order" + System.currentTimeMillis(),
						10, 10, "元宝", true, payCallback));
			}
		});
		addButton(screen, "切换账号", new View.OnClickListener() {
			public void onClick(View v) {
				sdk().sdkLogout();
			}
		});
		addButton(screen, "悬浮球开/关", new View.OnClickListener() {
			public void onClick(View v) {
				floatShown = !floatShown;
				sdk().sdkFloat(floatShown);
			}
		});
		addButton(screen, "退出", new View.OnClickListener() {
			public void onClick(View v) {
				// The exit dialog result arrives in exitCallback. Only onExit finishes the
				// activity.
				GameSDK.getSharedInstance().exit(GameActivity.this, exitCallback);
			}
		});
		// The "log" tag is what ExampleLauncher.text() looks up. The view must exist before
		// sdkInit runs, because the init callbacks print into it.
		log = new TextView(this);
		log.setTag("log");
		log.setTextColor(0xffffffff);
		screen.addView(log);
		setContentView(screen);

		// Called last in onCreate so that all views are attached before any callback can print.
		// The second callback object receives account switches made later from inside the SDK.
		sdk().sdkInit(new SDKInitInfo(this, "", new InitCallback() {
			public void onSuccess() {
				print("init success");
			}

			public void onFailure(int errorCode, String errorMsg) {
				print("init failure " + errorCode + " " + errorMsg);
			}
		}, new SdkCallback() {
			public void onReceived(UserInfo userInfo) {
				print("switched to " + userInfo.getLoginAccount());
			}

			public void onCancel() {
				print("switch account cancelled");
			}
		}));
	}

	private final LoginCallback loginCallback = new LoginCallback() {
		public void onLoginSuccess(UserInfo userInfo) {
			print("login success " + userInfo.getLoginAccount());
		}

		public void onLoginFailed() {
			print("login failed");
		}

		public void onLoginCancelled() {
			print("login cancelled");
		}
	};

	private final PayCallback payCallback = new PayCallback() {
		public void onPaySuccess() {
			print("pay success");
		}

		public void onPayCancelled() {
			print("pay cancelled");
		}

		public void onPayFailed(int code, String message) {
			print("pay failed " + code + " " + message);
		}
	};

	private final ExitCallback exitCallback = new ExitCallback() {
		public void onExit() {
			print("exit");
			// finish() leads on to onDestroy, which calls sdkDestroy on the proxy.
			finish();
		}

		public void onContinue() {
			print("continue");
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle forward runs after the super call.
		sdk().onSdkResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk().onSdkPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk().sdkDestroy();
	}

	private SdkManagerProxy sdk() {
		return SdkManagerProxy.getInstance(this);
	}

	private void addButton(LinearLayout screen, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		screen.addView(button);
	}

	/**
	 * Writes the same line to stdout with a "[game] " prefix and to the log view with a newline.
	 * It depends on log having been created in onCreate.
	 */
	private void print(String line) {
		System.out.println("[game] " + line);
		log.append(line + "\n");
	}
}
