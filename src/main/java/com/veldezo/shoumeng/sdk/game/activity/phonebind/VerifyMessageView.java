/*
 * Reset-password screen: it shows where the code was sent, takes a verification code and a new
 * password, and offers submit and back. The frame and the input rows come from static helpers on
 * FindPasswordView, and the back button is handed to the frame. Both actions go through one
 * listener method and are told apart by a code. The view checks nothing itself, so any validation
 * is up to the listener; reset clears the inputs so the view can be reused.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.button.RetreatButton;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.CommonButton;

/**
 * 重置密码界面：显示验证码发往的邮箱或手机，输入验证码和新密码
 */
public class VerifyMessageView extends LinearLayout implements View.OnClickListener {
	private static final int CODE_SUBMIT = 2;// 提交验证码和新密码
	private static final int CODE_BACK = 3;// 返回登录

	private EditText verifyCodeInput;
	private EditText newPasswordInput;
	private Button backButton;
	private Button submitButton;
	private Listener listener;

	public VerifyMessageView(Activity context, String address) {
		super(context);
		initLayout(context, address);
	}

	private void initLayout(Context context, String address) {
		final int margin = DensityUtil.getDip(context, 5);
		backButton = new RetreatButton(context);
		// addFrame receives this view and the back button; the LinearLayout it returns holds all
		// the content that follows.
		LinearLayout mainLayout = FindPasswordView.addFrame(this, context, "重置密码", backButton);

		TextView addressText = new TextView(context);
		LinearLayout.LayoutParams addressLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT);
		addressLayoutParams.setMargins(0, 0, 0, margin);
		addressText.setLayoutParams(addressLayoutParams);
		// The address is shown exactly as it was passed to the constructor.
		addressText.setText("验证码已发送至：" + address);
		addressText.setTextColor(Color.GRAY);
		addressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mainLayout.addView(addressText);

		// The helper receives mainLayout and returns the EditText that onClick later reads.
		verifyCodeInput = FindPasswordView.createInput(context, mainLayout, "验证码:", "请输入验证码",
				InputType.TYPE_CLASS_TEXT);
		// The 6-20 length appears only in the hint; onClick sends whatever is typed.
		newPasswordInput = FindPasswordView.createInput(context, mainLayout, "新密码:", "请输入6-20位新密码",
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		submitButton = new CommonButton(context);
		LinearLayout.LayoutParams submitLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), DensityUtil.getDip(context, 45));
		submitLayoutParams.setMargins(0, margin * 3, 0, 0);
		submitButton.setLayoutParams(submitLayoutParams);
		submitButton.setText("确认修改");
		submitButton.setOnClickListener(this);
		mainLayout.addView(submitButton);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * 清空已输入的验证码和新密码
	 */
	public void reset() {
		// Clearing both fields lets the same instance be shown again without the old input.
		verifyCodeInput.setText("");
		newPasswordInput.setText("");
	}

	@Override
	public void onClick(View view) {
		if (view == submitButton) {
			// Code 2 goes out with the raw, untrimmed text of both inputs; empty fields are passed
			// on as well.
			listener.submitResetCode(CODE_SUBMIT, verifyCodeInput.getText().toString(),
					newPasswordInput.getText().toString());
		} else if (view == backButton) {
			// Back sends code 3 with empty strings, so a listener must check the code before using
			// the two texts.
			listener.submitResetCode(CODE_BACK, "", "");
		}
	}

	/**
	 * code: 2 提交验证码和新密码，3 返回登录
	 */
	public interface Listener {
		void submitResetCode(int code, String verifyCode, String newPassword);
	}
}
