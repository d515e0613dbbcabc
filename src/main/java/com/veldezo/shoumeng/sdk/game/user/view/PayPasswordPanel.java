/*
 * Reuses LoginPasswordPanel's row and button helpers to build a two-row form, checks the input on
 * click, and posts the pay password with the user's login account and session id to
 * set_pay_password. The server's message is shown for every parsed response, whatever its result,
 * and the fields are cleared only when the result is 1.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoadingView;
import com.veldezo.shoumeng.sdk.game.model.ApiResponse;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.VerifyParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码：支付密码、确认密码，提交到 set_pay_password
 */
public class PayPasswordPanel extends LinearLayout implements View.OnClickListener {

	/**
	 * Supplies the login account and session id for the request.
	 */
	private UserInfo userInfo;
	private LabeledEditRow passwordRow;
	private LabeledEditRow confirmPasswordRow;
	private Button submitButton;

	public PayPasswordPanel(Context context, UserInfo userInfo) {
		super(context);
		this.userInfo = userInfo;
		setOrientation(LinearLayout.VERTICAL);
		int margin = DensityUtil.getDip(context, 5);

		passwordRow = LoginPasswordPanel.addPasswordRow(this, context, "支付密码：", "请输入6-20位支付密码", margin);
		confirmPasswordRow = LoginPasswordPanel.addPasswordRow(this, context, "确认密码：", "请再次输入支付密码", margin);

		// The panel is passed as the click listener, so this class's onClick receives the button's
		// clicks.
		submitButton = LoginPasswordPanel.addSubmitButton(this, context, "设置支付密码", margin);
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			String password = passwordRow.getEditText().getText().toString();
			String confirmPassword = confirmPasswordRow.getEditText().getText().toString();
			// Checks stop at the first failure; a password of 6 or more characters that matches
			// its confirmation passes both.
			if (password.length() < 6) {
				GameSDK.getSharedInstance().makeToast("支付密码不能少于6位");
				return;
			}
			if (!confirmPassword.equals(password)) {
				GameSDK.getSharedInstance().makeToast("确认密码和支付密码必须一致");
				return;
			}
			setPayPassword(password);
		}
	}

	private void setPayPassword(String password) {
		try {
			String url = "https://www.gamesdk.example/api/v1/set_pay_password";
			RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(getContext(),
					new LoadingView(getContext()), new VerifyParser(),
					new ResultCallback<ApiResponse>() {

						@Override
						public void onSuccess(ApiResponse response) {
							// Shown on success and on rejection alike, unlike LoginPasswordPanel,
							// which sends non-1 results to onFailure.
							GameSDK.getSharedInstance().makeToast(response.getMessage());
							if (response.getResult() == 1) {
								passwordRow.getEditText().setText("");
								confirmPasswordRow.getEditText().setText("");
							}
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							GameSDK.getSharedInstance().makeToast(errorMessage);
						}
					});
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("session_id", userInfo.getSessionId());
			jsonObj.put("pay_password", password);
			request.execute(url, jsonObj.toString());
		} catch (JSONException e) {
			// On a JSON error no request is sent and the user sees no message.
			e.printStackTrace();
		}
	}
}
