/*
 * Debug logging gated by DebugConfig.ENABLE under one fixed tag. When the flag is off, both
 * methods do nothing.
 */
package com.veldezo.shoumeng.sdk.game;

import android.util.Log;

import com.veldezo.shoumeng.sdk.util.DebugConfig;

/**
 * SDK日志，仅在 DebugConfig.ENABLE 打开时输出
 */
public class SdkLog {

	private static final String TAG = "ShouMengSDK";

	public static void debugLog(String message) {
		if (DebugConfig.ENABLE) {
			// String.valueOf turns a null message into "null", so Log.d is never handed null.
			Log.d(TAG, String.valueOf(message));
		}
	}

	public static void logException(Exception e) {
		if (DebugConfig.ENABLE) {
			Log.e(TAG, String.valueOf(e), e);
		}
	}
}
