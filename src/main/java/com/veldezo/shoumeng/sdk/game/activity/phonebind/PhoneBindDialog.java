/*
 * Phone-binding panel: the user enters a number, requests a code, then submits the code to bind
 * the number to the current account. onClick validates input and posts JSON to one of two
 * endpoints through RequestTask, and a BindRequestCallback tagged with the request type handles
 * the reply. A successful send starts a 90 second countdown that bounces between a background
 * HandlerThread, which sleeps one second, and a UI Handler, which updates the button. The shared
 * requesting flag drops clicks while a request is pending, and init() must run before use because
 * it creates both handlers.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;
import com.veldezo.shoumeng.sdk.game.model.ApiResponse;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.VerifyParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;
import com.veldezo.shoumeng.sdk.widget.LabeledToggleView;
import com.veldezo.shoumeng.sdk.widget.button.FormButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速绑定手机dialog
 * 
 */
public class PhoneBindDialog extends BaseDialogView implements View.OnClickListener {

	private EditText phoneEditText;
	private EditText verifyCodeEditText;
	private Button getCodeButton;
	private Button submitButton;
	private LabeledToggleView noPromptCheckBox;
	private OnBindFinishListener finishListener;

	/**
	 * Countdown state touched from both threads: the background runnable reads and decrements
	 * countdownSeconds, while the send callback and cancelCountdown reset it.
	 */
	private boolean countdownStopped = false;
	private final int defaultCountdown = 90;
	private int countdownSeconds = defaultCountdown;

	/**
	 * countdownHandler runs countdownRunnable on countdownThread; uiHandler is bound to the looper
	 * of the thread that calls setupHandlers and updates the button.
	 */
	private HandlerThread countdownThread;
	private Handler uiHandler;
	private Handler countdownHandler;

	private UserInfo userInfo;

	/**
	 * Tags given to BindRequestCallback so one class can tell a send-code reply from a verify
	 * reply.
	 */
	private final int typeSendCode = 1;
	private final int typeVerifyCode = 2;

	/**
	 * Id given to the code row so the check box's RelativeLayout BELOW rule can name it.
	 */
	private final int verifyLayoutId = 257;

	/**
	 * True from a successful execute() until either callback runs; onClick ignores every click
	 * meanwhile.
	 */
	private boolean requesting = false;

	/**
	 * Chooses what a successful bind does: true notifies finishListener, false saves the user and
	 * finishes the hosting SMContainerActivity.
	 */
	private boolean stayInActivity = true;

	/**
	 * Set in setupHandlers; the verify callback casts it to SMContainerActivity.
	 */
	private Context context;

	/**
	 * Comes from the constructor's isLoginAfterType argument and decides whether the no-prompt box
	 * is visible.
	 */
	private boolean showCheckBox = false;

	/**
	 * super.init() builds the views through createContentView(), so setupHandlers() must come
	 * after it: setupCheckBox() there needs noPromptCheckBox to exist.
	 */
	@Override
	public void init() {
		super.init();
		setupHandlers(getContext());

	}

	public void setOnBindFinishListener(OnBindFinishListener onbindFinishListener) {
		this.finishListener = onbindFinishListener;
	}

	public PhoneBindDialog(Context context, UserInfo userInfo,
			boolean isLoginAfterType) {
		super(context);
		// Must be set before init(), because buildLayout reads the login account while building
		// the content.
		this.userInfo = userInfo;
		showCheckBox = isLoginAfterType;
	}

	public boolean isStayInActivity() {
		return stayInActivity;
	}

	public void setStayInActivity(boolean stayInActivity) {
		this.stayInActivity = stayInActivity;
	}

	/**
	 * One countdown tick on countdownThread: sleep a second, then hand the remaining seconds to
	 * uiHandler, which posts this runnable again only while the value is above zero. Starting from
	 * 90, the button reads 89s after a second, and so on; when the count falls from 1 to 0, or
	 * countdownStopped is set, arg1 is 0 and the button is reset, ending the chain.
	 */
	Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Obtained from countdownHandler, but uiHandler.sendMessage retargets the message,
				// so handleMessage runs on the UI side.
				Message msg = countdownHandler.obtainMessage();
				Thread.sleep(1000);
				if (countdownSeconds > 0 && !countdownStopped) {
					countdownSeconds--;
					msg.arg1 = countdownSeconds;
					uiHandler.sendMessage(msg);
				} else {
					msg.arg1 = 0;
					uiHandler.sendMessage(msg);
				}
			} catch (Exception e) {
			}
		}
	};

	public void fillVerifyCode(String str) {
		// Does nothing before the views exist or for an empty string; otherwise fills the code
		// field and confirms with a toast.
		if (null != verifyCodeEditText && !SdkStringUtil.isEmpty(str)) {
			verifyCodeEditText.setText(str);
			GameSDK.getSharedInstance().makeToast("已经成功为您输入验证码");
		}
	}

	@SuppressLint("HandlerLeak")
	public void setupHandlers(Context context) {
		this.context = context;

		// Each setupHandlers call starts a new thread whose looper serves countdownHandler.
		countdownThread = new HandlerThread("count", Thread.NORM_PRIORITY);
		countdownThread.start();
		countdownHandler = new Handler(countdownThread.getLooper());
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 开始减数
				if (msg.arg1 > 0) {
					// Shows the remaining seconds and schedules the next tick; ticks are re-posted
					// only from here, so a zero stops the loop.
					getCodeButton.setText(msg.arg1 + "s");
					countdownHandler.post(countdownRunnable);
				} else {
					resetSendButton();
				}

			}
		};
		setGravity(Gravity.CENTER);

		// 设置CheckBox监听与可见性
		setupCheckBox();
	}

	@Override
	protected View createContentView(Context context) {
		return buildLayout(context);
	}

	/**
	 * 绑定手机view
	 */
	private View buildLayout(Context context) {
		// Base spacing of 5 dp; label padding and the code row's top margin use multiples of it.
		int margin = DensityUtil.getDip(context, 5);
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.setPadding(margin, margin, margin, margin);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		RelativeLayout accountLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				DensityUtil.getDip(context, 35));
		accountLayout.setLayoutParams(accountLayoutParams);
		accountLayout.setBackgroundColor(0xfff2fafa);
		mainLayout.addView(accountLayout);

		TextView textViewAccount = new TextView(context);
		RelativeLayout.LayoutParams textViewAccountParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewAccountParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		textViewAccount.setLayoutParams(textViewAccountParams);
		// The account is HTML-escaped before Html.fromHtml, so characters such as < or & display
		// as text instead of being parsed as markup; a null account leaves only the label.
		String strAccount = "<font color=\"#000000\"> 星河账号:</font><font color=\"#2789f4\"> "
				+ (null == userInfo.getLoginAccount() ? "" : TextUtils.htmlEncode(userInfo
						.getLoginAccount())) + "</font>";
		textViewAccount.setText(Html.fromHtml(strAccount));
		accountLayout.addView(textViewAccount);

		TextView tipsTextView = new TextView(context);
		LinearLayout.LayoutParams tipsTextViewParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 300), LayoutParams.WRAP_CONTENT);
		tipsTextViewParams.topMargin = margin;
		tipsTextView.setLayoutParams(tipsTextViewParams);

		tipsTextView.setTextColor(Color.BLACK);
		tipsTextView.setGravity(Gravity.CENTER);
		String strtips = "<font color=\"#000000\"> 绑定手机增强付费安全，可通过验证找回密码</font>";
		tipsTextView.setText(Html.fromHtml(strtips));
		mainLayout.addView(tipsTextView);

		LinearLayout phoneNumberLayout = new LinearLayout(context);
		LinearLayout.LayoutParams phoneNumberLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 300), DensityUtil
						.getDip(context, 40));
		phoneNumberLayoutParams.setMargins(0, margin, 0, 0);
		phoneNumberLayout.setLayoutParams(phoneNumberLayoutParams);
		phoneNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneNumberLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(phoneNumberLayout);
		// Label and EditText share one FrameLayout; the EditText's 70 dp left padding keeps typed
		// text clear of the label at its left edge.
		FrameLayout inputNumberLayout = new FrameLayout(context);
		LinearLayout.LayoutParams inputNumberLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 235), DensityUtil.getDip(
						context, 40));
		inputNumberLayout.setLayoutParams(inputNumberLayoutParams);
		inputNumberLayout.setBackgroundDrawable(ResourceUtil
				.getNinePatchDrawable("edit_text.9.png"));
		phoneNumberLayout.addView(inputNumberLayout);

		TextView phoneLabel = new TextView(context);
		LinearLayout.LayoutParams phoneLabelParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		phoneLabel.setLayoutParams(phoneLabelParams);
		phoneLabel.setPadding(margin * 2, 0, 0, 0);
		phoneLabel.setText("手    机:");
		phoneLabel.setTextColor(Color.BLACK);
		phoneLabel.setGravity(Gravity.CENTER_VERTICAL);
		inputNumberLayout.addView(phoneLabel);
		phoneEditText = new EditText(context);
		phoneEditText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		phoneEditText.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
		phoneEditText.setBackgroundColor(0x00000000);

		phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneEditText.setHint("请输入手机号码");
		phoneEditText.setHintTextColor(Color.argb(255, 207, 207, 207));
		inputNumberLayout.addView(phoneEditText);
		getCodeButton = new Button(context);
		LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 60), DensityUtil.getDip(context,
						40));
		getVerifyCodeButtonParams.setMargins(margin, 0, 0, 0);
		getCodeButton.setLayoutParams(getVerifyCodeButtonParams);
		getCodeButton.setBackgroundDrawable(ResourceUtil
				.getBitmapDrawable("getverifycode.png"));
		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		// Both buttons share this class's onClick, which tells them apart by identity.
		getCodeButton.setOnClickListener(this);
		phoneNumberLayout.addView(getCodeButton);

		LinearLayout verifyCodeLayout = new LinearLayout(context);
		LinearLayout.LayoutParams verifyCodeLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 300), DensityUtil
						.getDip(context, 40));
		verifyCodeLayoutParams.setMargins(0, 2 * margin, 0, 0);
		verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(verifyCodeLayout);
		FrameLayout inputCodeLayout = new FrameLayout(context);
		LinearLayout.LayoutParams inputCodeLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 235), DensityUtil.getDip(context,
						40));
		inputCodeLayout.setLayoutParams(inputCodeLayoutParams);
		inputCodeLayout.setBackgroundDrawable(ResourceUtil
				.getNinePatchDrawable("edit_text.9.png"));
		verifyCodeLayout.addView(inputCodeLayout);

		TextView codeLabel = new TextView(context);
		LinearLayout.LayoutParams codeLabelParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		codeLabel.setLayoutParams(codeLabelParams);
		codeLabel.setPadding(margin * 2, 0, 0, 0);
		codeLabel.setText("校验码:");
		codeLabel.setTextColor(Color.BLACK);
		codeLabel.setGravity(Gravity.CENTER_VERTICAL);
		inputCodeLayout.addView(codeLabel);
		verifyCodeEditText = new EditText(context);
		verifyCodeEditText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		verifyCodeEditText.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
		verifyCodeEditText.setBackgroundColor(0x00000000);

		verifyCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		verifyCodeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		verifyCodeEditText.setHint("请输入校验码");
		verifyCodeEditText.setHintTextColor(Color.argb(255, 207, 207, 207));
		inputCodeLayout.addView(verifyCodeEditText);
		submitButton = new FormButton(context);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 60), DensityUtil.getDip(context,
						40));
		submitButtonParams.setMargins(margin, 0, 0, 0);
		submitButton.setLayoutParams(submitButtonParams);
		submitButton.setText("绑定手机");
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		submitButton.setTextColor(Color.WHITE);

		submitButton.setOnClickListener(this);
		verifyCodeLayout.addView(submitButton);
		verifyCodeLayout.setId(verifyLayoutId);

		// The check box gets RelativeLayout params with a BELOW rule pointing at verifyLayoutId,
		// although it is added to the vertical mainLayout.
		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkBoxParams.topMargin = margin;
		checkBoxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		checkBoxParams.addRule(RelativeLayout.BELOW, verifyLayoutId);
		noPromptCheckBox = new LabeledToggleView(context);
		mainLayout.addView(noPromptCheckBox, checkBoxParams);
		noPromptCheckBox.setText("不再提示");
		return mainLayout;
	}

	/**
	 * Runs from init(), after buildLayout, because noPromptCheckBox is created there.
	 */
	protected void setupCheckBox() {
		// A checked "no prompt" box saves the negated value, so checking it stores false for this
		// user's notice setting.
		noPromptCheckBox
				.setOnCheckChangeListener(new LabeledToggleView.OnCheckChangeListener() {
					@Override
					public void onChange(boolean isCheck) {
						// 设置用户NoPrompt属性
						GameSDK.getSharedInstance().saveNoticeSetting(
								userInfo.getUserId(), !isCheck);
					}
				});

		if (showCheckBox) {
			noPromptCheckBox.setVisibility(View.VISIBLE);
		} else {
			noPromptCheckBox.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		// Dropping clicks while a request is pending means a double tap sends at most one request.
		if (requesting) {
			return;
		}
		// 获取验证码按钮
		if (view == getCodeButton) {
			String phoneNumber = phoneEditText.getText().toString();
			if (!isValidPhone(phoneNumber)) {
				GameSDK.getSharedInstance().makeToast("请输入正确的手机号码");
				return;
			}
			requestSendCode(getContext());
		} else
		// 绑定手机按钮
		if (view == submitButton) {
			String phoneNumber = phoneEditText.getText().toString();
			String verifyCode = verifyCodeEditText.getText().toString();
			if (!isValidPhone(phoneNumber)) {
				GameSDK.getSharedInstance().makeToast("请输入正确的手机号码");
				return;
			}
			// 验证码输入校验
			if (verifyCode.trim().equals("")) {
				GameSDK.getSharedInstance().makeToast("请输入校验码");
				return;
			}
			verifyBindCode(getContext());
		}
	}

	@Override
	protected void onRightButtonClick() {
		if (null != finishListener) {
			finishListener.onBindFinish();
		}
	}

	/**
	 * Posts login_account, phone_number and session_id as one JSON string, with a new LoadingView
	 * as progress; the reply goes to a BindRequestCallback tagged typeSendCode.
	 */
	public void requestSendCode(Context context) {
		try {
			String path = "bind_phone_number_send";
			String url = String.format("https://www.sdk-api.example/api/v1/%s", path);
			RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(
					context, new LoadingView(context), new VerifyParser(),
					new BindRequestCallback(typeSendCode));
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("phone_number", phoneEditText.getText().toString());
			jsonObj.put("session_id", userInfo.getSessionId());

			request.execute(url, jsonObj.toString());
			// Set only after execute returns; a JSONException leaves it false, so the user can tap
			// again.
			requesting = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same body as requestSendCode plus the entered code under verify, answered by a
	 * typeVerifyCode callback.
	 */
	public void verifyBindCode(Context context) {
		try {
			String path = "bind_phone_number_verify";
			String url = String.format("https://www.sdk-api.example/api/v1/%s", path);
			RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(
					context, new LoadingView(context), new VerifyParser(),
					new BindRequestCallback(typeVerifyCode));
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("phone_number", phoneEditText.getText().toString());
			jsonObj.put("session_id", userInfo.getSessionId());
			jsonObj.put("verify", verifyCodeEditText.getText().toString());

			request.execute(url, jsonObj.toString());
			requesting = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void resetCountdown() {
		// Called before each new countdown to clear the stop flag that cancelCountdown sets.
		countdownStopped = false;
		countdownSeconds = defaultCountdown;
	}

	/**
	 * Stops the countdown from the UI side: a queued tick is removed, and a tick already sleeping
	 * sees the stop flag, sends 0 and only resets the button again.
	 */
	public void cancelCountdown() {
		countdownStopped = true;
		countdownSeconds = 0;
		countdownHandler.removeCallbacks(countdownRunnable);
		resetSendButton();
	}

	public boolean isNoPromptChecked() {
		// Reads the box's selected state, or false when the view was never built.
		if (null != noPromptCheckBox) {
			return noPromptCheckBox.isSelected();
		}
		return false;
	}

	/**
	 * 监听两个接口 typeSendCode发送验证码 typeVerifyCode检查验证码
	 * 
	 * 
	 */
	private class BindRequestCallback implements ResultCallback<ApiResponse> {

		private int type;

		public BindRequestCallback(int which) {
			this.type = which;
		}

		@Override
		public void onSuccess(ApiResponse object) {
			requesting = false;
			if (type == typeSendCode) {
				// Result 1 is success; any other value goes with its message to onFailure, which
				// shows the message.
				if (object.getResult() == 1) {
					GameSDK.getSharedInstance().makeToast(object.getMessage());
					// Restarts at 90, shows it at once and locks the number field and button so
					// the number stays fixed during the countdown, then posts the first tick.
					resetCountdown();
					getCodeButton.setText(countdownSeconds + "s");
					getCodeButton.setEnabled(false);
					phoneEditText.setEnabled(false);
					getCodeButton
							.setBackgroundDrawable(ResourceUtil
									.getBitmapDrawable("regetverifycode.png"));
					countdownHandler.post(countdownRunnable);
				} else {
					onFailure(object.getResult(), object.getMessage());
				}
			} else if (type == typeVerifyCode) {
				if (object.getResult() == 1) {
					GameSDK.getSharedInstance().makeToast(object.getMessage());
					// Records the bound number on the SDK's current user before either exit path.
					GameSDK.getSharedInstance().getUserInfo()
							.setPhone(phoneEditText.getText().toString());
					if (!isStayInActivity()) {
						// 保存当前用户
						GameSDK.getSharedInstance().setUserInfo(
								GameSDK.getSharedInstance().getUserInfo());
						// Requires the context stored by setupHandlers to be an
						// SMContainerActivity.
						SMContainerActivity activity = (SMContainerActivity) context;
						activity.finish();
					} else {
						if (null != finishListener) {
							finishListener.onBindFinish();
						}
					}
				} else {
					onFailure(object.getResult(), object.getMessage());
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			// Cleared before the toast so the user can retry; both request types just show the
			// server's message.
			requesting = false;
			if (type == typeSendCode) {
				GameSDK.getSharedInstance().makeToast(errorMessage);
			} else if (type == typeVerifyCode) {
				GameSDK.getSharedInstance().makeToast(errorMessage);
			}
		}

	}

	/**
	 * 手机号码校验，仅检查长度是否为11位
	 * 
	 * @param phone
	 * @return true 是手机号码，false 不是手机号码
	 */
	public boolean isValidPhone(String phone) {
		// Counts characters only: a 12-digit entry fails and any 11 characters pass.
		if (phone.length() != 11) {
			return false;
		}
		return true;
	}

	/**
	 * 重置发送验证码按钮
	 */
	public void resetSendButton() {
		// Undoes the send-success state: the field and button are enabled again, the countdown
		// text is cleared and the original image is restored.
		getCodeButton.setEnabled(true);
		phoneEditText.setEnabled(true);
		getCodeButton.setText("");
		getCodeButton.setBackgroundDrawable(ResourceUtil
				.getBitmapDrawable("getverifycode.png"));
	}

	/**
	 * Called from the close button and after a successful bind when stayInActivity is true.
	 */
	public static interface OnBindFinishListener {
		void onBindFinish();
	}
}
