/*
 * Shows a WebPageView whose title, address and optional form body come from intent extras. It
 * exposes JsBridge to page scripts, so a page can copy text, open a gift screen, dial a number or
 * open a QQ chat. The bridge is registered and JavaScript is enabled before any load starts. A
 * non-empty post_data sends the page as a POST with that body. With an empty intent_url, nothing
 * is loaded at all.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.payment.SkipAppLauncher;
import com.veldezo.shoumeng.sdk.util.LocalDataUtil;

import mobi.shoumeng.sdk.util.StringUtil;

/**
 * 通用WebView
 *
 */
public class GeneralWebActivity extends Activity {
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;
	public static final int TYPE_9 = 9;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;

	WebPageView contentView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String strUrl = intent.getStringExtra("intent_url");
		String title = intent.getStringExtra("intent_tittle");
		String postData = intent.getStringExtra("post_data");
        boolean noLeft = intent.getBooleanExtra("no_left",false);
		contentView = new WebPageView(this);
		contentView.setTitle(title);
		// Page scripts reach JsBridge through this exact global name, so pages must use it
		// unchanged.
		contentView.webView.addJavascriptInterface(new JsBridge(), "shoumeng_sdk_wangjinyou");

		contentView.webView.getSettings().setJavaScriptEnabled(true);
		setContentView(contentView);

		if (!StringUtil.isEmpty(strUrl)) {
			if (!StringUtil.isEmpty(postData)) {
				// getBytes() encodes the body with the platform default charset.
				contentView.webView.postUrl(strUrl, postData.getBytes());
			} else {
				contentView.webView.loadUrl(strUrl);
			}
		}
        // refreshLayout runs only when no_left is absent or false.
        if (!noLeft){
            contentView.refreshLayout();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class JsBridge implements JSUserInterface {

		@Override
		@JavascriptInterface
		public void onPayCoin() {
			SdkLog.debugLog("万精游充值");
		}

		@Override
		@JavascriptInterface
		public boolean onCopy(String text) {
			SdkLog.debugLog("复制：" + text);
			return copyText(text);
		}

		@Override
		@JavascriptInterface
		public void onGetGift(String giftIdStr) {
			SdkLog.debugLog("万精游获取礼包 giftIdStr->" + giftIdStr);
			// Stays 0 when parsing fails; for example, "12a" still opens the gift screen, with id
			// 0.
			int id = 0;
			try {
				id = Integer.parseInt(giftIdStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				SdkLog.debugLog("礼包ID不是整型");
			}
			// 传递礼包ID
            SkipAppLauncher.openGiftSkip(GeneralWebActivity.this, id);
		}

		@Override
		@JavascriptInterface
		public void onStartPhone(String phone) {
			LocalDataUtil.dialPhone(GeneralWebActivity.this,phone);
		}

		@Override
		@JavascriptInterface
		public void onStartQQ(String qq) {

			LocalDataUtil.openQqChat(GeneralWebActivity.this,qq);
		}
	}

	public boolean copyText(String text) {
		SdkLog.debugLog("复制：" + text);
		// Whitespace-only text is refused with a toast and false. Otherwise the trimmed text goes
		// to the clipboard, while the toast shows the text as received.
		if (!StringUtil.isEmpty(text.trim())) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(text.trim());
			Toast.makeText(GeneralWebActivity.this, "复制成功:" + text, Toast.LENGTH_SHORT).show();
			return true;
		} else {
			Toast.makeText(GeneralWebActivity.this, "复制文本不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

}
