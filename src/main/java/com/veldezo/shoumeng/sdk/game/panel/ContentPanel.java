/*
 * NoticeBar panel whose content area holds a single ContentView that fills it; every constructor
 * builds that view right after the superclass constructor.
 */
package com.veldezo.shoumeng.sdk.game.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.activity.phonebind.ContentView;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;

public class ContentPanel extends NoticeBar {
	/**
	 * Public so callers can reach the inner view directly; it is set during construction and not
	 * replaced afterwards.
	 */
	public ContentView contentView;

	public ContentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
	}

	public ContentPanel(Context context, String title) {
		super(context, title);
		setupView(context);
	}

	public ContentPanel(Context context) {
		super(context);
		setupView(context);
	}

	/**
	 * 设置窗体控件布局及属性。
	 */
	private void setupView(final Context context) {
		// Uses match-parent in both directions, so the ContentView takes the whole content layout.
		contentView = new ContentView(context);
		LinearLayout backgroundLinearLayout = getContentLayout();
		backgroundLinearLayout.addView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
