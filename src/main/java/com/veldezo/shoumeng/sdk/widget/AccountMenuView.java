/*
 * Builds a vertical menu of four ActionButtons in code and maps clicks on them to integer item ids
 * handed to an OnPopupMenuClickListener. Both constructors run initViews, which creates the
 * buttons, gives each the same padding and registers this view as their click listener. onClick
 * compares the clicked view with the stored button fields by identity to pick the id. When no
 * listener is set, clicks are ignored.
 */
package com.veldezo.shoumeng.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.widget.button.ActionButton;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

public class AccountMenuView extends LinearLayout implements View.OnClickListener {

	Button bindEmailButton;
	Button changePasswordButton;
	Button transactionButton;
	Button serviceButton;

	/**
	 * Ids passed to onMenuItemSelected, one per button, numbered in the order the buttons are
	 * added: bind email 1, change password 2, transaction details 3, service centre 4.
	 */
	public static final int ITEM_BIND_EMAIL = 1;
	public static final int ITEM_CHANGE_PASSWORD = 2;
	public static final int ITEM_TRANSACTION = 3;
	public static final int ITEM_SERVICE = 4;

	public interface OnPopupMenuClickListener {
		public void onMenuItemSelected(int itemId);
	}

	/**
	 * May be null; onClick checks it before every dispatch.
	 */
	private OnPopupMenuClickListener popupListener;

	public AccountMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public AccountMenuView(Context context) {
		super(context);
		initViews(context);
	}

	public void setOnPopupMenuClickListener(
			OnPopupMenuClickListener onPopupMenuClickListener) {
		this.popupListener = onPopupMenuClickListener;
	}

	protected void initViews(Context context) {
		// Base spacing of 5 dp converted to pixels; each button uses twice this, 10 dp, as padding
		// on all four sides.
		int margin = DensityUtil.getDip(context, 5);
		// The menu fills its parent, and its buttons stack vertically and are centred.
		setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		// 绑定邮箱按钮
		bindEmailButton = new ActionButton(context);
		LinearLayout.LayoutParams bindEmailParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bindEmailButton.setLayoutParams(bindEmailParams);
		bindEmailButton.setText("绑定邮箱");
		// All four buttons share this view as their click listener, so onClick must tell them
		// apart.
		bindEmailButton.setOnClickListener(this);
		bindEmailButton.setPadding(margin * 2, margin * 2, margin * 2, margin
				* 2);
		addView(bindEmailButton);
		// 修改密码按钮
		changePasswordButton = new ActionButton(context);
		LinearLayout.LayoutParams changePasswordParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		changePasswordButton.setLayoutParams(changePasswordParams);
		changePasswordButton.setText("修改密码");
		changePasswordButton.setOnClickListener(this);
		changePasswordButton.setPadding(margin * 2, margin * 2, margin * 2,
				margin * 2);
		addView(changePasswordButton);
		// 交易明细按钮
		transactionButton = new ActionButton(context);
		LinearLayout.LayoutParams transactionParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		transactionButton.setLayoutParams(transactionParams);
		transactionButton.setText("交易明细");
		transactionButton.setOnClickListener(this);
		transactionButton.setPadding(margin * 2, margin * 2, margin * 2,
				margin * 2);
		addView(transactionButton);
		// 客服中心按钮
		serviceButton = new ActionButton(context);
		LinearLayout.LayoutParams serviceParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		serviceButton.setLayoutParams(serviceParams);
		serviceButton.setText("客服中心");
		serviceButton.setOnClickListener(this);
		serviceButton.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
		addView(serviceButton);
	}

	/**
	 * Identity comparison works because the fields hold the exact button instances registered in
	 * initViews; a view not among them produces no callback.
	 */
	@Override
	public void onClick(View view) {
		if (popupListener != null) {
			if (view == bindEmailButton) {
				popupListener.onMenuItemSelected(ITEM_BIND_EMAIL);
			} else if (view == changePasswordButton) {
				popupListener.onMenuItemSelected(ITEM_CHANGE_PASSWORD);
			} else if (view == transactionButton) {
				popupListener.onMenuItemSelected(ITEM_TRANSACTION);
			} else if (view == serviceButton) {
				popupListener.onMenuItemSelected(ITEM_SERVICE);
			}
		}
	}
}
