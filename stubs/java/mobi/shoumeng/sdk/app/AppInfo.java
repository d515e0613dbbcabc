package mobi.shoumeng.sdk.app;

import android.content.Context;

import mobi.shoumeng.sdk.util.MetaDataUtil;

/**
 * Stand-in for the maker's base library (mobi.shoumeng.sdk.app.AppInfo): the app's own channel
 * values, read from the application's meta-data (SHOUMENG_CHANNEL_ID, SHOUMENG_CHANNEL_PARAM1..4,
 * SHOUMENG_PACKAGE_ID); null where the app gives none.
 */
public class AppInfo {

	private final String channelId;
	private final String[] channelParams = new String[4];
	private final String packageId;

	public AppInfo(Context context) {
		channelId = MetaDataUtil.getString(context, "SHOUMENG_CHANNEL_ID", null);
		for (int i = 0; i < channelParams.length; i++) {
			channelParams[i] = MetaDataUtil.getString(context, "SHOUMENG_CHANNEL_PARAM" + (i + 1), null);
		}
		packageId = MetaDataUtil.getString(context, "SHOUMENG_PACKAGE_ID", null);
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelParam1() {
		return channelParams[0];
	}

	public String getChannelParam2() {
		return channelParams[1];
	}

	public String getChannelParam3() {
		return channelParams[2];
	}

	public String getChannelParam4() {
		return channelParams[3];
	}

	public String getPackageId() {
		return packageId;
	}
}
