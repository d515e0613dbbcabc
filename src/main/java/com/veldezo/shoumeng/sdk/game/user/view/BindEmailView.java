/*
 * Builds a bind-email form inside the titled NoticeBar frame and runs a two-step exchange with the
 * server. Tapping the code button checks the typed address, starts the button's countdown and asks
 * the server to mail a code. Tapping the submit button checks both fields and sends the address
 * plus the code for binding. The email and verifyCode fields carry the typed values from onClick
 * into the two request methods, so those methods rely on onClick having filled them first. A
 * confirmed bind writes the address into the shared UserInfo and finishes the host activity.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoadingView;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;
import com.veldezo.shoumeng.sdk.game.model.ApiResponse;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.VerifyParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.PayButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BindEmailView extends NoticeBar {

	private LabeledEditRow emailRow;

	private LabeledEditRow codeRow;

	private CountdownButton countdownButton;

	private Button submitButton;

	private UserInfo userInfo;

	private boolean verifying = false;

    /**
     * Last values read from the inputs by onClick; both requests build their bodies from these
     * fields, not from the widgets.
     */
    String email = "";
    String verifyCode = "";

	/**
	 * Host activity, kept so that a confirmed bind can finish it.
	 */
	private Activity activity;

	public BindEmailView(Context context,Activity activity) {
		super(context);
        this.activity = activity;
		// Fetched once here; the account and session id sent by both requests come from this
		// reference.
		userInfo = GameSDK.getSharedInstance().getUserInfo();
		initViews();
	}

	private void initViews() {

		setTitle("绑定邮箱");

		// A 5 dip base spacing converted to pixels. The scroll view is padded by twice that (10
		// dip) on every side, and the buttons get 3 dip above and below.
		int margin = DensityUtil.getDip(getContext(), 5.0F);
		int buttonMargin = DensityUtil.getDip(getContext(), 3.0F);

		ScrollView scrollView = new ScrollView(getContext());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		scrollView.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		scrollView.setLayoutParams(params);
		contentLayout.addView(scrollView);

		LinearLayout mainLayout = new LinearLayout(getContext());

		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mainLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mainLayout);

		TextView textViewAccount = new TextView(getContext());
		String strAccount = "星游通行证账号：" + userInfo.getLoginAccount();
		textViewAccount.setText(strAccount);
		textViewAccount.setTextColor(0xFF000000);
		textViewAccount.setTextSize(16);
		textViewAccount.getPaint().setFakeBoldText(true);
		textViewAccount.setGravity(Gravity.LEFT);
		RelativeLayout.LayoutParams textViewAccountParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		textViewAccount.setPadding(0, margin, 0, margin);
		textViewAccount.setLayoutParams(textViewAccountParams);
		mainLayout.addView(textViewAccount);

		LinearLayout emailLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams emailLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		emailLayout.setLayoutParams(emailLayoutParams);
		emailLayout.setOrientation(LinearLayout.HORIZONTAL);
		emailLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(emailLayout);

		emailRow = new LabeledEditRow(getContext());
		emailRow.getLabelView().setText("邮箱：");
		emailRow.getEditText().setHint("请输入您想要和这个帐号绑定的邮箱");
		emailLayout.addView(emailRow);

		countdownButton = new CountdownButton(getContext(), "获取验证码");

		// Both buttons share this 90x45 dip size and the same margins.
		LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(DensityUtil.getDip(getContext(), 90.0F),
				DensityUtil.getDip(getContext(), 45.0F));
		getVerifyCodeButtonParams.setMargins(margin, buttonMargin, 0, buttonMargin);
		countdownButton.setLayoutParams(getVerifyCodeButtonParams);
		countdownButton.setTextColor(0xFFFFFFFF);
		countdownButton.setTextSize(14);
		// Clicks from both buttons come to this view's onClick, which tells them apart by
		// identity.
		countdownButton.setOnClickListener(this);
		emailLayout.addView(countdownButton);

		LinearLayout verifyCodeLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams verifyCodeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		verifyCodeLayoutParams.setMargins(0, margin * 2, 0, margin * 2);
		verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(verifyCodeLayout);

		codeRow = new LabeledEditRow(getContext());
		codeRow.getLabelView().setText("验证码：");
		codeRow.getEditText().setHint("请输入邮箱里收到的验证短信的验证码");
		verifyCodeLayout.addView(codeRow);

		submitButton = new PayButton(getContext());

		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(DensityUtil.getDip(getContext(), 90.0F),
				DensityUtil.getDip(getContext(), 45.0F));
		submitButtonParams.setMargins(margin, buttonMargin, 0, buttonMargin);
		submitButton.setLayoutParams(submitButtonParams);
		submitButton.setText("绑定邮箱");
		submitButton.setTextColor(0xFFFFFFFF);
		submitButton.setTextSize(14);
		submitButton.setOnClickListener(this);
		verifyCodeLayout.addView(submitButton);

		TextView reminderView = new TextView(getContext());

		String info = "<strong>温馨提示：</strong>本公司承诺保证您的隐私，不会泄露您的邮箱信息。";
		reminderView.setText(Html.fromHtml(info));
		reminderView.setTextColor(0xFF000000);
		reminderView.setTextSize(14);

		LinearLayout.LayoutParams reminderParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		reminderView.setLayoutParams(reminderParams);
		mainLayout.addView(reminderView);
	}

	@Override
	public void onClick(View view) {
        // Passes the click to NoticeBar first, so its handling runs for every click before the
        // checks below.
        super.onClick(view);
		if (view == countdownButton) {

            email = emailRow.getEditText().getText().toString();

			if (!isValidEmail(email)) {
                GameSDK.getSharedInstance().makeToast("请输入正确的邮箱地址");
				return;
			}

			// The countdown starts before the request is sent, so it runs whether or not the
			// server accepts the address.
			countdownButton.start();

			sendVerifyCode();
		} else if (view == submitButton) {

            email = emailRow.getEditText().getText().toString();
            verifyCode = codeRow.getEditText().getText().toString();

			if (!isValidEmail(email)) {
                GameSDK.getSharedInstance().makeToast("请输入正确的邮箱地址");
				return;
			}

			// Only the trimmed value is checked, so a blank or spaces-only code is refused, but
			// the untrimmed text is what gets sent.
			if (verifyCode.trim().equals("")) {
                GameSDK.getSharedInstance().makeToast("请输入校验码");
				return;
			}

			verifyAndBind();

		}
	}

	public void sendVerifyCode() {
		try {
			String url = "https://www.gamehub.example/api/v1/bind_email_send";

			RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(getContext(), new LoadingView(getContext()),
					new VerifyParser(), new ResultCallback<ApiResponse>() {

						@Override
						public void onSuccess(ApiResponse object) {

							// A parsed result of 1 counts as success. Any other code is routed to
							// onFailure, so both paths toast the server's message.
							if (object.getResult() == 1) {
                                GameSDK.showToast(getContext(),object.getMessage());
							} else {
								onFailure(object.getResult(), object.getMessage());
							}
						}

						@Override
						public void onFailure(int errorCode, String message) {
                            GameSDK.showToast(getContext(),message);
						}
					});

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("email", email);
			jsonObj.put("session_id", userInfo.getSessionId());

			// The JSON body goes as the second execute argument, with a new LoadingView handed to
			// the task.
			request.execute(url, jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void verifyAndBind() {
		try {
			String url = "https://www.gamehub.example/api/v1/bind_email_verify";

			RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(getContext(), new LoadingView(getContext()),
					new VerifyParser(), new ResultCallback<ApiResponse>() {

						@Override
						public void onSuccess(ApiResponse object) {

							if (object.getResult() == 1) {
                                GameSDK.showToast(getContext(),object.getMessage());
                                // Stores the email field as it stands when the response arrives,
                                // then finishes the host activity, which ends this screen.
                                GameSDK.getSharedInstance().getUserInfo().setEmail(email);
                                activity.finish();
							} else {
								onFailure(object.getResult(), object.getMessage());
							}
						}

						@Override
						public void onFailure(int errorCode, String message) {
                            GameSDK.showToast(getContext(),message);
						}
					});

			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("email", email);
			jsonObj.put("session_id", userInfo.getSessionId());
			// Same body as sendVerifyCode, plus the typed code under the verify key.
			jsonObj.put("verify", verifyCode);

			request.execute(url, jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean isValidEmail(String mail) {
		String regex = "^([a-zA-Z0-9]+[_|_|.])*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|_|.])*[a-zA-Z0-9]+.[a-zA-Z]{2,4}$";
		Pattern pat = Pattern.compile(regex);
		Matcher mat = pat.matcher(mail);
		if (mat.find()) {
			return true;
		} else {
			return false;
		}
	}
}
