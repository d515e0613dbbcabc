/*
 * One message entry: a bold title above a content line that starts clipped to one line with a
 * trailing ellipsis. handleClick flips the opened flag and lifts or restores the line limit. The
 * class sets no click listener of its own, so the owner must call handleClick.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 消息中心的一条消息：标题和一行内容摘要，点击后展开全文，再次点击收起
 */
public class MessageItemView extends LinearLayout {

	private TextView titleText;
	private TextView contentText;
	/**
	 * Starts false to match the one-line limit set on contentText in the constructor.
	 */
	private boolean opened = false;

	public MessageItemView(Context context) {
		super(context);
		int margin = DensityUtil.getDip(context, 5);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

		titleText = new TextView(context);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		titleText.setTextColor(Color.BLACK);
		titleText.getPaint().setFakeBoldText(true);
		addView(titleText);

		contentText = new TextView(context);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		contentText.setTextColor(0xff666666);
		contentText.setPadding(0, margin, 0, 0);
		contentText.setMaxLines(1);
		contentText.setEllipsize(TextUtils.TruncateAt.END);
		addView(contentText);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setContent(String content) {
		contentText.setText(content);
	}

	/**
	 * 点击消息：展开或收起内容
	 */
	public void handleClick() {
		opened = !opened;
		// Integer.MAX_VALUE removes the limit so the full content wraps. Closing sets the limit
		// back to one line, and the ellipsis setting from the constructor stays in force.
		contentText.setMaxLines(opened ? Integer.MAX_VALUE : 1);
	}
}
