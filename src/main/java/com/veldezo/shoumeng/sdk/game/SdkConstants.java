/*
 * Builds the user-centre web page addresses from one portal base. The fixed pages are constants.
 * The forum and gift pages, and the login parameters, read the current game id and user from the
 * GameSDK singleton each time they are called, so they reflect state at call time.
 */
package com.veldezo.shoumeng.sdk.game;

import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户中心各网页的地址
 */
public class SdkConstants {

	private static final String PORTAL = "https://m.gameportal.example";

	/** 消息中心 */
	public static final String INFO_PAGE_URL = PORTAL + "/sdk/message";
	/** 游戏记录 */
	public static final String GAME_RECORD_PAGE_URL = PORTAL + "/sdk/game_record";
	/** 充值记录 */
	public static final String RECHARGE_PAGE_URL = PORTAL + "/sdk/recharge_record";
	/** 客服帮助 */
	public static final String SERVICE_PAGE_URL = PORTAL + "/sdk/service";

	/** 当前游戏的论坛 */
	public static String getForumGameUrl() {
		// Evaluated on each call, not cached, so it follows whatever game id GameSDK holds at that
		// moment.
		return PORTAL + "/bbs/game?game_id=" + GameSDK.getSharedInstance().getGameId();
	}

	/** 当前游戏的礼包中心 */
	public static String getLibaoGameUrl() {
		return PORTAL + "/libao/game?game_id=" + GameSDK.getSharedInstance().getGameId();
	}

	/**
	 * 在网页地址后加上当前登录用户的帐号和会话
	 */
	public static String appendLoginParams(String url) {
		// Needs a logged-in user. A null UserInfo makes the next line throw.
		UserInfo userInfo = GameSDK.getSharedInstance().getUserInfo();
		// LinkedHashMap keeps insertion order, so the query always lists login_account, session_id
		// and then game_id.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("login_account", userInfo.getLoginAccount());
		params.put("session_id", userInfo.getSessionId());
		params.put("game_id", GameSDK.getSharedInstance().getGameId() + "");
		// INFO_PAGE_URL has no "?", so it gets "?login_account=...". getForumGameUrl() already has
		// "?game_id=", so it gets "&login_account=...".
		return url + (url.contains("?") ? "&" : "?") + SdkStringUtil.buildQuery(params);
	}
}
