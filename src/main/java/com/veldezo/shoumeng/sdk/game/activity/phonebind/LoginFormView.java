/*
 * Builds the login form in code: a fixed-size panel with a logo, account and password rows, a
 * login button, and a row with quick-register and forgot-password links. Every click in the form
 * reaches onClick. It checks the inputs and hands each action to one of four listener interfaces
 * set by the owner. The arrow on the account row swaps the lower half of the form for a list of
 * saved accounts. A listener fills that list and gets both inputs, so a chosen account and
 * password can be written straight into the form.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.CommonButton;

/**
 * 登录界面：帐号、密码、已保存帐号的下拉列表、登录按钮，以及快速注册和忘记密码
 */
public class LoginFormView extends LinearLayout implements View.OnClickListener {
	/**
	 * Public, and toggled by showAccountList together with loginButton and optionsRow.
	 */
	public FrameLayout passwordRow;// 密码输入行
	public Button loginButton;// 登录按钮
	public LinearLayout optionsRow;// 快速注册、忘记密码所在的行

	private EditText accountInput;
	private EditText passwordInput;
	private ImageView accountListButton;// 展开已保存帐号的按钮
	private ListView accountListView;// 已保存帐号的下拉列表
	private TextView registerText;
	private TextView findPasswordText;

	private LoginListener loginListener;
	private RegisterListener registerListener;
	private FindPasswordListener findPasswordListener;
	private AccountListListener accountListListener;

	public LoginFormView(Activity context, String account, String password) {
		super(context);
		initLayout(context);
		// initLayout has just created both EditTexts, so these calls must stay after it.
		accountInput.setText(account);
		passwordInput.setText(password);
	}

	private void initLayout(Context context) {
		// Centers the single child, the outer background panel, inside this view.
		setGravity(Gravity.CENTER);

		// Base spacing unit of 5dip; the other gaps are multiples of it, e.g. margin * 3 gives the
		// 15dip above the password row and the login button.
		final int margin = DensityUtil.getDip(context, 5);

		// 外层半透明边框，里面是白色的主面板
		LinearLayout backgroundLayout = new LinearLayout(context);
		// The outer panel is 330x280dip and the white panel inside it 320x270dip, which leaves a
		// 5dip border of the outer colour on each side once centered.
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

		// 标题：logo
		ImageView logoView = new ImageView(context);
		logoView.setImageDrawable(ResourceUtil.getBitmapDrawable("logo_login.png"));
		LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 140), DensityUtil.getDip(context, 50));
		logoLayoutParams.setMargins(0, margin, 0, margin);
		logoView.setLayoutParams(logoLayoutParams);
		mainLayout.addView(logoView);

		// 帐号
		FrameLayout accountRow = createInputRow(context, "账号:");
		mainLayout.addView(accountRow);

		accountInput = new EditText(context);
		accountInput.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Left padding of 65dip keeps typed text clear of the label drawn in the same FrameLayout.
		// Right padding of 40dip matches the width of the arrow button laid over the right edge.
		accountInput.setPadding(DensityUtil.getDip(context, 65), 0, DensityUtil.getDip(context, 40), 0);
		accountInput.setBackgroundColor(Color.TRANSPARENT);
		accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
		accountInput.setSingleLine(true);
		accountInput.setHint("请输入帐号");
		accountInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		accountRow.addView(accountInput);

		accountListButton = new ImageView(context);
		FrameLayout.LayoutParams listButtonLayoutParams = new FrameLayout.LayoutParams(
				DensityUtil.getDip(context, 40), LayoutParams.MATCH_PARENT);
		// Right gravity places the arrow on top of the input's right end, inside the space the
		// input's right padding keeps free.
		listButtonLayoutParams.gravity = Gravity.RIGHT;
		accountListButton.setLayoutParams(listButtonLayoutParams);
		// With a 5dip margin this pads 10dip left and right and 15dip top and bottom, shrinking
		// the icon inside its 40dip-wide, full-height touch area.
		accountListButton.setPadding(margin * 2, margin * 3, margin * 2, margin * 3);
		accountListButton.setImageDrawable(ResourceUtil.getBitmapDrawable("icon_arrows_down.png"));
		accountListButton.setOnClickListener(this);
		accountRow.addView(accountListButton);

		// 已保存帐号的下拉列表，展开时占用密码行、登录按钮和选项行的位置
		accountListView = new ListView(context);
		accountListView.setLayoutParams(new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), DensityUtil.getDip(context, 160)));
		accountListView.setBackgroundColor(0xFFF5F5F5);
		accountListView.setCacheColorHint(Color.TRANSPARENT);
		// Starts hidden. It sits between the account row and the password row, so when shown it
		// appears directly below the account input.
		accountListView.setVisibility(View.GONE);
		mainLayout.addView(accountListView);

		// 密码
		passwordRow = createInputRow(context, "密码:");
		((LinearLayout.LayoutParams) passwordRow.getLayoutParams()).setMargins(0, margin * 3, 0, 0);
		// The margin call above edits the params createInputRow set, which are always
		// LinearLayout.LayoutParams, so the cast holds.
		mainLayout.addView(passwordRow);

		passwordInput = new EditText(context);
		passwordInput.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Only left padding is needed here, because the password row has no overlay button.
		passwordInput.setPadding(DensityUtil.getDip(context, 65), 0, 0, 0);
		passwordInput.setBackgroundColor(Color.TRANSPARENT);
		// The password variation masks the characters as they are typed.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setSingleLine(true);
		passwordInput.setHint("请输入密码");
		passwordInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		passwordRow.addView(passwordInput);

		// 登录
		loginButton = new CommonButton(context);
		LinearLayout.LayoutParams loginLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), DensityUtil.getDip(context, 45));
		loginLayoutParams.setMargins(0, margin * 3, 0, 0);
		loginButton.setLayoutParams(loginLayoutParams);
		loginButton.setText("登录");
		loginButton.setOnClickListener(this);
		mainLayout.addView(loginButton);

		// 快速注册、忘记密码
		optionsRow = new LinearLayout(context);
		LinearLayout.LayoutParams optionsLayoutParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), LayoutParams.WRAP_CONTENT);
		optionsLayoutParams.setMargins(0, margin * 2, 0, 0);
		optionsRow.setLayoutParams(optionsLayoutParams);
		optionsRow.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(optionsRow);

		// Both options use weight 1 with zero width, so each takes half of the 280dip row. Gravity
		// pushes the register link to the left edge and the find-password link to the right edge.
		registerText = createOptionText(context, "快速注册", Gravity.LEFT);
		optionsRow.addView(registerText);

		findPasswordText = createOptionText(context, "忘记密码", Gravity.RIGHT);
		optionsRow.addView(findPasswordText);
	}

	/**
	 * 输入框所在的行：背景和左边的文字标签
	 */
	private FrameLayout createInputRow(Context context, String label) {
		FrameLayout row = new FrameLayout(context);
		// Every input row shares this nine-patch background and a size of 280x50dip; the caller
		// adds the EditText to the row afterwards.
		row.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
		row.setLayoutParams(new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 280), DensityUtil.getDip(context, 50)));

		TextView labelText = new TextView(context);
		// The label sits at the left of the FrameLayout, vertically centered. The input added
		// after it is drawn over it, which is why the inputs keep 65dip of left padding.
		labelText.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		labelText.setPadding(DensityUtil.getDip(context, 10), 0, 0, 0);
		labelText.setText(label);
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		labelText.setGravity(Gravity.CENTER_VERTICAL);
		labelText.setTextColor(Color.BLACK);
		row.addView(labelText);
		return row;
	}

	private TextView createOptionText(Context context, String text, int gravity) {
		TextView optionText = new TextView(context);
		optionText.setLayoutParams(new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));
		optionText.setGravity(gravity);
		optionText.setText(text);
		optionText.setTextColor(0xFFff6600);
		optionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// Every option text reports clicks to this view's onClick, which tells them apart by
		// identity.
		optionText.setOnClickListener(this);
		return optionText;
	}

	public String getAccount() {
		return accountInput.getText().toString();
	}

	public String getPassword() {
		return passwordInput.getText().toString();
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public void setRegisterListener(RegisterListener registerListener) {
		this.registerListener = registerListener;
	}

	public void setFindPasswordListener(FindPasswordListener findPasswordListener) {
		this.findPasswordListener = findPasswordListener;
	}

	public void setAccountListListener(AccountListListener accountListListener) {
		this.accountListListener = accountListListener;
	}

	@Override
	public void onClick(View view) {
		if (view == loginButton) {
			// The account is checked before the password, so at most one toast shows per click.
			// Lengths are not trimmed, so input made only of spaces passes and reaches the
			// listener as typed.
			if (getAccount().length() == 0) {
				Toast.makeText(getContext(), "请输入帐号", Toast.LENGTH_SHORT).show();
			} else if (getPassword().length() == 0) {
				Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				// The listener receives the raw text of both inputs; this view does not clear them
				// afterwards.
				loginListener.login(getAccount(), getPassword());
			}
		} else if (view == registerText) {
			registerListener.gotoRegister();
		} else if (view == findPasswordText) {
			findPasswordListener.showFindPassword();
		} else if (view == accountListButton) {
			// 列表展开时收起；收起时由监听者填充列表后展开，选中帐号后监听者负责收起
			if (accountListView.getVisibility() == View.VISIBLE) {
				showAccountList(false);
			} else {
				accountListListener.bindAccountList(accountListView, accountInput, passwordInput);
				showAccountList(true);
			}
		}
	}

	/**
	 * Shows either the list or the rest of the form, never both: the password row, login button
	 * and options row get the opposite visibility of the list. GONE rather than INVISIBLE frees
	 * their space, so the 160dip list can take it.
	 */
	private void showAccountList(boolean show) {
		accountListView.setVisibility(show ? View.VISIBLE : View.GONE);
		int others = show ? View.GONE : View.VISIBLE;
		passwordRow.setVisibility(others);
		loginButton.setVisibility(others);
		optionsRow.setVisibility(others);
	}

	/**
	 * 点击登录按钮，传出输入的帐号和密码
	 */
	public interface LoginListener {
		void login(String account, String password);
	}

	/**
	 * 点击快速注册
	 */
	public interface RegisterListener {
		void gotoRegister();
	}

	/**
	 * 点击忘记密码
	 */
	public interface FindPasswordListener {
		void showFindPassword();
	}

	/**
	 * 展开已保存的帐号列表：由监听者填充列表，选中的帐号和密码写入两个输入框
	 */
	public interface AccountListListener {
		/**
		 * Called on every opening, not once, so an implementer that sets its adapter here shows
		 * the current entries each time.
		 */
		void bindAccountList(ListView listView, EditText name, EditText password);
	}
}
