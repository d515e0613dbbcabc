/*
 * Builds a change-password form inside the content layout that NoticeBar supplies, then checks the
 * three password fields when the button is tapped and posts the change to the server. Every
 * constructor stores the user before calling buildLayout, because both layouts and the request
 * read the account from it. buildLayout picks a landscape or portrait arrangement from the SDK's
 * orientation flag; the two trees match except for some margins. A tap runs onClick's checks, then
 * submitPasswordChange sends JSON through RequestTask, and the requesting flag blocks a second
 * post until ChangePasswordCallback answers. A result of 1 stores the new password through GameSDK
 * and clears the fields; any other result code shows the server message as a toast.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputType;
import android.util.AttributeSet;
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
import com.veldezo.shoumeng.sdk.game.model.ApiResponse;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.VerifyParser;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.FormButton;

import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class ChangePasswordDialog extends NoticeBar implements
		View.OnClickListener {

	/**
	 * View id given to the account strip in both layouts; it differs from mainLayoutId so the two
	 * ids stay distinct within this view tree.
	 */
	private final int accountLayoutId = 1;
	private final int mainLayoutId = 2;
	/**
	 * Guards against duplicate posts: submitPasswordChange sets it to true once the request is
	 * handed to RequestTask, and both callback methods set it back to false. While it is true,
	 * further taps that pass validation do nothing.
	 */
	private boolean requesting = false;

	/**
	 * Supplies the login account shown in the header and the account and session id sent to the
	 * server. It must be set before buildLayout runs, since both build methods call
	 * getLoginAccount on it.
	 */
	private UserInfo userInfo;

	/**
	 * The three inputs and the button are assigned by whichever build method runs, and read later
	 * by onClick, submitPasswordChange and saveNewPassword.
	 */
	private EditText oldPasswordInput; // 输入原始密码
	private EditText newPasswordInput; // 输入新密码
	private EditText confirmPasswordInput; // 确认新密码
	private Button resetButton; // 重置密码按钮

	/**
	 * Every constructor builds the layout at once. The two constructors that do not take a
	 * UserInfo use the SDK's logged-in user, whose account both layouts show.
	 */
	public ChangePasswordDialog(Context context, String title,
			UserInfo userInfo) {
		// The super call must come first. userInfo is then assigned before buildLayout, because
		// the header text is built from it.
		super(context, title);
		this.userInfo = userInfo;
		buildLayout(context);
	}

	public ChangePasswordDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Falls back to the user held by the SDK's shared instance, so this constructor needs a
		// user to be present there already.
		this.userInfo = GameSDK.getSharedInstance().getUserInfo();
		buildLayout(context);
	}

	public ChangePasswordDialog(Context context) {
		super(context);
		this.userInfo = GameSDK.getSharedInstance().getUserInfo();
		buildLayout(context);
	}

	public ChangePasswordDialog(Context context, UserInfo userInfo) {
		super(context);
		this.userInfo = userInfo;
		buildLayout(context);
	}

	/**
	 * Runs exactly one of the two build methods. Both append to the same content layout, so a
	 * second call would add a second form and repoint the input fields at its views.
	 */
	public void buildLayout(Context context) {
		if (GameSDK.getSharedInstance().isLandscape()) {
			buildLandscapeLayout(context);
		} else {
			buildPortraitLayout(context);
		}
	}

	/**
	 * Landscape form: an account strip, then a column of three label-and-input rows and a button,
	 * with wide side margins.
	 */
	protected void buildLandscapeLayout(Context context) {
		// margin is the base unit for this layout; the spacing below uses 1, 2 or 8 times it.
		int margin = DensityUtil.getDip(context, 5);

		// Views are appended to NoticeBar's content layout in order: the account strip first, then
		// the container that holds the form.
		LinearLayout backgroundLinearLayout = getContentLayout();

		// 显示账号区域
		LinearLayout accountLayout = new LinearLayout(context);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(
						context, 50));
		accountLayout.setLayoutParams(accountLayoutParams);
		// Setting margins after setLayoutParams still takes effect, because the view keeps this
		// same params object and no layout pass has run yet. The strip gets a top margin only in
		// landscape; portrait also adds margin at the bottom.
		accountLayoutParams.setMargins(0, margin * 2, 0, 0);
		accountLayout.setGravity(Gravity.CENTER);
		// Opaque ARGB colour; the leading ff is full alpha.
		accountLayout.setBackgroundColor(0xfffcf4e7);
		accountLayout.setOrientation(LinearLayout.VERTICAL);
		accountLayout.setId(accountLayoutId);
		backgroundLinearLayout.addView(accountLayout);

		// 显示账号
		TextView textViewAccount = new TextView(context);
		LinearLayout.LayoutParams textViewAccountParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 300),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewAccount.setLayoutParams(textViewAccountParams);
		// A null login account is replaced by an empty string, so the label never shows the text
		// "null"; the account text is wrapped in a font tag that sets its colour.
		String strAccount = "<font color=\"#333333\"> 示例游戏账号:"
				+ (userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount())
				+ "</font>";
		// Html.fromHtml turns the font tag into styled text rather than showing it literally.
		textViewAccount.setText(Html.fromHtml(strAccount));
		textViewAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textViewAccount.setGravity(Gravity.CENTER);
		accountLayout.addView(textViewAccount);

		// 背景布局
		LinearLayout backgroundLayout = new LinearLayout(context);
		LinearLayout.LayoutParams backgroundLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		backgroundLayout.setLayoutParams(backgroundLayoutParams);
		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		backgroundLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// This full-size vertical container centres the form column horizontally beneath the
		// account strip.
		backgroundLinearLayout.addView(backgroundLayout);

		// 中间内容布局
		LinearLayout mainLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		mainLayout.setGravity(Gravity.CENTER);
		// Side margins are 8 × margin each in landscape, against 3 × margin in portrait. For
		// example, if margin came out as 10 pixels, the form would be inset 80 pixels per side
		// here and 30 in portrait.
		mainLayoutParams.setMargins(8 * margin, 0, 8 * margin, 0);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// This later call replaces the CENTER gravity set just above, so the rows are centred
		// horizontally only.
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setId(mainLayoutId);
		backgroundLayout.addView(mainLayout);

		// "修改密码"标题
		TextView titleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(0, margin * 2, 0, margin * 2);
		titleText.setLayoutParams(titleTextParams);
		titleText.setText("修改密码");
		titleText.setTextColor(Color.RED);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);

		// "原密码"布局
		FrameLayout oldPasswordLayout = new FrameLayout(context);
		oldPasswordLayout.setBackgroundDrawable(ResourceUtil
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams oldPasswordLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.getDip(context, 40));
		oldPasswordLayout.setBackgroundColor(Color.WHITE);
		oldPasswordLayoutParams.setMargins(0,
				DensityUtil.getDip(context, 10), 0, 0);
		oldPasswordLayout.setLayoutParams(oldPasswordLayoutParams);
		mainLayout.addView(oldPasswordLayout);

		// ”原密码“label
		TextView oldPasswordLabel = new TextView(context);
		LinearLayout.LayoutParams oldPasswordLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		oldPasswordLabel.setLayoutParams(oldPasswordLabelParams);
		// The label's 10 left padding puts it at the left edge of the row, inside the area that
		// the EditText's larger padding keeps clear.
		oldPasswordLabel.setPadding(DensityUtil.getDip(context, 10), 0, 0, 0);
		oldPasswordLabel.setText("原密码:");
		oldPasswordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		oldPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
		oldPasswordLabel.setTextColor(Color.BLACK);
		oldPasswordLayout.addView(oldPasswordLabel);

		// 输入原密码
		oldPasswordInput = new EditText(context);
		LinearLayout.LayoutParams oldPasswordInputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		oldPasswordInput.setLayoutParams(oldPasswordInputParams);
		// Padding of 70 on the left starts the typed text to the right of the label, which shares
		// this frame; less padding would let the text run under the label.
		oldPasswordInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
		oldPasswordInput.setBackgroundColor(Color.TRANSPARENT);
		// The password variation masks the characters and asks the keyboard not to make
		// suggestions.
		oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The keyboard shows a Done action rather than moving to the next field.
		oldPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		oldPasswordInput.setHint("请输入原密码");
		oldPasswordInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		// Added after the label, so the EditText is drawn on top of it and takes the touches over
		// the whole row.
		oldPasswordLayout.addView(oldPasswordInput);

		// "新密码"布局
		FrameLayout newPasswordLayout = new FrameLayout(context);
		newPasswordLayout.setBackgroundDrawable(ResourceUtil
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams newPasswordLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.getDip(context, 40));
		newPasswordLayout.setBackgroundColor(Color.WHITE);
		newPasswordLayoutParams.setMargins(0, DensityUtil.getDip(context, 10),
				0, 0);
		newPasswordLayout.setLayoutParams(newPasswordLayoutParams);
		mainLayout.addView(newPasswordLayout);

		// ”新密码“label
		TextView newPasswordLabel = new TextView(context);
		LinearLayout.LayoutParams newPasswordLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		newPasswordLabel.setLayoutParams(newPasswordLabelParams);
		newPasswordLabel.setPadding(DensityUtil.getDip(context, 10), 0, 0, 0);
		newPasswordLabel.setText("新密码:");
		newPasswordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		newPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
		newPasswordLabel.setTextColor(Color.BLACK);
		newPasswordLayout.addView(newPasswordLabel);

		// 输入新密码
		newPasswordInput = new EditText(context);
		LinearLayout.LayoutParams newPasswordInputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		newPasswordInput.setLayoutParams(newPasswordInputParams);
		newPasswordInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
		newPasswordInput.setBackgroundColor(Color.TRANSPARENT);
		newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Only a hint. The length rule that is actually checked lives in onClick.
		newPasswordInput.setHint("6-20个字符,区分大小写");
		newPasswordInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		newPasswordLayout.addView(newPasswordInput);

		// "确认密码"布局
		FrameLayout newPasswordSureLayout = new FrameLayout(context);
		newPasswordSureLayout.setBackgroundDrawable(ResourceUtil
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams newPasswordSureLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.getDip(context, 40));
		newPasswordSureLayout.setBackgroundColor(Color.WHITE);
		newPasswordSureLayoutParams.setMargins(0,
				DensityUtil.getDip(context, 10), 0, 0);
		newPasswordSureLayout.setLayoutParams(newPasswordSureLayoutParams);
		mainLayout.addView(newPasswordSureLayout);

		// ”确认密码“label
		TextView newPasswordSureLabel = new TextView(context);
		// This label spans the full row width, unlike the other two labels, but the EditText added
		// after it still lies on top and receives input.
		LinearLayout.LayoutParams newPasswordSureLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		newPasswordSureLabel.setLayoutParams(newPasswordSureLabelParams);
		newPasswordSureLabel.setPadding(DensityUtil.getDip(context, 10), 0, 0,
				0);
		newPasswordSureLabel.setText("确认密码:");
		newPasswordSureLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		newPasswordSureLabel.setGravity(Gravity.CENTER_VERTICAL);
		newPasswordSureLabel.setTextColor(Color.BLACK);
		newPasswordSureLayout.addView(newPasswordSureLabel);

		// 确认新密码
		confirmPasswordInput = new EditText(context);
		LinearLayout.LayoutParams confirmPasswordInputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		confirmPasswordInput.setLayoutParams(confirmPasswordInputParams);
		// Padding of 85 is 15 more than the other two inputs, leaving more room for this row's
		// label.
		confirmPasswordInput.setPadding(DensityUtil.getDip(context, 85), 0, 0,
				0);
		confirmPasswordInput.setBackgroundColor(Color.TRANSPARENT);
		confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		confirmPasswordInput.setHint("6-20个字符,区分大小写");
		confirmPasswordInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		newPasswordSureLayout.addView(confirmPasswordInput);

		// 重置密码按钮
		resetButton = new FormButton(context);
		LinearLayout.LayoutParams resetButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 40));
		resetButtonParams.setMargins(0, margin * 2, 0, margin);
		resetButton.setLayoutParams(resetButtonParams);
		resetButton.setText("重置密码");
		resetButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		resetButton.setTextColor(Color.WHITE);
		// The dialog itself handles the click, which is why it implements View.OnClickListener.
		resetButton.setOnClickListener(this);
		mainLayout.addView(resetButton);
	}

	/**
	 * Portrait form: the same view tree as landscape. It differs only in the account strip's extra
	 * bottom margin and narrower side margins on the form column.
	 */
	protected void buildPortraitLayout(Context context) {
		int margin = DensityUtil.getDip(context, 5);

		LinearLayout backgroundLinearLayout = getContentLayout();

		// 显示账号区域
		LinearLayout accountLayout = new LinearLayout(context);
		LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(
						context, 50));
		accountLayout.setLayoutParams(accountLayoutParams);
		// Unlike landscape, the strip also gets a bottom margin of one margin.
		accountLayoutParams.setMargins(0, margin * 2, 0, margin);
		accountLayout.setGravity(Gravity.CENTER);
		accountLayout.setBackgroundColor(0xfffcf4e7);
		accountLayout.setOrientation(LinearLayout.VERTICAL);
		accountLayout.setId(accountLayoutId);
		backgroundLinearLayout.addView(accountLayout);

		// 显示账号
		TextView textViewAccount = new TextView(context);
		LinearLayout.LayoutParams textViewAccountParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 300),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewAccount.setLayoutParams(textViewAccountParams);
		String strAccount = "<font color=\"#333333\"> 示例游戏账号:"
				+ (userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount())
				+ "</font>";
		textViewAccount.setText(Html.fromHtml(strAccount));
		textViewAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		textViewAccount.setGravity(Gravity.CENTER);
		accountLayout.addView(textViewAccount);

		// 背景布局
		LinearLayout backgroundLayout = new LinearLayout(context);
		LinearLayout.LayoutParams backgroundLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		backgroundLayout.setLayoutParams(backgroundLayoutParams);
		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		backgroundLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		backgroundLinearLayout.addView(backgroundLayout);

		// 中间内容布局
		LinearLayout mainLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		mainLayout.setGravity(Gravity.CENTER);
		// Narrower side insets of 3 × margin suit the narrower portrait width.
		mainLayoutParams.setMargins(3 * margin, 0, 3 * margin, 0);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setId(mainLayoutId);
		backgroundLayout.addView(mainLayout);

		// "修改密码"标题
		TextView titleText = new TextView(context);
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.setMargins(0, margin * 2, 0, margin * 2);
		titleText.setLayoutParams(titleTextParams);
		titleText.setText("修改密码");
		titleText.setTextColor(Color.RED);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);

		// "原密码"布局
		FrameLayout oldPasswordLayout = new FrameLayout(context);
		oldPasswordLayout.setBackgroundDrawable(ResourceUtil
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams oldPasswordLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.getDip(context, 40));
		oldPasswordLayout.setBackgroundColor(Color.WHITE);
		oldPasswordLayoutParams.setMargins(0,
				DensityUtil.getDip(context, 10), 0, 0);
		oldPasswordLayout.setLayoutParams(oldPasswordLayoutParams);
		mainLayout.addView(oldPasswordLayout);

		// ”原密码“label
		TextView oldPasswordLabel = new TextView(context);
		LinearLayout.LayoutParams oldPasswordLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		oldPasswordLabel.setLayoutParams(oldPasswordLabelParams);
		oldPasswordLabel.setPadding(DensityUtil.getDip(context, 10), 0, 0, 0);
		oldPasswordLabel.setText("原密码:");
		oldPasswordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		oldPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
		oldPasswordLabel.setTextColor(Color.BLACK);
		oldPasswordLayout.addView(oldPasswordLabel);

		// 输入原密码
		oldPasswordInput = new EditText(context);
		LinearLayout.LayoutParams oldPasswordInputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		oldPasswordInput.setLayoutParams(oldPasswordInputParams);
		// Same offsets as landscape: 70 for the first two inputs and 85 for the confirm input, so
		// text clears each label.
		oldPasswordInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
		oldPasswordInput.setBackgroundColor(Color.TRANSPARENT);
		oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		oldPasswordInput.setHint("请输入原密码");
		oldPasswordInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		oldPasswordLayout.addView(oldPasswordInput);

		// "新密码"布局
		FrameLayout newPasswordLayout = new FrameLayout(context);
		newPasswordLayout.setBackgroundDrawable(ResourceUtil
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams newPasswordLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.getDip(context, 40));
		newPasswordLayout.setBackgroundColor(Color.WHITE);
		newPasswordLayoutParams.setMargins(0, DensityUtil.getDip(context, 10),
				0, 0);
		newPasswordLayout.setLayoutParams(newPasswordLayoutParams);
		mainLayout.addView(newPasswordLayout);

		// ”新密码“label
		TextView newPasswordLabel = new TextView(context);
		LinearLayout.LayoutParams newPasswordLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		newPasswordLabel.setLayoutParams(newPasswordLabelParams);
		newPasswordLabel.setPadding(DensityUtil.getDip(context, 10), 0, 0, 0);
		newPasswordLabel.setText("新密码:");
		newPasswordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		newPasswordLabel.setGravity(Gravity.CENTER_VERTICAL);
		newPasswordLabel.setTextColor(Color.BLACK);
		newPasswordLayout.addView(newPasswordLabel);

		// 输入新密码
		newPasswordInput = new EditText(context);
		LinearLayout.LayoutParams newPasswordInputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		newPasswordInput.setLayoutParams(newPasswordInputParams);
		newPasswordInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
		newPasswordInput.setBackgroundColor(Color.TRANSPARENT);
		newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPasswordInput.setHint("6-20个字符,区分大小写");
		newPasswordInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		newPasswordLayout.addView(newPasswordInput);

		// "确认密码"布局
		FrameLayout newPasswordSureLayout = new FrameLayout(context);
		newPasswordSureLayout.setBackgroundDrawable(ResourceUtil
				.getNinePatchDrawable("edit_text.9.png"));
		LinearLayout.LayoutParams newPasswordSureLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.getDip(context, 40));
		newPasswordSureLayout.setBackgroundColor(Color.WHITE);
		newPasswordSureLayoutParams.setMargins(0,
				DensityUtil.getDip(context, 10), 0, 0);
		newPasswordSureLayout.setLayoutParams(newPasswordSureLayoutParams);
		mainLayout.addView(newPasswordSureLayout);

		// ”确认密码“label
		TextView newPasswordSureLabel = new TextView(context);
		LinearLayout.LayoutParams newPasswordSureLabelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		newPasswordSureLabel.setLayoutParams(newPasswordSureLabelParams);
		newPasswordSureLabel.setPadding(DensityUtil.getDip(context, 10), 0, 0,
				0);
		newPasswordSureLabel.setText("确认密码:");
		newPasswordSureLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		newPasswordSureLabel.setGravity(Gravity.CENTER_VERTICAL);
		newPasswordSureLabel.setTextColor(Color.BLACK);
		newPasswordSureLayout.addView(newPasswordSureLabel);

		// 确认新密码
		confirmPasswordInput = new EditText(context);
		LinearLayout.LayoutParams confirmPasswordInputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		confirmPasswordInput.setLayoutParams(confirmPasswordInputParams);
		confirmPasswordInput.setPadding(DensityUtil.getDip(context, 85), 0, 0,
				0);
		confirmPasswordInput.setBackgroundColor(Color.TRANSPARENT);
		confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		confirmPasswordInput.setHint("6-20个字符,区分大小写");
		confirmPasswordInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		newPasswordSureLayout.addView(confirmPasswordInput);

		// 重置密码按钮
		resetButton = new FormButton(context);
		LinearLayout.LayoutParams resetButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 40));
		resetButtonParams.setMargins(0, margin * 2, 0, margin);
		resetButton.setLayoutParams(resetButtonParams);
		resetButton.setText("重置密码");
		resetButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		resetButton.setTextColor(Color.WHITE);
		resetButton.setOnClickListener(this);
		mainLayout.addView(resetButton);
	}

	/**
	 * Validates the three fields in order and stops at the first failure, so only one toast shows
	 * per tap. It calls submitPasswordChange only when all checks pass.
	 */
	@Override
	public void onClick(View v) {
		// Any other view this dialog listens to is ignored.
		if (v == resetButton) {
			String oldPassword = oldPasswordInput.getText().toString();
			String newPassword = newPasswordInput.getText().toString();
			String confirmPassword = confirmPasswordInput.getText().toString();
			// The empty-string test is already covered by the length test, since "" has length 0.
			// For example, an old password of 5 characters fails here and the new password is
			// never checked.
			if (oldPassword.equals("") || oldPassword.length() < 6) {
				GameSDK.getSharedInstance().makeToast("原密码不能少于6位");
				return;
			}
			if (newPassword.equals("") || newPassword.length() < 6) {
				GameSDK.getSharedInstance().makeToast("新密码不能少于6位");
				return;
			}
			// The confirmation must be at least 6 characters long and equal to the new password.
			// For example, new "abcdef" with confirm "abcdeg" passes the length test but fails
			// equals, giving the mismatch toast.
			if (confirmPassword.equals("") || confirmPassword.length() < 6
					|| !confirmPassword.equals(newPassword)) {
				GameSDK.getSharedInstance().makeToast("确认密码和新密码必须一致");
				return;
			}
			// getContext comes from the view hierarchy and supplies the Context for the request
			// and its loading view.
			submitPasswordChange(getContext());
		}

	}

	/**
	 * Builds and starts the change request unless one is already in flight. It reads the fields
	 * again rather than taking values from onClick, so it can also be called directly.
	 */
	public void submitPasswordChange(Context context) {
		// Returns silently while an earlier request is still waiting for its callback.
		if (requesting) {
			return;
		}

		// Any exception while building or starting the request ends the method without a message.
		// requesting is set only after execute, so the flag stays false and a later tap can try
		// again.
		try {
			String url = "https://www.sdk-host.example/api/v1/change_password";

			// RequestTask is given a LoadingView to show while the call runs, a VerifyParser to
			// turn the reply into an ApiResponse, and the callback that handles the result.
			RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(
					context, new LoadingView(context), new VerifyParser(),
					new ChangePasswordCallback());

			JSONObject jsonObj = new JSONObject();
			// The request body holds four keys: the login account, the old and new passwords as
			// typed, and the session id from userInfo. The confirm field is not sent, since
			// onClick has already matched it against the new password.
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("old_password", oldPasswordInput.getText().toString());
			jsonObj.put("password", newPasswordInput.getText().toString());
			jsonObj.put("session_id", userInfo.getSessionId());
			// The URL and the serialised JSON string are passed as execute's arguments.
			request.execute(url, jsonObj.toString());
			// The guard is raised only after the request starts, so a failure to build the request
			// never leaves the form locked.
			requesting = true;
		} catch (Exception e) {
		}
	}

	/**
	 * 保存新密码
	 */
	public boolean saveNewPassword() {
		// Called after the server has reported success. It stores the new password only if the two
		// fields still match, comparing what they hold now.
		if (newPasswordInput.getText().toString()
				.equals(confirmPasswordInput.getText().toString())) {
			// Hands the account and new password to GameSDK, so whatever it keeps for this account
			// reflects the change.
			GameSDK.getSharedInstance().updatePassword(
					userInfo.getLoginAccount(),
					newPasswordInput.getText().toString());
			// Clearing all three fields after saving means a second tap fails onClick's length
			// checks instead of sending the same change again.
			oldPasswordInput.setText("");
			newPasswordInput.setText("");
			confirmPasswordInput.setText("");
			return true;
		}
		// Returns false when the fields no longer match, in which case onSuccess shows no toast.
		return false;
	}

	/**
	 * Inner, non-static class, so it can reset the dialog's requesting flag and call
	 * saveNewPassword on the instance that sent the request.
	 */
	private class ChangePasswordCallback implements
			ResultCallback<ApiResponse> {

		@Override
		public void onSuccess(ApiResponse object) {
			// Reset first, whatever the result, so the form accepts a new submission once any
			// reply arrives.
			requesting = false;

			// A reply that parsed correctly can still carry a failure; only result 1 counts as
			// success.
			int result = object.getResult();
			switch (result) {
			case 1: // 修改成功
				// The success toast appears only if saveNewPassword actually stored the password.
				if (saveNewPassword()) {
					GameSDK.getSharedInstance().makeToast("密码修改成功,请牢记您的新密码");
				}
				break;
			default:
				// Any other result code goes to onFailure with the server's message, so both paths
				// end in the same toast handling.
				onFailure(result, object.getMessage());
				break;
			}

		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			// The errorMessage is shown as given, including the server message passed on from
			// onSuccess.
			requesting = false;
			// The message is shown as a toast; the error code is not used here.
			GameSDK.getSharedInstance().makeToast(errorMessage);
		}

	}

}
