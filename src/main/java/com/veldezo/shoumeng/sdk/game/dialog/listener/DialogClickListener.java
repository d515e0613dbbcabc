package com.veldezo.shoumeng.sdk.game.dialog.listener;

import android.app.Dialog;

/**
 * 对话框按钮的点击回调
 */
public interface DialogClickListener {
	/**
	 * @param dialog
	 *            被点击的对话框
	 * @param position
	 *            被点击按钮的序号，从0开始
	 */
	void onClick(Dialog dialog, int position);
}
