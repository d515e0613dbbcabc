/*
 * Contract the request tasks use: show before a request, close after.
 */
package com.veldezo.shoumeng.sdk.ui.loading;

/**
 * 显示进度的视图
 * 
 */
public interface ProgressView {
	void show();

	void close();
}
