/*
 * Shows the play records of one account as a list. Construction sends a request carrying the
 * account's login name and session id. On result code 1 the callback installs a PlayRecordsAdapter
 * over the result. Any other code, or a failure reported to the callback, shows the message as a
 * toast and leaves the list empty.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldezo.shoumeng.sdk.adapter.PlayRecordsAdapter;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.PlayRecordResult;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.GameListParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;

import org.json.JSONObject;

/**
 * 游戏记录列表：创建时向服务器读取该账号玩过的游戏
 */
public class GameRecordView extends ListView {

	public GameRecordView(Context context, UserInfo userInfo) {
		super(context);
		// Zero height with weight 1 makes the list fill whatever vertical space a vertical
		// LinearLayout parent has left after its other children.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// The request starts inside the constructor, so each new instance triggers its own load.
		loadRecords(userInfo);
	}

	/**
	 * 读取游戏记录
	 */
	private void loadRecords(UserInfo userInfo) {
		try {
			RequestTask<PlayRecordResult> request = new RequestTask<PlayRecordResult>(
					getContext(), new LoadingView(getContext()), new GameListParser(),
					new ResultCallback<PlayRecordResult>() {

						@Override
						public void onSuccess(PlayRecordResult result) {
							// Only result code 1 fills the list; every other code is routed to
							// onFailure below with the message from the result.
							if (1 == result.getResult()) {
								setAdapter(new PlayRecordsAdapter(getContext(), result));
							} else {
								onFailure(result.getResult(), result.getMessage());
							}
						}

						@Override
						public void onFailure(int errorCode, String errorMessage) {
							GameSDK.getSharedInstance().makeToast(errorMessage);
						}
					});

			// The request body is a JSON object holding the account and the session id, sent in
			// its string form.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("login_account", userInfo.getLoginAccount());
			jsonObj.put("session_id", userInfo.getSessionId());

			request.execute("https://www.gamesdk.example/api/v1/game_record", jsonObj.toString());
		} catch (Exception e) {
			// A failure while building the body or starting the request is only printed; no toast
			// appears and the list stays empty.
			e.printStackTrace();
		}
	}
}
