package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi.IWXAPI): the handle that sends
 * requests to the WeChat client. See WXAPIFactory for what the stand-in does.
 */
public interface IWXAPI {

	boolean sendReq(PayReq req);
}
