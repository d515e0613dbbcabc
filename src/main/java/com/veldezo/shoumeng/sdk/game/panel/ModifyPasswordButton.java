/*
 * A StateButton given one image for the normal state and one for the pressed state.
 */
package com.veldezo.shoumeng.sdk.game.panel;

import android.content.Context;

import com.veldezo.shoumeng.sdk.view.button.StateButton;

/**
 * 修改密码按钮
 */
public class ModifyPasswordButton extends StateButton {

	public ModifyPasswordButton(Context context) {
		super(context, "modify_password_normal.png", "modify_password_press.png");
	}
}
