/*
 * Builds one shared rectangular border drawable once, when the class loads: an unfilled gray
 * outline with a 5-pixel stroke.
 */
package com.veldezo.shoumeng.sdk.ui.drawable;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class BorderDrawable {
	public static final ShapeDrawable BORDER;
	
	static {
		// 矩形边框
		BORDER = new ShapeDrawable(new RectShape());
		Paint borderPaint = BORDER.getPaint();
		borderPaint.setColor(Color.GRAY);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(5);
	}

}
