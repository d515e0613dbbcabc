/*
 * Starts an asynchronous email-status check for the signed-in user. It builds a RequestTask with
 * no progress view, an EmailCheckParser and an EmailCheckCallback, then runs it with a URL
 * carrying the login account taken from GameSDK.
 */
package com.veldezo.shoumeng.sdk.account;

import android.content.Context;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.EmailResponse;
import com.veldezo.shoumeng.sdk.game.model.parser.EmailCheckParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;

public class EmailChecker {
	/**
	 * 检测邮箱绑定状态
	 */
	public static void checkEmail(Context contextTemp) {
		// The application context is used so that the task and callback, which outlive this call,
		// do not hold on to the caller's possibly short-lived context.
		final Context context = contextTemp.getApplicationContext();

		RequestTask<EmailResponse> requestTask = new RequestTask<EmailResponse>(
				context, null, new EmailCheckParser(), new EmailCheckCallback(
						context));
		// 2. 设置请求参数
		String url = "https://www.game-portal.example/api/check_email/is_email?login_account="
				+ GameSDK.getSharedInstance().getUserInfo().getLoginAccount();
		// 3. 执行请求
		requestTask.execute(url);
	}

}
