/*
 * Lays out a horizontal pay screen: a PaywayListView on the left and a weighted FrameLayout on the
 * right that holds at most one pay view. Each payway change clears the container and builds a new
 * view through createPayView, which maps codes to specialised views and falls back to a generic
 * BasePayView. Pay clicks come back to onPay, which swaps in the carrier view's chosen payway when
 * that view is shown, then forwards to the listener from setCallback.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.payment.PayInfo;
import com.veldezo.shoumeng.sdk.game.payment.PaywayFactory;

import java.util.List;

/**
 * 充值界面：左边是支付方式列表，右边是所选支付方式的支付视图
 */
public class PaywayView extends LinearLayout implements
		PaywayListView.OnPaywayChangeListener, OnPayClickListener {

	/** 万游币、代金券支付页面 */
	private static final String WANYOUBI_URL = "https://www.gamesdk.example/api/v1/wanyoubi_pay";

	/** 没有专用视图的支付方式的可选金额 */
	private static final int[][] AMOUNT_GROUPS = new int[][] { { 10, 20, 30, 50 },
			{ 100, 200, 300, 500 } };

	private Context context;
	private PayInfo payInfo;
	private OnPayClickListener callback;

	/** 右边的支付视图容器 */
	private FrameLayout contentLayout;
	private BasePayView payView;
	private CarrierPayView carrierPayView;

	public PaywayView(Context context, List<PaywayInfo> paywayList, PayInfo payInfo) {
		super(context);
		this.context = context;
		this.payInfo = payInfo;

		setOrientation(HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		PaywayListView listView = new PaywayListView(context, paywayList);
		listView.setChangeListener(this);
		addView(listView);

		contentLayout = new FrameLayout(context);
		contentLayout.setBackgroundColor(0xFFF2F2F2);
		// Width 0 with weight 1 makes the container take all the width the list leaves over.
		addView(contentLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

		// 列表默认选中第一项，这里显示它的支付视图
		if (!paywayList.isEmpty()) {
			onPaywayChanged(paywayList.get(0).getCode());
		}
	}

	@Override
	public void onPaywayChanged(String payway) {
		contentLayout.removeAllViews();
		// A fresh view is built on every change, so amounts or input entered in the previous view
		// are discarded.
		payView = createPayView(payway);
		payView.setOnPayClickListener(this);
		contentLayout.addView(payView);
	}

	/**
	 * 按支付方式创建支付视图
	 */
	private BasePayView createPayView(String payway) {
		if (payway.equals(PaywayFactory.ALIPAY)) {
			return new AlipayPayView(context, payway, payInfo);
		}
		if (payway.equals(PaywayFactory.UPMP) || payway.equals(PaywayFactory.WEPAY)) {
			return new BankTipView(context, payway, payInfo);
		}
		if (payway.equals(PaywayFactory.MANUALPAY)) {
			// 金额可修改时直接输入金额创建订单
			if (payInfo.isRevisable()) {
				return new AmountInputView(context, payway, payInfo.getTotalFee());
			}
			return new BankPayView(context, payway, payInfo);
		}
		if (payway.equals(PaywayFactory.CHINA_MOBILE) || payway.equals(PaywayFactory.CHINA_UNICOM)
				|| payway.equals(PaywayFactory.CHINA_TELECOM) || payway.equals(PaywayFactory.CARD_PAY)) {
			// carrierPayView keeps pointing at the last carrier view built even after another
			// payway is chosen; onPay compares it with payView by reference to tell whether it is
			// the one shown.
			carrierPayView = new CarrierPayView(context, payway, payInfo);
			return carrierPayView;
		}
		if (payway.equals(PaywayFactory.WANYOUBI) || payway.equals(PaywayFactory.DAIJINQUAN)) {
			return new WebPayView(context, payway, payInfo, WANYOUBI_URL);
		}
		// Every code not matched above gets this generic view, with amount rows 10, 20, 30, 50 and
		// 100, 200, 300, 500 from AMOUNT_GROUPS.
		BasePayView view = new BasePayView(context, payway, payInfo.getTotalFee());
		view.addScrollContent();
		view.addPayInfoView(payInfo);
		view.addAmountSelector(AMOUNT_GROUPS, payInfo.isRevisable());
		view.addPayButton();
		view.addVipCodeInput();
		return view;
	}

	/**
	 * 支付视图的支付按钮点击，话费卡支付时换成当前选中的运营商
	 */
	@Override
	public void onPay(String payway, int amount, String awardCode) {
		if (payView == carrierPayView) {
			payway = carrierPayView.getCurrentPayway();
		}
		// Without a callback the click is dropped.
		if (callback != null) {
			callback.onPay(payway, amount, awardCode);
		}
	}

	/**
	 * 支付没有发起时恢复当前支付视图的支付按钮
	 */
	public void enablePayButton() {
		// Needs a pay view, which exists only once onPaywayChanged has run, that is, when the list
		// was non-empty or a payway was picked.
		payView.enablePayButton();
	}

	public void setCallback(OnPayClickListener callback) {
		this.callback = callback;
	}

	/**
	 * 话费卡支付视图，从中取玩家输入的卡号和密码
	 */
	public CarrierPayView getCarrierPayView() {
		return carrierPayView;
	}
}
