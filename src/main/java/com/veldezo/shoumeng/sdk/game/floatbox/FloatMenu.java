/*
 * Shows the ball's menu as a non-focusable pop-up window beside the ball and runs a four-state
 * cycle: hidden, opening, opened, closing. show picks a side from the ball's docking status and
 * starts the model's slide-in, and the open listener then marks the menu opened. close slides the
 * menu back, and only the close listener's finish dismisses the window. Item clicks from the model
 * are passed on to one listener, and every state change stamps lastActiveTime, which the manager's
 * idle timer reads.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.veldezo.shoumeng.sdk.game.floatbox.FloatMenuModel.AnimationFinishListener;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatMenuModel.ItemClickListener;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatMenuModel.MenuItemType;

import java.util.ArrayList;
import java.util.List;

public class FloatMenu extends PopupWindow implements ItemClickListener {

	private FloatMenuView menuView = null;

	private final static int STATE_OPENING = 0x1;
	private final static int STATE_CLOSING = 0x2;
	private final static int STATE_OPENED = 0x3;
	private final static int STATE_HIDDEN = 0x4;
	/**
	 * Starts hidden; show acts only from this state, and close only from opening or opened.
	 */
	private int state = STATE_HIDDEN;

	/**
	 * Remembers the side chosen by the last show, so close reverses the same panel.
	 */
	private boolean anchoredRight = true;
	private FloatMenuModel menuModel = null;
	private ItemClickListener itemClickListener = null;
	private long lastActiveTime = System.currentTimeMillis();

	/**
	 * Unlike the one-argument constructor, this one does not call initMenu, so menuView and
	 * menuModel stay null.
	 */
	public FloatMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FloatMenu(Context context) {
		super(context);
		initMenu(context);
	}

	public void setMenuItemClickListener(ItemClickListener menuItemClickListener) {
		this.itemClickListener = menuItemClickListener;
	}

	private void initMenu(Context context) {

		// Item order is fixed here: user center, messages, gifts area, forum, help center.
		List<MenuItemType> items = new ArrayList<MenuItemType>();
		items.add(MenuItemType.ITEM_USERCENTER);
		items.add(MenuItemType.ITEM_MESSAGE);
		items.add(MenuItemType.ITEM_GAMESAREA);
		items.add(MenuItemType.ITEM_BBS);
		items.add(MenuItemType.ITEM_HELP_CENTER);

		menuModel = new FloatMenuModel(context, items);
		menuModel.setItemClickListener(this);

		menuView = new FloatMenuView(context, menuModel.getMenuItems());
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not focusable, so focus stays with the window underneath, while outside touches can
		// still reach dismiss.
		setFocusable(false);
		setAnimationStyle(android.R.anim.fade_in);
		// Color 0 is fully transparent.
		ColorDrawable transparentBackground = new ColorDrawable(0);
		setBackgroundDrawable(transparentBackground);
		setOutsideTouchable(true); // 设置允许在外点击消失

	}

	/**
	 * Used when the ball is docked on the right: the window is placed at a negative x offset and
	 * the items slide in from the right.
	 */
	private void showOnLeft(View parent, int locationX, int locationY) {
		anchoredRight = false;
		showAtLocation(parent, Gravity.NO_GRAVITY, locationX, locationY);
		menuModel.showFromRight(menuView.getItemPxWidth());
		menuView.showRightPanel();
	}

	private void showOnRight(View parent, int locationX, int locationY) {
		anchoredRight = true;
		showAtLocation(parent, Gravity.NO_GRAVITY, locationX, locationY);
		menuModel.showFromLeft(menuView.getItemPxWidth());
		menuView.showLeftPanel();
	}

	/**
	 * Only after the close animation is the state HIDDEN and the window dismissed, which lets
	 * show() run again.
	 */
	private AnimationFinishListener closeListener = new AnimationFinishListener() {
		@Override
		public void onAnimationFinish() {
			menuView.setVisibility(View.GONE);
			setState(STATE_HIDDEN);
			dismiss();
		}
	};

	private AnimationFinishListener openListener = new AnimationFinishListener() {
		@Override
		public void onAnimationFinish() {
			setState(STATE_OPENED);
		}
	};

	public void show(FloatBox parent) {
		if (state != STATE_HIDDEN)
			return;
		menuView.setVisibility(View.VISIBLE);
		menuModel.setShowFinishListener(openListener);
		// 悬浮球位置：1 为右侧，2 为左侧
		if (parent.getStatus() == FloatBox.ALIGN_LEFT) {
			// Ball docked left: the menu starts at the ball's width and is centred vertically on
			// it. For example, a ball 60 px high and items 40 px high give y = (60 − 40) / 2 = 10.
			showOnRight(parent, parent.getWidth(), (parent.getHeight() - menuView.getItemPxHeight()) / 2);
		} else if (parent.getStatus() == FloatBox.ALIGN_RIGHT) {
			// Docked right: x is minus the menu's total width, putting the whole menu left of the
			// ball.
			showOnLeft(parent, -menuView.getTotalWidth(), (parent.getHeight() - menuView.getItemPxHeight()) / 2);
		}
		// Set after the show calls; if the ball is docked on neither side the state still becomes
		// OPENING with no popup shown.
		setState(STATE_OPENING);
	}

	/**
	 * Ignored while hidden or already closing. The window stays up until closeListener runs at the
	 * end of the hide animation.
	 */
	public void close() {
		if (state != STATE_OPENED && state != STATE_OPENING)
			return;
		menuModel.setHideFinishListener(closeListener);
		if (anchoredRight) {
			menuView.hideLeftPanel();
			menuModel.hideToLeft(menuView.getItemPxWidth());
		} else {
			menuView.hideRightPanel();
			menuModel.hideToRight(menuView.getItemPxWidth());
		}
		setState(STATE_CLOSING);
	}

	/**
	 * Setting HIDDEN first makes the dismiss below close the window at once instead of starting
	 * the animated close.
	 */
	public void onPause() {
		setState(STATE_HIDDEN);
		dismiss();
	}

	/**
	 * Every dismiss, including one from an outside touch, is routed by state. Open or opening
	 * starts the animated close, hidden really dismisses, and closing is ignored until the
	 * animation ends.
	 */
	@Override
	public void dismiss() {
		if (state == STATE_OPENED || state == STATE_OPENING) {
			close();
		} else if (state == STATE_HIDDEN) {
			super.dismiss();
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	public int getState() {
		return state;
	}

	/**
	 * Every state change counts as menu activity for the idle timer.
	 */
	public void setState(int state) {
		this.state = state;
		lastActiveTime = System.currentTimeMillis();
	}

	@Override
	public void onItemClick(MenuItemType item) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(item);
		}
	}

	public long getLastActiveTime() {
		return lastActiveTime;
	}

	/**
	 * True for every state except hidden.
	 */
	public boolean isActive() {
		if (state == STATE_CLOSING || state == STATE_OPENED || state == STATE_OPENING) {
			return true;
		}
		return false;
	}

	/**
	 * The null check covers the constructor that does not build the model.
	 */
	public void highlightItem(MenuItemType item) {
		if (menuModel != null) {
			menuModel.showRedPoint(item);
		}
	}

	public void unhighlightItem(MenuItemType item) {
		if (menuModel != null) {
			menuModel.hideRedPoint(item);
		}
	}

}
