/*
 * A LinearLayout whose background is a bitmap looked up by file name through ResourceUtil, with a
 * transparent background as the fallback. Both constructors apply it right after super.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;

public class BackgroundLayout extends LinearLayout {

	public BackgroundLayout(Context context,String bgFileName) {
		super(context);
		applyBackground(context,bgFileName);
	}

	public BackgroundLayout(Context context, AttributeSet attrs,String bgFileName) {
		super(context, attrs);
		applyBackground(context,bgFileName);
	}

	private void applyBackground(Context context,String bgFileName) {
		Drawable drawable = ResourceUtil.getBitmapDrawable(bgFileName);
		// When no drawable is returned, the background is set to transparent rather than left at
		// its default.
		if (drawable != null)
			setBackgroundDrawable(drawable);
		else
			setBackgroundColor(Color.TRANSPARENT);
	}
}
