/*
 * A debug flag plus two pass-throughs to SdkLog, one for messages and one for exceptions; these
 * methods do not read the flag.
 */
package com.veldezo.shoumeng.sdk.util;

import com.veldezo.shoumeng.sdk.game.SdkLog;

/**
 * 调试开关
 */
public class DebugConfig {

	/** 是否输出调试日志 */
	public static boolean ENABLE = false;

	public static void log(String message) {
		SdkLog.debugLog(message);
	}

	public static void e(Exception e) {
		SdkLog.logException(e);
	}
}
