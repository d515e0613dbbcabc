/*
 * Builds the screen that removes the email bound to the logged-in account, using two server calls
 * in order: one that sends a code, then one that checks it and unbinds. The constructor takes the
 * user from the shared GameSDK instance, then buildLayout adds the account line, the bound email,
 * a request-code row and a code-entry row to the contentLayout inherited from NoticeBar. onClick
 * routes taps by button identity to sendVerifyCode or verifyAndUnbind. Both requests send the
 * login account and session id as JSON. When the unbind call returns 1, the cached email is
 * cleared and the host activity finishes.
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
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.LoggedIntResultParser;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.PayButton;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindEmailView extends NoticeBar {

	/**
	 * Host activity; it is finished only after the server confirms the unbind, which closes this
	 * screen.
	 */
	private Activity activity;

	private CountdownButton countdownButton;

	private LabeledEditRow codeInput;

	private Button submitButton;

	/**
	 * Taken once in the constructor; it supplies the account shown in the layout and the account
	 * and session id sent with both requests.
	 */
	private UserInfo userInfo;

	public UnbindEmailView(Context context, Activity activity) {
		super(context);
		this.activity = activity;
		// userInfo must be assigned before buildLayout runs, because the layout reads the account
		// and email from it.
		this.userInfo = GameSDK.getSharedInstance().getUserInfo();
		buildLayout();
	}

	private void buildLayout() {

		this.setTitle("解绑邮箱");

		// margin is the base spacing unit; the scroll padding, the account top padding and the
		// code row margins all use twice this value.
		int margin = DensityUtil.getDip(getContext(), 5);
		int buttonMargin = DensityUtil.getDip(getContext(), 3);

		ScrollView scrollView = new ScrollView(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		scrollView.setLayoutParams(params);
		// contentLayout comes from NoticeBar, and the scroll view is the only child added to it
		// here, so every row below scrolls under the title.
		contentLayout.addView(scrollView);

		LinearLayout mainLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView takes a single child, so every row is added to mainLayout rather than to
		// the scroll view.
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

		String info = "您的绑定邮箱：";
		// The text is built as HTML so that Html.fromHtml applies the orange font tag to the email
		// and turns the br tag into a line break before the advice sentence.
		info += "<font color=\"#EE751A\">" + userInfo.getEmail()
				+ "</font><br>";
		info += "为了您的账号安全，建议不要解除绑定邮箱";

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
		String tip = "解绑邮箱需要先进行验证；\n";
		tip += "验证码将以邮箱方式发送到您的绑定邮箱上，请注意查收。";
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
		// Both buttons share this view as their click listener, and onClick tells them apart by
		// reference.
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
		codeInput.getEditText().setHint("请输入邮箱里收到的验证邮件的验证码");
		verifyCodeLayout.addView(codeInput);

		submitButton = new PayButton(getContext());
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(getContext(), 90),
				DensityUtil.getDip(getContext(), 45));
		submitButtonParams.setMargins(margin, buttonMargin, 0, buttonMargin);
		submitButton.setLayoutParams(submitButtonParams);
		submitButton.setText("解除绑定");
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(14F);
		submitButton.setOnClickListener(this);
		verifyCodeLayout.addView(submitButton);

		// 验证码布局结束

		TextView warmTipsView = new TextView(getContext());
		LinearLayout.LayoutParams warmTipsParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		warmTipsView.setLayoutParams(warmTipsParams);
		
        String warmTips = "<strong>温馨提示：</strong>";
    	warmTips += "本公司承诺保证您的隐私，不会泄露您的邮箱信息。";
		
		
		// Html.fromHtml renders the strong tag as bold, so only the label is emphasised.
		warmTipsView.setText(Html.fromHtml(warmTips));
		warmTipsView.setTextColor(Color.parseColor("#333333"));
		warmTipsView.setTextSize(14f);
		mainLayout.addView(warmTipsView);


	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The countdown starts before the request is made, so it runs whether or not the code is
		// sent successfully.
		if (view == countdownButton) {
			countdownButton.start();
			sendVerifyCode();
		} else if (view == submitButton) {

			String verifyCode = codeInput.getEditText().getText().toString();
			
			// Only an empty or whitespace-only code is rejected, with a toast. Any other text goes
			// to verifyAndUnbind, which reads the field again instead of using this value.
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
			String url = "https://www.game-platform.example/api/v1/unbind_email_send";
			// The task gets a LoadingView, a parser that turns the response into an Integer, and
			// the callback. execute is then given the url and the JSON body.
			RequestTask<Integer> request = new RequestTask<Integer>(
					getContext(), new LoadingView(getContext()),
					new LoggedIntResultParser(),
					new ResultCallback<Integer>() {
						@Override
						public void onSuccess(Integer object) {
							// Only a result of 1 counts as success. Any other value, for example
							// 0, is passed on to onFailure as the error code, with a fixed message
							// that is shown as a toast.
							if (object == 1){
								GameSDK.showToast(getContext(), "获取验证码成功");
							}
							else{
								onFailure(object, "获取验证码失败");
							}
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
			String url = "https://www.game-platform.example/api/v1/unbind_email_verify";
			RequestTask<Integer> request = new RequestTask<Integer>(
					getContext(), new LoadingView(getContext()),
					new LoggedIntResultParser(),
					new ResultCallback<Integer>() {
						@Override
						public void onSuccess(Integer object) {
							// As with sending, 1 is the only success value. Anything else is
							// handed to onFailure with a fixed unbind-failed message.
							if(object == 1){
								GameSDK.showToast(getContext(), "解绑成功");
								
								// The email is cleared on the user info fetched again from the
								// shared instance, and then the host activity finishes, which
								// closes this view.
								GameSDK.getSharedInstance().getUserInfo().setEmail("");
								activity.finish();
								
							}else{
								onFailure(object,"解绑失败");
							}
							
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							GameSDK.showToast(getContext(), errorMessage);
						}
					});
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("session_id", userInfo.getSessionId());
			// The code is read from the input again at send time, so it is whatever the field
			// holds when submit is tapped.
			jsonObj.put("verify", codeInput.getEditText().getText().toString());
			request.execute(url, jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
