/*
 * Builds a horizontal row of equal-width tab buttons from an array of labels, with thin dividers
 * between neighbours, and reports which tab is tapped. Each button is stored under its index in
 * the array, and that index is what the listener receives. The first button is highlighted at
 * creation. After a click, only the clicked button stays highlighted.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.PaywayButton;

import java.util.HashMap;
import java.util.Map;

public class NavBarView extends LinearLayout implements View.OnClickListener {
	private String[] navNames;
	private OnNavClickListener navListener;
	/**
	 * Keyed by each label's array index. onClick maps a clicked view back to this key.
	 */
	private Map<Integer, PaywayButton> navButtons = new HashMap<Integer, PaywayButton>();
	private int textSize = 16;

	public NavBarView(Context context, String[] nav, int textSize) {
		// Delegating first means the buttons are built at the default 16 sp before this value is
		// stored.
		this(context, nav);
		this.textSize = textSize;
		// 按钮已在默认字号下创建，这里补上指定字号
		for (PaywayButton navButton : navButtons.values()) {
			navButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
	}

	public NavBarView(Context context, String[] nav) {
		super(context);
		this.navNames = nav;
		initViews();
	}

	private void initViews() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.getDip(getContext(), 2), 0,
				DensityUtil.getDip(getContext(), 2));

		setLayoutParams(params);
		setOrientation(LinearLayout.HORIZONTAL);

		int i = 0;

		for (String name : navNames) {
			PaywayButton itemView = new PaywayButton(getContext());
			itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			itemView.setText(name);
			// Zero width with weight 1 splits the row evenly. With three labels, each button gets
			// a third of the width left after the dividers.
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
					0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			itemView.setLayoutParams(itemParams);
			itemView.setOnClickListener(this);
			navButtons.put(i, itemView);
			addView(itemView);

			// 添加线条
			if (i < navNames.length - 1) {
				View lineView = new View(getContext());
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
						DensityUtil.getDip(getContext(), 1),
						ViewGroup.LayoutParams.MATCH_PARENT);
				int lineMargin = DensityUtil.getDip(getContext(), 4);
				lineParams.setMargins(lineMargin, lineMargin, lineMargin, lineMargin);
				lineView.setBackgroundColor(Color.parseColor("#323232"));
				lineView.setLayoutParams(lineParams);
				addView(lineView);

			}

			if (i == 0) {
				itemView.setSelectedState(true);
			}

			i++;
		}
	}

	@Override
	public void onClick(View v) {
		for (Map.Entry<Integer, PaywayButton> entry : navButtons.entrySet()) {
			PaywayButton navButton = entry.getValue();
			if (v == navButton) {
				if (navListener != null) {
					// The listener gets the tab's index before this button is highlighted. It is
					// skipped when no listener was set.
					navListener.onNavSelected(entry.getKey().intValue());
				}
				navButton.setSelectedState(true);
			} else {
				navButton.setSelectedState(false);
			}
		}
	}

	public void setOnNavClickListener(OnNavClickListener onNavClickListener) {
		this.navListener = onNavClickListener;
	}

	public interface OnNavClickListener {
		public void onNavSelected(int position);
	}
}
