/*
 * A button with white 18dp text on a ButtonStateDrawable of two orange shades. init is protected
 * and called from the constructor, so subclasses can override the styling.
 */
package com.veldezo.shoumeng.sdk.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.widget.ButtonStateDrawable;

/**
 * 通用按钮：橙色圆角背景，按下时颜色加深，白色文字
 */
public class CommonButton extends Button {

	public CommonButton(Context context) {
		super(context);
		init();
	}

	protected void init() {
		ViewUtil.setBackground(this, new ButtonStateDrawable(0xFFff6600, 0xFFcc5200));
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
	}
}
