/*
 * Vertical pay screen that subclasses assemble by calling its add methods from their constructors.
 * addScrollContent must run first, because the info view, amount selector and tip view all go into
 * the contentLayout it creates, while the pay button goes on the outer layout below the scroll
 * area. The view listens to its amount selector: each change refreshes the info view and the
 * stored amount. A pay tap hands payway, that amount and the VIP code to the OnPayClickListener.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.veldezo.shoumeng.sdk.game.payment.PayInfo;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.PayButton;

/**
 * 基础支付视图。充值界面的基础样式。 显示包括支付信息、充值金额、付款按钮等。
 * 
 */
public class BasePayView extends LinearLayout implements View.OnClickListener,
		AmountSelectView.AmountChangeListener {

	/**
	 * Order fee from PayInfo; it is also the starting amount and the amount selector's prefill.
	 */
	protected int totalFee;
	protected Context context;
	/**
	 * The amount sent when pay is tapped; it starts as totalFee and is replaced on each
	 * onAmountChanged.
	 */
	private int amount;
	protected LinearLayout contentLayout;
	private EditText vipCodeEdit;
	private OnPayClickListener onPayClickListener;
	private AmountSelectView amountSelector;
	private PaymentInfoView payInfoView;
	private Button payButton;
	protected String payway;

	public BasePayView(Context context, String payway, int totalFee) {
		super(context);
		this.context = context;
		this.payway = payway;
		this.totalFee = totalFee;
		this.amount = totalFee;
		initView();
	}

	/**
	 * 页面最外层的容器的一些属性初始化操作
	 */
	protected void initView() {
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Each side gets twice the DensityUtil.getDip value for 5.
		int padding = DensityUtil.getDip(getContext(), 5.0F);
		this.setPadding(padding*2, padding*2, padding*2, padding*2);
	}

	/**
	 * 添加一个ScrollView，并在其中添加内容Layout。
	 */
	protected void addScrollContent() {
		// Height 0 with weight 1 lets the scroll area take whatever space is left after the pay
		// button, which stays fixed below it.
		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1);
		ScrollView scrollView = new NoFadeScrollView(context);
		scrollView.setLayoutParams(params);
		scrollView.setBackgroundColor(Color.TRANSPARENT);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
		this.addView(scrollView);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setLayoutParams(params);
		scrollView.addView(contentLayout);
	}

	/**
	 * 添加支付信息。添加一个支付信息到内容Layout里去。
	 */
	protected void addPayInfoView(PayInfo payInfo) {
		// Needs addScrollContent first, since contentLayout is null before it; onAmountChanged
		// also depends on this view existing.
		payInfoView = new PaymentInfoView(context, payInfo);
		contentLayout.addView(payInfoView);
	}

	/**
	 * 添加充值金额视图
	 */
	protected void addAmountSelector(int[][] amountGroups, boolean revisable) {
		// When the order is not revisable no selector is built, and the amount sent stays
		// totalFee.
		if (revisable) {
			LayoutParams tableRowParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// Passing totalFee makes the selector's edit box start at the order fee.
			amountSelector = new AmountSelectView(context,
					amountGroups, totalFee);
			amountSelector.setLayoutParams(tableRowParams);
			contentLayout.addView(amountSelector);
			// Routes each amount change to onAmountChanged, which only works if addPayInfoView has
			// already run.
			amountSelector.setAmountChangeListener(this);
		}
	}

	/**
	 * 添加提示框
	 * 
	 * @param info
	 *            提示框的内容
	 */
	protected void addTipView(String info) {
		int margin = DensityUtil.getDip(getContext(), 5.0F);
		TextView reminderView = new TextView(getContext());
		reminderView.setText(Html.fromHtml(info));
		reminderView.setTextColor(0xff333333);
		reminderView.setTextSize(14);
		LayoutParams reminderParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		reminderParams.setMargins(0, margin, 0, 0);
		reminderView.setLayoutParams(reminderParams);
		contentLayout.addView(reminderView);
		// Every tip view is followed by the VIP code input, so subclasses get that input without
		// calling addVipCodeInput themselves.
		addVipCodeInput();

	}

	protected void addVipCodeInput() {
		int margin = DensityUtil.getDip(getContext(), 5.0F);
		LinearLayout editLayout = new LinearLayout(getContext());
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, margin*2, 0, 0);
		editLayout.setOrientation(LinearLayout.VERTICAL);
		editLayout.setBackgroundColor(Color.TRANSPARENT);
		editLayout.setLayoutParams(layoutParams);
		contentLayout.addView(editLayout);

		TextView nameView = new TextView(getContext());
		nameView.getPaint().setFakeBoldText(true);
		nameView.setText("VIP奖励码：");
		nameView.setTextColor(0xff333333);
		nameView.setTextSize(14);
		LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		nameParams.setMargins(0, 0, 0, margin);
		nameView.setLayoutParams(nameParams);
		editLayout.addView(nameView);

		vipCodeEdit = new StyledEditText(getContext());
		LayoutParams codeParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		vipCodeEdit.setLayoutParams(codeParams);
		vipCodeEdit.setTextSize(14);
		vipCodeEdit.setHint("请联系您的VIP专属客服获取充值奖励");
		editLayout.addView(vipCodeEdit);
	}

	/**
	 * 添加支付按钮
	 */
	protected void addPayButton() {
		int padding = DensityUtil.getDip(getContext(), 5.0F);
		LayoutParams payParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		payParams.setMargins(0, padding*2, 0, 0);
		// The button is added to this layout rather than contentLayout, so once addScrollContent
		// has run it sits below the scroll area and does not scroll.
		payButton = new PayButton(context);
		payButton.setText("确定支付");
		payButton.setTextColor(Color.WHITE);
		payButton.setTextSize(18);
		payButton.setPadding(0, padding, 0, padding);
		payButton.setLayoutParams(payParams);
		payButton.setOnClickListener(this);
		addView(payButton);
	}

	protected void makeToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * payButton 点击时的监听事件
	 */
	@Override
	public void onClick(View view) {
		// The button is disabled before the callback to block duplicate submission; when the
		// payment does not start, enablePayButton makes it work again. With no listener set, it
		// stays clickable.
		if (view == payButton) {
			if (onPayClickListener != null) {
				payButton.setClickable(false);
				onPayClickListener.onPay(payway, amount, getVipCode());
			}
		}
	}

	/**
	 * 支付没有发起时（如输入有误）恢复支付按钮
	 */
	public void enablePayButton() {
		// The null check covers subclasses that never called addPayButton.
		if (payButton != null) {
			payButton.setClickable(true);
		}
	}

	public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
		this.onPayClickListener = onPayClickListener;
	}

	public OnPayClickListener getOnPayClickListener() {
		return onPayClickListener;
	}

	@Override
	public void onAmountChanged(int amount) {
		// Throws if payInfoView was never added; otherwise the shown text and the amount that
		// onClick will send are updated together.
		payInfoView.refreshText(amount);
		this.amount = amount;
	}

	public String getVipCode() {
		// Returns an empty string when no VIP input was added.
		if (vipCodeEdit == null) {
			return "";
		}
		String code = vipCodeEdit.getText().toString();
		if (code == null) {
			code = "";
		}
		return code;
	}
}
