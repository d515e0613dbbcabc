/*
 * A WebView that installs a default WebViewClient and a WebChromeClient whose title callback
 * forwards each received page title to an optional listener.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页视图：页面内的链接仍在本视图中打开，页面标题变化时通知监听者
 */
public class CustomWebView extends WebView {

	private OnTitleChangeListener titleChangeListener;

	public interface OnTitleChangeListener {
		public void onTitleChanged(String title);
	}

	public CustomWebView(Context context) {
		super(context);
		// A plain WebViewClient keeps link navigation inside this view instead of handing URLs to
		// another app.
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (titleChangeListener != null) {
					titleChangeListener.onTitleChanged(title);
				}
			}
		});
	}

	public void setOnTitleChangeListener(OnTitleChangeListener listener) {
		this.titleChangeListener = listener;
	}
}
