/*
 * Builds a state list drawable for buttons from either three colours, turned into
 * RoundedRectDrawables, or two ready drawables. All constructors funnel into addStates, which
 * registers the same ordered rule set. Constructors given no disabled colour or drawable reuse the
 * normal one for the disabled state.
 */
package com.veldezo.shoumeng.sdk.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 按钮样式类
 */
public class ButtonStateDrawable extends StateListDrawable {
	private static final float DEFAULT_RADIUS=5.0f;
	
	public ButtonStateDrawable(int backgroundColor, int pressedColor) {
		this(DEFAULT_RADIUS, backgroundColor, pressedColor, backgroundColor);
	}
	public ButtonStateDrawable(int backgroundColor, int pressedColor,int disableColor) {
		this(DEFAULT_RADIUS, backgroundColor, pressedColor, disableColor);
	}
	/**
	 * 直接用背景图片
	 */
	public ButtonStateDrawable(Drawable normal, Drawable pressed) {
		addStates(normal,pressed,normal);
	}
	public ButtonStateDrawable(float cornerRadius,int backgroundColor, int pressedColor,int disableColor) {
		RoundedRectDrawable normal = new RoundedRectDrawable(backgroundColor,cornerRadius);
		RoundedRectDrawable pressed = new RoundedRectDrawable(pressedColor,cornerRadius);
		RoundedRectDrawable disable = new RoundedRectDrawable(disableColor,cornerRadius);
		addStates(normal, pressed, disable);
	}
	public ButtonStateDrawable(float cornerRadius,Drawable normal, Drawable pressed) {
		addStates(normal,pressed,normal);
	}
	

	private void addStates(Drawable normal, Drawable pressed,Drawable disable) {
		// StateListDrawable picks the first matching entry. The pressed and focused rules for
		// enabled buttons must therefore come before the plain enabled rule, and the empty set
		// comes last to catch any state left over.
		addState(new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);
		addState(new int[] {android.R.attr.state_focused,android.R.attr.state_enabled}, pressed);
		addState(new int[] {android.R.attr.state_enabled}, normal);
		addState(new int[] {-android.R.attr.state_enabled}, disable);
		addState(new int[] {android.R.attr.state_focused}, pressed);
		addState(new int[] {}, normal);
	}
}
