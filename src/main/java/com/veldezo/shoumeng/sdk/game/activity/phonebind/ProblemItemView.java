/*
 * One row of a problem list: a thin vertical bar on the left and, beside it, a column of content,
 * status and update-time texts. The class sets no texts and no bar colour. The owner reaches each
 * view through the getters and fills it, so the bar's look depends entirely on the caller.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 我的问题列表的一行：左侧状态色条，右侧问题内容、处理状态和更新时间
 */
public class ProblemItemView extends LinearLayout {

	private View indicatorView;
	private TextView contentTextView;
	private TextView statusTextView;
	private TextView updateTimeTextView;

	public ProblemItemView(Context context) {
		super(context);
		int margin = DensityUtil.getDip(context, 5);
		setOrientation(LinearLayout.HORIZONTAL);
		// Left padding is zero so the bar starts at the row's left edge; there are 10dip on the
		// right and 5dip top and bottom.
		setPadding(0, margin, margin * 2, margin);

		indicatorView = new View(context);
		// The bar is 4dip wide and as tall as the row, followed by a 10dip gap before the texts.
		LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
				DensityUtil.getDip(context, 4), LinearLayout.LayoutParams.MATCH_PARENT);
		indicatorParams.setMargins(0, 0, margin * 2, 0);
		addView(indicatorView, indicatorParams);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		// Zero width with weight 1 lets the text column take all the width left after the bar and
		// its margin.
		addView(textLayout, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		contentTextView = new TextView(context);
		contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		contentTextView.setTextColor(Color.BLACK);
		textLayout.addView(contentTextView);

		statusTextView = new TextView(context);
		statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		statusTextView.setTextColor(0xffee751a);
		textLayout.addView(statusTextView);

		updateTimeTextView = new TextView(context);
		updateTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		updateTimeTextView.setTextColor(0xff999999);
		textLayout.addView(updateTimeTextView);
	}

	/**
	 * The returned view has no background set here, so it shows nothing until the caller gives it
	 * one.
	 */
	public View getIndicatorView() {
		return indicatorView;
	}

	public TextView getContentTextView() {
		return contentTextView;
	}

	public TextView getStatusTextView() {
		return statusTextView;
	}

	public TextView getUpdateTimeTextView() {
		return updateTimeTextView;
	}
}
