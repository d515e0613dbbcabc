/*
 * checkNewMessage posts the current user's login account and session id to the new_msg endpoint
 * without a loading view. When the reply flags new messages, it sets the shared static flag and
 * shows the red dot on the float box.
 */
package com.veldezo.shoumeng.sdk.notice;

import android.content.Context;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatBoxManager;
import com.veldezo.shoumeng.sdk.game.model.NewMsgInfo;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.NewMsgParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.util.RequestUtil;

/**
 * 向服务器查询是否有新消息，有则在悬浮球和“消息”菜单项上显示小红点
 */
public class RedDotChecker {

	/**
	 * 是否有未读的新消息
	 */
	public static boolean hasNewMessage = false;

	public void checkNewMessage(Context context) {
		UserInfo userInfo = GameSDK.getSharedInstance().getUserInfo();
		// With nobody logged in there is no account to query, so no request is made.
		if (userInfo == null) {
			return;
		}
		RequestTask<NewMsgInfo> request = new RequestTask<NewMsgInfo>(context, null,
				new NewMsgParser(), new ResultCallback<NewMsgInfo>() {

					@Override
					public void onSuccess(NewMsgInfo result) {
						// This callback only ever sets the flag to true; a reply without new
						// messages leaves the flag and the dot unchanged.
						if (result.getIfHaveNewMsg() == 1) {
							hasNewMessage = true;
							FloatBoxManager.getInstance().showRedPoint();
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						SdkLog.debugLog(errorCode + "-" + errorMessage);
					}
				});
		request.execute("https://www.gamesdk.example/api/v1/new_msg",
				RequestUtil.buildLoginPostData(userInfo.getLoginAccount(), userInfo.getSessionId(), ""));
	}
}
