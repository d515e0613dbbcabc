/*
 * A centred button on a three-colour ButtonStateDrawable of two orange shades and grey. init is
 * protected and runs from the constructor, so subclasses can restyle it.
 */
package com.veldezo.shoumeng.sdk.widget.button;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.widget.ButtonStateDrawable;

/**
 * 支付、提交按钮：橙色圆角背景，按下时颜色加深，不可用时为灰色
 */
public class PayButton extends Button {

	public PayButton(Context context) {
		super(context);
		init();
	}

	protected void init() {
		setGravity(Gravity.CENTER);
		ViewUtil.setBackground(this, new ButtonStateDrawable(0xfff5932a, 0xffee751a, 0xff888888));
	}
}
