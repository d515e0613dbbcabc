/*
 * Maps a progress operation to its waiting text, and returns a generic wait text for any other
 * value.
 */
package com.veldezo.shoumeng.sdk.progress;

/**
 * 各操作的进度提示文字
 */
public class ProgressMessages {

	public static String getProgressMessage(ProgressAction action) {
		switch (action) {
		case pay:
			return "正在支付，请稍候...";
		default:
			return "请稍候...";
		}
	}
}
