/*
 * Custom Button whose state images are set during construction; each constructor calls init after
 * the superclass constructor, so code-created and XML-inflated instances look the same.
 */
package com.veldezo.shoumeng.sdk.game.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

public class RetreatButton extends Button {

	public RetreatButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RetreatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RetreatButton(Context context) {
		super(context);
		init();
	}

	/**
	 * Passes one bitmap for all three state images handed to setStateImage; a subclass can
	 * override init to change them.
	 */
	protected void init() {
		ViewUtil.setStateImage(this,
				ResourceUtil.getBitmapDrawable("sm_Retreat.png"),
				ResourceUtil.getBitmapDrawable("sm_Retreat.png"),
				ResourceUtil
						.getBitmapDrawable("sm_Retreat.png"));
	}
}
