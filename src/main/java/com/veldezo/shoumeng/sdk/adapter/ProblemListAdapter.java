/*
 * Supplies a fixed count of 23 ProblemItemView rows whose text, tag and colours come from the row
 * position alone. getItem and getItemId both return the position.
 */
package com.veldezo.shoumeng.sdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldezo.shoumeng.sdk.game.activity.phonebind.ProblemItemView;
import com.veldezo.shoumeng.sdk.game.SdkLog;

import java.util.HashMap;
import java.util.Map;

public class ProblemListAdapter extends BaseAdapter {

	Context context;
	Map<String, String> map = new HashMap<String, String>();
	public ProblemListAdapter(Context context,Map<String, String> map) {
		SdkLog.debugLog("MyProblemsListAdpater");
		this.context = context;
		this.map = map;
	}
	@Override
	public int getCount() {
		SdkLog.debugLog("MyProblemsListAdpater getCount");
		return 23;
	}

	@Override
	public Object getItem(int position) {
		SdkLog.debugLog("MyProblemsListAdpater getItem");
		return position;
	}

	@Override
	public long getItemId(int position) {
		SdkLog.debugLog("MyProblemsListAdpater getItemId");
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Text, indicator colour and tag are set on every call, so a recycled row shows its new
		// position.
		if (convertView == null) {
			convertView = new ProblemItemView(context);
		}
		ProblemItemView itemView = (ProblemItemView) convertView;
		// Each text view is reached through the item view's getters and gets a label plus the
		// position, so position 5 shows "StatusTextView 5".
		itemView.getUpdateTimeTextView().setText("UpdateTimeTextView " + position);
		itemView.getStatusTextView().setText("StatusTextView " + position);
		itemView.getContentTextView().setText("contentTextView " + position );
		itemView.getIndicatorView().setBackgroundColor(Color.BLUE);
		// Stores the position as the row's tag, so getTag on the row returns it as an autoboxed
		// Integer.
		itemView.setTag(position);
		if (position % 2 == 0) {
			convertView.setBackgroundColor(Color.GRAY);
		} else {
			convertView.setBackgroundColor(Color.GRAY);
		}
		SdkLog.debugLog("getView"+position);
		return convertView;
	}

}
