package mobi.shoumeng.sdk;

import android.content.Context;

import mobi.shoumeng.sdk.app.AppInfo;

/**
 * Stand-in for the maker's base library entry point (mobi.shoumeng.sdk.ShouMengSDK), which this
 * project cannot have. It hands out the app's own channel values, see {@link AppInfo}.
 */
public class ShouMengSDK {

	private static ShouMengSDK instance;

	private final AppInfo appInfo;

	private ShouMengSDK(Context context) {
		appInfo = new AppInfo(context);
	}

	public static synchronized ShouMengSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ShouMengSDK(context.getApplicationContext());
		}
		return instance;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}
}
