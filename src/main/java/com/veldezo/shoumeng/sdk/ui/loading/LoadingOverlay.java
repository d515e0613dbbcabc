/*
 * A full-size, dimmed overlay that centers a LoadingView and serves as a ProgressView for the
 * request tasks. It overrides WindowOverlayLayout's initLayout, onShow and onClose hooks. The
 * showing flag turns repeated show or close calls into no-ops, so the spinner is started and
 * stopped once per show/close cycle.
 */
package com.veldezo.shoumeng.sdk.ui.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veldezo.shoumeng.sdk.progress.ProgressAction;
import com.veldezo.shoumeng.sdk.progress.ProgressMessages;
import com.veldezo.shoumeng.sdk.widget.WindowOverlayLayout;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

public class LoadingOverlay extends WindowOverlayLayout implements ProgressView {
	private LoadingView loadingView;
	private boolean showing = false;

	public LoadingOverlay(Context context) {
		super(context);
	}

	public LoadingOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initLayout(Context context) {
		setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// 半透明背景
		setBackgroundColor(Color.argb(50, 40, 40, 40));
		setGravity(Gravity.CENTER);
		// Being clickable, the overlay consumes touches on the dimmed area instead of letting them
		// reach views beneath it.
		setClickable(true);
		// 加载进度视图
		loadingView = new LoadingView(context);
		loadingView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.getDip(context, 320), LinearLayout.LayoutParams.WRAP_CONTENT));
		// The message is fixed at the pay progress text when the layout is built; this class never
		// changes it.
		loadingView.setMessage(ProgressMessages.getProgressMessage(ProgressAction.pay));
		addView(loadingView);
		visible = false;
	}

	@Override
	protected void onShow() {
		// Guarded by the flag, so a second show does not restart the animation.
		if (!isShowing()) {
			loadingView.requestFocus();
			loadingView.show();
			setShowing(true);
		}
	}

	@Override
	protected void onClose() {
		// Closing while not showing does nothing.
		if (isShowing()) {
			loadingView.close();
			setShowing(false);
		}
	}

	public boolean isShowing() {
		return showing;
	}

	private void setShowing(boolean showing) {
		this.showing = showing;
	}
}
