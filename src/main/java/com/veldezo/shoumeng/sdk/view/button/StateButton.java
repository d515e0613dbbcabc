/*
 * A button whose background swaps between two asset images when pressed. Its white 12dp text sits
 * at the bottom centre above an 8dp bottom padding, where it shows a phone number.
 */
package com.veldezo.shoumeng.sdk.view.button;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

/**
 * 图片按钮：普通、按下两张图片，底部可显示已绑定的手机号
 */
public class StateButton extends Button {

	public StateButton(Context context, String normalImageFile, String pressedImageFile) {
		super(context);
		ViewUtil.setStateBackground(this,
				ResourceUtil.getBitmapDrawable(normalImageFile),
				ResourceUtil.getBitmapDrawable(pressedImageFile));
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		setPadding(0, 0, 0, DensityUtil.getDip(context, 8));
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		setTextColor(Color.WHITE);
	}

	/**
	 * 显示手机号
	 */
	public void setPhoneText(String phone) {
		setText(phone);
	}
}
