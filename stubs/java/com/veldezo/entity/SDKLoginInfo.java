package com.veldezo.entity;

import android.app.Activity;

import com.veldezo.shoumeng.sdk.game.LoginCallback;

/**
 * Stand-in for the host framework's entity (com.veldezo.entity.SDKLoginInfo), handed to
 * ISDKManager; it carries only what a caller here reads.
 */
public class SDKLoginInfo {
	private final Activity activity;
	private final LoginCallback loginCallback;

	public SDKLoginInfo(Activity activity, LoginCallback loginCallback) {
		this.activity = activity;
		this.loginCallback = loginCallback;
	}

	public Activity getActivity() {
		return activity;
	}

	public LoginCallback getLoginCallback() {
		return loginCallback;
	}
}
