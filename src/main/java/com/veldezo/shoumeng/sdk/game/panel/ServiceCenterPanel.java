/*
 * NoticeBar panel that hosts a ServiceCenterView. When the user submits, it builds a JSON body
 * with the account, session, problem text and contact details and posts it through a RequestTask
 * that shows a LoadingView. SubmitCallback then shows a toast, either a success message or the
 * server's message.
 */
package com.veldezo.shoumeng.sdk.game.panel;

import android.content.Context;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentResult;
import com.veldezo.shoumeng.sdk.game.model.parser.ExtendedResultParser;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoadingView;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.ServiceCenterView;
import com.veldezo.shoumeng.sdk.game.title.NoticeBar;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

import org.json.JSONObject;

public class ServiceCenterPanel extends NoticeBar {
	public ServiceCenterPanel(android.content.Context context,
			android.util.AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
	}

	public ServiceCenterPanel(android.content.Context context, String title) {
		super(context, title);
		setupView(context);
	}

	public ServiceCenterPanel(android.content.Context context) {
		super(context);
		setupView(context);
	}

	/**
	 * 设置窗体控件布局及属性。
	 */
	private void setupView(final Context context) {
		@SuppressWarnings("unused")
		int margin = DensityUtil.getDip(context, 5.0F);

		ServiceCenterView serviceCenterView = new ServiceCenterView(context);
		serviceCenterView.setOnSubmitListener(new ServiceCenterView.OnSubmitListener() {

			@Override
			public void onSubmit(String problemDes, String contactStr) {
				// Maps the contact index to the value sent: index 0 sends "2", 1 sends "1" and 2
				// sends "3".
				final String[] methods = { "2", "1", "3" };
				try {
					RequestTask<PaymentResult> request = new RequestTask<PaymentResult>(
							getContext(), new LoadingView(getContext()),
							new ExtendedResultParser(), new SubmitCallback());

					JSONObject jsonObj = new JSONObject();

					jsonObj.put("login_account", GameSDK.getSharedInstance()
							.getUserInfo().getLoginAccount());
					jsonObj.put("session_id", GameSDK.getSharedInstance().getUserInfo()

					.getSessionId());
					jsonObj.put("content", problemDes);
					// contactStr is expected as "code;index". For example "12345;1" sends
					// contact_code "12345" and contact_way "1".
					jsonObj.put("contact_code", contactStr.split(";")[0]);
					// A missing index, a non-number or a value outside 0–2 throws, and the catch
					// below stops the request before it is sent.
					int num = Integer.parseInt(contactStr.split(";")[1]);
					jsonObj.put("contact_way", methods[num]);

					request.execute(
							"https://www.service-host.example/api/v1/service_content_submit",
							jsonObj.toString());
				} catch (Exception e) {
					// Any exception while building the body or the request is only printed, so the
					// user sees no message.
					e.printStackTrace();
				}
			}

		});

		LinearLayout backgroundLinearLayout = getContentLayout();
		backgroundLinearLayout.addView(serviceCenterView);
	}

	/**
	 * Turns the parsed server reply into a toast.
	 */
	private class SubmitCallback implements ResultCallback<PaymentResult> {

		@Override
		public void onSuccess(PaymentResult object) {
			// Only a result code of 1 counts as success; any other code is passed to onFailure so
			// the server's message is shown.
			if (1 == object.getPhpResult()) {
				GameSDK.getSharedInstance().makeToast("提交成功,我们会尽快给您答复.");
			} else {
				onFailure(object.getPhpResult(), object.getPhpMessage());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMessage) {
			// Shows the error message as is, with no fallback text if it is empty.
			GameSDK.getSharedInstance().makeToast(errorMessage);
		}

	}

}
