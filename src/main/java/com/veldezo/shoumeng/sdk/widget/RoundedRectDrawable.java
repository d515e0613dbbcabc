/*
 * Configures a GradientDrawable as a filled rounded rectangle. Each constructor sets a fill colour
 * and a corner radius, and some also add a 1-pixel stroke. The array constructor expands two or
 * four radii into the eight values setCornerRadii expects, and falls back to a radius of 15 for
 * any other length.
 */
package com.veldezo.shoumeng.sdk.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 圆角矩形绘图类
 */
public class RoundedRectDrawable extends GradientDrawable {
	
	private static final float CORNER_RADIUS=15;
	private static final int STROKE_WIDTH=1;
	private static final int COLOR_NORMAL=Color.parseColor("#f2f2f2");
	private static final int COLOR_DISABLED=Color.parseColor("#DFDFE0");
	
	int[] gradientColors = new int[]{
			0xFF255779, 0xFF3E7492, 0xFFA6C0CD
			};

	/**
	 * 初始化灰色圆角矩形绘图类
	 */
	public RoundedRectDrawable() {
		setCornerRadius(CORNER_RADIUS);
		setColor(COLOR_DISABLED);
	}
	
	/**
	 * 初始化指定颜色的圆角矩形绘图类
	 */
	public RoundedRectDrawable(int normalColor) {
		setCornerRadius(CORNER_RADIUS);
		setColor(normalColor);
		
	}
	
	public RoundedRectDrawable(int normalColor,float cornerRadius) {
		setCornerRadius(cornerRadius);
		setStroke(STROKE_WIDTH, normalColor);
		setColor(normalColor);
	}	
	
	public RoundedRectDrawable(int normalColor,int borderColor,float cornerRadius) {
		setCornerRadius(cornerRadius);
		setStroke(STROKE_WIDTH, borderColor);
		setColor(normalColor);
	}	
	
	/**
	 * 自定义圆角矩形绘图类
	 * @param normalColor 颜色
	 * @param cornerRadius 圆角半径，为动态数组<br>
	 * len == 2：cornerRadius[0] 前两个圆角值，cornerRadius[1] 后两个圆角值<br>
	 * len == 4：所有圆角半径<br>
	 * 其他长度：使用默认圆角半径<br>
	 */
	public RoundedRectDrawable(int normalColor, float[] cornerRadius) {
		if (cornerRadius.length == 2) {
			// setCornerRadii takes x and y pairs clockwise from top-left. Two radii such as {8, 4}
			// therefore become {8,8,8,8,4,4,4,4}, giving 8 to the top-left and top-right corners
			// and 4 to the bottom-right and bottom-left.
			setCornerRadii(new float[] {
					cornerRadius[0], cornerRadius[0],
					cornerRadius[0], cornerRadius[0], 
					cornerRadius[1], cornerRadius[1], 
					cornerRadius[1], cornerRadius[1] 
			});
		} 
		else if (cornerRadius.length == 4) {
			setCornerRadii(new float[] {
					cornerRadius[0], cornerRadius[0],
					cornerRadius[1], cornerRadius[1], 
					cornerRadius[2], cornerRadius[2], 
					cornerRadius[3], cornerRadius[3]
			});
		}
		else{
			setCornerRadius(CORNER_RADIUS);
		}
		setColor(normalColor);
	}
	
}
