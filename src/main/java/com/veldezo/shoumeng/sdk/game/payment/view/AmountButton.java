/*
 * A Button used as a grid cell that starts orange; highlight switches between two orange shades to
 * mark selection, and disableButton greys it out and stops clicks.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;

public class AmountButton extends Button {

	public AmountButton(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs from the constructor after the field initializers, so defaultColor already holds its
	 * value here.
	 */
	protected void init() {
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(defaultColor);
	}

	int defaultColor = 0xfff5932a;
	int pressedColor = 0xffee751a;

	/**
	 * 改变选中时button的显示。
	 */
	public void highlight(boolean pressed) {
		setBackgroundColor(pressed ? pressedColor : defaultColor);
	}

	/**
	 * 设置为不可点击
	 */
	public void disableButton() {
		setBackgroundColor(0xff888888);
		setClickable(false);
	}
}
