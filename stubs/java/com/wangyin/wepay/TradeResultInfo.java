package com.wangyin.wepay;

import java.io.Serializable;

/**
 * Stand-in for the JD/Wangyin WePay SDK's TradeResultInfo (com.wangyin.wepay.TradeResultInfo): the
 * answer WePay returns in the result extra "payResult" (resultStatus 0 cancelled, 1 paid).
 */
public class TradeResultInfo implements Serializable {

	public int resultStatus;
	public String token;
}
