/*
 * Builds an account panel on top of NoticeBar: a logo, the login account name, and buttons to bind
 * a phone, unbind a phone or bind an email, placed in a row for landscape or a column for
 * portrait. A button click hides this panel and shows a second NoticeBar, dialogPanel, which is
 * added to the Activity's content and holds one lazily created sub-view at a time, tracked in
 * currentView. finishActivity steps back one level, from the open dialog to this panel and then
 * out through NoticeBar. When a bind or unbind finishes, its callback swaps which phone button is
 * visible and clears the view reference, so the next click builds a new view.
 */
package com.veldezo.shoumeng.sdk.game.panel;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.BindEmailView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.ChangePasswordDialog;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.PhoneBindLayout;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.UnbindPhoneView;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.LocalDataUtil;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;
import com.veldezo.shoumeng.sdk.util.RequestUtil;
import com.veldezo.shoumeng.sdk.view.button.StateButton;

/**
 * 用户中心控制面板。
 */
public class AccountPanel extends NoticeBar implements View.OnClickListener {

	/**
	 * At most one of the two phone buttons is visible: the choice comes from whether the user has
	 * a phone, and the bind and unbind finish callbacks flip it later.
	 */
	private StateButton bindPhoneButton;
	private StateButton bindEmailButton;
	private StateButton unbindPhoneButton;

	/**
	 * Compared against the clicked view in onClick; when it matches, the password-change view is
	 * shown.
	 */
	private ModifyPasswordButton modifyPasswordButton;

	/**
	 * Each sub-view is created on the first click of its button and reused on later clicks; the
	 * bind-phone and unbind-phone references are cleared once their flow finishes.
	 */
	private BindEmailView bindEmailView;
	private PhoneBindLayout bindPhoneView;
	private UnbindPhoneView unbindPhoneView;

	/**
	 * Added directly to dialogPanel, whereas the other three sub-views go into dialogPanel's
	 * content layout.
	 */
	private ChangePasswordDialog modifyPasswordView;
	/**
	 * Starts GONE and fills the Activity window; it is visible only while a sub-view is open.
	 */
	private NoticeBar dialogPanel; // viewModifyPassword,viewBindPhoneNumber,viewBindMail的容器。

	/**
	 * Supplies only the login account name; the phone that decides the button state is read from
	 * the shared SDK instance, so the two can differ when the three-argument constructor is used.
	 */
	private UserInfo userInfo;

	/**
	 * Hidden at the start of each button click before the new sub-view is shown, so only one
	 * sub-view is visible inside dialogPanel.
	 */
	private View currentView;

	public AccountPanel(android.content.Context context,
			android.util.AttributeSet attrs) {
		super(context, attrs);
		this.userInfo = GameSDK.getSharedInstance().getUserInfo();
		setupView(context);
	}

	/**
	 * Uses the caller's UserInfo for the account label; the other constructors take it from the
	 * shared SDK instance.
	 */
	public AccountPanel(Context context, String title, UserInfo userInfo) {
		super(context, title);
		this.userInfo = userInfo;
		setupView(context);
	}

	public AccountPanel(Context context) {
		super(context);
		this.userInfo = GameSDK.getSharedInstance().getUserInfo();
		setupView(context);
	}

	/**
	 * Fills the code into the open phone-binding or unbinding view; does nothing while neither is
	 * open.
	 */
	public void submitCode(String code) {
		if (null != bindPhoneView) {
			bindPhoneView.setVerifyCode(code);
		}
		// The two checks are independent, so if both views exist the code is written into each.
		if (null != unbindPhoneView) {
			unbindPhoneView.setVerifyCode(code);
		}
	}

	/**
	 * Field initializers run after NoticeBar's constructor returns and before the constructor
	 * body, so rootLayout is already set when setupView runs; getContentLayout must return a
	 * usable layout by then.
	 */
	LinearLayout rootLayout = getContentLayout();

	/**
	 * Chooses the layout from the SDK orientation flag. Each call adds a new set of views and a
	 * new dialogPanel to the window, so call it only once.
	 */
	public void setupView(final Context context) {
		GameSDK sdk = GameSDK.getSharedInstance();
		if (sdk.isLandscape()) {
			setupLandscapeLayout(context);
		} else {
			setupPortraitLayout(context);
		}
	}

	/**
	 * Differs from the portrait layout only in the horizontal button row and a bottom button
	 * margin of margin*3 instead of margin*6.
	 */
	private void setupLandscapeLayout(final Context context) {
		final int margin = DensityUtil.getDip(context, 5.0F);

		final String phone = GameSDK.getSharedInstance().getUserInfo().getPhone();

		/* LOGO */
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(ResourceUtil
				.getBitmapDrawable("logo_login.png"));

		LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 240.0F),
				DensityUtil.getDip(context, 50.0F));
		imageLayout.setMargins(0, margin * 2, 0, 0);
		imageView.setPadding(DensityUtil.getDip(context, 8.0F),
				DensityUtil.getDip(context, 8.0F),
				DensityUtil.getDip(context, 8.0F),
				DensityUtil.getDip(context, 8.0F));
		imageView.setLayoutParams(imageLayout);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalDataUtil.openUrl(getContext(), "http://m.sdk-portal.example");
			}
		});
		rootLayout.addView(imageView);

		/* 显示游戏帐号名 */
		TextView userNameTxt = new TextView(context);
		RelativeLayout.LayoutParams userNameTxtLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, margin * 10);
		userNameTxt.setLayoutParams(userNameTxtLp);
		userNameTxt.setGravity(Gravity.CENTER);
		// Falls back to an empty string because concatenating null would print the word "null" in
		// the label.
		String loginAccount = userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount();
		// The text is built as an HTML font tag for the dark gray color and then parsed by
		// Html.fromHtml.
		String strusername = "<font color=\"#333333\"> 星乐游戏账号:"
				+ loginAccount + "</font>";
		userNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
		userNameTxt.setText(Html.fromHtml(strusername));
		rootLayout.addView(userNameTxt);

		/* 操作按钮 */
		LinearLayout operationsLayout = new LinearLayout(context);
		// Weight 1 gives the button area the space left over along rootLayout's orientation after
		// the logo and the label.
		LinearLayout.LayoutParams operationsLayoutLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0F);
		operationsLayout.setLayoutParams(operationsLayoutLp);
		operationsLayout.setOrientation(LinearLayout.HORIZONTAL);
		operationsLayout.setGravity(Gravity.CENTER);
		rootLayout.addView(operationsLayout);

		/* 绑定手机 */
		bindPhoneButton = new StateButton(context,
				"bind_phone_normal.png", "bind_phone_press.png");
		bindPhoneButton.setOnClickListener(this);
		// All three buttons share this one LayoutParams object, so changing it changes all of
		// them; each is 32×margin wide and 24×margin tall.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				margin * 32, margin * 24);
		buttonParams.setMargins(DensityUtil.getDip(context, 25.0F), margin * 2,
				DensityUtil.getDip(context, 25.0F), margin * 3);
		bindPhoneButton.setLayoutParams(buttonParams);
		operationsLayout.addView(bindPhoneButton);

		/* 解绑手机 */
		unbindPhoneButton = new StateButton(context,
				"unbind_phone_normal.png", "unbind_phone_press.png");
		unbindPhoneButton.setOnClickListener(this);
		unbindPhoneButton.setLayoutParams(buttonParams);
		operationsLayout.addView(unbindPhoneButton);

		/* 绑定邮箱 */
		bindEmailButton = new StateButton(context,
				"bind_email_normal.png", "bind_email_press.png");
		bindEmailButton.setOnClickListener(this);
		bindEmailButton.setLayoutParams(buttonParams);
		operationsLayout.addView(bindEmailButton);

		// Once hidden here, the email button is never shown again by this class.
		if (!RequestUtil.isEmailOpen(context)) {
			bindEmailButton.setVisibility(View.GONE);
		}

		// An empty or missing phone shows the bind button; any stored phone shows the unbind
		// button instead.
		if (SdkStringUtil.isEmpty(phone)) { // 未绑定手机
			bindPhoneButton.setVisibility(View.VISIBLE);
			unbindPhoneButton.setVisibility(View.GONE);
		} else {
			bindPhoneButton.setVisibility(View.GONE);
			unbindPhoneButton.setVisibility(View.VISIBLE);
		}
		dialogPanel = new NoticeBar(getContext());
		dialogPanel.setVisibility(View.GONE);
		// Back on the dialog calls this panel's finishActivity, which closes the dialog and shows
		// this panel again instead of leaving the whole screen.
		dialogPanel
				.setOnBackClickListener(new NoticeBar.OnBackClickListener() {
					@Override
					public void onBack() {
						finishActivity();
					}
				});

		// Added to the Activity as a sibling of this panel rather than a child, so hiding this
		// panel does not hide the dialog.
		addDialogView(dialogPanel);
	}

	private void setupPortraitLayout(final Context context) {
		final int margin = DensityUtil.getDip(context, 5.0F);

		final String phone = GameSDK.getSharedInstance().getUserInfo().getPhone();

		/* LOGO */
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(ResourceUtil
				.getBitmapDrawable("logo_login.png"));

		LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 240.0F),
				DensityUtil.getDip(context, 50.0F));
		imageLayout.setMargins(0, margin * 2, 0, 0);
		imageView.setPadding(DensityUtil.getDip(context, 8.0F),
				DensityUtil.getDip(context, 8.0F),
				DensityUtil.getDip(context, 8.0F),
				DensityUtil.getDip(context, 8.0F));
		imageView.setLayoutParams(imageLayout);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalDataUtil.openUrl(getContext(), "http://m.sdk-portal.example");
			}
		});
		rootLayout.addView(imageView);

		/* 显示游戏帐号名 */
		TextView userNameTxt = new TextView(context);
		RelativeLayout.LayoutParams userNameTxtLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, margin * 10);
		userNameTxt.setLayoutParams(userNameTxtLp);
		userNameTxt.setGravity(Gravity.CENTER);
		String loginAccount = userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount();
		String strusername = "<font color=\"#333333\"> 星乐游戏账号:"
				+ loginAccount + "</font>";
		userNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
		userNameTxt.setText(Html.fromHtml(strusername));
		rootLayout.addView(userNameTxt);

		/* 操作按钮 */
		LinearLayout operationsLayout = new LinearLayout(context);
		LinearLayout.LayoutParams operationsLayoutLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0F);
		operationsLayout.setLayoutParams(operationsLayoutLp);
		// Portrait stacks the buttons vertically; the rest of the setup mirrors the landscape
		// layout.
		operationsLayout.setOrientation(LinearLayout.VERTICAL);
		operationsLayout.setGravity(Gravity.CENTER);
		rootLayout.addView(operationsLayout);

		/* 绑定手机 */
		bindPhoneButton = new StateButton(context,
				"bind_phone_normal.png", "bind_phone_press.png");
		bindPhoneButton.setOnClickListener(this);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				margin * 32, margin * 24);
		// The bottom margin is margin*6 here, compared with margin*3 in landscape, to space out
		// the stacked buttons.
		buttonParams.setMargins(DensityUtil.getDip(context, 25.0F), margin * 2,
				DensityUtil.getDip(context, 25.0F), margin * 6);
		bindPhoneButton.setLayoutParams(buttonParams);
		operationsLayout.addView(bindPhoneButton);

		/* 解绑手机 */
		unbindPhoneButton = new StateButton(context,
				"unbind_phone_normal.png", "unbind_phone_press.png");
		unbindPhoneButton.setOnClickListener(this);
		unbindPhoneButton.setLayoutParams(buttonParams);
		operationsLayout.addView(unbindPhoneButton);

		/* 绑定邮箱 */
		bindEmailButton = new StateButton(context,
				"bind_email_normal.png", "bind_email_press.png");
		bindEmailButton.setOnClickListener(this);
		bindEmailButton.setLayoutParams(buttonParams);
		operationsLayout.addView(bindEmailButton);

		if (!RequestUtil.isEmailOpen(context)) {
			bindEmailButton.setVisibility(View.GONE);
		}

		if (SdkStringUtil.isEmpty(phone)) { // 未绑定手机
			bindPhoneButton.setVisibility(View.VISIBLE);
			unbindPhoneButton.setVisibility(View.GONE);
		} else {
			bindPhoneButton.setVisibility(View.GONE);
			unbindPhoneButton.setVisibility(View.VISIBLE);
		}
		dialogPanel = new NoticeBar(getContext());
		dialogPanel.setVisibility(View.GONE);
		dialogPanel
				.setOnBackClickListener(new NoticeBar.OnBackClickListener() {
					@Override
					public void onBack() {
						finishActivity();
					}
				});

		addDialogView(dialogPanel);
	}

	/*
	 * 关闭当前dialog（回到用户中心界面）或完全关闭用户中心
	 */
	@Override
	public void finishActivity() {
		// Example: with a bind view open, the first back press hides dialogPanel and shows this
		// panel; a second press, with this panel visible, goes to NoticeBar's finishActivity.
		if (dialogPanel.getVisibility() == View.VISIBLE) {
			dialogPanel.setVisibility(View.GONE);
			this.setVisibility(View.VISIBLE);
		} else if (this.getVisibility() == View.VISIBLE) {
			super.finishActivity();
		}
	}

	@Override
	public void onClick(View v) {
		// 标题栏返回键和公告关闭键交给 NoticeBar
		if (v != bindPhoneButton && v != unbindPhoneButton && v != bindEmailButton
				&& v != modifyPasswordButton) {
			super.onClick(v);
			return;
		}

		// The order matters: this panel is hidden, dialogPanel is shown, and then the previous
		// sub-view is hidden, so a later branch can reveal only the chosen one.
		if (this.getVisibility() != View.GONE) {
			this.setVisibility(View.GONE);
		}
		if (dialogPanel.getVisibility() == View.GONE) {
			dialogPanel.setVisibility(View.VISIBLE);
		}
		if (null != currentView) {
			currentView.setVisibility(View.GONE);
		}

		if (v == modifyPasswordButton) {
			SdkLog.debugLog("viewModifyPassword on clicked");
			// Created on the first click with the current shared user info; later clicks just make
			// the existing view visible again.
			if (null == modifyPasswordView) {
				modifyPasswordView = new ChangePasswordDialog(getContext(),
						GameSDK.getSharedInstance().getUserInfo());
				dialogPanel.addView(modifyPasswordView);
			} else {
				modifyPasswordView.setVisibility(View.VISIBLE);
			}
			dialogPanel.setTitle("修改密码");
			currentView = modifyPasswordView;
		} else if (v == bindPhoneButton) {
			SdkLog.debugLog("viewBindPhoneNumber on clicked");
			if (null == bindPhoneView) {
				bindPhoneView = new PhoneBindLayout(getContext(),
						GameSDK.getSharedInstance().getUserInfo(), false);
				// Puts the shared PhoneBindLayout into binding mode for this flow.
				bindPhoneView.setBindMode(true);
				bindPhoneView
						.setOnBindFinishListener(new PhoneBindLayout.OnBindFinishListener() {

							@Override
							public void onBindFinished() {
								// dialogPanel is still visible at this point, so this call only
								// closes the dialog and returns to this panel. The buttons are
								// then swapped, with the new phone read from the shared user info,
								// which must already hold it.
								finishActivity();
								bindPhoneButton.setVisibility(View.GONE);

								unbindPhoneButton.setVisibility(View.VISIBLE);
								unbindPhoneButton
										.setPhoneText(GameSDK.getSharedInstance()
												.getUserInfo().getPhone());

								// Clearing the reference makes the next click build a fresh bind
								// view, and submitCode skips it until then.
								bindPhoneView = null;
							}
						});
				// Placed in dialogPanel's content layout so it appears below the dialog's title
				// bar.
				dialogPanel.getContentLayout().addView(bindPhoneView);
			} else {
				bindPhoneView.setVisibility(View.VISIBLE);
			}
			dialogPanel.setTitle("手机绑定");
			currentView = bindPhoneView;
		} else if (v == bindEmailButton) {
			SdkLog.debugLog("viewBindMail on clicked");
			if (null == bindEmailView) {
				bindEmailView = new BindEmailView(getContext(),
						GameSDK.getSharedInstance().getUserInfo());
				dialogPanel.getContentLayout().addView(bindEmailView);
			} else {
				bindEmailView.setVisibility(View.VISIBLE);
			}
			dialogPanel.setTitle("邮箱绑定");
			currentView = bindEmailView;
		} else if (v == unbindPhoneButton) {
			if (null == unbindPhoneView) {
				unbindPhoneView = new UnbindPhoneView(getContext(),
						GameSDK.getSharedInstance().getUserInfo());
				dialogPanel.getContentLayout().addView(unbindPhoneView);
				unbindPhoneView
						.setOnUnbindFinishListener(new UnbindPhoneView.OnUnbindFinishListener() {

							@Override
							public void onUnbindFinished() {
								// Returns from the dialog to this panel, then shows the bind
								// button again because the phone is no longer bound.
								finishActivity();
								bindPhoneButton.setVisibility(View.VISIBLE);
								unbindPhoneButton.setVisibility(View.GONE);

								// Lets the next unbind click build a new view; submitCode ignores
								// unbinding until then.
								unbindPhoneView = null;
							}
						});
			} else {
				unbindPhoneView.setVisibility(View.VISIBLE);
			}
			dialogPanel.setTitle("解除手机绑定");
			currentView = unbindPhoneView;
		}
	}

	/**
	 * Casts the context to Activity, so this panel must be created with an Activity context or a
	 * ClassCastException is thrown.
	 */
	private void addDialogView(View view) {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		((Activity) getContext()).addContentView(view, lp);
	}
}
