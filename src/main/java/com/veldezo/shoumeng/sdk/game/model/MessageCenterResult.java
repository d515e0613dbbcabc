/*
 * Holds a message-center response: a result code, a message and a list of MessageItem entries.
 * Each entry keeps its game, content, time and flag values as strings.
 */
package com.veldezo.shoumeng.sdk.game.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表
 */
public class MessageCenterResult {

	private int result;
	private String message;
	/**
	 * The list starts as an empty ArrayList, so getMessages does not return null unless
	 * setMessages replaces it with null. The getter returns the live list, not a copy.
	 */
	private List<MessageItem> messages = new ArrayList<MessageItem>();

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

	public List<MessageItem> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageItem> messages) {
		this.messages = messages;
	}

	/**
	 * 一条消息
	 */
	public static class MessageItem {

		private String gameId;
		private String gameName;
		private String content;
		private String addTime;
		/**
		 * isNew and state are strings with setters only, so their values can be set but not read
		 * back through this class.
		 */
		private String isNew;
		private String state;
		private String title;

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

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}

		public void setIsNew(String isNew) {
			this.isNew = isNew;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
