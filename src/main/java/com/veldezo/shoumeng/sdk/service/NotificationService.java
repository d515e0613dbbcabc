/*
 * A started service that takes the account and session from its start intent and asks the server
 * whether that user has new messages. If so, it posts a chat notification. onStartCommand acts
 * only on the com.meng.notification.start action. checkNewMessage sends the request through
 * RequestTask, and its success callback calls showNotification. Failures are only logged.
 */
package com.veldezo.shoumeng.sdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.NewMsgInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.NewMsgParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.util.RequestUtil;

/**
 * 登录后查询用户是否有新消息，有则在通知栏提示
 */
public class NotificationService extends Service {
	/**
	 * A fixed id, so a later notify replaces the earlier new-message notification instead of
	 * adding another.
	 */
	private static final int NOTIFICATION_ID = 1;

	@Override
	public IBinder onBind(Intent intent) {
		// 只通过startService启动，不提供绑定
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if ("com.meng.notification.start".equals(intent.getAction())) {
			checkNewMessage(intent.getStringExtra("login_account"), intent.getStringExtra("sid"));
		}
		// Not sticky: if the process is killed, the system does not restart the service to redo
		// the check.
		return START_NOT_STICKY;
	}

	/**
	 * 查询是否有新消息
	 */
	private void checkNewMessage(String loginAccount, String sessionId) {
		RequestTask<NewMsgInfo> request = new RequestTask<NewMsgInfo>(this, null,
				new NewMsgParser(), new ResultCallback<NewMsgInfo>() {

			@Override
			public void onSuccess(NewMsgInfo result) {
				// Only a flag value of exactly 1 posts the notification; any other value is
				// ignored.
				if (result.getIfHaveNewMsg() == 1) {
					showNotification();
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				SdkLog.debugLog("新消息查询失败：" + errorCode + "-" + errorMessage);
			}
		});
		request.execute("https://www.gamesdk.example/api/v1/new_msg",
				RequestUtil.buildLoginPostData(loginAccount, sessionId, ""));
	}

	/**
	 * 在通知栏提示有新消息
	 */
	private void showNotification() {
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle("新消息")
				.setContentText("您有新的消息，请到消息中心查看")
				.setAutoCancel(true)
				.getNotification();// build()要求API 16，minSdk为14
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, notification);
	}
}
