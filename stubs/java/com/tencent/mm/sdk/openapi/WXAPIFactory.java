package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi.WXAPIFactory): a billing
 * service, so nothing is ever paid through it. There is no WeChat client here, so sendReq answers
 * false (not sent) and no pay result ever comes back; the SDK has no WeChat result path to feed.
 * No network.
 */
public class WXAPIFactory {

	private static PayReq lastRequest;

	/** For tests only: the last request handed to sendReq, or null. */
	public static PayReq getLastRequest() {
		return lastRequest;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(PayReq req) {
				lastRequest = req;
				// 没有微信客户端，请求发不出去
				return false;
			}
		};
	}
}
