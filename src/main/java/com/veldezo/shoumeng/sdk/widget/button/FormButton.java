/*
 * A centred button on a three-colour ButtonStateDrawable: orange normally, a darker orange when
 * pressed, and grey as the third colour.
 */
package com.veldezo.shoumeng.sdk.widget.button;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.widget.ButtonStateDrawable;

/**
 * 获取验证码、绑定等操作按钮：标题栏橙色圆角背景，按下时加深，不可用（倒计时）时为灰色
 */
public class FormButton extends Button {

	public FormButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		ViewUtil.setBackground(this, new ButtonStateDrawable(0xffee751a, 0xffc45f12, 0xffb4b4b4));
		// 背景没有内边距，去掉主题按钮的内边距，窄按钮的文字才能一行显示完整
		setPadding(0, 0, 0, 0);
	}
}
