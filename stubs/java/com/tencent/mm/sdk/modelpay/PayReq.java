package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk.modelpay.PayReq): the pay request that
 * IWXAPI.sendReq hands to the WeChat client; only the fields the SDK fills.
 */
public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
