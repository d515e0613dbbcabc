/*
 * A centered loading box with a spinning icon and one line of text. init builds the hidden layout
 * once. show loads the icon, starts an endless one-second rotation and makes the view visible;
 * close hides it and stops the rotation. Text is set with setMessage, or with showMessage, which
 * sets it and shows in one step.
 */
package com.veldezo.shoumeng.sdk.ui.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;

public class LoadingView extends LinearLayout {
	private ImageView spinner;

	private TextView messageView;

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init(context);
	}

	private void init(Context context) {
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		// Starts GONE so nothing appears until show() is called; close uses this state to tell
		// whether there is anything to stop.
		setVisibility(View.GONE);
		// 消耗点击事件
		setClickable(true);

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		contentLayout.setGravity(Gravity.CENTER);
		// The box is at least 300 by 90 dp even when the message is short.
		contentLayout.setMinimumWidth(DensityUtil.getDip(context, 300));
		contentLayout.setMinimumHeight(DensityUtil.getDip(context, 90));

		// A nine-patch background stretches to the box size without distorting its edges.
		ViewUtil.setBackground(contentLayout,
				ResourceUtil.getNinePatchDrawable("pup_bg.9.png"));
		addView(contentLayout);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 25), DensityUtil.getDip(context, 25));
		// Leaves an 8 dp gap between the 25 dp square icon and the text.
		params.rightMargin = DensityUtil.getDip(context, 8);
		spinner = new ImageView(context);
		spinner.setLayoutParams(params);
		contentLayout.addView(spinner);

		messageView = new TextView(context);
		LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(lpContent);
		messageView.setTextColor(Color.BLACK);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		contentLayout.addView(messageView);
	}

	/**
	 * Returns this so calls can be chained, as in setMessage(text).show().
	 */
	public final LoadingView setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	public final void show() {
		// 1. 加载图片资源
		ViewUtil.setImage(spinner, ResourceUtil.getBitmapDrawable("loading.png"));

		// 2. 设置旋转动画
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setDuration(1000);
		animation.setInterpolator(new LinearInterpolator());
		
		spinner.setAnimation(animation);

		// 设置显示
		setVisibility(View.VISIBLE);
	}

	public void showMessage(String message) {
		setMessage(message);
		show();
	}

	public void close() {
		// Already hidden: returning early leaves an idle spinner untouched.
		if (getVisibility() == View.GONE) {
			return;
		}

		// 隐藏
		setVisibility(View.GONE);
		// 停止旋转动画
		spinner.clearAnimation();
	}
}
