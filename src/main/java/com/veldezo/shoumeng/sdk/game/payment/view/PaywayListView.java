/*
 * Shows a scrolling vertical column of PaywayItemViews, one per payway, in list order, with the
 * first item preselected. Each item's click comes back here: the handler reports the item's code
 * to the change listener, then clears every item and selects the tapped one. Views are kept in a
 * map keyed by payway code.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付方式列表视图类
 */
public class PaywayListView extends ScrollView implements
		View.OnClickListener {

	/**
	 * The listener receives the code of the payway that was tapped.
	 */
	public interface OnPaywayChangeListener{
		void onPaywayChanged(String key);
	}

	private Context context;
	/** 支付方式列表 */
	private List<PaywayInfo> paywayList;

	/** 支付方式子条目视图列表 */
	private Map<String, View> paywayViews;

	private OnPaywayChangeListener changeListener;

	public PaywayListView(Context context, List<PaywayInfo> payways) {
		super(context);
		this.context = context;
		paywayList = payways;
		paywayViews = new HashMap<String, View>();

		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setVerticalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		// OVER_SCROLL_NEVER removes the overscroll glow at the ends of the list.
		setOverScrollMode(OVER_SCROLL_NEVER);

		setBackgroundColor(0xFF999999);

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundColor(0x00000000);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		addView(linearLayout);

		boolean isFirst = true;

		// If two payways share a code, put replaces the earlier view in the map. That view stays
		// on screen but fails the containsValue test in onClick, so its taps are ignored.
		for (PaywayInfo paywayInfo : paywayList) {
			PaywayItemView view = new PaywayItemView(context, paywayInfo);
			linearLayout.addView(view);
			paywayViews.put(paywayInfo.getCode(), view);

			view.setOnClickListener(this);

			// Only the first item starts selected, and an empty list leaves the column empty with
			// nothing selected.
			if (isFirst) {
				view.setSelected(true);
				isFirst = false;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// 点击支付列表某项
		if (paywayViews.containsValue(view) && view instanceof PaywayItemView) {
			PaywayItemView itemView = (PaywayItemView) view;
			// There is no null check here, so setChangeListener must be called before the first
			// tap. The listener is notified before the selection changes.
			changeListener.onPaywayChanged(itemView.getPaywayKey());
			// This clears every item, including the tapped one, which the next step selects again,
			// so exactly one item ends up selected.
			for (Map.Entry<String, View> entry : paywayViews.entrySet()) {
				entry.getValue().setSelected(false);
			}

			itemView.setSelected(true);
		}
	}

	/**
	 * 设置支付方式改变事件监听器
	 */
	public void setChangeListener(OnPaywayChangeListener onPayWayChangeListener) {

		this.changeListener = onPayWayChangeListener;
	}

}
