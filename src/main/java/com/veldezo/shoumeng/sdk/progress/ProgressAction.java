/*
 * Operations that can show a progress prompt; pay is the only one.
 */
package com.veldezo.shoumeng.sdk.progress;

/**
 * 需要显示进度的操作
 */
public enum ProgressAction {
	pay
}
