/*
 * Holds update information for a game. Only gameId and gameName have getters, so the version
 * fields, the add time and the update URL can be set but not read back through this class.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 游戏强制更新信息
 */
public class GameVersionInfo {

	private int gameId;
	private String gameName;
	/**
	 * Stored as an int here, while AppVersionInfo keeps its version code as a String.
	 */
	private int versionCode;
	private String versionName;
	private String addTime;
	private String updateUrl;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
}
