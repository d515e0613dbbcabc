/*
 * The "find password" screen and the building blocks its sibling screens share. The constructor
 * builds an account field, a tip, a pair of email/phone buttons and a right-aligned "other
 * methods" link inside the common frame. Every tap reads the current account text and reports one
 * code to the listener, which decides where to go next. The static addFrame and createInput
 * helpers are also used by FindPasswordMethodsView.
 */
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
 * 找回密码界面：输入帐号，选择通过邮箱或手机找回
 */
public class FindPasswordView extends LinearLayout implements View.OnClickListener {
	/**
	 * The codes are 1, 2, 3 and 5. No 4 is used.
	 */
	private static final int CODE_RESET_EMAIL = 1;// 邮箱找回
	private static final int CODE_FIND_METHODS = 2;// 其他找回方式
	private static final int CODE_BACK = 3;// 返回登录
	private static final int CODE_SMS_RESET = 5;// 手机找回

	private EditText accountInput;
	private Button backButton;
	private Button emailButton;
	private Button phoneButton;
	private TextView otherMethodsText;
	private Listener listener;

	public FindPasswordView(Activity context) {
		super(context);
		initLayout(context);
	}

	private void initLayout(Context context) {
		final int margin = DensityUtil.getDip(context, 5);
		backButton = new RetreatButton(context);
		LinearLayout mainLayout = addFrame(this, context, "找回密码", backButton);

		// The EditText is kept in a field because onClick reads its text on every tap.
		accountInput = createInput(context, mainLayout, "账号:", "请输入要找回密码的帐号", InputType.TYPE_CLASS_TEXT);

		TextView tipText = new TextView(context);
		LinearLayout.LayoutParams tipLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT);
		tipLayoutParams.setMargins(0, margin * 2, 0, margin * 2);
		tipText.setLayoutParams(tipLayoutParams);
		tipText.setText("验证码将发送到帐号绑定的邮箱或手机，请选择找回方式");
		tipText.setTextColor(Color.GRAY);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mainLayout.addView(tipText);

		// 邮箱找回、手机找回
		LinearLayout buttonLayout = new LinearLayout(context);
		// A fixed 280 by 45 dp row, the same width as the input and the tip.
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), DensityUtil.getDip(context, 45)));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(buttonLayout);

		emailButton = new CommonButton(context);
		// Width 0 with weight 1 on both buttons splits the row evenly. The email button's right
		// margin and the phone button's left margin together leave a gap of two margins between
		// them.
		LinearLayout.LayoutParams emailLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1);
		emailLayoutParams.setMargins(0, 0, margin, 0);
		emailButton.setLayoutParams(emailLayoutParams);
		emailButton.setText("邮箱找回");
		emailButton.setOnClickListener(this);
		buttonLayout.addView(emailButton);

		phoneButton = new CommonButton(context);
		LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1);
		phoneLayoutParams.setMargins(margin, 0, 0, 0);
		phoneButton.setLayoutParams(phoneLayoutParams);
		phoneButton.setText("手机找回");
		phoneButton.setOnClickListener(this);
		buttonLayout.addView(phoneButton);

		otherMethodsText = new TextView(context);
		LinearLayout.LayoutParams otherLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT);
		otherLayoutParams.setMargins(0, margin * 3, 0, 0);
		otherMethodsText.setLayoutParams(otherLayoutParams);
		otherMethodsText.setGravity(Gravity.RIGHT);
		otherMethodsText.setText("其他找回方式");
		otherMethodsText.setTextColor(0xFFff6600);
		otherMethodsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// The plain TextView is made tappable by setting this as its listener, and onClick tells
		// it apart by identity.
		otherMethodsText.setOnClickListener(this);
		mainLayout.addView(otherMethodsText);
	}

	/**
	 * 找回密码各界面共用的框架：半透明底、白色内容区和带返回按钮的标题栏；返回内容区
	 */
	static <T extends LinearLayout & View.OnClickListener> LinearLayout addFrame(T view, Context context,
			String title, Button backButton) {
		// The type bound requires a LinearLayout that is also a click listener, so the host view
		// both contains the frame and handles the back tap. The outer 330 by 280 dp block is
		// translucent. The white 320 by 270 dp block centred in it leaves a 5 dp translucent
		// border on each side. The returned white block is where callers add their rows under the
		// title.
		view.setGravity(Gravity.CENTER);

		final int margin = DensityUtil.getDip(context, 5);

		LinearLayout backgroundLayout = new LinearLayout(context);
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getDip(context, 330), DensityUtil.getDip(
				context, 280)));
		// The 0x44 alpha byte makes the outer border see-through.
		backgroundLayout.setBackgroundColor(0x44EFEFEF);
		backgroundLayout.setGravity(Gravity.CENTER);
		view.addView(backgroundLayout);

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

		FrameLayout.LayoutParams backLayoutParams = new FrameLayout.LayoutParams(
				DensityUtil.getDip(context, 35), DensityUtil.getDip(context, 35));
		backLayoutParams.setMargins(margin, margin, 0, 0);
		backButton.setLayoutParams(backLayoutParams);
		// Registering the host as listener is what lets the host's onClick compare against its own
		// backButton field.
		backButton.setOnClickListener(view);
		titleFrame.addView(backButton);

		TextView titleText = new TextView(context);
		titleText.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleText.setGravity(Gravity.CENTER);
		titleText.setText(title);
		titleText.setTextColor(0xFFff6600);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleFrame.addView(titleText);
		return mainLayout;
	}

	/**
	 * 找回密码各界面带文字标签的输入框
	 */
	static EditText createInput(Context context, LinearLayout parent, String label,
			String hint, int inputType) {
		// The label and the EditText are stacked in one FrameLayout. The input covers the whole
		// 280 by 50 dp box, and its 80 dp left padding starts typed text to the right of the
		// label.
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
		// A transparent background lets the nine-patch frame show through the input.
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

	@Override
	public void onClick(View view) {
		// The account is read on every tap, including back, and is passed even when empty.
		String account = accountInput.getText().toString();
		if (view == emailButton) {
			listener.onFindMethodSelected(CODE_RESET_EMAIL, account);
		} else if (view == phoneButton) {
			listener.onFindMethodSelected(CODE_SMS_RESET, account);
		} else if (view == otherMethodsText) {
			listener.onFindMethodSelected(CODE_FIND_METHODS, account);
		} else if (view == backButton) {
			listener.onFindMethodSelected(CODE_BACK, account);
		}
	}

	/**
	 * code: 1 邮箱找回，5 手机找回，2 其他找回方式，3 返回登录
	 */
	public interface Listener {
		void onFindMethodSelected(int code, String account);
	}
}
