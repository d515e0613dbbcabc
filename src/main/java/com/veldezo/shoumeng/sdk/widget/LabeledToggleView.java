/*
 * Combines a small ToggleButton, drawn with checked and unchecked images, and a text label into
 * one horizontal row that toggles on a click anywhere in it. The checked field mirrors the toggle:
 * setChecked sets both, and the toggle's own change listener updates the field and forwards the
 * new value to the OnCheckChangeListener. A row click calls setChecked with the inverse of the
 * field, so the listener is notified through the toggle on either path.
 */
package com.veldezo.shoumeng.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 带标签的点击开关控件
 */
public class LabeledToggleView extends LinearLayout {

	private ToggleButton toggleButton;

	private TextView labelView;

	/**
	 * Side length in dp of the square toggle, converted to pixels in initView.
	 */
	private final int width=20;
	/**
	 * 是否选中
	 */
	private boolean checked=false;
	private OnCheckChangeListener changeListener;
	
	public void setOnCheckChangeListener(
			OnCheckChangeListener onCheckChangeListener) {
		this.changeListener = onCheckChangeListener;
	}

	public LabeledToggleView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		int padding=DensityUtil.getDip(context, 5);
		// 设置layout
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(padding, padding, padding, padding);

		// 添加开关view
		toggleButton = new ToggleButton(context);
		toggleButton.setLayoutParams(new android.widget.LinearLayout.LayoutParams(DensityUtil.getDip(context, width), DensityUtil.getDip(context, width)));
		toggleButton.setText("");
		toggleButton.setTextOn("");
		toggleButton.setTextOff("");
		StateListDrawable drawable=new StateListDrawable();
		// The image depends only on the checked state: the checked image when state_checked is
		// set, otherwise the unchecked one.
		drawable.addState(new int[]{android.R.attr.state_checked}, ResourceUtil.getBitmapDrawable("check_true.png"));
		drawable.addState(new int[]{-android.R.attr.state_checked}, ResourceUtil.getBitmapDrawable("check_false.png"));
		toggleButton.setBackgroundDrawable(drawable);
		addView(toggleButton);
		//增加改变状态监听
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				System.out.println("改变checked值："+isChecked);
				// Updated before the listener runs, so the next row click inverts the current
				// state.
				checked=isChecked;
				if (changeListener!=null) {
					changeListener.onChange(isChecked);
				}
			}
		});
		

		// 添加标签view
		LayoutParams textViewLayoutParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textViewLayoutParams.leftMargin=padding;
		labelView = new TextView(context);
		labelView.setTextColor(Color.BLACK);
		labelView.setLayoutParams(textViewLayoutParams);
		addView(labelView);
		
		//增加点击事件，切换勾选状态
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				setChecked(!checked);
			}
		});
	}

	/**
	 * Passing the current value leaves the toggle unchanged, so no change callback fires. Any
	 * other value reaches onChange through the toggle's listener.
	 */
	public void setChecked(boolean isChecked) {
		checked = isChecked;
		toggleButton.setChecked(isChecked);
	}

	public void setText(String text) {
		labelView.setText(text);
	}

	public interface OnCheckChangeListener {
		public void onChange(boolean checked);
	}
}
