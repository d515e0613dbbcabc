/*
 * Abstract base for the SDK's rounded dialog panels: init() stacks an optional title bar above an
 * optional content area inside a vertical LinearLayout, each part coming from an overridable
 * factory method. The title bar is a RelativeLayout with centered text and optional left and right
 * views, whose clicks are routed to onLeftButtonClick and onRightButtonClick. Subclasses shape the
 * dialog by overriding those factories and checkCancelable, and no view exists until init() is
 * called after construction.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.ButtonStateDrawable;
import com.veldezo.shoumeng.sdk.widget.RoundedRectDrawable;

public abstract class BaseDialogView extends LinearLayout {

	/**
	 * Corner radius for the outer background, the title's corners and the content's corners; it is
	 * also reused as the title padding, passed there as raw pixels rather than through
	 * DensityUtil.getDip.
	 */
	protected static final int radius = 10;
	private static final int titleBackgroundColor = 0xff444444;
	/**
	 * Width used for both the title and the content, so the two parts line up; titleHeightDp also
	 * sizes the title bar and its side views.
	 */
	protected final int contentWidthDp = 310;
	protected final int titleHeightDp = 50;
	protected final int smallWidthDp = 275;

	/**
	 * Set only by createTitleView, so setTitle does nothing before init() or when a subclass
	 * replaces createTitleView without calling it.
	 */
	private TextView titleText;

	public BaseDialogView(Context context) {
		// Builds no views, so subclass fields assigned after super(context) are ready when init()
		// calls the factory methods.
		super(context);
		
	}

	/**
	 * 初始化
	 */
	public void init() {
		layoutViews(getContext());

	}

	/**
	 * 划分界面，设置圆角边界
	 */
	private void layoutViews(Context context) {
		// A null from either factory leaves that part out; the title passes radius for the first
		// two of its four corner values and the content for the last two.
		setBackgroundDrawable(new RoundedRectDrawable(Color.TRANSPARENT,
				radius));
		setOrientation(LinearLayout.VERTICAL);

		// 标题
		View titleView = createTitleView(context);
		if (titleView != null) {
			titleView.setPadding(radius, radius, radius, radius);
			titleView.setBackgroundDrawable(new RoundedRectDrawable(
					titleBackgroundColor, new float[] { radius, radius, 0, 0 }));
			LayoutParams layoutParams = new LayoutParams(
					DensityUtil.getDip(context, contentWidthDp),
					DensityUtil.getDip(context, titleHeightDp));
			titleView.setLayoutParams(layoutParams);
			addView(titleView);
		}

		// 内容
		View contentView = createContentView(context);
		if (contentView != null) {
			LayoutParams contentLayoutParams = new LayoutParams(
					DensityUtil.getDip(context, contentWidthDp),
					LayoutParams.WRAP_CONTENT);
			contentView.setLayoutParams(contentLayoutParams);
			contentView.setBackgroundDrawable(new RoundedRectDrawable(
					Color.WHITE, new float[] { 0, 0, radius, radius }));
			addView(contentView);
		}

	}

	public void setTitle(String title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	/**
	 * Subclasses override checkCancelable, not this method; the base answer is true.
	 */
	public boolean isCancelable() {
		return checkCancelable();
	}

	protected boolean checkCancelable() {
		return true;
	}

	// ------------------------Create
	// Views----------------------------------------------------

	protected View createContentView(Context context) {
		LinearLayout contentLayout = new LinearLayout(context);

		return contentLayout;
	}

	/**
	 * 创建标题
	 */
	protected View createTitleView(Context context) {
		// 返回RelativeLayout
		RelativeLayout titleLayout = new RelativeLayout(context);

		// 绑定手机文本
		titleText = new TextView(context);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(18);
		titleText.setText("手机绑定");
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleLayoutParams);
		titleLayout.addView(titleText);

		// Side views are 40 dp wide and as tall as the title bar; a null from the factory means no
		// view and no listener on that side.
		View leftView = createLeftView(context);
		if (leftView != null) {
			RelativeLayout.LayoutParams leftBtnLayoutParams = new RelativeLayout.LayoutParams(DensityUtil
					.getDip(context, 40), DensityUtil
					.getDip(context, titleHeightDp));
			leftBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftView.setLayoutParams(leftBtnLayoutParams);
			titleLayout.addView(leftView);
			leftView.setClickable(true);
			leftView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onLeftButtonClick();
				}
			});
		}

		View rightView = createRightView(context);
		if (rightView != null) {
			RelativeLayout.LayoutParams rightBtnLayoutParams = new RelativeLayout.LayoutParams(DensityUtil
					.getDip(context, 40), DensityUtil
					.getDip(context, titleHeightDp));
			rightBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rightView.setLayoutParams(rightBtnLayoutParams);
			titleLayout.addView(rightView);
			rightView.setClickable(true);
			rightView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onRightButtonClick();
				}
			});
		}
		return titleLayout;
	}

	/**
	 * 左边图片
	 */
	protected View createLeftView(Context context) {
		return null;
	}

	/**
	 * 右边图片
	 */
	protected View createRightView(Context context) {
		// Close image whose drawable comes from ButtonStateDrawable built on two bitmaps; its
		// clicks reach onRightButtonClick through createTitleView.
		ImageView rightBtn = new ImageView(context);
		rightBtn
				.setBackgroundDrawable(new ButtonStateDrawable(ResourceUtil
						.getBitmapDrawable("coin_pay_close1.png"),
						ResourceUtil.getBitmapDrawable("coin_pay_close2.png")));
		return rightBtn;
	}

	// ------------------------Clicks----------------------------------------------------
	/**
	 * 左边图片点击监听
	 */
	protected void onLeftButtonClick() {

	}

	/**
	 * 关闭按钮点击监听
	 */
	protected void onRightButtonClick() {

	}
}
