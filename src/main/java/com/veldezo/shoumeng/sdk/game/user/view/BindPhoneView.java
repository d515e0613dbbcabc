/*
 * Wraps a PhoneBindLayout for the current user in a titled NoticeBar and ties its finish event to
 * the hosting activity.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.PhoneBindLayout;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;

/**
 * 绑定手机界面：使用 PhoneBindLayout 的发送验证码和绑定请求，绑定成功后关闭界面
 */
public class BindPhoneView extends NoticeBar {

	public BindPhoneView(Context context, final Activity activity) {
		super(context);
		setTitle("绑定手机");
		PhoneBindLayout bindLayout = new PhoneBindLayout(context,
				GameSDK.getSharedInstance().getUserInfo(), false);
		bindLayout.setOnBindFinishListener(new PhoneBindLayout.OnBindFinishListener() {

			@Override
			public void onBindFinished() {
				// Finishing the passed activity, not just this view, closes the whole screen once
				// binding completes.
				activity.finish();
			}
		});
		contentLayout.addView(bindLayout);
	}
}
