/*
 * Wraps one device id string. The field is public, so it can also be reassigned directly.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 设备信息
 */
public class DeviceInfo {

	public String deviceId;

	public DeviceInfo(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceId() {
		return deviceId;
	}
}
