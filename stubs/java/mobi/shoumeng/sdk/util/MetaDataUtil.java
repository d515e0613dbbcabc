package mobi.shoumeng.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the maker's base library (mobi.shoumeng.sdk.util.MetaDataUtil): reads the
 * application's &lt;meta-data&gt;, giving the caller's default when a key is absent.
 */
public class MetaDataUtil {

	private static Bundle metaData(Context context) {
		try {
			Bundle bundle = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return bundle != null ? bundle : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	public static String getString(Context context, String key, String defaultValue) {
		Object value = metaData(context).get(key);
		return value != null ? String.valueOf(value) : defaultValue;
	}

	public static int getInt(Context context, String key, int defaultValue) {
		Object value = metaData(context).get(key);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		try {
			return value != null ? Integer.parseInt(value.toString().trim()) : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
