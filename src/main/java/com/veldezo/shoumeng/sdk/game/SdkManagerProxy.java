/*
 * Passes every ISDKManager call on to one platform implementation held in static fields.
 * getInstance must be called first: it creates the singleton and, while no delegate is set, reads
 * the platform name from the app metadata to choose one. sdkDestroy forwards the call, then clears
 * both statics, so the next getInstance reads the metadata again.
 */
package com.veldezo.shoumeng.sdk.game;

import android.app.Activity;
import android.content.Context;

import com.veldezo.ISDKManager;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;

import mobi.shoumeng.sdk.util.MetaDataUtil;

/**
 * SDK 管理器代理，按平台名称选择实际的实现
 */
public class SdkManagerProxy implements ISDKManager {

    private static final String PLATFORM_NAME_KEY = "SHOUMENG_PLATFORM_NAME";
    private static final String DEFAULT_PLATFORM = "shoumeng";
    private static final String CHANNEL_SUFFIX = "wanjingyou";

    private static SdkManagerProxy instance;
    /**
     * Static, so every caller shares it until sdkDestroy; each forwarding method below needs
     * getInstance to have set it first.
     */
    private static ISDKManager delegate;

    /**
     * The context is not kept; only getInstance uses it.
     */
    private SdkManagerProxy(Context context) {
    }

    public static SdkManagerProxy getInstance(Context context) {
        if (null == instance) {
            instance = new SdkManagerProxy(context);
        }

        if (null == delegate) {
            // A missing key gives the default name, which does not end with the suffix, so
            // ShouMengSDKManager is chosen.
            String platformName = MetaDataUtil.getString(context, PLATFORM_NAME_KEY, DEFAULT_PLATFORM);
            // A name ending in the suffix leaves delegate unset here, and each later getInstance
            // call checks the metadata again.
            if(!platformName.endsWith(CHANNEL_SUFFIX)){
                delegate = ShouMengSDKManager.getInstance(context);
            }
        }
        return instance;
    }

    @Override
    public void sdkInit(SDKInitInfo initInfo) {
        delegate.sdkInit(initInfo);
    }

    @Override
    public void onSdkResume(Activity act) {
        delegate.onSdkResume(act);
    }

    @Override
    public void onSdkPause(Activity act) {
        delegate.onSdkPause(act);
    }

    @Override
    public void sdkLogin(SDKLoginInfo loginInfo) {
        delegate.sdkLogin(loginInfo);
    }

    @Override
    public void sdkLogout() {
        delegate.sdkLogout();
    }

    @Override
    public void sdkPay(SDKPaymentInfo info) {
        delegate.sdkPay(info);
    }

    @Override
    public void sdkRoleInfo(GameRoleInfo roleInfo) {
        delegate.sdkRoleInfo(roleInfo);
    }

    @Override
    public void sdkFloat(boolean isShow) {
        delegate.sdkFloat(isShow);
    }

    @Override
    public void sdkDestroy() {
        delegate.sdkDestroy();
        instance = null;
        delegate = null;
    }
}
