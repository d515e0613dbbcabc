/*
 * Reuses HelpDialog's layout to tell the user that a client app is not installed, with a single
 * button that closes the dialog.
 */
package com.veldezo.shoumeng.sdk.game.dialog;

import android.content.Context;

/**
 * 未安装万精游客户端时的提示对话框
 */
public class InstallNoticeDialog extends HelpDialog {

	public InstallNoticeDialog(Context context) {
		super(context, "温馨提示", "您还没有安装万精游客户端，请先安装最新版本的万精游后再使用此功能。", "知道了");
	}
}
