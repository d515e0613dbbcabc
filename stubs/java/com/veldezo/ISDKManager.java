package com.veldezo;

import android.app.Activity;

import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;

/**
 * Stand-in for the host framework's SDK contract (com.veldezo.ISDKManager), which the game's
 * framework hands each channel SDK's calls through.
 */
public interface ISDKManager {

	void sdkInit(SDKInitInfo initInfo);

	void onSdkResume(Activity act);

	void onSdkPause(Activity act);

	void sdkLogin(SDKLoginInfo loginInfo);

	void sdkLogout();

	void sdkPay(SDKPaymentInfo info);

	void sdkRoleInfo(GameRoleInfo roleInfo);

	void sdkFloat(boolean isShow);

	void sdkDestroy();
}
