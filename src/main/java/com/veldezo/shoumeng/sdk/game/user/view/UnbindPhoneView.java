/*
 * Builds the screen that removes the phone number bound to the logged-in account, in two steps:
 * request an SMS code, then submit it to unbind. The layout mirrors the email variant: an account
 * line, the bound phone, a request-code row and a code-entry row inside a scroll view under the
 * NoticeBar title. Unlike that variant, both requests parse into an ApiResponse and show the
 * server's own message whatever the result. Only the unbind response is checked: a result of 1
 * clears the cached phone and finishes the host activity.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoadingView;
import com.veldezo.shoumeng.sdk.game.model.ApiResponse;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.VerifyParser;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.PayButton;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindPhoneView extends NoticeBar {

	/**
	 * Host activity; finishing it after a confirmed unbind is what closes this screen.
	 */
	private Activity activity;

	private CountdownButton countdownButton;

	private LabeledEditRow codeInput;

	private Button submitButton;

	/**
	 * Read once in the constructor; it provides the account and phone shown in the layout and the
	 * credentials sent with both requests.
	 */
	private UserInfo userInfo;

	public UnbindPhoneView(Context context,Activity activity) {
		super(context);
		this.activity = activity;
		// userInfo has to be set before buildLayout, because the layout calls getLoginAccount and
		// getPhone on it.
		this.userInfo = GameSDK.getSharedInstance().getUserInfo();
		buildLayout();
	}

	private void buildLayout() {

		this.setTitle("解绑手机");

		// All spacing derives from these two values: doubled margin pads the scroll view and the
		// code row, and buttonMargin sets the buttons' vertical margins.
		int margin = DensityUtil.getDip(getContext(), 5);
		int buttonMargin = DensityUtil.getDip(getContext(), 3);

		ScrollView scrollView = new ScrollView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		scrollView.setLayoutParams(params);
		// The scroll view is added to contentLayout inherited from NoticeBar, so the title stays
		// outside the scrolling area.
		contentLayout.addView(scrollView);

		LinearLayout mainLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(mainLayout);

		TextView accountView = new TextView(getContext());
		String strAccount = "星辰通行证账号：" + userInfo.getLoginAccount();
		accountView.setText(strAccount);
		accountView.setTextColor(Color.parseColor("#333333"));
		accountView.setTextSize(16f);
		accountView.setGravity(Gravity.LEFT);
		accountView.getPaint().setFakeBoldText(true);

		RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		accountView.setPadding(0, margin * 2, 0, margin);
		accountView.setLayoutParams(accountParams);
		mainLayout.addView(accountView);

		String info = "您的绑定手机号：";
		// The phone is placed inside HTML so that Html.fromHtml colours it orange and the br tag
		// starts a new line for the advice text.
		info += "<font color=\"#EE751A\">" + userInfo.getPhone()
				+ "</font><br>";
		info += "为了您的账号安全，建议不要解除绑定手机";

		TextView infoView = new TextView(getContext());
		infoView.setText(Html.fromHtml(info));
		infoView.setTextColor(Color.parseColor("#666666"));
		infoView.setTextSize(14f);
		infoView.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		infoView.setPadding(0, 0, 0, margin);
		infoView.setLayoutParams(infoParams);
		mainLayout.addView(infoView);

		// 发送验证码布局开始
		LinearLayout getVerifyLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams getVerifyParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getVerifyParams.setMargins(0, 0, 0, margin);
		getVerifyLayout.setLayoutParams(getVerifyParams);
		getVerifyLayout.setOrientation(LinearLayout.HORIZONTAL);
		getVerifyLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(getVerifyLayout);

		TextView tipView = new TextView(getContext());
		String tip = "解绑手机需要先进行验证；\n";
		tip += "验证码将以短信方式发送到您的绑定手机上，请注意查收。";
		tipView.setText(tip);
		tipView.setTextColor(Color.parseColor("#333333"));
		tipView.setTextSize(14f);
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 0.1f);
		tipView.setLayoutParams(tipParams);
		getVerifyLayout.addView(tipView);

		countdownButton = new CountdownButton(getContext(), "获取验证码");
		LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(getContext(), 90),
				DensityUtil.getDip(getContext(), 45));
		getVerifyCodeButtonParams.setMargins(0, buttonMargin, 0, buttonMargin);
		countdownButton.setLayoutParams(getVerifyCodeButtonParams);
		countdownButton.setTextColor(Color.WHITE);
		countdownButton.setTextSize(14f);
		// This view listens to both buttons, and onClick compares the clicked view by reference to
		// pick the action.
		countdownButton.setOnClickListener(this);
		getVerifyLayout.addView(countdownButton);

		// 发送验证码布局结束

		// 验证码布局开始
		LinearLayout verifyCodeLayout = new LinearLayout(getContext());
		RelativeLayout.LayoutParams verifyCodeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		verifyCodeLayoutParams.setMargins(0, margin * 2, 0, margin * 2);
		verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
		mainLayout.addView(verifyCodeLayout);

		codeInput = new LabeledEditRow(getContext());
		codeInput.getLabelView().setText("验证码：");
		codeInput.getEditText().setHint("请输入手机上收到的验证短信的验证码");
		verifyCodeLayout.addView(codeInput);

		submitButton = new PayButton(getContext());
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(getContext(), 90),
				DensityUtil.getDip(getContext(), 45));
		submitButtonParams.setMargins(margin, buttonMargin, 0, buttonMargin);
		submitButton.setLayoutParams(submitButtonParams);
		submitButton.setText("解绑手机");
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(14F);
		submitButton.setOnClickListener(this);
		verifyCodeLayout.addView(submitButton);

		// 验证码布局结束
		TextView warmTipsView = new TextView(getContext());
		LinearLayout.LayoutParams warmTipsParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		warmTipsView.setLayoutParams(warmTipsParams);
		
        // The br tags make Html.fromHtml put the heading and the two numbered notes on separate
        // lines.
        String warmTips = "<strong>温馨提示：</strong><br>";
    	warmTips += "1.本手机仅作为身份验证，不收取任何费，请放心使用<br>";
		warmTips += "2.本公司承诺保障您的隐私，不会泄露您的号码信息";
		
		warmTipsView.setText(Html.fromHtml(warmTips));
		warmTipsView.setTextColor(Color.BLACK);
		warmTipsView.setTextSize(14f);
		mainLayout.addView(warmTipsView);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if (view == countdownButton) {
			// The countdown is started first, independent of whether the send request later
			// succeeds.
			countdownButton.start();
			sendVerifyCode();
		} else if (view == submitButton) {

			String verifyCode = codeInput.getEditText().getText().toString();
			// A blank or whitespace-only entry stops here with a toast. Otherwise verifyAndUnbind
			// reads the field itself.
			if(verifyCode.trim().equals("")){
				GameSDK.showToast(getContext(), "请输入校验码");
				return;
			}
			
			verifyAndUnbind();
		}
	}

	/**
	 * 发送验证码
	 */
	public void sendVerifyCode() {
		try {
			// The endpoint name is placed into the base path with String.format.
			String url = String.format("https://www.game-platform.example/api/v1/%s",
					"unbind_phone_number_send");
			// VerifyParser turns the reply into an ApiResponse, whose message and result the
			// callbacks read.
			RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(
					getContext(), new LoadingView(getContext()),
					new VerifyParser(),
					new ResultCallback<ApiResponse>() {
						@Override
						public void onSuccess(ApiResponse response) {
							// Success here only shows the server's message; the result field is
							// not checked, so the server text alone tells the user whether the SMS
							// went out.
							GameSDK.showToast(getContext(), response.getMessage());
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							GameSDK.showToast(getContext(), errorMessage);
						}
					});
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("session_id", userInfo.getSessionId());
			request.execute(url, jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 校验并解绑
	 */
	public void verifyAndUnbind() {
		try {
			String url = String.format("https://www.game-platform.example/api/v1/%s",
					"unbind_phone_number_verify");
			RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(
					getContext(), new LoadingView(getContext()),
					new VerifyParser(),
					new ResultCallback<ApiResponse>() {
						@Override
						public void onSuccess(ApiResponse response) {
							// The server message is shown first in every case. The phone is then
							// cleared and the activity finished only when the result is exactly 1.
							// Any other result leaves the screen open so the user can try again.
							GameSDK.showToast(getContext(), response.getMessage()); 
							if(response.getResult() == 1){
								 // The phone is cleared on the user info fetched again from the
								 // shared instance before the activity finishes.
								 GameSDK.getSharedInstance().getUserInfo().setPhone("");
								 activity.finish();
							}
						}

						@Override
						public void onFailure(int errorCode,String errorMessage) {
							GameSDK.showToast(getContext(), errorMessage);
						}
					});
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("session_id", userInfo.getSessionId());
			// The typed code is read again when the request body is built, so it is whatever the
			// field holds at that moment.
			jsonObj.put("verify", codeInput.getEditText().getText().toString());
			request.execute(url, jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
