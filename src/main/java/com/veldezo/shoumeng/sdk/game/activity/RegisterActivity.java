/*
 * The quick-registration screen. It locks orientation to the game's mode, shows the register form
 * over a background image and, when launched with a startType, toasts why the earlier registration
 * path failed. A successful register saves the credentials, logs the new user in and closes.
 * Failure keeps the form open with the server message. Cancel and back both return to
 * LoginActivity.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.BackgroundLayout;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.QuickRegisterView;
import com.veldezo.shoumeng.sdk.game.callback.InfoCallback;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;

/**
 * 快速注册界面
 */
public class RegisterActivity extends BaseActivity implements
		QuickRegisterView.RegisterOKListener, QuickRegisterView.RegisterCancelListener {
	private GameSDK sdk;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation is requested before super.onCreate, so the screen opens in the game's
		// orientation.
		if (GameSDK.isLandscape()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		// The shared GameSDK is cached here. showStartMessage and the register callbacks rely on
		// it being set.
		sdk = GameSDK.getSharedInstance();

		RelativeLayout rootLayout = new RelativeLayout(this);
		rootLayout.addView(new BackgroundLayout(this, "game_bg.jpg"), new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		QuickRegisterView registerView = new QuickRegisterView(this);
		registerView.setOnRegisterOKListener(this);
		registerView.setOnRegisterCancelListener(this);
		RelativeLayout.LayoutParams registerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		registerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rootLayout.addView(registerView, registerLayoutParams);
		setContentView(rootLayout);

		// With no extra, startType is 0, and no message appears.
		showStartMessage(getIntent().getIntExtra("startType", 0));
	}

	/**
	 * 一键注册未完成转到这里时，提示原因
	 */
	private void showStartMessage(int startType) {
		// Values 1 to 4 and 6 each have a toast. Any other value, including 0 and 5, shows
		// nothing.
		switch (startType) {
			case 1:
				sdk.makeToast("一键注册请求失败，请使用快速注册");
				break;
			case 2:
				sdk.makeToast("注册短信发送失败，请使用快速注册");
				break;
			case 3:
				sdk.makeToast("手机号注册失败，请使用快速注册");
				break;
			case 4:
				sdk.makeToast("注册超时，请使用快速注册");
				break;
			case 6:
				sdk.makeToast("出现异常，请重新注册");
				break;
		}
	}

	/**
	 * 点击确认注册
	 */
	@Override
	public void onRegisterOK(final String loginAccount, final String loginPassword) {
		sdk.register(loginAccount, loginPassword, new InfoCallback() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				// Order on success: remember the credentials, toast, hand the user to verifyLogin,
				// then close the screen.
				sdk.rememberAccount(loginAccount, loginPassword);
				sdk.makeToast("注册成功");
				sdk.verifyLogin(userInfo);
				finish();
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				sdk.makeToast(errorMsg);
			}
		});
	}

	/**
	 * 点击返回按钮，回到登录界面
	 */
	@Override
	public void onCancel() {
		// LoginActivity is started before finish(), so the user lands back on login and not in the
		// game.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		onCancel();
	}
}
