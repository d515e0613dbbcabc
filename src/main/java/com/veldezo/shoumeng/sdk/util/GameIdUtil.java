/*
 * Stores the game id under the game_id key of the SDK preferences.
 */
package com.veldezo.shoumeng.sdk.util;

import android.content.Context;

/**
 * 保存当前游戏ID
 */
public class GameIdUtil {

	public static void saveGameId(Context context, int gameId) {
		PrefsHelper.getInstance(context).putInt("game_id", gameId);
	}
}
