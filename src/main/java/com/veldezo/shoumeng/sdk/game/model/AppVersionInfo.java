/*
 * Holds version data for an app. Only id can be read back; the other five fields have setters but
 * no getters in this class.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 应用版本信息
 */
public class AppVersionInfo {

	private String id;
	/**
	 * The version code is stored as a String, so comparing two codes by number requires parsing
	 * them first.
	 */
	private String versionCode;
	private String versionName;
	private String versionTime;
	private String downloadUrl;
	private String workVersionCode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionTime(String versionTime) {
		this.versionTime = versionTime;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setWorkVersionCode(String workVersionCode) {
		this.workVersionCode = workVersionCode;
	}
}
