/*
 * Offers only a Context constructor, so it is created in code rather than inflated from XML.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 没有上下渐隐边缘的ScrollView
 */
public class NoFadeScrollView extends ScrollView {

	public NoFadeScrollView(Context context) {
		super(context);
		setVerticalFadingEdgeEnabled(false);
	}
}
