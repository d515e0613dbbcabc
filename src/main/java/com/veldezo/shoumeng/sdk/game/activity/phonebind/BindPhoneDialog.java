/*
 * A dialog that wraps a PhoneBindDialog view for the current user and dismisses itself when that
 * view reports the binding is finished. The window is configured before the content because
 * requestWindowFeature has to come before setContentView.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.veldezo.shoumeng.sdk.game.GameSDK;

public class BindPhoneDialog extends Dialog {

	public BindPhoneDialog(Context context) {
		super(context);
		configureWindow(context);
		setupContent(context);
	}
	

	private void configureWindow(Context context) {
		// Back key closes the dialog, but a touch outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background, so only the bind view's own drawing is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	} 

	private void setupContent(Context context) { 
		PhoneBindDialog bindPhoneNumberView = new PhoneBindDialog(context,GameSDK.getSharedInstance()
				.getUserInfo(), true);

		// init() is called before layout params are set and before the view becomes the dialog's
		// content.
		bindPhoneNumberView.init();
		
		bindPhoneNumberView
				.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));

		setContentView(bindPhoneNumberView);
		
		// 关闭Dialog
		bindPhoneNumberView.setOnBindFinishListener(new PhoneBindDialog.OnBindFinishListener() {
			@Override
			public void onBindFinish() {
				BindPhoneDialog.this.dismiss();
			} 
		});
		
	} 

}
