/*
 * Card entry panel for one payway: an optional grid of fixed amounts, followed by card number and
 * password edit boxes. The constructor stores its arguments and builds the children right away, so
 * the grid exists only when revisable is true, and getAmountSelector returns null otherwise. The
 * grid has no edit box, so its amount comes only from a tapped button.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.text.Html;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 输入卡号密码的视图。
 * 
 */
public class CardInputView extends LinearLayout {

	private String payway;

	private int totalFee;
	private EditText cardNumberEdit;
	private EditText passwordEdit;
	private boolean revisable;
	private int[][] amountGroups;

	public CardInputView(Context context, int totalFee, String payway,
			boolean revisable, int[][] amountGroups) {
		super(context);
		this.payway = payway;
		this.totalFee = totalFee;
		this.revisable = revisable;
		this.amountGroups = amountGroups;
		initLayout();
	}
	private AmountSelectView amountSelector;
	
	private void initLayout() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// Vertical padding is the DensityUtil.getDip value for 4, with none at the sides.
		int padding = DensityUtil.getDip(getContext(), 4.0F);
		this.setPadding(0,padding,0,padding);

		addCardSelector(amountGroups, revisable);
		addCardInputs();
	}

	protected void addCardSelector(int[][] amountGroups, boolean revisable) {
		if (revisable) {
			LayoutParams tableRowParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// With needInput false there is no edit box, so the requestMoney of 1 is never shown,
			// and getAmount falls back to the highlighted button, which gives 0 before any tap.
			amountSelector = new AmountSelectView(getContext(),
					amountGroups, 1, false);
			amountSelector.setLayoutParams(tableRowParams);
			addView(amountSelector);
		}
	}

	protected void addCardInputs() {
		int margin = DensityUtil.getDip(getContext(), 5.0F);
		LayoutParams inputEditParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Both edit boxes share this one params object, so they get the same size and margins.
		inputEditParams.setMargins(0, 0, margin, margin);

		cardNumberEdit = new StyledEditText(getContext());
		cardNumberEdit.setLayoutParams(inputEditParams);
		cardNumberEdit.setHint("请输入卡号");
		addView(cardNumberEdit);

		passwordEdit = new StyledEditText(getContext());
		passwordEdit.setLayoutParams(inputEditParams);
		passwordEdit.setHint("请输入密码");
		addView(passwordEdit);
	}


	protected void addTipView(String info) {
		TextView reminderView = new TextView(getContext());
		reminderView.setText(Html.fromHtml(info));
		reminderView.setTextColor(0xff333333);
		reminderView.setTextSize(14);
		LayoutParams reminderParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		reminderView.setLayoutParams(reminderParams);
		addView(reminderView);
	}

	/**
	 * Returns the raw text as typed, which may be empty; nothing is checked here.
	 */
	public String getCardNumber(){
		return cardNumberEdit.getText().toString();
	}

	public String getPassword(){
		return passwordEdit.getText().toString();
	}

	/**
	 * Null when the panel was built with revisable false.
	 */
	public AmountSelectView getAmountSelector() {
		return amountSelector;
	}
	
	
	
}
