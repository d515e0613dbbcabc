/*
 * Immutable holder of the activity, channel id and two callbacks, each returned as given.
 */
package com.veldezo.entity;

import android.app.Activity;

import com.veldezo.shoumeng.sdk.game.InitCallback;
import com.veldezo.shoumeng.sdk.game.SdkCallback;

/**
 * Stand-in for the host framework's entity (com.veldezo.entity.SDKInitInfo), handed to
 * ISDKManager; it carries only what a caller here reads.
 */
public class SDKInitInfo {
	private final Activity activity;
	private final String channelId;
	private final InitCallback initCallback;
	private final SdkCallback switchAccountCallback;

	public SDKInitInfo(Activity activity, String channelId, InitCallback initCallback, SdkCallback switchAccountCallback) {
		this.activity = activity;
		this.channelId = channelId;
		this.initCallback = initCallback;
		this.switchAccountCallback = switchAccountCallback;
	}

	public Activity getActivity() {
		return activity;
	}

	public String getChannelId() {
		return channelId;
	}

	public InitCallback getInitCallback() {
		return initCallback;
	}

	public SdkCallback getSwitchAccountCallback() {
		return switchAccountCallback;
	}
}
