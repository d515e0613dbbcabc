/*
 * Builds a horizontal row with a wrapping label and an EditText that takes the remaining width,
 * drawn on a nine-patch edit background. Getters expose both children so callers can set the label
 * text, hint and input type.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 输入行：左边标签，右边输入框，占满所在行的剩余宽度
 */
public class LabeledEditRow extends LinearLayout {

	private TextView labelView;
	private EditText editText;

	public LabeledEditRow(Context context) {
		super(context);
		int margin = DensityUtil.getDip(context, 5);
		// These default params suit a horizontal LinearLayout parent; addPasswordRow replaces them
		// with full-width params when it adds the row.
		setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil.getDip(context, 45), 1));
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
		setPadding(margin * 2, 0, margin, 0);

		labelView = new TextView(context);
		labelView.setTextColor(Color.BLACK);
		labelView.setTextSize(14);
		addView(labelView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		editText = new EditText(context);
		// Transparent, so only the row's nine-patch frame shows around the field.
		editText.setBackgroundColor(0x00000000);
		editText.setSingleLine(true);
		editText.setTextSize(14);
		editText.setTextColor(Color.BLACK);
		editText.setHintTextColor(Color.argb(255, 207, 207, 207));
		addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public TextView getLabelView() {
		return labelView;
	}

	public EditText getEditText() {
		return editText;
	}
}
