package com.wangyin.wepay;

/**
 * Stand-in for the JD/Wangyin WePay SDK's TradeInfo (com.wangyin.wepay.TradeInfo): the trade that
 * WePay.pay is asked to pay; only the fields the SDK fills.
 */
public class TradeInfo {

	public String token;
	public String merchantUserId;
	public String merchantMobile;
	public String merchantNum;
	public String merchantRemark;
	public String tradeNum;
	public String tradeName;
	public String tradeDescription;
	public String tradeTime;
	public int tradeAmount;
	public String currency;
	public String notifyUrl;
	public String merchantSign;
}
