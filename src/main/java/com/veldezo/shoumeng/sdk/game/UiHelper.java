/*
 * Static helpers for styling SDK views: factories for rectangle GradientDrawable backgrounds,
 * fixed size values passed through MetricUtil, and text size constants. The background factories
 * pass the corner radius and stroke width through DensityUtil.getDip with the context. Colors are
 * applied unchanged as ARGB ints.
 */
package com.veldezo.shoumeng.sdk.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.veldezo.shoumeng.sdk.util.DensityUtil;

import mobi.shoumeng.sdk.util.MetricUtil;

public class UiHelper {

	public static class BackgroundDrawables {
		
		/**
		 * 创建边框的背景
		 */
		public static GradientDrawable createStrokedBackground(
				Context cxt, int backgroundColor,
				int cornerRadius, int strokeColor, int strokeWidth) {
			GradientDrawable bgd = new GradientDrawable();
			bgd.setColor(backgroundColor);
			bgd.setShape(GradientDrawable.RECTANGLE);
			// The radius and stroke width both go through DensityUtil.getDip; the stroke color is
			// set as given.
			bgd.setCornerRadius(DensityUtil.getDip(cxt, cornerRadius));
			bgd.setStroke(DensityUtil.getDip(cxt, strokeWidth), strokeColor);
			return bgd;
		}

		public static GradientDrawable createDefaultBackground(Context cxt) {
			// Returns a white fill with no rounding and a stroke width of 1 in color 0xffebebeb,
			// built by createStrokedBackground.
			return createStrokedBackground(cxt, Color.WHITE, 0, 0xffebebeb, 1);
		}

		/**
		 * 创建圆角背景
		 */
		public static GradientDrawable createRoundedBackground(Context cxt,
															   int backgroundColor, int cornerRadius) {
			// Same steps as createStrokedBackground minus setStroke, so the background has no
			// border.
			GradientDrawable bgd = new GradientDrawable();
			bgd.setColor(backgroundColor);
			bgd.setShape(GradientDrawable.RECTANGLE);
			bgd.setCornerRadius(DensityUtil.getDip(cxt, cornerRadius));
			return bgd;
		}
	}
	
	/**
	 * 边框尺寸的简单定义
	 */
	public static class DipSizes {
		/**
		 * Each helper passes a fixed value to MetricUtil.getDip, while the background factories
		 * use DensityUtil.
		 */
		public static int dip2(Context ctx) {
			return MetricUtil.getDip(ctx, 2);
		}
		
		public static int dip5(Context ctx) {
			return MetricUtil.getDip(ctx, 5);
		}
		
		public static int dip10(Context ctx) {
			return MetricUtil.getDip(ctx, 10);
		}
		
		public static int dip15(Context ctx) {
			return MetricUtil.getDip(ctx, 15);
		}
		
		public static int dip20(Context ctx) {
			return MetricUtil.getDip(ctx, 20);
		}
		
		public static int dip25(Context ctx) {
			return MetricUtil.getDip(ctx, 25);
		}
	}
	
	/**
	 * 字体尺寸的简单定义
	 */
	public static final class TextSizes {
		/**
		 * Plain int constants; no unit conversion happens here.
		 */
		public static final int SIZE_12 = 12;
		public static final int SIZE_14 = 14;
		public static final int SIZE_16 = 16;
		public static final int SIZE_18 = 18;
		public static final int SIZE_20 = 20;
		public static final int SIZE_22 = 22;
	}

}
