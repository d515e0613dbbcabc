/*
 * Full-screen translucent overlay shown while a request runs: initLayout centers an SDK loading
 * widget on a dimmed backdrop, and onShow and onClose forward to that widget's show and close.
 * PhoneBindDialog passes a new instance to each RequestTask as its ProgressView.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.WindowOverlayLayout;
import com.veldezo.shoumeng.sdk.ui.loading.ProgressView;

public class LoadingView extends WindowOverlayLayout implements ProgressView {
	private com.veldezo.shoumeng.sdk.ui.loading.LoadingView loadingView;

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initLayout(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.argb(50, 40, 40, 40));
		setGravity(Gravity.CENTER);
		// Clickable so touches on the dimmed area are consumed instead of reaching the dialog
		// beneath.
		setClickable(true);

		loadingView = new com.veldezo.shoumeng.sdk.ui.loading.LoadingView(context);
		loadingView
				.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
						.getDip(context, 320),
						LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingView.setMessage("努力加载中...");
		addView(loadingView);
		// Starts hidden through the inherited visible flag; showing it is left to the caller.
		visible = false;
	}

	@Override
	protected void onShow() {
		loadingView.show();
	}

	@Override
	protected void onClose() {
		loadingView.close();
	}
}
