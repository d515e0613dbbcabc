/*
 * Reports either the GameConfig returned on success or an error code with a message.
 */
package com.veldezo.shoumeng.sdk.game.callback;

import com.veldezo.shoumeng.sdk.game.model.GameConfig;

public interface ActivateCallback {

    public void onSuccess(GameConfig config);

    public void onFailure(int errorCode, String errorMsg);

}
