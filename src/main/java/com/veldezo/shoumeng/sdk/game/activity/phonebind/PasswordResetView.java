/*
 * An empty LinearLayout: the constructor only passes the context to the superclass and adds no
 * children or behaviour.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 重置密码界面（LoginActivity只声明了这个字段，验证码和新密码由VerifyMessageView输入）
 */
public class PasswordResetView extends LinearLayout {

	public PasswordResetView(Context context) {
		super(context);
	}
}
