/*
 * Declares eight callbacks with no implementation here: a message toast, payment outcome events
 * including a failure code and description, a string getter and a load trigger.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

public interface JSPayInterface {
	public void showToast(String msg);

	public void onPayCoin();

	public void onPaySucceed();

	public void onPayCancelled();

	public void onPayFailed(int code, String desc);

	public void onSetPayPassword();

	public String getInfo();

	public void loadUrl();

}
