/*
 * Handles the email-status response: a code of 1 stores the returned email status through
 * RequestUtil for this context, and any other code is passed on to onFailure with the server's
 * code and message.
 */
package com.veldezo.shoumeng.sdk.account;

import android.content.Context;

import com.veldezo.shoumeng.sdk.game.model.EmailResponse;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.util.RequestUtil;

public class EmailCheckCallback implements
		ResultCallback<EmailResponse> {

	private Context context;

	public EmailCheckCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(EmailResponse response) {
		if (response.getCode() == 1) {
			RequestUtil.setEmailOpen(context, response.getEmailStatus());
		} else {
			onFailure(response.getCode(), response.getMessage());
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		
	}

}
