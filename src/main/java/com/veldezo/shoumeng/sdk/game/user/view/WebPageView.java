/*
 * Hosts a web view that fills the content area under the inherited title bar. Page titles are
 * mirrored into that bar, and the back key steps back through the web history.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.title.NoticeBar;

public class WebPageView extends NoticeBar {
	public CustomWebView webView;

	public WebPageView(Context context) {
		super(context);
		initWebView(context);
	}

	@SuppressWarnings("deprecation")
	private void initWebView(Context context) {
		webView = new CustomWebView(context);
		LinearLayout llLayout = getContentLayout();
		llLayout.addView(webView, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		// On key-down, back goes back in history and consumes the key. It passes the key on to the
		// host when there is no history left or when the URL read right after goBack equals one
		// fixed address.
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (webView.canGoBack()) {
							webView.goBack();
							if (webView.getUrl().equals(
									"http://m.portal.example/api/sdk/go")) {
								return false;
							}
							return true;
						} else {
							return false;
						}
					}
				}
				return false;
			}
		});

		webView.setOnTitleChangeListener(new CustomWebView.OnTitleChangeListener() {

			@Override
			public void onTitleChanged(String title) {
				setTitle(title);
			}
		});
	}

	public void refreshLayout() {
		initHelpButton();
	}
}
