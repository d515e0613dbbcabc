/*
 * Uses CENTER_CROP so the image fills the bounds before onDraw clips it to a circle.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class HeadImageView extends ImageView {

	private Path clipPath = new Path();

	public HeadImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 按控件大小裁成圆形后再画图片
		clipPath.reset();
		// The radius is half the shorter side, so a 100 by 60 view draws a circle of radius 30
		// centred at 50, 30.
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
