/*
 * A centred option button. setSelectedState switches it between orange text on light grey and grey
 * text on a transparent background.
 */
package com.veldezo.shoumeng.sdk.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;

/**
 * 导航栏的选项按钮：选中时橙色文字、浅灰底色，未选中时灰色文字、透明底色
 */
public class PaywayButton extends Button {

	public PaywayButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// Applies the unselected look right away, so a new button starts with these colours
		// instead of the theme's.
		setSelectedState(false);
	}

	/**
	 * 设置选中状态
	 */
	public void setSelectedState(boolean selected) {
		if (selected) {
			setTextColor(0xfff5932a);
			setBackgroundColor(0xffe6e6e6);
		} else {
			setTextColor(0xff666666);
			setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
