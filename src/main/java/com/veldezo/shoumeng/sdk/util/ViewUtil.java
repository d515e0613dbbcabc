/*
 * Sets backgrounds and images on views, including state lists for pressed and focused looks.
 */
package com.veldezo.shoumeng.sdk.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 设置视图的背景和图片
 */
public class ViewUtil {

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}

	public static void setImage(ImageView view, Drawable drawable) {
		view.setImageDrawable(drawable);
	}

	/**
	 * 按状态设置背景：普通、按下、获得焦点
	 */
	public static void setStateImage(View view, Drawable normal, Drawable pressed, Drawable focused) {
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable uses the first matching state, so pressed wins over focused, and the
		// empty state set must come last as the catch-all normal look.
		states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		states.addState(new int[] { android.R.attr.state_focused }, focused);
		states.addState(new int[] {}, normal);
		view.setBackground(states);
	}

	/**
	 * 按状态设置背景：普通、按下
	 */
	public static void setStateBackground(View view, Drawable normal, Drawable pressed) {
		// The focused state reuses the normal image, so only a press changes the look.
		setStateImage(view, normal, pressed, normal);
	}
}
