/*
 * One play-record row: game id, game name and login time side by side and centered. Each is filled
 * through a setter that parses its string as HTML, so tagged strings show with their styling.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 游戏记录的一行：游戏ID、游戏名称、登陆时间（文字可带HTML颜色）
 */
public class PlayRecordItemView extends LinearLayout {

	private TextView gameIdText;
	private TextView gameNameText;
	private TextView loginTimeText;

	public PlayRecordItemView(Context context) {
		super(context);
		int margin = DensityUtil.getDip(context, 5);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(margin, margin * 2, margin, margin * 2);

		// Weights 1:2:2 split the row width into fifths: with 500px free, the id gets 100px and
		// the name and the time 200px each.
		gameIdText = createText(context, 1);
		gameNameText = createText(context, 2);
		loginTimeText = createText(context, 2);
	}

	private TextView createText(Context context, float weight) {
		TextView textView = new TextView(context);
		textView.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, weight));
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		textView.setTextColor(Color.BLACK);
		addView(textView);
		return textView;
	}

	public void setGameId(String gameId) {
		// Html.fromHtml turns tags such as font colours into styled text; a string without tags or
		// entities shows as it is.
		gameIdText.setText(Html.fromHtml(gameId));
	}

	public void setGameName(String gameName) {
		gameNameText.setText(Html.fromHtml(gameName));
	}

	public void setLoginTime(String loginTime) {
		loginTimeText.setText(Html.fromHtml(loginTime));
	}
}
