/*
 * The QR-code payment screen. It posts the order, taken from its launch intent as JSON, to the QR
 * pay endpoint in a WebView, and the page reports the outcome back through a JavaScript bridge.
 * Every way out of the screen (page success, page failure, page cancel, the cancel button, the
 * back key) reports exactly one result to GameSDK and then finishes.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.PayButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码支付界面：按订单信息向服务器请求二维码页面，玩家用手机扫码支付
 */
public class PaymentQRPayActivity extends BaseActivity {

	private static final String QRPAY_URL = "https://www.gamesdk.example/api/v1/qrpay";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is added, so this comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		int margin = DensityUtil.getDip(this, 10);
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.setPadding(margin, margin, margin, margin);

		TextView titleView = new TextView(this);
		titleView.setText("扫码支付");
		titleView.setTextColor(0xffee751a);
		titleView.setTextSize(18);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setGravity(Gravity.CENTER);
		mainLayout.addView(titleView);

		TextView tipView = new TextView(this);
		tipView.setText("请使用手机扫描下方二维码完成支付");
		tipView.setTextColor(0xff333333);
		tipView.setTextSize(14);
		tipView.setGravity(Gravity.CENTER);
		tipView.setPadding(0, margin, 0, margin);
		mainLayout.addView(tipView);

		WebView webView = new WebView(this);
		// Height 0 with weight 1 lets the WebView take all the space between the tip text and the
		// cancel button.
		mainLayout.addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		webView.getSettings().setJavaScriptEnabled(true);
		// The page calls the JsBridge methods through the name "payment_sdk_bridge".
		webView.addJavascriptInterface(new JsBridge(), "payment_sdk_bridge");
		// The JSON text is sent as the raw POST body, using the platform's default charset for
		// getBytes().
		webView.postUrl(QRPAY_URL, buildPostData().getBytes());

		Button cancelButton = new PayButton(this);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(this, 40));
		cancelParams.setMargins(0, margin, 0, 0);
		cancelButton.setLayoutParams(cancelParams);
		cancelButton.setText("取消支付");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelPay();
			}
		});
		mainLayout.addView(cancelButton);

		setContentView(mainLayout);
	}

	/**
	 * 订单信息，键名与QrPayPayment传入的extra相同
	 */
	private String buildPostData() {
		// A missing string extra gives null, and org.json's put with a null value leaves that key
		// out. Missing int extras are sent as 0. If put throws, the keys already added are still
		// posted.
		Intent intent = getIntent();
		JSONObject data = new JSONObject();
		try {
			data.put("device_id", intent.getStringExtra("device_id"));
			data.put("packet_id", intent.getStringExtra("packet_id"));
			data.put("payway", intent.getStringExtra("payway"));
			data.put("game_id", intent.getStringExtra("game_id"));
			data.put("game_server_id", intent.getIntExtra("game_server_id", 0));
			data.put("cp_order_id", intent.getStringExtra("cp_order_id"));
			data.put("user_id", intent.getStringExtra("user_id"));
			data.put("total_fee", intent.getIntExtra("total_fee", 0));
			data.put("ratio", intent.getIntExtra("ratio", 0));
			data.put("coin_name", intent.getStringExtra("coin_name"));
			data.put("award_code", intent.getStringExtra("award_code"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	/**
	 * 二维码页面在玩家扫码支付后告知支付结果
	 */
	private class JsBridge {

		/**
		 * Each bridge method passes one result to GameSDK and closes the screen. Cancel reuses
		 * cancelPay so it goes down the same path as the button.
		 */
		@JavascriptInterface
		public void onPaySucceed() {
			GameSDK.getSharedInstance().notifyPaySucceeded();
			finish();
		}

		@JavascriptInterface
		public void onPayCancelled() {
			cancelPay();
		}

		@JavascriptInterface
		public void onPayFailed(int code, String message) {
			GameSDK.getSharedInstance().notifyPayFailed(code, message);
			finish();
		}
	}

	/**
	 * Shared by the cancel button, the back key and the page's cancel, so all three report a
	 * cancel before finishing.
	 */
	private void cancelPay() {
		GameSDK.getSharedInstance().notifyPayCancelled();
		finish();
	}

	@Override
	public void onBackPressed() {
		cancelPay();
	}
}
