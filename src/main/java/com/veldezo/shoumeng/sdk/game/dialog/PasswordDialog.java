/*
 * Collects a payment password and sends it to the server, together with the current user's login
 * account and session id. On a parsed result of 1 it closes itself and then calls the optional
 * ConfirmListener. Any other result, or a request failure, shows a toast and leaves the dialog
 * open so the user can try again. The flow runs from the button click, through a local empty
 * check, to verifyPassword, and then into the asynchronous ResultCallback.
 */
package com.veldezo.shoumeng.sdk.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.UiHelper;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoadingView;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.HasPasswordParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.PayButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入支付密码的对话框：密码经服务器校验通过后回调 ConfirmListener
 */
public class PasswordDialog extends Dialog {

	private EditText passwordInput;
	/**
	 * May stay null. The success path checks it before calling, so a confirmation with no listener
	 * only closes the dialog.
	 */
	private ConfirmListener confirmListener;

	public interface ConfirmListener {
		public void onConfirm();
	}

	public PasswordDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		int margin = DensityUtil.getDip(context, 10);
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(margin * 2, margin, margin * 2, margin);
		mainLayout.setBackgroundDrawable(UiHelper.BackgroundDrawables.createRoundedBackground(context,
				Color.WHITE, 5));

		TextView titleView = new TextView(context);
		titleView.setText("请输入支付密码");
		titleView.setTextColor(0xffee751a);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setPadding(0, 0, 0, margin);
		mainLayout.addView(titleView);

		passwordInput = new EditText(context);
		passwordInput.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getDip(context, 240),
				DensityUtil.getDip(context, 40)));
		passwordInput.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
		// The password variation on a text class masks the characters as they are typed.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setHint("支付密码");
		passwordInput.setHintTextColor(Color.argb(255, 207, 207, 207));
		passwordInput.setTextColor(Color.BLACK);
		mainLayout.addView(passwordInput);

		Button confirmButton = new PayButton(context);
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 40));
		confirmParams.setMargins(0, margin, 0, 0);
		confirmButton.setLayoutParams(confirmParams);
		confirmButton.setText("确定");
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = passwordInput.getText().toString();
				// An empty field is rejected locally with a toast and no request is sent. Input
				// made only of spaces is not empty, so it still goes to the server.
				if (password.equals("")) {
					GameSDK.showToast(getContext(), "请输入支付密码");
					return;
				}
				verifyPassword(password);
			}
		});
		mainLayout.addView(confirmButton);

		setContentView(mainLayout);
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.confirmListener = listener;
	}

	/**
	 * 与查询是否设置了支付密码是同一个请求，带上支付密码后由服务器校验：校验通过时返回 1
	 */
	private void verifyPassword(String password) {
		// HasPasswordParser turns the response into an Integer. The LoadingView is passed to the
		// task together with the parser and the callback.
		RequestTask<Integer> task = new RequestTask<Integer>(getContext(),
				new LoadingView(getContext()), new HasPasswordParser(),
				new ResultCallback<Integer>() {

					@Override
					public void onSuccess(Integer data) {
						if (data == 1) {
							// The dialog is dismissed before the listener runs, so whatever the
							// listener starts opens with this dialog already gone.
							dismiss();
							if (confirmListener != null) {
								confirmListener.onConfirm();
							}
						} else {
							// Any value other than 1 is treated as a wrong password, and the input
							// is kept so the user can correct it.
							GameSDK.showToast(getContext(), "支付密码错误");
						}
					}

					@Override
					public void onFailure(int errorCode, String errorMessage) {
						// The server or network message is shown as it is, and the dialog stays
						// open.
						GameSDK.showToast(getContext(), errorMessage);
					}
				});
		UserInfo userInfo = GameSDK.getSharedInstance().getUserInfo();
		JSONObject para = new JSONObject();
		// JSONObject.put declares JSONException. With literal keys and string values it is not
		// expected to throw, and if it did, the request would still be sent with whatever fields
		// had been added.
		try {
			para.put("login_account", userInfo.getLoginAccount());
			para.put("session_id", userInfo.getSessionId());
			para.put("pay_password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		task.execute("https://www.payserver.example/api/sdk_payment/hasPayPsw", para.toString());
	}
}
