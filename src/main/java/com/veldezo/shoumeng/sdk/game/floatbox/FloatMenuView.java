/*
 * Lays out the given FloatMenuItem views in one horizontal row, each a fixed 50dp square. It
 * reports the item size and the row width so a caller can position the row beside the float ball.
 * The show methods set a side-specific panel image as the background, and both hide methods clear
 * the background to null.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

import java.util.List;

/**
 * 悬浮菜单的内容：菜单项横向排成一行，放在悬浮球一侧的面板上；面板背景随所在的一侧变化。
 */
public class FloatMenuView extends LinearLayout {

	private int itemPxWidth;
	private int itemPxHeight;
	private int itemCount;

	public FloatMenuView(Context context, List<FloatMenuItem> items) {
		super(context);
		// 菜单项与悬浮球一样大：50dp
		itemPxWidth = DensityUtil.getDip(context, 50);
		itemPxHeight = DensityUtil.getDip(context, 50);
		// The count is taken once, at construction, so adding views later or changing the list
		// does not change getTotalWidth.
		itemCount = items.size();
		setOrientation(LinearLayout.HORIZONTAL);
		for (FloatMenuItem item : items) {
			addView(item, new LinearLayout.LayoutParams(itemPxWidth, itemPxHeight));
		}
	}

	public int getItemPxWidth() {
		return itemPxWidth;
	}

	public int getItemPxHeight() {
		return itemPxHeight;
	}

	public int getTotalWidth() {
		// Example: 4 items, each converting to 100px, give 400px. Padding and the panel background
		// are not included.
		return itemPxWidth * itemCount;
	}

	// 菜单在悬浮球右侧：面板贴着左边
	public void showLeftPanel() {
		ViewUtil.setBackground(this, ResourceUtil.getBitmapDrawable("floatview_panel_left.png"));
	}

	// 菜单在悬浮球左侧：面板贴着右边
	public void showRightPanel() {
		ViewUtil.setBackground(this, ResourceUtil.getBitmapDrawable("floatview_panel_right.png"));
	}

	public void hideLeftPanel() {
		ViewUtil.setBackground(this, null);
	}

	public void hideRightPanel() {
		ViewUtil.setBackground(this, null);
	}
}
