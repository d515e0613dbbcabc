/*
 * Reports either the UserInfo fetched on success or an error code with a message.
 */
package com.veldezo.shoumeng.sdk.game.callback;

import com.veldezo.shoumeng.sdk.game.model.UserInfo;

public interface InfoCallback {

    public void onSuccess(UserInfo userInfo);

    public void onFailure(int errorCode, String errorMsg);

}
