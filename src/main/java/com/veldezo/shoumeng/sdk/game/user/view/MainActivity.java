/*
 * Shows the user center view and refreshes it each time the activity resumes, including the first
 * start and every return from another screen. Two independent requests run. One fetches a task
 * count into the view's unread count, and the other fetches the profile into the info and name
 * views. Both read the account and session id from the shared UserInfo at call time, and their
 * responses can arrive in either order.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.PlayerProfile;
import com.veldezo.shoumeng.sdk.game.model.parser.TaskStatusParser;
import com.veldezo.shoumeng.sdk.game.model.parser.PlayerProfileParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	UserCenterView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = new UserCenterView(this);

		setContentView(contentView);
	}

	@Override
	protected void onResume() {
		super.onResume();

		/** 查询是否有需要完成的任务 */
		checkTaskStatus();

		/** 向服务器请求当前用户的最新信息 */
		loadUserInfo();
	}

	private void checkTaskStatus() {
		// No loading view is passed, and failures are dropped silently, so this check never
		// interrupts the screen.
		RequestTask<Integer> request = new RequestTask<Integer>(MainActivity.this, null, new TaskStatusParser(), new ResultCallback<Integer>() {

			@Override
			public void onSuccess(Integer result) {
				SdkLog.debugLog(result + "");
				contentView.setUnreadCount(result);
			}

			@Override
			public void onFailure(int errorCode, String message) {
			}
		});

		Map<String, String> map = new HashMap<String, String>();
		map.put("login_account", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
		map.put("session_id", GameSDK.getSharedInstance().getUserInfo().getSessionId());
		// Parameters travel in the query string built by buildQuery, with not_receiving fixed to
		// 1.
		map.put("not_receiving", "1");
		request.execute("https://w.taskhub.example/score/task/wjy_is_tasked?" + SdkStringUtil.buildQuery(map));
	}

	private void loadUserInfo() {
		RequestTask<PlayerProfile> request = new RequestTask<PlayerProfile>(MainActivity.this, null, new PlayerProfileParser(), new ResultCallback<PlayerProfile>() {

			@Override
			public void onSuccess(PlayerProfile result) {

				// A null parse result is reported as a data error instead of being shown.
				if (result != null) {
					String info = contentView.formatInfo(result.getNickName(), result.getLevel(), result.getCoin(), result.getScore());

					contentView.getInfoView().setText(Html.fromHtml(info));

					// The name view may be absent, so it is filled only when present.
					if (contentView.getNameView() != null) {
						contentView.getNameView().setText(result.getLoginAccount());
					}
				} else {
					GameSDK.showToast(MainActivity.this, "获取用户数据错误");
				}
			}

			@Override
			public void onFailure(int errorCode, String message) {
				GameSDK.showToast(MainActivity.this, message);
			}
		});

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("login_account", GameSDK.getSharedInstance().getUserInfo().getLoginAccount());
			jsonObject.put("session_id", GameSDK.getSharedInstance().getUserInfo().getSessionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		request.execute("https://www.gamehub.example/api/v3/user_info", jsonObject.toString());
	}
}
