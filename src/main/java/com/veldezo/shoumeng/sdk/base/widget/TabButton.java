/*
 * A button whose background switches with its selected state: orange when selected, light grey
 * otherwise. Both shapes are rounded with a radius of 5.
 */
package com.veldezo.shoumeng.sdk.base.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.util.ViewUtil;
import com.veldezo.shoumeng.sdk.widget.RoundedRectDrawable;

/**
 * 选项卡按钮：选中时橙色底，未选中时浅灰底（文字颜色由使用者设置）
 */
public class TabButton extends Button {

	public TabButton(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_selected }, new RoundedRectDrawable(0xffee751a, 5.0F));
		// The empty state set matches every state. It has to be added after the selected entry,
		// because StateListDrawable uses the first entry that matches.
		states.addState(new int[] {}, new RoundedRectDrawable(0xffe6e6e6, 5.0F));
		ViewUtil.setBackground(this, states);
	}
}
