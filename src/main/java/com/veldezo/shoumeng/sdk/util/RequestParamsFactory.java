/*
 * Builds RequestParams from the device's ANDROID_ID, its model, its OS release and the calling
 * app's package name. Game, package and channel values are left for the caller to set.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 按当前设备创建请求参数
 */
public class RequestParamsFactory {

	public static RequestParams create(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return new RequestParams(androidId, Build.MODEL, Build.VERSION.RELEASE,
				context.getPackageName());
	}
}
