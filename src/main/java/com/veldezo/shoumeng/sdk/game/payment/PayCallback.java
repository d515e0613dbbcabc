package com.veldezo.shoumeng.sdk.game.payment;

/**
 * Outcome of one payment. PayActivity finishes the screen in every method, so expect one call per
 * payment.
 */
public interface PayCallback {
	/**
	 * 支付成功，此方法中关闭支付界面
	 */
	public abstract void onPaySuccess();

	/**
	 * 取消支付，此方法中关闭支付界面
	 */
	public abstract void onPayCancelled();

	/**
	 * 支付失败
	 * 
	 * @param code 错误号
	 * @param message 错误信息
	 */
	public abstract void onPayFailed(int code, String message);
}
