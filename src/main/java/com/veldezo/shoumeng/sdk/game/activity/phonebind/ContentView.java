/*
 * A WebView with JavaScript on that opens pages in place and can load them by GET or POST.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldezo.shoumeng.sdk.util.SdkStringUtil;

/**
 * 显示网页内容的视图，页面内的链接在本视图中打开
 */
public class ContentView extends WebView {

	public ContentView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		// The default WebViewClient keeps link navigation inside this view.
		setWebViewClient(new WebViewClient());
	}

	/**
	 * 有post数据时以POST方式打开网页，否则直接打开
	 */
	public void loadUrlWithPostData(String url, String postData) {
		// With a body such as "a=1", the page is posted with those bytes. With null or empty data
		// it is loaded by GET.
		if (!SdkStringUtil.isEmpty(postData)) {
			postUrl(url, postData.getBytes());
		} else {
			loadUrl(url);
		}
	}
}
