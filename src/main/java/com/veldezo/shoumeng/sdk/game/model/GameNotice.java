/*
 * Holds one announcement. Id, title and content can be read back. The two time strings and the
 * post type have setters but no getters, so they cannot be read through this class.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 游戏公告
 */
public class GameNotice {

	private int id;
	private String title;
	private String content;
	/**
	 * Both times are kept as unparsed strings.
	 */
	private String overTime;
	private String publishTime;
	private int postType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}
}
