package mobi.shoumeng.sdk.util;

import android.content.Context;

/**
 * Stand-in for the maker's base library (mobi.shoumeng.sdk.util.MetricUtil): dip to pixels.
 */
public class MetricUtil {

	public static int getDip(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
