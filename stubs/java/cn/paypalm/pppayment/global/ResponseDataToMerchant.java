package cn.paypalm.pppayment.global;

/**
 * Stand-in for the PayPalm SDK's ResponseDataToMerchant (cn.paypalm.pppayment.global): the
 * callback that receives the pay result (1 paid, -4/-5 cancelled).
 */
public interface ResponseDataToMerchant {

	void responseData(int resultCode, String resultMsg);
}
