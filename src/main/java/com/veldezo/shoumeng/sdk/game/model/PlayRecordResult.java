/*
 * Holds a play-record response: a result code, a message and a list of PlayRecord entries. Each
 * entry keeps a game id, a game name and a last login time as strings.
 */
package com.veldezo.shoumeng.sdk.game.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏记录列表
 */
public class PlayRecordResult {

	private int result;
	private String message;
	/**
	 * The list starts as an empty ArrayList and has no setter, so getPlayRecords never returns
	 * null. Entries can only be added through the list that the getter returns.
	 */
	private List<PlayRecord> playRecords = new ArrayList<PlayRecord>();

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<PlayRecord> getPlayRecords() {
		return playRecords;
	}

	/**
	 * 一条游戏记录
	 */
	public static class PlayRecord {

		private String gameId;
		private String gameName;
		private String lastLoginTime;

		public String getGameId() {
			return gameId;
		}

		public void setGameId(String gameId) {
			this.gameId = gameId;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getLastLoginTime() {
			return lastLoginTime;
		}

		public void setLastLoginTime(String lastLoginTime) {
			this.lastLoginTime = lastLoginTime;
		}
	}
}
