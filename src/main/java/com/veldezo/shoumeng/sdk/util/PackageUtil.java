/*
 * Checks whether a package is installed by asking PackageManager for its info and treating
 * NameNotFoundException as not installed.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtil {

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
