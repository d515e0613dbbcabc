package com.veldezo.shoumeng.sdk.game;

/**
 * Tells the game how GameSDK.init ended: ready for login, or an error code and message.
 */
public interface InitCallback {
    void onSuccess();

    /**
     * ShouMengSDKManager passes these values through unchanged.
     */
    void onFailure(int errorCode, String errorMsg);
}
