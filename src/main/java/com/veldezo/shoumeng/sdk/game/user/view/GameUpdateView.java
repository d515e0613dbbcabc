/*
 * Builds a centred vertical screen with one message and one update button, and a click on the
 * button passes the given url to LocalDataUtil.openUrl. All sizes come from DensityUtil.getDip,
 * using a 10 dip base margin that is doubled for the padding and the button's top gap.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.LocalDataUtil;
import com.veldezo.shoumeng.sdk.widget.button.PayButton;

/**
 * 游戏更新界面：提示有新版本，点击按钮打开下载地址
 */
public class GameUpdateView extends LinearLayout {

	public GameUpdateView(final Context context, final String url) {
		super(context);
		int margin = DensityUtil.getDip(context, 10);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xfffafafa);
		// margin is 10 dip, so the padding is 20 dip on every side.
		setPadding(margin * 2, margin * 2, margin * 2, margin * 2);

		TextView messageView = new TextView(context);
		messageView.setText("游戏有新版本，请下载更新后再进入游戏");
		messageView.setTextColor(Color.BLACK);
		messageView.setTextSize(16);
		messageView.setGravity(Gravity.CENTER);
		addView(messageView);

		Button updateButton = new PayButton(context);
		LinearLayout.LayoutParams updateParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 200), DensityUtil.getDip(context, 45));
		updateParams.setMargins(0, margin * 2, 0, 0);
		updateButton.setLayoutParams(updateParams);
		updateButton.setText("立即更新");
		updateButton.setTextColor(Color.WHITE);
		updateButton.setTextSize(16);
		updateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalDataUtil.openUrl(context, url);
			}
		});
		addView(updateButton);
	}
}
