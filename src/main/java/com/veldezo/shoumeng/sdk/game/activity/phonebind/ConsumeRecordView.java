/*
 * A list of the account's payment records. The constructor sets a fill-remaining layout and
 * immediately sends a request with the user's login account and session id. Only a parsed result
 * code of 1 fills the list through PaymentRecordsAdapter. Any other code, and any request error,
 * ends in a toast.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldezo.shoumeng.sdk.adapter.PaymentRecordsAdapter;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PaymentRecordList;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.PaymentRecordParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;

import org.json.JSONObject;

/**
 * 消费记录列表：创建时向服务器读取该账号的充值订单
 */
public class ConsumeRecordView extends ListView {

	public ConsumeRecordView(Context context, UserInfo userInfo) {
		super(context);
		// Height 0 with weight 1 makes the list fill the space its vertical LinearLayout parent
		// has left.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		loadRecords(userInfo);
	}

	/**
	 * 读取消费记录
	 */
	private void loadRecords(UserInfo userInfo) {
		try {
			RequestTask<PaymentRecordList> request = new RequestTask<PaymentRecordList>(
					getContext(), new LoadingView(getContext()), new PaymentRecordParser(),
					new ResultCallback<PaymentRecordList>() {

						@Override
						public void onSuccess(PaymentRecordList result) {
							// Result 1 means success. Any other code goes through onFailure with a
							// fixed message, so the server's own message is not shown.
							if (1 == result.getResult()) {
								setAdapter(new PaymentRecordsAdapter(getContext(), result.getTotalList()));
							} else {
								onFailure(result.getResult(), "获取消费记录失败");
							}
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							GameSDK.getSharedInstance().makeToast(errorMessage);
						}
					});

			// The request body is JSON with login_account and session_id taken from the passed
			// UserInfo.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("session_id", userInfo.getSessionId());

			request.execute("https://www.gamesdk.example/api/v1/consume_record", jsonObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
