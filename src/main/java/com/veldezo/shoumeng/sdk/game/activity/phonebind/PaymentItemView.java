/*
 * One payment record laid out as three stacked horizontal lines in a vertical layout: game name
 * and pay result, then pay info and order time, then the order id alone. createLine appends each
 * line to this view as it is made, so the order of calls in the constructor fixes the row order.
 * The setters fill the texts. Pay result, pay info and order id are parsed as HTML, while game
 * name and order time are shown as plain text.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 消费记录的一行：游戏名称和支付结果、支付方式金额和下单时间、订单号
 */
public class PaymentItemView extends LinearLayout {

	private TextView gameNameText;
	private TextView payResultText;
	private TextView payInfoText;
	private TextView orderTimeText;
	private TextView orderIdText;

	public PaymentItemView(Context context) {
		super(context);
		int margin = DensityUtil.getDip(context, 5);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(margin * 2, margin, margin * 2, margin);

		LinearLayout firstLine = createLine(context);
		gameNameText = createText(context, firstLine, Gravity.LEFT, 15);
		payResultText = createText(context, firstLine, Gravity.RIGHT, 13);

		LinearLayout secondLine = createLine(context);
		payInfoText = createText(context, secondLine, Gravity.LEFT, 13);
		orderTimeText = createText(context, secondLine, Gravity.RIGHT, 12);
		// This overrides the black that createText sets, so only the time gets this colour.
		orderTimeText.setTextColor(0xff999999);

		// The third line holds only one weighted text, so the order id takes the full width of the
		// line.
		orderIdText = createText(context, createLine(context), Gravity.LEFT, 12);
	}

	private LinearLayout createLine(Context context) {
		LinearLayout line = new LinearLayout(context);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(Gravity.CENTER_VERTICAL);
		// The line is added to this view at once, before it is returned and filled.
		addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return line;
	}

	private TextView createText(Context context, LinearLayout parent, int gravity, float size) {
		TextView textView = new TextView(context);
		// Zero width with weight 1 splits a line evenly between its texts; e.g. a 300px line gives
		// the name and the result 150px each.
		textView.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// The caller's horizontal gravity is combined with vertical centering, so texts of
		// different sizes on one line align on their middles.
		textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		textView.setTextColor(Color.BLACK);
		parent.addView(textView);
		return textView;
	}

	public void setGameName(String gameName) {
		gameNameText.setText(gameName);
	}

	/**
	 * 支付结果（HTML）
	 */
	public void setPayResult(String payResult) {
		payResultText.setText(Html.fromHtml(payResult));
	}

	/**
	 * 支付方式和金额（HTML）
	 */
	public void setPayInfo(String payInfo) {
		payInfoText.setText(Html.fromHtml(payInfo));
	}

	public void setOrderTime(String orderTime) {
		orderTimeText.setText(orderTime);
	}

	/**
	 * 订单号（HTML）
	 */
	public void setOrderId(String orderId) {
		orderIdText.setText(Html.fromHtml(orderId));
	}
}
