/*
 * Collects device, app, game and channel values and turns them into a signed request body for the
 * init call. RequestParamsFactory fills the four device fields through the package-private
 * constructor. Callers then set the game, package and channel values, and sign serializes
 * everything.
 */
package com.veldezo.shoumeng.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.shoumeng.sdk.util.Hash;

/**
 * 初始化请求的参数：设备、应用和渠道信息
 */
public class RequestParams {

	private String deviceId;
	private String model;
	private String osVersion;
	private String packageName;
	private int gameId;
	/**
	 * Sent under the packet_id key in sign.
	 */
	private int packageId;
	private String channelId;
	private String channelParam1;
	private String channelParam2;
	private String channelParam3;
	private String channelParam4;

	RequestParams(String deviceId, String model, String osVersion, String packageName) {
		this.deviceId = deviceId;
		this.model = model;
		this.osVersion = osVersion;
		this.packageName = packageName;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChannelParam1(String channelParam1) {
		this.channelParam1 = channelParam1;
	}

	public void setChannelParam2(String channelParam2) {
		this.channelParam2 = channelParam2;
	}

	public void setChannelParam3(String channelParam3) {
		this.channelParam3 = channelParam3;
	}

	public void setChannelParam4(String channelParam4) {
		this.channelParam4 = channelParam4;
	}

	/**
	 * 生成请求数据：{"data": 参数JSON文本, "sign": MD5(参数JSON文本)}
	 */
	public String sign(String refer) {
		// Unset channel strings are null, and JSONObject.put with a null value removes the key, so
		// they are left out of the data text. Unset ints are sent as 0.
		try {
			JSONObject data = new JSONObject();
			data.put("device_code", deviceId);
			data.put("model", model);
			data.put("os_version", osVersion);
			data.put("package_name", packageName);
			data.put("game_id", gameId);
			data.put("packet_id", packageId);
			data.put("channel_id", channelId);
			data.put("channel_param1", channelParam1);
			data.put("channel_param2", channelParam2);
			data.put("channel_param3", channelParam3);
			data.put("channel_param4", channelParam4);
			data.put("refer", refer);
			String content = data.toString();
			JSONObject body = new JSONObject();
			body.put("data", content);
			// The signature covers this exact data text. The data field therefore travels as a
			// string, not a nested object, so those characters stay unchanged.
			body.put("sign", Hash.MD5(content));
			return body.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
