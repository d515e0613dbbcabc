/*
 * The platform adapter: a single instance that turns each ISDKManager call into calls on GameSDK
 * and FloatBoxManager. sdkInit must come first. It stores the activity, creates the GameSDK
 * instance, registers the switch-account listener and, once init succeeds, builds the float box
 * before telling the game. Later calls use GameSDK.getSharedInstance(). sdkDestroy tears down
 * GameSDK, then the float box, and clears the stored activity.
 */
package com.veldezo.shoumeng.sdk.game;

import android.app.Activity;
import android.content.Context;

import com.veldezo.ISDKManager;
import com.veldezo.entity.GameRoleInfo;
import com.veldezo.entity.SDKInitInfo;
import com.veldezo.entity.SDKLoginInfo;
import com.veldezo.entity.SDKPaymentInfo;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatBoxManager;

/**
 * 手盟SDK的平台实现：把平台框架的每个调用交给 GameSDK 和悬浮球
 */
public class ShouMengSDKManager implements ISDKManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ShouMengSDKManager instance;

    /**
     * Set by sdkInit, used by the init callback and by sdkLogout, and cleared by sdkDestroy.
     * sdkLogout before sdkInit, or after sdkDestroy, passes null.
     */
    private Activity activity;

    private ShouMengSDKManager() {
    }

    public static ShouMengSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShouMengSDKManager();
        }
        return instance;
    }

    @Override
    public void sdkInit(final SDKInitInfo initInfo) {
        activity = initInfo.getActivity();
        GameSDK sdk = GameSDK.getInstance2(activity);
        // The listener is registered before init starts, so it is in place for any account switch
        // after that.
        sdk.setSwitchAccountListener(initInfo.getSwitchAccountCallback());
        sdk.init(activity, initInfo.getChannelId(), new InitCallback() {
            @Override
            public void onSuccess() {
                // 初始化成功后创建悬浮球（后台统计在登录成功后开始）
                GameSDK.getSharedInstance().initFloatBox(activity);
                initInfo.getInitCallback().onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                initInfo.getInitCallback().onFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onSdkResume(Activity act) {
        FloatBoxManager.onResume(act);
    }

    @Override
    public void onSdkPause(Activity act) {
        FloatBoxManager.onPause(act);
    }

    @Override
    public void sdkLogin(SDKLoginInfo loginInfo) {
        GameSDK.getSharedInstance().openLogin(loginInfo.getActivity(), loginInfo.getLoginCallback());
    }

    @Override
    public void sdkLogout() {
        // Switches using the activity stored at init, not an activity passed in by the caller.
        GameSDK.getSharedInstance().switchAccount(activity);
    }

    @Override
    public void sdkPay(SDKPaymentInfo info) {
        GameSDK.getSharedInstance().pay(info.getActivity(), info.getServerId(), info.getCpOrderId(),
                info.getAmount(), info.getRatio(), info.getUnitName(), info.isAmountSelectable(),
                info.getPayCallback());
    }

    @Override
    public void sdkRoleInfo(GameRoleInfo roleInfo) {
        // Role info is only written to the debug log.
        SdkLog.debugLog("角色信息：" + roleInfo.getServerId() + " " + roleInfo.getRoleName() + " "
                + roleInfo.getRoleLevel());
    }

    @Override
    public void sdkFloat(boolean isShow) {
        GameSDK.getSharedInstance().setFloatVisible(isShow);
    }

    @Override
    public void sdkDestroy() {
        // GameSDK is destroyed before the float box manager. After this call the stored activity
        // is null until sdkInit runs again.
        GameSDK.getSharedInstance().destroy();
        FloatBoxManager.destroy();
        activity = null;
    }
}
