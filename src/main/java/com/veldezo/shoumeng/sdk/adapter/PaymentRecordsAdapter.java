/*
 * Turns a list of payment records into PaymentItemView rows, formatting each field as an HTML
 * font-tagged string before handing it to the row view. Every getView call builds a new
 * PaymentItemView, and the convertView argument is not reused. getCount returns 0 for a null list.
 */
package com.veldezo.shoumeng.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldezo.shoumeng.sdk.game.activity.phonebind.PaymentItemView;
import com.veldezo.shoumeng.sdk.game.model.PaymentRecordList;

import java.util.ArrayList;

public class PaymentRecordsAdapter extends BaseAdapter {
	Context context;
	ArrayList<PaymentRecordList.PaymentRecord> paymentRecords;

	public PaymentRecordsAdapter(Context context,
			ArrayList<PaymentRecordList.PaymentRecord> paymentRecords) {
		this.context = context;
		this.paymentRecords = paymentRecords;
	}

	@Override
	public int getCount() {
		return paymentRecords != null ? paymentRecords.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return paymentRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PaymentItemView item = new PaymentItemView(context);
		String successText = "<font color=\"#078a2a\"> 成功</font>";
		String failureText = "<font color=\"#ff0000\"> 失败</font>";		
		// A payResult equal to "1" selects the success text and every other value selects the
		// failure text. A null payResult throws here, because equals is called on it.
		item.setPayResult(paymentRecords.get(position).getPayResult().equals("1") ? successText:failureText);
		item.setGameName(paymentRecords.get(position).getGameName());
		// Concatenates the pay way, the fixed payment text, the amount in its own font tag and the
		// currency text; the amount is inserted as getAmount returns it, with no number
		// formatting.
		String payment = "<font color=\"#000000\"> "
				+ paymentRecords.get(position).getPayway()
				+ "支付"
				+ "</font>"
				+ "<font color=\"#ee751a\"> "
				+ paymentRecords.get(position).getAmount()
				+ "</font>"
				+ "<font color=\"#000000\"> "
				+ "元"
			    + "</font>"
			    + "\n"
				+ "</font>";		
		item.setPayInfo(payment);
		item.setOrderTime(paymentRecords.get(position).getOrderTime());
		// The order id is wrapped in parentheses after a fixed label, all inside a single font
		// tag.
		String sOrderId ="<font color=\"#999999\"> (订单账号："
						+ paymentRecords.get(position).getOrderId()+")"
						+ "</font>";
		item.setOrderId(sOrderId);
		return item;
	}
}
