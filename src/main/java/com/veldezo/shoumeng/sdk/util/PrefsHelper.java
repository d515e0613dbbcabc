/*
 * A thin wrapper over the private SharedPreferences file named shoumeng_sdk. Each getInstance call
 * builds a new wrapper, and all wrappers read the same preferences by name.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地配置存储
 */
public class PrefsHelper {

	private static final String PREFS_NAME = "shoumeng_sdk";

	private final SharedPreferences prefs;

	private PrefsHelper(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static PrefsHelper getInstance(Context context) {
		return new PrefsHelper(context);
	}

	public String getString(String key) {
		// Returns null when the key is absent.
		return getString(key, null);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		// apply writes to disk asynchronously, but readers see the new value in memory at once.
		prefs.edit().putString(key, value).apply();
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
}
