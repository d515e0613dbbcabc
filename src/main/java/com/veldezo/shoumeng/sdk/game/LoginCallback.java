package com.veldezo.shoumeng.sdk.game;

import com.veldezo.shoumeng.sdk.game.model.UserInfo;

/**
 * Tells the game how the login screen ended: a verified user, a failed check or a cancel.
 */
public interface LoginCallback {
    void onLoginSuccess(UserInfo userInfo);

    /**
     * Unlike init failure, no code or message is given.
     */
    void onLoginFailed();

    void onLoginCancelled();
}
