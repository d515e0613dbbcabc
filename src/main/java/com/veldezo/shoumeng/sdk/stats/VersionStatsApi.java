/*
 * Reports the SDK version to the server, together with the shared GameSDK's device, game and
 * packet ids, as a JSON body. The reply is parsed as an integer. The reply and any failure are
 * only written to the debug log.
 */
package com.veldezo.shoumeng.sdk.stats;

import android.content.Context;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.parser.LoggedIntResultParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK版本统计
 */
public class VersionStatsApi {

	/**
	 * 上报当前游戏使用的SDK版本，结果只记录日志
	 */
	public static void sendVersionStats(Context context) {
		GameSDK sdk = GameSDK.getSharedInstance();
		JSONObject jsonObject = new JSONObject();
		// A JSON error here is logged, and the request still goes out with whatever fields were
		// put before it.
		try {
			jsonObject.put("device_id", sdk.getDeviceId());
			jsonObject.put("game_id", sdk.getGameId());
			jsonObject.put("packet_id", sdk.getPacketId());
			jsonObject.put("sdk_version", "1.9");
			jsonObject.put("sdk_version_name", "2.5.3");
		} catch (JSONException e) {
			SdkLog.logException(e);
		}

		RequestTask<Integer> request = new RequestTask<Integer>(context, null,
				new LoggedIntResultParser(), new ResultCallback<Integer>() {

			@Override
			public void onSuccess(Integer result) {
				SdkLog.debugLog("sdk版本统计结果：" + result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				SdkLog.debugLog("sdk版本统计失败：" + errorCode + "-" + errorMessage);
			}
		});
		request.execute("https://www.gamesdk.example/api/v1/version_stats", jsonObject.toString());
	}
}
