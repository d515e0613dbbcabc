/*
 * Builds a panel whose content area holds a single full-size list, then posts the current user's
 * login account and session id to the message list endpoint. The parsed MessageCenterResult goes
 * to MessageListCallback, which fills the list through MessageListAdapter or shows a toast. The
 * fetch starts from the constructor, so each new panel issues one request.
 */
package com.veldezo.shoumeng.sdk.game.panel;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldezo.shoumeng.sdk.adapter.MessageListAdapter;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoadingView;
import com.veldezo.shoumeng.sdk.game.model.MessageCenterResult;
import com.veldezo.shoumeng.sdk.game.model.parser.MessageListParser;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;

import org.json.JSONObject;

/**
 * 消息中心面板：列出当前账号的消息，点击一条消息展开其内容。
 */
public class MessageCenterPanel extends NoticeBar {

	private ListView messageListView;

	public MessageCenterPanel(Context context) {
		super(context);
		setupView(context);
	}

	/**
	 * 设置窗体控件布局及属性，并读取消息列表。
	 */
	private void setupView(final Context context) {
		messageListView = new ListView(context);
		getContentLayout().addView(messageListView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Runs after the list is created and attached, so the callback always has messageListView
		// to set the adapter on.
		loadMessages();
	}

	/**
	 * 读取消息列表
	 */
	private void loadMessages() {
		try {
			RequestTask<MessageCenterResult> request = new RequestTask<MessageCenterResult>(
					getContext(), new LoadingView(getContext()),
					new MessageListParser(), new MessageListCallback());

			JSONObject jsonObj = new JSONObject();
			// If GameSDK has no user info this throws; the catch below swallows it and no request
			// is sent.
			jsonObj.put("login_account", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
			jsonObj.put("session_id", GameSDK.getSharedInstance().getUserInfo().getSessionId());

			request.execute("https://www.gamesdk.example/api/v1/message_list", jsonObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MessageListCallback implements ResultCallback<MessageCenterResult> {

		@Override
		public void onSuccess(MessageCenterResult result) {
			// 只有 result 为1时才有消息列表
			if (1 == result.getResult()) {
				messageListView.setAdapter(new MessageListAdapter(getContext(), result));
			} else {
				// Any result other than 1 goes through onFailure, so the server's message ends up
				// as a toast.
				onFailure(result.getResult(), result.getMessage());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			GameSDK.getSharedInstance().makeToast(errorMessage);
		}

	}
}
