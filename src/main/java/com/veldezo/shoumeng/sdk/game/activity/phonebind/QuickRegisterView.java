/*
 * Builds a fixed-size quick-registration overlay entirely in code, with an account field, a
 * password field, a hint line, a confirm button and a back button, then validates the typed values
 * when the confirm button is clicked. initLayout creates the views and keeps the inputs and
 * buttons in fields, which the getters, setters and onClick read later. The caller registers
 * listeners first: values that pass the checks go to the OK listener, and the back button goes to
 * the cancel listener. Validation failures are reported with toasts and nothing is passed on.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.button.RetreatButton;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.LocalDataUtil;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;
import com.veldezo.shoumeng.sdk.widget.BaseOverlayLayout;
import com.veldezo.shoumeng.sdk.widget.button.CommonButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuickRegisterView extends BaseOverlayLayout implements
		View.OnClickListener {
	private EditText accountInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private Button registerButton;
	private Button backButton;
	private Button clearButton;
	/**
	 * May be null, and the register click tests for this. When it is null, only the empty and
	 * account-length checks run, and a click that passes them does nothing.
	 */
	private RegisterOKListener okListener;
	/**
	 * Optional; the back button is ignored when this is unset.
	 */
	private RegisterCancelListener cancelListener;

	/**
	 * Each constructor takes an Activity and passes it straight to the base overlay, which
	 * receives the same arguments.
	 */
	public QuickRegisterView(Activity context) {
		super(context);
	}

	public QuickRegisterView(Activity context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickRegisterView(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds the view tree. A 330x280 dip translucent frame holds a 320x270 dip white panel, so
	 * the 10 dip difference gives a 5 dip border on each side. The panel stacks a 50 dip title bar
	 * above a 320x200 dip content column.
	 */
	@Override
	protected void initLayout(Context context) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		this.setGravity(Gravity.CENTER);

		// One 5 dip unit is reused for spacing. The title uses twice it on top, and the hint uses
		// half of it below. Integer division rounds an odd pixel value down.
		final int margin = DensityUtil.getDip(context, 5);

		LinearLayout backgroundLayout = new LinearLayout(context);
		backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getDip(context, 330), DensityUtil.getDip(
				context, 280)));
		// ARGB value: an alpha of 0x44 makes the surrounding frame mostly see-through light grey.
		backgroundLayout.setBackgroundColor(0x44EFEFEF);
		backgroundLayout.setGravity(Gravity.CENTER);
		this.addView(backgroundLayout);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getDip(context, 320), DensityUtil.getDip(
				context, 270)));
		mainLayout.setBackgroundDrawable(ResourceUtil
				.getNinePatchDrawable("login_bg.9.png"));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		backgroundLayout.addView(mainLayout);

		FrameLayout titleFrame = new FrameLayout(context);
		LinearLayout.LayoutParams titleFrameLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 50));
		titleFrame.setLayoutParams(titleFrameLayoutParams);
		mainLayout.addView(titleFrame);

		// A FrameLayout stacks its children, so the 35 dip back button sits over the top-left
		// corner of the full-width title row added after it.
		backButton = new RetreatButton(context);
		FrameLayout.LayoutParams backButtonLayoutParams = new FrameLayout.LayoutParams(
				DensityUtil.getDip(context, 35), DensityUtil.getDip(
						context, 35));
		backButtonLayoutParams.setMargins(margin, margin, 0, 0);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(this);
		titleFrame.addView(backButton);

		LinearLayout titleLayout = new LinearLayout(context);
		FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.setMargins(0, margin * 2, 0, margin);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER);
		titleFrame.addView(titleLayout);

		ImageView logoView = new ImageView(context);
		logoView.setImageDrawable(ResourceUtil
				.getBitmapDrawable("logo_login.png"));
		LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 140), DensityUtil.getDip(
						context, 50));
		logoView.setLayoutParams(logoLayoutParams);
		logoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LocalDataUtil.openUrl(getContext(), "http://m.gameportal.example");
			}
		});

		TextView titleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleTextParams);
		titleText.setText("快速注册");
		titleText.setTextColor(0xFFff6600);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		titleLayout.addView(titleText);

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getDip(context, 320), DensityUtil.getDip(
				context, 200)));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		mainLayout.addView(contentLayout);

		// Each field is a FrameLayout that layers a label under a full-size transparent EditText.
		// The EditText's 65 dip left padding makes typed text start after the label.
		FrameLayout loginAccountLayout = new FrameLayout(context);
		loginAccountLayout.setBackgroundDrawable(ResourceUtil
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams loginAccountLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), DensityUtil.getDip(
						context, 50));
		loginAccountLayoutParams.setMargins(0, 0, 0, 0);
		loginAccountLayout.setLayoutParams(loginAccountLayoutParams);
		contentLayout.addView(loginAccountLayout);

		TextView loginAccountLabel = new TextView(context);
		loginAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		loginAccountLabel.setPadding(DensityUtil.getDip(context, 10), 0, 0, 0);
		loginAccountLabel.setText("账号:");
		loginAccountLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		loginAccountLabel.setGravity(Gravity.CENTER_VERTICAL);
		loginAccountLabel.setTextColor(Color.BLACK);
		loginAccountLayout.addView(loginAccountLabel);

		accountInput = new EditText(context);
		accountInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		accountInput.setPadding(DensityUtil.getDip(context, 65), 0, 0, 0);
		accountInput.setBackgroundColor(Color.TRANSPARENT);
		accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
		// NEXT moves focus from the account field to the password field, and the password field's
		// DONE action closes the keyboard.
		accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		accountInput.setHint("手机号/QQ号/邮箱");
		accountInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		loginAccountLayout.addView(accountInput);

		FrameLayout passwordLayout = new FrameLayout(context);
		passwordLayout.setBackgroundDrawable(ResourceUtil
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), DensityUtil.getDip(
						context, 50));
		passwordLayoutParams.setMargins(0, DensityUtil.getDip(context, 15), 0, 0);
		passwordLayout.setLayoutParams(passwordLayoutParams);
		contentLayout.addView(passwordLayout);

		TextView passwordLabel = new TextView(context);
		passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		passwordLabel.setPadding(DensityUtil.getDip(context, 10), 0, 0, 0);
		passwordLabel.setText("密码:");
		passwordLabel.setGravity(Gravity.CENTER_VERTICAL);
		passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		passwordLabel.setTextColor(Color.BLACK);
		passwordLayout.addView(passwordLabel);

		passwordInput = new EditText(context);
		passwordInput.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		passwordInput.setPadding(DensityUtil.getDip(context, 65), 0, 0, 0);
		passwordInput.setBackgroundColor(Color.TRANSPARENT);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordInput.setHint("请输入密码");
		passwordInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		passwordLayout.addView(passwordInput);

		TextView registerTips = new TextView(context);
		LinearLayout.LayoutParams registerTipLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		registerTipLp.setMargins(0, margin, 0, margin / 2);
		registerTips.setLayoutParams(registerTipLp);
		registerTips.setText("点击输入框可进行修改,不支持中文符号,密码6-20位");
		registerTips.setTextColor(Color.RED);
		registerTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		contentLayout.addView(registerTips);

		// The button row is the same 280 dip width as the fields, and the register button fills
		// it.
		LinearLayout buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), DensityUtil.getDip(
						context, 50));
		buttonLayoutParam.setMargins(0, margin * 2, 0, 0);
		buttonLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayout.setLayoutParams(buttonLayoutParam);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.addView(buttonLayout);

		registerButton = new CommonButton(context);
		LinearLayout.LayoutParams registerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		registerButton.setLayoutParams(registerLayoutParams);
		registerButton.setText("确认注册");
		registerButton.setOnClickListener(this);
		buttonLayout.addView(registerButton);
	}

	/**
	 * Returns the account field's current text as a String; the text is not trimmed.
	 */
	public String getAccount() {
		return this.accountInput.getText().toString();
	}

	public void setAccount(String loginAccount) {
		this.accountInput.setText(loginAccount);
	}

	public String getPassword() {
		return this.passwordInput.getText().toString();
	}

	public void setPassword(String password) {
		this.passwordInput.setText(password);
	}

	/**
	 * Gives the same value as getPassword, so a caller comparing the confirmation with the
	 * password always finds them equal.
	 */
	public String getConfirm() {
		// 注册表单只有一个密码输入框
		return this.passwordInput.getText().toString();
	}

	/**
	 * Accepts a value but stores nothing, because no confirmation field exists to receive it.
	 */
	public void setConfirm(String password) {
	}

	/**
	 * Replaces any earlier listener, and passing null clears it.
	 */
	public void setOnRegisterOKListener(RegisterOKListener onRegisterOKListener) {
		this.okListener = onRegisterOKListener;
	}

	public void setOnRegisterCancelListener(
			RegisterCancelListener onRegisterCancelListener) {
		this.cancelListener = onRegisterCancelListener;
	}

	/**
	 * Finds the clicked view by comparing references with the stored buttons.
	 */
	@Override
	public void onClick(View view) {
		if (view == registerButton) {
			String loginAccount = this.getAccount();
			String password = this.getPassword();
			// Checks run in a fixed order, and the first failure shows a long toast and returns.
			// The order is: account empty, password empty, account length, then the checks that
			// need the OK listener.
			if (SdkStringUtil.isEmpty(loginAccount)) {
				Toast.makeText(this.getContext(), "请输入帐号", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (SdkStringUtil.isEmpty(password)) {
				Toast.makeText(this.getContext(), "请输入密码", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// Both bounds are inclusive. For example, "abc12" (5 characters) is rejected and
			// "abc123" is accepted. Email-style accounts must pass this check too.
			if (loginAccount.length() < 6 || loginAccount.length() > 20) {
				Toast.makeText(this.getContext(), "请输入6-20位字母或数字组成的账号",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (okListener != null) {

				// Written as >5 and <21, which is the inclusive range 6 to 20. For example,
				// "pass1" (5 characters) shows the length toast.
				if (!(password.length() > 5 && password.length() < 21)) {
					Toast.makeText(this.getContext(), "密码长度为6-20位字符",
							Toast.LENGTH_LONG).show();
				}
				// 不能有中文;
				else if (isAlphanumeric(loginAccount)
						&& isAlphanumeric(password)
						&& hasNoChinese(loginAccount) && hasNoChinese(password)) {
					// First path: both values are made only of ASCII letters and digits. For
					// example, "player01" with "secret99" is accepted.
					this.okListener.onRegisterOK(loginAccount, password);
				} else if (isValidEmail(loginAccount)
						&& isAlphanumeric(password) && hasNoChinese(password)) {
					this.okListener.onRegisterOK(loginAccount, password);
				} else {
					// Reached when the password contains other characters, or when the account is
					// neither alphanumeric nor an email address.
					Toast.makeText(this.getContext(), "用户名或密码不能包含中文或非法字符",
							Toast.LENGTH_LONG).show();
				}
			}
		} else if (view == backButton) {
			// Only notifies the listener; the overlay does not hide itself here.
			if (this.cancelListener != null) {
				this.cancelListener.onCancel();
			}
		} else if (view == clearButton) {
			// Clears the password field and shows a toast through the SDK's shared instance
			// instead of this view's context.
			passwordInput.setText("");
			GameSDK.getSharedInstance().makeToast("请在输入框输入密码");
		}
	}

	/**
	 * 判断是否只由字母和数字组成
	 */
	public boolean isAlphanumeric(String userName) {
		// matches() must cover the whole string, and "+" requires at least one character, so an
		// empty string returns false. The pattern is compiled again on every call.
		String regex = "([a-z]|[A-Z]|[0-9])+";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(userName);
		return m.matches();
	}

	/**
	 * 判断是否不含中文
	 */
	public boolean hasNoChinese(String userName) {
		String regex = "([^一-\\u9fa5])+";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(userName);
		return m.matches();
	}

	/**
	 * 判断是邮箱
	 */
	public boolean isValidEmail(String str) {
		Pattern pattern = Pattern
				.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}

	/**
	 * Receives the account and password exactly as typed once every check in onClick has passed.
	 */
	public interface RegisterOKListener {
		public void onRegisterOK(String loginAccount, String password);
	}

	/**
	 * Called with no arguments when the back button is clicked.
	 */
	public interface RegisterCancelListener {
		public void onCancel();
	}

}
