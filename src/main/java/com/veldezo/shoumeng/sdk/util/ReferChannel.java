/*
 * Holds one referral channel record made of three strings, and converts it to and from the JSON
 * object that ChannelInfoManager stores. Two records count as the same only when all three fields
 * are equal.
 */
package com.veldezo.shoumeng.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐的渠道信息
 * getAppId() 推荐的appId
 * getChannel() 推荐的渠道信息
 * getPacketId() 推荐的包ID
 */
public class ReferChannel {
	// 推荐的appId
	private String appId;

	// 推荐的渠道信息
	private String channel;

	// 推荐的packetId
	private String packetId;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPacketId() {
		return packetId;
	}

	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	/**
	 * A null field leaves its key out of the object, because JSONObject.put with a null value
	 * removes that name.
	 */
	public static JSONObject toJson(ReferChannel referChannel) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("appId", referChannel.getAppId());
			jsonObject.put("channel", referChannel.getChannel());
			jsonObject.put("packetId", referChannel.getPacketId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * A missing key throws at getString. The fields set before it are kept, the rest stay null,
	 * and the partial record is still returned.
	 */
	public static ReferChannel fromJson(JSONObject jsonObject) {
		ReferChannel referChannel = new ReferChannel();

		try {
			referChannel.setAppId(jsonObject.getString("appId"));
			referChannel.setChannel(jsonObject.getString("channel"));
			referChannel.setPacketId(jsonObject.getString("packetId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return referChannel;
	}

	/**
	 * Calls equals on each field of the argument, so those fields must be non-null. A null field
	 * in this record simply never matches.
	 */
	public boolean isSameAs(ReferChannel referChannel) {
		if (referChannel == null) {
			return false;
		}

		if (referChannel.getAppId().equals(appId)
				&& referChannel.getChannel().equals(channel)
				&& referChannel.getPacketId().equals(packetId)) {
			return true;
		} else {
			return false;
		}
	}
}
