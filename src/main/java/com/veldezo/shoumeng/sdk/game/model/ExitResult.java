/*
 * Holds an image URL and a link string, both plain fields read and written through accessors.
 */
package com.veldezo.shoumeng.sdk.game.model;

/**
 * 退出/Logo 图片信息
 */
public class ExitResult {

	private String imageUrl;
	private String link;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
