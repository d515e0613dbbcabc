/*
 * Reports either the DeviceInfo fetched on success or an error code with a message.
 */
package com.veldezo.shoumeng.sdk.game.callback;

import com.veldezo.shoumeng.sdk.game.model.DeviceInfo;

public interface DataCallback {
    public void onSuccess(DeviceInfo deviceInfo);

    public void onFailure(int errorCode, String errorMsg);
}
