/*
 * One menu row 50 dip tall, with an icon on the left, the title to its right, a phone number
 * centred in the row and an arrow on the right. The row's background turns orange while it is
 * pressed or focused and is white otherwise. setupView reads title, icon, topMargin and phone, so
 * the five-argument constructor assigns them first. The other constructors leave them null or 0.
 */
package com.veldezo.shoumeng.sdk.game.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 按钮布局，包括按钮图标、按钮文字和一个右侧箭头的图标。
 */
public class MenuItemView extends RelativeLayout {

	/**
	 * Read only once, in setupView; changing them later does not update the views, except that the
	 * phone text can be updated through setPhoneText.
	 */
	protected String title;
	protected String icon;
	protected int topMargin;
	/**
	 * Ids referenced by the RelativeLayout rules; the title is placed relative to ID_ICON.
	 */
	private final int ID_TEXT = 1;
	private final int ID_ICON = 2;
	private final int ID_ARROW = 3;
	private String phone;
	private TextView titleView;
	private TextView phoneView;
	
	public MenuItemView(android.content.Context context,
			android.util.AttributeSet attrs) {
		super(context, attrs);

		setupView(context);
	}

	public MenuItemView(Context context) {
		super(context);
		setupView(context);
	}

	public MenuItemView(Context context, String txt,
			String icon, int topMargin,String phone) {
		super(context);
		title = txt;
		this.icon = icon;
		this.topMargin = topMargin;
		this.phone = phone;
		setupView(context);
	}
	
	/**
	 * phoneView is created in setupView, which every constructor runs, so after construction this
	 * updates the visible number.
	 */
	public void setPhoneText(String phone){
		if(phoneView != null){
			phoneView.setText(phone);
		}
	}
	
	private void setupView(final Context context) {
		final int margin = DensityUtil.getDip(context, 5.0F);

		// LinearLayout.LayoutParams means the row expects a LinearLayout parent. With margin at 5
		// dip, the padding is 10 dip on the sides and 5 dip on the top and bottom.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				DensityUtil.getDip(context, 50.0F));
		lp.setMargins(0, topMargin, 0, 0);
		setLayoutParams(lp);

		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(margin * 2, margin, margin * 2, margin);

		ColorDrawable colorPressed = new ColorDrawable(0xFFFF7C00);
		ColorDrawable colorNormal = new ColorDrawable(0xFFFFFFFF);

		// The first matching state set wins. Pressed and enabled, or focused and enabled, give
		// orange; enabled alone gives white; focused but disabled gives orange; anything else
		// gives white.
		StateListDrawable sld = new StateListDrawable();
		sld.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, colorPressed);
		sld.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, colorPressed);
		sld.addState(new int[] { android.R.attr.state_enabled }, colorNormal);
		sld.addState(new int[] { android.R.attr.state_focused }, colorPressed);
		sld.addState(new int[] {}, colorNormal);
		setBackgroundDrawable(sld);

		// 图标
		ImageView imgIcon = new ImageView(context);
		LayoutParams imgIconLp = new LayoutParams(DensityUtil
				.getDip(context, 25.0F), DensityUtil.getDip(context, 25.0F));
		imgIconLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imgIconLp.addRule(RelativeLayout.CENTER_VERTICAL);
		imgIcon.setLayoutParams(imgIconLp);
		imgIcon.setId(ID_ICON);
		imgIcon.setBackgroundColor(0xFF0000FF);
		imgIcon.setBackgroundDrawable(ResourceUtil
				.getBitmapDrawable(icon));
		addView(imgIcon);

		// 标题
		titleView = new TextView(context);
		LayoutParams txtMenuLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Placed right of the icon and vertically centred, with a margin of one margin unit from
		// the icon.
		txtMenuLp.addRule(RelativeLayout.RIGHT_OF, ID_ICON);
		txtMenuLp.addRule(RelativeLayout.CENTER_VERTICAL);
		txtMenuLp.setMargins(margin, 0, 0, 0);
		titleView.setLayoutParams(txtMenuLp);
		titleView.setId(ID_TEXT);
		titleView.setText(title);
		titleView.setTextColor(0xFF000000);
		addView(titleView);
		
		// 手机号
		phoneView = new TextView(context);
		LayoutParams phoneTextLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred in the whole row, independent of where the title sits.
		phoneTextLp.addRule(CENTER_IN_PARENT);
		phoneView.setLayoutParams(phoneTextLp);
		phoneView.setId(ID_TEXT);
		phoneView.setText(phone);
		phoneView.setTextColor(0xFF000000);
		addView(phoneView);
		
		View view = new View(context);
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(view);
		
		// 转向图标
		ImageView imgNext = new ImageView(context);
		LayoutParams imgNextLp = new LayoutParams(DensityUtil
				.getDip(context, 15.0F), DensityUtil.getDip(context, 15.0F));
		// Pinned to the right edge, with an extra margin*2 on top of the row's own right padding.
		imgNextLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgNextLp.addRule(RelativeLayout.CENTER_VERTICAL);
		imgNextLp.setMargins(0, 0, margin * 2, 0);
		imgNext.setLayoutParams(imgNextLp);
		imgNext.setId(ID_ARROW);
		imgNext.setBackgroundDrawable(ResourceUtil
				.getBitmapDrawable("sm_arrow_right.png"));
		addView(imgNext);
	}
}
