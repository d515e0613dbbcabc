package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.button.RetreatButton;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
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
		setGravity(Gravity.CENTER);

		final int margin = DensityUtil.getDip(context, 5);

		LinearLayout backgroundLayout = new LinearLayout(context);
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getDip(context, 330), DensityUtil.getDip(
				context, 280)));
		backgroundLayout.setBackgroundColor(0x44EFEFEF);
		backgroundLayout.setGravity(Gravity.CENTER);
		addView(backgroundLayout);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getDip(context, 320), DensityUtil.getDip(
				context, 270)));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		backgroundLayout.addView(mainLayout);

		// 标题栏：返回按钮和居中的标题
		FrameLayout titleFrame = new FrameLayout(context);
		titleFrame.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 50)));
		mainLayout.addView(titleFrame);

		backButton = new RetreatButton(context);
		FrameLayout.LayoutParams backLayoutParams = new FrameLayout.LayoutParams(
				DensityUtil.getDip(context, 35), DensityUtil.getDip(context, 35));
		backLayoutParams.setMargins(margin, margin, 0, 0);
		backButton.setLayoutParams(backLayoutParams);
		backButton.setOnClickListener(this);
		titleFrame.addView(backButton);

		TextView titleText = new TextView(context);
		titleText.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleText.setGravity(Gravity.CENTER);
		titleText.setText("重置密码");
		titleText.setTextColor(0xFFff6600);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleFrame.addView(titleText);

		TextView addressText = new TextView(context);
		LinearLayout.LayoutParams addressLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT);
		addressLayoutParams.setMargins(0, 0, 0, margin);
		addressText.setLayoutParams(addressLayoutParams);
		addressText.setText("验证码已发送至：" + address);
		addressText.setTextColor(Color.GRAY);
		addressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mainLayout.addView(addressText);

		verifyCodeInput = createInput(context, mainLayout, "验证码:", "请输入验证码",
				InputType.TYPE_CLASS_TEXT);
		newPasswordInput = createInput(context, mainLayout, "新密码:", "请输入6-20位新密码",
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

	/**
	 * 带文字标签的输入框
	 */
	private EditText createInput(Context context, LinearLayout parent, String label,
			String hint, int inputType) {
		FrameLayout inputLayout = new FrameLayout(context);
		inputLayout.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), DensityUtil.getDip(context, 50));
		inputLayoutParams.setMargins(0, DensityUtil.getDip(context, 5), 0, 0);
		inputLayout.setLayoutParams(inputLayoutParams);
		parent.addView(inputLayout);

		TextView labelText = new TextView(context);
		labelText.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		labelText.setPadding(DensityUtil.getDip(context, 10), 0, 0, 0);
		labelText.setText(label);
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		labelText.setGravity(Gravity.CENTER_VERTICAL);
		labelText.setTextColor(Color.BLACK);
		inputLayout.addView(labelText);

		EditText input = new EditText(context);
		input.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		input.setPadding(DensityUtil.getDip(context, 80), 0, 0, 0);
		input.setBackgroundColor(Color.TRANSPARENT);
		input.setInputType(inputType);
		input.setSingleLine(true);
		input.setHint(hint);
		input.setHintTextColor(Color.argb(255, 207, 207, 207));
		inputLayout.addView(input);
		return input;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * 清空已输入的验证码和新密码
	 */
	public void reset() {
		verifyCodeInput.setText("");
		newPasswordInput.setText("");
	}

	@Override
	public void onClick(View view) {
		if (view == submitButton) {
			listener.submitResetCode(CODE_SUBMIT, verifyCodeInput.getText().toString(),
					newPasswordInput.getText().toString());
		} else if (view == backButton) {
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
