/*
 * Converts between density-independent pixels and physical pixels, using the display density of
 * the context's resources.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtil {

	public static int getDip(Context context, float value) {
		Resources r = context.getResources();
		// The cast truncates toward zero, so unlike dipToPx this does not round.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, r.getDisplayMetrics());
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dipToPx(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5, where a plain cast would give 4.
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static float pxToDip(Context context,int pixels) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Not rounded: 5 px at density 2 gives 2.5.
		return pixels / scale;
	}
}
