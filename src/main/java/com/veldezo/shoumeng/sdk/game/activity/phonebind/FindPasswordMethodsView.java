/*
 * The screen shown when an account has no bound email or phone. It reuses FindPasswordView's frame
 * and shows support contacts read from GameSDK's static fields. Its only action is the back
 * button, which reports CODE_BACK to the listener.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.button.RetreatButton;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 其他找回密码的方式：帐号未绑定邮箱或手机时，联系客服找回
 */
public class FindPasswordMethodsView extends LinearLayout implements View.OnClickListener {
	/**
	 * Same value as FindPasswordView.CODE_BACK, so a listener can handle both with one branch.
	 */
	private static final int CODE_BACK = 3;// 返回找回密码界面

	private Button backButton;
	private Listener listener;

	public FindPasswordMethodsView(Activity context) {
		super(context);
		initLayout(context);
	}

	private void initLayout(Context context) {
		final int margin = DensityUtil.getDip(context, 5);
		backButton = new RetreatButton(context);
		// addFrame registers this view as the back button's click listener, which is what routes
		// the tap to onClick.
		LinearLayout mainLayout = FindPasswordView.addFrame(this, context, "其他找回方式", backButton);

		// 客服联系方式，来自激活时服务器返回的客服信息
		TextView serviceText = new TextView(context);
		LinearLayout.LayoutParams serviceLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT);
		serviceLayoutParams.setMargins(0, margin * 2, 0, 0);
		serviceText.setLayoutParams(serviceLayoutParams);
		serviceText.setLineSpacing(margin, 1);
		// The text is built once at construction. Support details that change in GameSDK
		// afterwards do not show until the view is created again.
		serviceText.setText("帐号未绑定邮箱或手机时，请联系客服找回密码：\n"
				+ "客服QQ：" + GameSDK.serviceQq + "\n"
				+ "客服电话：" + GameSDK.servicePhone + "\n"
				+ "客服邮箱：" + GameSDK.serviceEmail + "\n"
				+ "服务时间：" + GameSDK.serviceTime + "\n"
				+ "客服微信：" + GameSDK.serviceWechat);
		serviceText.setTextColor(Color.BLACK);
		serviceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mainLayout.addView(serviceText);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			// The listener must be set before the user taps back.
			listener.backToFindPassword(CODE_BACK);
		}
	}

	/**
	 * 返回找回密码界面
	 */
	public interface Listener {
		void backToFindPassword(int code);
	}
}
