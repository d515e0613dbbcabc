package com.veldezo.shoumeng.sdk.game;

/**
 * 用户中心菜单列表
 */
public class UserCenterMenu {
	//用户中心
	public static String USER_CENTER_KEY = "USER_CENTER";
	//账号安全
	public static String ACCOUNT_SECURITY_KEY = "ACCOUNT_SECURITY";
	//客服中心
	public static String CLIENT_CENTER_KEY = "CLIENT_CENTER";
	//消费记录
	public static String CONSUME_RECORD_KEY="CONSUME_RECORD";
	//消息中心
	public static String MESSAGE_CENTER_KEY = "MESSAGE_CENTER";
	//游戏论坛
	public static String GAME_FORUM_KEY = "GAME_FORUM";
	//游戏专区
	public static String GAME_AREA_KEY  = "GAME_AREA";
	//绑定手机
	public static String BIND_PHONE_KEY  = "BIND_PHONE";
	//推荐信息
	public static String RECOMMEND_KEY = "RECOMMEND";
	//消息
	public static String MESSAGE_KEY = "MESSAGE";
	//帮助
	public static String HELP_CENTER_KEY = "HELP_CENTER";
}
