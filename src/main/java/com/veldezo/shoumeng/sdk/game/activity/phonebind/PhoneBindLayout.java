/*
 * Shows a phone-binding form for a game account and drives the two-step request flow behind it.
 * init starts a worker HandlerThread and a UI Handler. It then builds either a wide or a stacked
 * layout, chosen by GameSDK.isLandscape, and finally wires the no-prompt check box, which must
 * come after the build because the build creates it. A tap on the get-code button validates the
 * number and posts a send request, and success starts a 60-second countdown that passes back and
 * forth between countdownTask on the worker thread and uiHandler. A tap on the bind button posts a
 * verify request; its success either reports login and finishes the hosting activity or calls the
 * bind-finished listener, while the requesting flag, shared by onClick and BindCallback, drops
 * taps while a request is outstanding.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.widget.button.FormButton;
import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.ApiResponse;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.VerifyParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view owns its countdown thread and both handlers. Every constructor ends in init, so each
 * instance starts its own HandlerThread.
 */
public class PhoneBindLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Tags passed to BindCallback so one callback class can tell a send-code reply from a verify
	 * reply.
	 */
	private final int TYPE_SEND = 1, TYPE_VERIFY = 2;
	private final int ID_FRAME = 257;
	/**
	 * Ids given to the account and safety text views so the RelativeLayout rules (BELOW, LEFT_OF)
	 * in both builders can anchor other views to them.
	 */
	private final static int ACCOUNT_VIEW_ID = 0x105;
	private final static int SAFE_VIEW_ID = 0x106;

	private EditText phoneInput, codeInput;
	private FormButton getCodeButton;
	private Button bindButton;
	private CheckBox noPromptCheckBox;

	/**
	 * workHandler runs on countdownThread and only sleeps; uiHandler runs on the thread that
	 * called init and is the only place the countdown touches views.
	 */
	private Handler workHandler, uiHandler;
	private HandlerThread countdownThread;

	/**
	 * countdownStopped ends a running countdown on its next tick. requesting is true from the
	 * moment a request is started until BindCallback reports back, and onClick ignores all taps
	 * while it is set.
	 */
	private boolean countdownStopped = false, requesting = false;
	private final int COUNTDOWN_SECONDS = 60;
	/**
	 * Seconds still to show. resetCountdown sets it back to 60 before each countdown, and
	 * stopCountdown forces it to 0.
	 */
	private int countdownLeft = COUNTDOWN_SECONDS;
	/**
	 * When true, a verified phone only calls the bind-finished listener. When false, a verified
	 * phone also reports login success and finishes the hosting activity.
	 */
	private boolean bindMode = true;
	/**
	 * Decides only whether the no-prompt check box is shown. The four-argument constructor sets
	 * it; it is false otherwise.
	 */
	private boolean loginAfterType = false;
	private Context context;

	/**
	 * Account whose login name and session id go into every request. The three view-style
	 * constructors take it from the shared GameSDK instance.
	 */
	private UserInfo userInfo;
	private OnBindFinishListener bindFinishListener;

	/**
	 * Called after a successful verify when bindMode is true.
	 */
	public interface OnBindFinishListener {
		public void onBindFinished();
	}

	public PhoneBindLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// userInfo must be set before init, because both builders read the login account from it
		// while creating the views.
		this.userInfo = GameSDK.getSharedInstance().getUserInfo();
		init(context);
	}

	public PhoneBindLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.userInfo = GameSDK.getSharedInstance().getUserInfo();
		init(context);
	}

	public PhoneBindLayout(Context context) {
		super(context);
		this.userInfo = GameSDK.getSharedInstance().getUserInfo();
		init(context);
	}

	public void setOnBindFinishListener(OnBindFinishListener onbindFinishListener) {
		this.bindFinishListener = onbindFinishListener;
	}

	/**
	 * Lets the caller supply the account and show the no-prompt check box. userInfo must be
	 * non-null, because both builders and both requests read it.
	 */
	public PhoneBindLayout(Context context, UserInfo userInfo, boolean loginAfterType) {
		super(context);
		this.userInfo = userInfo;
		this.loginAfterType = loginAfterType;
		init(context);
	}

	public boolean isBindMode() {
		return bindMode;
	}

	/**
	 * Read only when a verify succeeds, so it can be changed at any point before that.
	 */
	public void setBindMode(boolean bindMode) {
		this.bindMode = bindMode;
	}

	// Runs on the worker thread: waits one second, then reports the remaining seconds to the UI handler
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// Each run makes one tick and never loops itself: uiHandler reposts the task after
			// showing a positive value. Example from 60: run 1 sends 59, and so on down to run 60,
			// which decrements 1 to 0 and sends 0; uiHandler then calls resetButtons, so the
			// button shows 59s down to 1s.
			try {
				// The message is obtained from workHandler, but sendMessage re-targets it to
				// uiHandler, so uiHandler's handleMessage receives it.
				Message msg = workHandler.obtainMessage();
				Thread.sleep(1000);
				// Once the count has run out or stopCountdown has set the flag, a zero is sent
				// instead, which the UI side turns into resetButtons. This also covers a task that
				// was already sleeping when stopCountdown removed the pending callbacks.
				if (countdownLeft > 0 && !countdownStopped) {
					countdownLeft--;
					msg.arg1 = countdownLeft;
					uiHandler.sendMessage(msg);
				} else {
					msg.arg1 = 0;
					uiHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// ignore
			}
		}
	};

	/**
	 * Fills the code field from outside the form and confirms it with a toast. Empty or null codes
	 * are ignored, as is a call made before the layout has created codeInput.
	 */
	public void setVerifyCode(String code) {
		if (null != codeInput && !SdkStringUtil.isEmpty(code)) {
			codeInput.setText(code);
			GameSDK.getSharedInstance().makeToast("已经成功为您输入验证码");
		}
	}

	/**
	 * Called by every constructor, and the order matters. The handlers come first because the
	 * countdown needs them, the layout next because it creates the widget fields, and
	 * setupCheckBox last because it reads noPromptCheckBox.
	 */
	public void init(Context context) {
		this.context = context;
		// A separate looper thread takes the one-second sleeps, so the thread running uiHandler
		// never blocks.
		countdownThread = new HandlerThread("count", Thread.NORM_PRIORITY);
		countdownThread.start();
		workHandler = new Handler(countdownThread.getLooper());
		// Handler() with no looper argument binds to the thread running init, which must have a
		// looper. For a view built on the main thread, that is the UI thread.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// A positive count updates the button label and schedules the next tick. Zero ends
				// the countdown by restoring the button and the phone field.
				if (msg.arg1 > 0) {
					getCodeButton.setText(msg.arg1 + "s");
					workHandler.post(countdownTask);
				} else {
					resetButtons();
				}
			}
		};
		// Fills its parent and centres its single child, the mainLayout that each builder adds.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		// Both builders assign the same fields (phoneInput, codeInput, getCodeButton, bindButton,
		// noPromptCheckBox), so later code does not depend on which one ran.
		if (GameSDK.getSharedInstance().isLandscape()) {
			buildWideLayout(context);
		} else {
			buildLegacyLayout(context);
		}
		setupCheckBox();
	}

	/**
	 * Stacked layout, used when GameSDK does not report landscape. It has a 160dp account panel
	 * with the account name, safety rating and tip one under another, then the phone row, the code
	 * row and the notes. Its buttons are 60dp wide with 10dp text.
	 */
	private void buildLegacyLayout(Context context) {
		// Base spacing unit in pixels; the margins below are multiples of it. For example,
		// cellSpace * 2 is 10dp converted to pixels.
		int cellSpace = DensityUtil.getDip(context, 5);
		LinearLayout mainLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mainLayout);

		RelativeLayout accountLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 160));
		accountLayoutParams.setMargins(0, cellSpace * 2, 0, 0);
		accountLayout.setLayoutParams(accountLayoutParams);
		accountLayout.setBackgroundColor(0xfffcf4e7);
		accountLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(accountLayout);

		TextView textViewAccount = new TextView(context);
		textViewAccount.setId(ACCOUNT_VIEW_ID);
		RelativeLayout.LayoutParams textViewAccountParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textViewAccount.setGravity(Gravity.CENTER);
		textViewAccountParams.setMargins(0, 0, 0, cellSpace);
		textViewAccount.setLayoutParams(textViewAccountParams);
		// userInfo is read here; the constructors without a UserInfo take the logged-in user.
		String strAccount = "<font color=\"#333333\"> 星河游戏账号:" + (userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount()) + "</font>";
		textViewAccount.setText(Html.fromHtml(strAccount));
		textViewAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		accountLayout.addView(textViewAccount);

		// The safety rating reads the phone of the shared GameSDK user, which may be a different
		// object from this.userInfo when the four-argument constructor supplied one. An empty
		// phone gives the low rating, and any other value gives the high one.
		String phone = GameSDK.getSharedInstance().getUserInfo().getPhone();
		String safetext = null;
		if (SdkStringUtil.isEmpty(phone)) {
			safetext = "低";
		} else {
			safetext = "高";
		}
		TextView safeView = new TextView(context);
		safeView.setId(SAFE_VIEW_ID);
		RelativeLayout.LayoutParams safeViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Placed under the account line by its id; the tip below is in turn anchored to
		// SAFE_VIEW_ID.
		safeViewLayoutParams.addRule(RelativeLayout.BELOW, ACCOUNT_VIEW_ID);
		safeView.setGravity(Gravity.CENTER);
		safeViewLayoutParams.setMargins(0, cellSpace, 0, cellSpace);
		safeView.setLayoutParams(safeViewLayoutParams);
		String strSafe = "<font color=\"#000000\"> 账号安全系数   </font><font color=\"#ff0000\"> " + safetext + "</font>";
		safeView.setText(Html.fromHtml(strSafe));
		safeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		accountLayout.addView(safeView);

		TextView tipsLayout = new TextView(context);
		RelativeLayout.LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipsLayout.setGravity(Gravity.CENTER);
		tipsLayoutParams.addRule(RelativeLayout.BELOW, SAFE_VIEW_ID);
		tipsLayoutParams.setMargins(cellSpace * 2, cellSpace, 0, cellSpace);
		tipsLayout.setLayoutParams(tipsLayoutParams);
		String strTip = "<font color=\"#ff0000\"> 绑定手机增强付费安全,可通过验证找回密码</font>";
		tipsLayout.setText(Html.fromHtml(strTip));
		tipsLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		accountLayout.addView(tipsLayout);

		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkBoxParams.rightMargin = DensityUtil.getDip(context, 20);
		// Pinned to the panel's bottom-right corner. setupCheckBox later decides whether it is
		// shown.
		checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		noPromptCheckBox = new CheckBox(context);
		noPromptCheckBox.setText("不再提示");
		noPromptCheckBox.setTextColor(0xFF000000);
		accountLayout.addView(noPromptCheckBox, checkBoxParams);

		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView imagePhone = new ImageView(context);
		LinearLayout.LayoutParams imagePhoneParams = new LinearLayout.LayoutParams(DensityUtil.getDip(context, 100), DensityUtil.getDip(context, 120));
		imagePhoneParams.setMargins(0, cellSpace * 2, 0, 0);
		imagePhone.setLayoutParams(imagePhoneParams);
		imagePhone.setImageDrawable(ResourceUtil.getBitmapDrawable("img_phone.png"));

		LinearLayout inputLayout = new LinearLayout(context);
		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		inputLayoutParams.setMargins(cellSpace * 2, 0, cellSpace * 2, 0);
		inputLayout.setLayoutParams(inputLayoutParams);
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.addView(inputLayout);

		TextView textViewTips = new TextView(context);
		LinearLayout.LayoutParams textViewTipsParams = new LinearLayout.LayoutParams(DensityUtil.getDip(context, 365), LayoutParams.WRAP_CONTENT);
		textViewTipsParams.setMargins(0, cellSpace * 2, 0, 0);
		textViewTips.setLayoutParams(textViewTipsParams);
		textViewTips.setTextColor(0xFF000000);
		String strtips = "<font color=\"#000000\"> 当前账号安全存在风险</font><font color=\"#CD3333\"> (强烈建议绑定手机！)</font>";
		textViewTips.setText(Html.fromHtml(strtips));

		LinearLayout phoneNumberLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams phoneNumberLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 60));
		phoneNumberLayoutParams.setMargins(0, 0, cellSpace, 0);
		phoneNumberLayout.setLayoutParams(phoneNumberLayoutParams);
		phoneNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneNumberLayout.setGravity(Gravity.CENTER_VERTICAL);
		inputLayout.addView(phoneNumberLayout);

		FrameLayout inputNumberLayout = new FrameLayout(context);
		// Weight 1 lets the input frame take whatever width the fixed-width get-code button leaves
		// in the row.
		LinearLayout.LayoutParams inputNumberLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 50), 1);
		inputNumberLayout.setLayoutParams(inputNumberLayoutParams);
		inputNumberLayout.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
		inputNumberLayout.setBackgroundColor(Color.WHITE);
		phoneNumberLayout.addView(inputNumberLayout);

		TextView labelTextView = new TextView(context);
		LinearLayout.LayoutParams labelTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		labelTextView.setLayoutParams(labelTextViewParams);
		labelTextView.setPadding(cellSpace * 2, 0, 0, 0);
		labelTextView.setText("手  机:");
		labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		labelTextView.setTextColor(0xFF000000);
		labelTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputNumberLayout.addView(labelTextView);

		phoneInput = new EditText(context);
		phoneInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The label and the EditText overlap in the same FrameLayout. The 70dp left padding keeps
		// typed text clear of the label.
		phoneInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
		phoneInput.setBackgroundColor(Color.TRANSPARENT);
		// The phone input type brings up a phone keypad but limits neither length nor characters;
		// isValidPhone is the only check.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneInput.setHint("请输入手机号码");
		phoneInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		inputNumberLayout.addView(phoneInput);

		getCodeButton = new FormButton(context);
		// Fixed at 60x50dp. The same button also shows the countdown text, such as 59s, while a
		// countdown runs.
		LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(DensityUtil.getDip(context, 60), DensityUtil.getDip(context, 50));
		getVerifyCodeButtonParams.setMargins(cellSpace, 0, 0, 0);
		getCodeButton.setLayoutParams(getVerifyCodeButtonParams);
		getCodeButton.setText("获取验证码");
		getCodeButton.setTextColor(Color.WHITE);
		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		getCodeButton.setOnClickListener(this);
		phoneNumberLayout.addView(getCodeButton);

		LinearLayout verifyCodeLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams verifyCodeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 60));
		verifyCodeLayoutParams.setMargins(0, cellSpace * 2, 0, 0);
		verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		inputLayout.addView(verifyCodeLayout);

		FrameLayout inputCodeLayout = new FrameLayout(context);
		LinearLayout.LayoutParams inputCodeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 50), 1);
		inputCodeLayout.setLayoutParams(inputCodeLayoutParams);
		inputCodeLayout.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
		inputCodeLayout.setBackgroundColor(Color.WHITE);
		verifyCodeLayout.addView(inputCodeLayout);

		TextView codeTextView = new TextView(context);
		LinearLayout.LayoutParams codeTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		codeTextView.setLayoutParams(codeTextViewParams);
		codeTextView.setPadding(cellSpace * 2, 0, 0, 0);
		codeTextView.setText("验证码:");
		codeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		codeTextView.setTextColor(0xFF000000);
		codeTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputCodeLayout.addView(codeTextView);

		codeInput = new EditText(context);
		codeInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		codeInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		// Numeric keypad for the code. The bind tap rejects only a value that is blank after
		// trimming.
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		codeInput.setHint("请输入验证码");
		codeInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		inputCodeLayout.addView(codeInput);

		bindButton = new FormButton(context);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(DensityUtil.getDip(context, 60), DensityUtil.getDip(context, 50));
		submitButtonParams.setMargins(cellSpace, 0, 0, 0);
		bindButton.setLayoutParams(submitButtonParams);
		bindButton.setText("绑定手机");
		bindButton.setTextColor(Color.WHITE);
		bindButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		// Both buttons share this view's onClick, which tells them apart by reference.
		bindButton.setOnClickListener(this);
		verifyCodeLayout.addView(bindButton);

		LinearLayout warmtipsLayout = new LinearLayout(context);
		LinearLayout.LayoutParams warmtipsLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		warmtipsLayoutParams.setMargins(0, cellSpace * 4, 0, 0);
		warmtipsLayout.setLayoutParams(warmtipsLayoutParams);
		warmtipsLayout.setOrientation(LinearLayout.VERTICAL);
		warmtipsLayout.setGravity(Gravity.LEFT);
		inputLayout.addView(warmtipsLayout);

		TextView warmTipsView = new TextView(context);
		RelativeLayout.LayoutParams warmTipsViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		warmTipsViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		warmTipsViewParams.setMargins(0, 0, 0, 0);
		warmTipsView.setLayoutParams(warmTipsViewParams);
		warmTipsView.setText("温馨提示:\n1.本手机仅作为身份验证，不收取任何费，请放心使用\n2.本公司承诺保障您的隐私，不会泄露您的号码信息");
		warmTipsView.setTextColor(Color.BLACK);
		warmTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		warmtipsLayout.addView(warmTipsView);
	}

	/**
	 * Landscape layout. It has a shorter 75dp account panel, with the account name and tip on the
	 * left and the safety rating on the right, 40dp side margins, and 90dp buttons with 15dp text.
	 * Apart from that, it builds the same widget tree and assigns the same fields as
	 * buildLegacyLayout.
	 */
	private void buildWideLayout(Context context) {
		int cellSpace = DensityUtil.getDip(context, 5);
		LinearLayout mainLayout = new LinearLayout(context);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mainLayout);

		/** 帐号安全 **/

		RelativeLayout accountLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 75));
		accountLayoutParams.setMargins(0, cellSpace * 2, 0, 0);
		accountLayout.setLayoutParams(accountLayoutParams);
		accountLayout.setBackgroundColor(0xfffcf4e7);
		accountLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(accountLayout);

		TextView textViewAccount = new TextView(context);
		textViewAccount.setId(ACCOUNT_VIEW_ID);
		RelativeLayout.LayoutParams textViewAccountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewAccountParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Vertically centred on the left; the tip is placed BELOW this id.
		textViewAccountParams.addRule(RelativeLayout.CENTER_VERTICAL);
		textViewAccountParams.setMargins(cellSpace * 8, 0, 0, 0);
		textViewAccount.setLayoutParams(textViewAccountParams);
		String strAccount = "<font color=\"#333333\"> 星河游戏账号:" + (userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount()) + "</font>";
		textViewAccount.setText(Html.fromHtml(strAccount));
		textViewAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		accountLayout.addView(textViewAccount);

		TextView tipsLayout = new TextView(context);
		RelativeLayout.LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tipsLayoutParams.addRule(RelativeLayout.BELOW, ACCOUNT_VIEW_ID);
		tipsLayoutParams.setMargins(cellSpace * 8, cellSpace, 0, cellSpace);
		tipsLayout.setLayoutParams(tipsLayoutParams);
		String strTip = "<font color=\"#ff0000\"> 绑定手机增强付费安全,可通过验证找回密码</font>";
		tipsLayout.setText(Html.fromHtml(strTip));
		tipsLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		accountLayout.addView(tipsLayout);

		// Same rating rule as the stacked layout: an empty phone on the shared user gives the low
		// rating.
		String phone = GameSDK.getSharedInstance().getUserInfo().getPhone();
		String safetext = null;
		if (SdkStringUtil.isEmpty(phone)) {
			safetext = "低";
		} else {
			safetext = "高";
		}
		TextView safeView = new TextView(context);
		safeView.setId(SAFE_VIEW_ID);
		RelativeLayout.LayoutParams safeViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		safeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		safeViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		safeViewLayoutParams.setMargins(0, 0, cellSpace * 8, 0);
		safeView.setLayoutParams(safeViewLayoutParams);
		String strSafe = "<font color=\"#000000\"> 账号安全系数   </font><font color=\"#ff0000\"> " + safetext + "</font>";
		safeView.setText(Html.fromHtml(strSafe));
		safeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		accountLayout.addView(safeView);

		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		checkBoxParams.rightMargin = DensityUtil.getDip(context, 20);
		// Sits to the left of the safety rating, anchored by SAFE_VIEW_ID, and shares its vertical
		// centre.
		checkBoxParams.addRule(RelativeLayout.LEFT_OF, SAFE_VIEW_ID);
		checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		noPromptCheckBox = new CheckBox(context);
		noPromptCheckBox.setText("不再提示");
		noPromptCheckBox.setTextColor(0xFF000000);
		accountLayout.addView(noPromptCheckBox, checkBoxParams);

		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView imagePhone = new ImageView(context);
		LinearLayout.LayoutParams imagePhoneParams = new LinearLayout.LayoutParams(DensityUtil.getDip(context, 100), DensityUtil.getDip(context, 120));
		imagePhoneParams.setMargins(0, cellSpace * 2, 0, 0);
		imagePhone.setLayoutParams(imagePhoneParams);
		imagePhone.setImageDrawable(ResourceUtil.getBitmapDrawable("img_phone.png"));

		LinearLayout inputLayout = new LinearLayout(context);
		LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// cellSpace * 8 gives 40dp side margins for the input area, against 10dp in the stacked
		// layout.
		inputLayoutParams.setMargins(cellSpace * 8, 0, cellSpace * 8, 0);
		inputLayout.setLayoutParams(inputLayoutParams);
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.addView(inputLayout);

		TextView textViewTips = new TextView(context);
		LinearLayout.LayoutParams textViewTipsParams = new LinearLayout.LayoutParams(DensityUtil.getDip(context, 365), LayoutParams.WRAP_CONTENT);
		textViewTipsParams.setMargins(0, cellSpace * 2, 0, 0);
		textViewTips.setLayoutParams(textViewTipsParams);
		textViewTips.setTextColor(0xFF000000);
		String strtips = "<font color=\"#000000\"> 当前账号安全存在风险</font><font color=\"#CD3333\"> (强烈建议绑定手机！)</font>";
		textViewTips.setText(Html.fromHtml(strtips));

		LinearLayout phoneNumberLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams phoneNumberLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 60));
		phoneNumberLayoutParams.setMargins(0, 0, cellSpace, 0);
		phoneNumberLayout.setLayoutParams(phoneNumberLayoutParams);
		phoneNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneNumberLayout.setGravity(Gravity.CENTER_VERTICAL);
		inputLayout.addView(phoneNumberLayout);

		FrameLayout inputNumberLayout = new FrameLayout(context);
		LinearLayout.LayoutParams inputNumberLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 50), 1);
		inputNumberLayout.setLayoutParams(inputNumberLayoutParams);
		inputNumberLayout.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
		inputNumberLayout.setBackgroundColor(Color.WHITE);
		phoneNumberLayout.addView(inputNumberLayout);

		TextView labelTextView = new TextView(context);
		LinearLayout.LayoutParams labelTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		labelTextView.setLayoutParams(labelTextViewParams);
		labelTextView.setPadding(cellSpace * 2, 0, 0, 0);
		labelTextView.setText("手  机:");
		labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		labelTextView.setTextColor(0xFF000000);
		labelTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputNumberLayout.addView(labelTextView);

		phoneInput = new EditText(context);
		phoneInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		phoneInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
		phoneInput.setBackgroundColor(Color.TRANSPARENT);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneInput.setHint("请输入手机号码");
		phoneInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		inputNumberLayout.addView(phoneInput);

		getCodeButton = new FormButton(context);
		// Wider than the stacked-layout button (90dp against 60dp) to fit the larger 15dp text.
		LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(DensityUtil.getDip(context, 90), DensityUtil.getDip(context, 50));
		getVerifyCodeButtonParams.setMargins(cellSpace, 0, 0, 0);
		getCodeButton.setLayoutParams(getVerifyCodeButtonParams);
		getCodeButton.setText("获取验证码");
		getCodeButton.setTextColor(Color.WHITE);
		getCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		getCodeButton.setOnClickListener(this);
		phoneNumberLayout.addView(getCodeButton);

		LinearLayout verifyCodeLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams verifyCodeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 60));
		verifyCodeLayoutParams.setMargins(0, cellSpace * 2, 0, 0);
		verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		inputLayout.addView(verifyCodeLayout);

		FrameLayout inputCodeLayout = new FrameLayout(context);
		LinearLayout.LayoutParams inputCodeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 50), 1);
		inputCodeLayout.setLayoutParams(inputCodeLayoutParams);
		inputCodeLayout.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
		inputCodeLayout.setBackgroundColor(Color.WHITE);
		verifyCodeLayout.addView(inputCodeLayout);

		TextView codeTextView = new TextView(context);
		LinearLayout.LayoutParams codeTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		codeTextView.setLayoutParams(codeTextViewParams);
		codeTextView.setPadding(cellSpace * 2, 0, 0, 0);
		codeTextView.setText("验证码:");
		codeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		codeTextView.setTextColor(0xFF000000);
		codeTextView.setGravity(Gravity.CENTER_VERTICAL);
		inputCodeLayout.addView(codeTextView);

		codeInput = new EditText(context);
		codeInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		codeInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
		codeInput.setBackgroundColor(Color.TRANSPARENT);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		codeInput.setHint("请输入验证码");
		codeInput.setHintTextColor(Color.argb(0xff, 0xcf, 0xcf, 0xcf));
		inputCodeLayout.addView(codeInput);

		bindButton = new FormButton(context);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(DensityUtil.getDip(context, 90), DensityUtil.getDip(context, 50));
		submitButtonParams.setMargins(cellSpace, 0, 0, 0);
		bindButton.setLayoutParams(submitButtonParams);
		bindButton.setText("绑定手机");
		bindButton.setTextColor(Color.WHITE);
		bindButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		bindButton.setOnClickListener(this);
		verifyCodeLayout.addView(bindButton);

		LinearLayout warmtipsLayout = new LinearLayout(context);
		LinearLayout.LayoutParams warmtipsLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		warmtipsLayoutParams.setMargins(0, cellSpace * 2, 0, 0);
		warmtipsLayout.setLayoutParams(warmtipsLayoutParams);
		warmtipsLayout.setOrientation(LinearLayout.VERTICAL);
		warmtipsLayout.setGravity(Gravity.LEFT);
		inputLayout.addView(warmtipsLayout);

		TextView warmTipsView = new TextView(context);
		RelativeLayout.LayoutParams warmTipsViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		warmTipsViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		warmTipsViewParams.setMargins(0, 0, 0, 0);
		warmTipsView.setLayoutParams(warmTipsViewParams);
		warmTipsView.setText("温馨提示:\n1.本手机仅作为身份验证，不收取任何费，请放心使用\n2.本公司承诺保障您的隐私，不会泄露您的号码信息");
		warmTipsView.setTextColor(Color.BLACK);
		warmTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		warmtipsLayout.addView(warmTipsView);
	}

	/**
	 * Each toggle saves the inverse of the check state under the user's id, so a checked box
	 * stores false. The box is visible only when loginAfterType is set and stays GONE otherwise,
	 * though its listener is attached in both cases.
	 */
	protected void setupCheckBox() {
		noPromptCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				GameSDK.getSharedInstance().saveNoticeSetting(userInfo.getUserId(), !isChecked);
			}
		});

		if (loginAfterType) {
			noPromptCheckBox.setVisibility(View.VISIBLE);
		} else {
			noPromptCheckBox.setVisibility(View.GONE);
		}

	}

	/**
	 * Shared click handler. A tap made during an outstanding request is dropped before any
	 * validation.
	 */
	public void onClick(View view) {
		if (requesting) {
			return;
		}

		if (view == getCodeButton) {

			String phoneNumber = phoneInput.getText().toString();
			// While a countdown runs the button is disabled, so this branch is reached only before
			// the first send or after the countdown has reset the button.
			if (!this.isValidPhone(phoneNumber)) {
				GameSDK.getSharedInstance().makeToast("请输入正确的手机号码");
				return;
			}

			sendVerifyCode(this.getContext());

		} else if (view == bindButton) {

			String phoneNumber = phoneInput.getText().toString();
			String verifyCode = codeInput.getText().toString();
			// Bind checks the number again because the field is editable whenever no countdown is
			// running. It then rejects a code that is empty after trimming and leaves the code's
			// length and digits to the server.
			if (!this.isValidPhone(phoneNumber)) {
				GameSDK.getSharedInstance().makeToast("请输入正确的手机号码");
				return;
			}
			if (verifyCode.trim().equals("")) {
				GameSDK.getSharedInstance().makeToast("请输入校验码");
				return;
			}

			submitVerifyCode(this.getContext());

		}
	}

	/**
	 * Posts login_account, phone_number and session_id as a JSON string to the send endpoint. The
	 * RequestTask shows a LoadingView, parses with VerifyParser and reports to a BindCallback
	 * tagged TYPE_SEND.
	 */
	public void sendVerifyCode(Context context) {

		try {
			String url = String.format("https://www.sdk-host.example/api/v1/%s", "bind_phone_number_send");
			RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(context, new LoadingView(context), new VerifyParser(), new BindCallback(TYPE_SEND));
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("phone_number", phoneInput.getText().toString());
			jsonObj.put("session_id", userInfo.getSessionId());
			request.execute(url, jsonObj.toString());
			// Set only after execute returns. If building the JSON throws JSONException, no
			// request starts, the flag stays false and the exception is only printed.
			requesting = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request shape as sendVerifyCode, plus the typed code under verify, reported to a
	 * TYPE_VERIFY callback.
	 */
	public void submitVerifyCode(Context context) {

		try {
			String url = String.format("https://www.sdk-host.example/api/v1/%s", "bind_phone_number_verify");
			RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(context, new LoadingView(context), new VerifyParser(), new BindCallback(TYPE_VERIFY));
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("phone_number", phoneInput.getText().toString());
			jsonObj.put("session_id", userInfo.getSessionId());
			jsonObj.put("verify", codeInput.getText().toString());
			request.execute(url, jsonObj.toString());
			requesting = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Arms a new countdown. It is called just before the first tick is posted, so the first tick
	 * shows 59.
	 */
	public void resetCountdown() {
		countdownStopped = false;
		countdownLeft = COUNTDOWN_SECONDS;
	}

	/**
	 * Ends a countdown at once. The flag and the zero make any tick already in flight send 0,
	 * removeCallbacks drops a tick that has not started, and resetButtons restores the UI
	 * immediately.
	 */
	public void stopCountdown() {
		countdownStopped = true;
		countdownLeft = 0;
		workHandler.removeCallbacks(countdownTask);
		resetButtons();
	}

	/**
	 * Returns false if the check box has not been created yet.
	 */
	public boolean isNoPromptChecked() {
		if (noPromptCheckBox != null) {

			return noPromptCheckBox.isChecked();
		} else {
			return false;
		}

	}

	/**
	 * Undoes what a successful send disabled. It leaves countdownLeft as it is, and resetCountdown
	 * sets it again before the next run.
	 */
	public void resetButtons() {
		getCodeButton.setEnabled(true);
		phoneInput.setEnabled(true);
		getCodeButton.setText("获取验证码");
	}

	/**
	 * Handles the replies to both requests; the type given at construction picks the branch. Every
	 * path clears requesting first, so taps work again.
	 */
	private class BindCallback implements ResultCallback<ApiResponse> {
		private int type;

		public BindCallback(int type) {
			this.type = type;
		}

		@Override
		public void onSuccess(ApiResponse object) {
			requesting = false;

			if (type == TYPE_SEND) {
				// A result of 1 counts as success. Any other value goes to onFailure with the
				// server's code and message.
				if (object.getResult() == 1) {
					GameSDK.getSharedInstance().makeToast(object.getMessage());
					// Disables the button and the phone field, so the number cannot change between
					// send and verify, then starts the first tick on the worker thread.
					resetCountdown();
					getCodeButton.setText(countdownLeft + "s");
					getCodeButton.setEnabled(false);
					phoneInput.setEnabled(false);
					getCodeButton.setText("获取验证码");
					workHandler.post(countdownTask);
				} else {
					onFailure(object.getResult(), object.getMessage());
				}

			} else if (type == TYPE_VERIFY) {

				// Same success rule as the send branch: only a result of 1 binds the phone.
				if (object.getResult() == 1) {

					GameSDK.getSharedInstance().makeToast(object.getMessage());
					// Stores the bound number on the shared GameSDK user, which is the object both
					// builders read for the safety rating.
					GameSDK.getSharedInstance().getUserInfo().setPhone(phoneInput.getText().toString());
					if (!isBindMode()) {
						GameSDK.getSharedInstance().notifyLoginSuccess(GameSDK.getSharedInstance().getUserInfo());
						// The context given to the constructor must be an SMContainerActivity
						// here, or the cast throws ClassCastException.
						SMContainerActivity activity = (SMContainerActivity) context;
						activity.finish();
					} else {
						// With no listener set, a successful bind shows only the toast.
						if (null != bindFinishListener) {
							bindFinishListener.onBindFinished();
						}
					}
				} else {
					onFailure(object.getResult(), object.getMessage());
				}
			}

		}

		@Override
		public void onFailure(int errCode, final String message) {
			// Both types show the server message as a toast, and the error code is not used.
			requesting = false;
			if (type == TYPE_SEND) {
				GameSDK.getSharedInstance().makeToast(message);
			} else if (type == TYPE_VERIFY) {
				GameSDK.getSharedInstance().makeToast(message);
			}
		}
	}

	/**
	 * Accepts any string of exactly 11 characters, digits or not. For example, an 11-digit number
	 * passes and a 10-character value fails. phone must be non-null, since calling length() on
	 * null throws NullPointerException.
	 */
	public boolean isValidPhone(String phone) {
		if (phone.length() != 11) {
			return false;
		}
		return true;
	}
}
