/*
 * Applies no-title and full-screen window settings to an Activity.
 */
package com.veldezo.shoumeng.sdk.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtil {

	/**
	 * 设置窗口无标题
	 */
	public static void requestNoTitle(Activity activity) {
		// Android requires this before the content view is added and throws if it is called later.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * 全屏
	 */
	public static void setFullScreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 设置无标题全屏
	 */
	public static void setNoTitleFullScreen(Activity activity) {
		// The title request goes first because it is the step that must come before any content is
		// set.
		requestNoTitle(activity);
		setFullScreen(activity);
	}

}
