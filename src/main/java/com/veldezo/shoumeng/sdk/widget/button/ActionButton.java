/*
 * A centred button with black text, on a ButtonStateDrawable built from an opaque white normal
 * colour and a light grey pressed colour.
 */
package com.veldezo.shoumeng.sdk.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.widget.ButtonStateDrawable;

/**
 * 菜单按钮：白色圆角背景、黑色文字，按下时为浅灰色
 */
public class ActionButton extends Button {

	public ActionButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		ViewUtil.setBackground(this, new ButtonStateDrawable(0xffffffff, 0xffe6e6e6));
	}
}
