/*
 * A button drawn from the icon_help.png asset that switches to icon_help_press.png while pressed;
 * it sets no text.
 */
package com.veldezo.shoumeng.sdk.widget.button;

import android.content.Context;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

/**
 * 标题栏上的帮助按钮（问号图标），按下时图标加深
 */
public class HelpButton extends Button {

	public HelpButton(Context context) {
		super(context);
		ViewUtil.setStateBackground(this, ResourceUtil.getBitmapDrawable("icon_help.png"),
				ResourceUtil.getBitmapDrawable("icon_help_press.png"));
	}
}
