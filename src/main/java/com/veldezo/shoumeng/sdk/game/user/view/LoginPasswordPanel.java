/*
 * Builds a vertical form of three password rows and a submit button, validates the input on click,
 * and posts the change to change_password with the user's login account and session id. The static
 * helpers are shared with PayPasswordPanel, so changes to row or button layout affect both panels.
 * On result 1 the new password goes to GameSDK.updatePassword and the fields are cleared; any
 * other outcome becomes a toast.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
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
import com.veldezo.shoumeng.sdk.widget.button.PayButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码：原密码、新密码、确认密码，提交到 change_password
 */
public class LoginPasswordPanel extends LinearLayout implements View.OnClickListener {

	/**
	 * Captured at construction; its login account and session id go into every request from this
	 * panel.
	 */
	private UserInfo userInfo;
	private LabeledEditRow oldPasswordRow;
	private LabeledEditRow newPasswordRow;
	private LabeledEditRow confirmPasswordRow;
	private Button submitButton;

	public LoginPasswordPanel(Context context, UserInfo userInfo) {
		super(context);
		this.userInfo = userInfo;
		setOrientation(LinearLayout.VERTICAL);
		int margin = DensityUtil.getDip(context, 5);

		oldPasswordRow = addPasswordRow(this, context, "原密码：", "请输入原密码", margin);
		newPasswordRow = addPasswordRow(this, context, "新密码：", "请输入6-20位新密码", margin);
		confirmPasswordRow = addPasswordRow(this, context, "确认密码：", "请再次输入新密码", margin);

		submitButton = addSubmitButton(this, context, "修改密码", margin);
	}

	/**
	 * 密码面板的一行：标签和密码输入框
	 */
	static LabeledEditRow addPasswordRow(LinearLayout panel, Context context, String label, String hint,
			int margin) {
		LabeledEditRow row = new LabeledEditRow(context);
		row.getLabelView().setText(label);
		row.getEditText().setHint(hint);
		row.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 45));
		rowParams.setMargins(0, margin, 0, margin);
		panel.addView(row, rowParams);
		return row;
	}

	/**
	 * 密码面板的提交按钮
	 */
	static <T extends LinearLayout & View.OnClickListener> Button addSubmitButton(T panel, Context context,
			String text, int margin) {
		// The intersection bound makes the panel both the parent and the click listener, so clicks
		// reach the panel's own onClick, which has to compare the view with the returned button.
		Button submitButton = new PayButton(context);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 45));
		// The top margin is twice the rows' margin: with 5 dip that gives 10 dip above and 5 dip
		// below.
		submitParams.setMargins(0, margin * 2, 0, margin);
		submitButton.setLayoutParams(submitParams);
		submitButton.setText(text);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(14);
		submitButton.setOnClickListener(panel);
		panel.addView(submitButton);
		return submitButton;
	}

	@Override
	public void onClick(View v) {
		// Only the submit button is handled; clicks from any other view are ignored.
		if (v == submitButton) {
			String oldPassword = oldPasswordRow.getEditText().getText().toString();
			String newPassword = newPasswordRow.getEditText().getText().toString();
			String confirmPassword = confirmPasswordRow.getEditText().getText().toString();
			// Checks run in order and stop at the first failure: a 5-character old password is
			// reported before the new one is looked at, and no request is sent.
			if (oldPassword.length() < 6) {
				GameSDK.getSharedInstance().makeToast("原密码不能少于6位");
				return;
			}
			if (newPassword.length() < 6) {
				GameSDK.getSharedInstance().makeToast("新密码不能少于6位");
				return;
			}
			// Compared exactly, so a trailing space in either field counts as a mismatch.
			if (!confirmPassword.equals(newPassword)) {
				GameSDK.getSharedInstance().makeToast("确认密码和新密码必须一致");
				return;
			}
			changePassword(oldPassword, newPassword);
		}
	}

	private void changePassword(String oldPassword, final String newPassword) {
		try {
			String url = "https://www.sdk-host.example/api/v1/change_password";
			RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(getContext(),
					new LoadingView(getContext()), new VerifyParser(),
					new ResultCallback<ApiResponse>() {

						@Override
						public void onSuccess(ApiResponse response) {
							// Only result 1 counts as success; any other code goes to onFailure
							// with the server's message.
							if (response.getResult() == 1) {
								GameSDK.getSharedInstance().updatePassword(userInfo.getLoginAccount(),
										newPassword);
								GameSDK.getSharedInstance().makeToast("密码修改成功,请牢记您的新密码");
								// Fields are cleared only on success, so a failed attempt keeps
								// the input for a retry.
								oldPasswordRow.getEditText().setText("");
								newPasswordRow.getEditText().setText("");
								confirmPasswordRow.getEditText().setText("");
							} else {
								onFailure(response.getResult(), response.getMessage());
							}
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							GameSDK.getSharedInstance().makeToast(errorMessage);
						}
					});
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("old_password", oldPassword);
			jsonObj.put("password", newPassword);
			jsonObj.put("session_id", userInfo.getSessionId());
			request.execute(url, jsonObj.toString());
		} catch (JSONException e) {
			// On a JSON error the request is never sent and the user sees nothing.
			e.printStackTrace();
		}
	}
}
