/*
 * Maps a payway string from the pay screen to the payment class that handles it, and throws for
 * any payway it does not know.
 */
package com.veldezo.shoumeng.sdk.game.payment;

public class PaywayFactory {

	public final static String TENPAY = "tenpay";
	public final static String ALIPAY = "alipay";
	public final static String QRPAY = "qrpay";
	public final static String PP_MOBILE = "pp_mobile";
	public final static String UPMP = "upmp";
	public final static String MANUALPAY = "manualpay";

	public final static String CHINA_MOBILE = "china_mobile";
	public final static String CHINA_UNICOM = "china_unicom";
	public final static String CHINA_TELECOM = "china_telecom";

	public final static String CARD_PAY = "card_pay";

	public final static String WANYOUBI = "wanyoubi";
	public final static String DAIJINQUAN = "daijinquan";

	public final static String MORE_PAY_FIRST = "more_pay_first";
	public final static String MORE_PAY_SECOND = "more_pay_second";

	/**
	 * wepay is handled by JdPayment and wxpay by WechatPayment.
	 */
	public final static String WEPAY = "wepay";
	public final static String WXPAY = "wxpay";

	/**
	 * Compares with equals, so payway must not be null. The three carrier payways share
	 * YeepayCardPayment. card_pay, wanyoubi, daijinquan and both more_pay values have no branch
	 * and reach the exception below.
	 */
	public static BasePayment create(String payway) {

		if (payway.equals(TENPAY)) {
			return new TenpayPayment();
		}

		if (payway.equals(ALIPAY)) {
			return new AlipayPayment();
		}

		if (payway.equals(QRPAY)) {
			return new QrPayPayment();
		}

		if (payway.equals(PP_MOBILE)) {
			return new PayPalmPayment();
		}

		if (payway.equals(UPMP)) {
			return new UnionpayPayment();
		}

		if (payway.equals(MANUALPAY)) {
			return new BankPayment();
		}

		if (payway.equals(WEPAY)) {
			return new JdPayment();
		}

		if (payway.equals(WXPAY)) {
			return new WechatPayment();

		}

		if (payway.equals(CHINA_MOBILE) || //
				payway.equals(CHINA_UNICOM) || //
				payway.equals(CHINA_TELECOM)) {
			return new YeepayCardPayment();
		}

		// PayActivity catches this and shows its message as a toast.
		throw new IllegalStateException("没有该支付方法");

	}
}
