/*
 * Listener with two outcomes: it receives the user's info, or is told the user cancelled.
 */
package com.veldezo.shoumeng.sdk.game;

import com.veldezo.shoumeng.sdk.game.model.UserInfo;

public interface SdkCallback {
    void onReceived(UserInfo userInfo);

    void onCancel();
}
