package com.veldezo.shoumeng.sdk.game.callback;

import com.veldezo.shoumeng.sdk.game.model.UserInfo;

/**
 * Has the same shape as InfoCallback; success also delivers a single UserInfo.
 */
public interface ListCallback {
    public void onSuccess(UserInfo userInfo);

    public void onFailure(int errorCode, String errorMsg);
}
