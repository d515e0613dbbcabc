package com.veldezo.shoumeng.sdk.game.user.view;

/**
 * Actions a web page can ask of the SDK. Only onCopy returns a result.
 */
public interface JSUserInterface {
	/**
	 * web游戏充值
	 */
	void onPayCoin();

	/**
	 * web页面借口 -> copy
	 * 
	 * @param copy
	 *            要copy的字段
	 */
	boolean onCopy(String copy);

	/**
	 * 礼包
	 * 
	 * @param giftIdStr
	 *            礼包id
	 */
	void onGetGift(String giftIdStr);

	/**
	 * 启动电话
	 *
	 * @param phone
	 *            电话
	 */
	void onStartPhone(String phone);

	/**
	 * 联系客服 -> QQ
	 * 
	 * @param qq
	 *            qq号
	 */
	void onStartQQ(String qq);

}
