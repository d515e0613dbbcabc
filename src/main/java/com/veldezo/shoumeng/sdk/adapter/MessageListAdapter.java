/*
 * Adapts the message list held in a MessageCenterResult to MessageItemView rows for a list widget.
 * getCount and getItem read the result's message list by position. getView binds each message's
 * title and content into a row and creates a MessageItemView only when no recycled view is
 * supplied.
 */
package com.veldezo.shoumeng.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldezo.shoumeng.sdk.game.activity.phonebind.MessageItemView;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.MessageCenterResult;

public class MessageListAdapter extends BaseAdapter {

	final String TAG="MessagesListAdapter";
	Context context;
	/**
	 * Source of every row. getCount treats a null value as an empty list, while getItem and
	 * getView read it directly.
	 */
	MessageCenterResult messageResult;
	public MessageListAdapter(Context context,
			MessageCenterResult messageCenterResult) {
		SdkLog.debugLog(TAG);
		this.context = context;
		this.messageResult = messageCenterResult;
		SdkLog.debugLog(messageCenterResult.toString());
	}

	@Override
	public int getCount() {
		return null != messageResult ? messageResult.getMessages().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messageResult.getMessages().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself; no key is read from the message.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SdkLog.debugLog(TAG+" : getView");
		// The click handler is set when a new view is created; title and content are bound on
		// every call, so a recycled convertView shows the message at its new position.
		if (convertView == null) {
			final MessageItemView view = new MessageItemView(context);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					view.handleClick();
				}
			});
			convertView = view;
		}
		((MessageItemView) convertView).setTitle(messageResult.getMessages().get(position).getTitle());
		((MessageItemView) convertView).setContent(messageResult.getMessages().get(position).getContent());
		return convertView;
	}

}
