/*
 * Phone-card pay screen: besides the base order info and pay button, it shows a nav bar of
 * carriers and one CardInputView per carrier, with one card visible at a time. Which carriers
 * appear depends on whether the order is revisable and on the static per-carrier amount tables.
 * Choosing a carrier in the nav bar swaps the visible card and records currentPayway. Amounts
 * tapped on a card's grid flow to BasePayView.onAmountChanged.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import com.veldezo.shoumeng.sdk.game.payment.PayInfo;
import com.veldezo.shoumeng.sdk.game.payment.PaywayFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Carrier Window
 */

public class CarrierPayView extends BasePayView implements PaywayNavBar.OnNavListener {

	/**
	 * Static tables shared by all instances; buildPaywayMap, addCardViews and isAmountSupported
	 * all read them, so editing one changes both the grid and which fees that carrier accepts.
	 */
	private static int[][] mobileAmounts = new int[][] { { 10, 20, 30, 50 },
		{ 100, 300, 500,1000 } };
		private static int[][] unicomAmounts = new int[][] { { 50,100 } };
		private static int[][] telecomAmounts = new int[][] { { 20, 30, 50 }, { 100, 300, 500 } };

		String info = "<strong><font color=\"#000000\">温馨提示：</font></strong><br/>1、为了避免充值不到账，目前只能使用与充值订单金额相同的话费卡进行支付，请您谅解；<br/>2、如果您的充值卡和订单金额不一致，可以先通过示例平台（点击下载）将话费卡充值到示例币，再选择使用示例币支付。剩余的示例币可以随时在示例平台各网游上充值使用。";

		/**
		 * Key of the visible card; stays empty when no carrier is offered.
		 */
		private String currentPayway = "";

		public String getCurrentPayway() {
			return this.currentPayway;
		}

		public CarrierPayView(Context context, String payway, PayInfo payInfo) {
			super(context, payway, payInfo.getTotalFee());
			addScrollContent();
			addPayInfoView(payInfo);
			// The pay button sits below the scroll area, while the card views go into
			// contentLayout, after the order info and before the tip text.
			addPayButton();
			addCardViews(this.totalFee, payInfo.isRevisable());
			addTipView(info);
		}

		/**
		 * Keyed by payway constant; only carriers present in the payway map get an entry.
		 */
		Map<String, CardInputView> payCards = new HashMap<String, CardInputView>();

		private void addCardViews(int totalFee, boolean revisable) {
			LinearLayout baseLayout = new LinearLayout(getContext());
			LayoutParams baseParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			baseLayout.setLayoutParams(baseParams);
			baseLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.addView(baseLayout);
			Map<String, String> paywayMap = buildPaywayMap(totalFee, revisable);
			PaywayNavBar payNavView = new PaywayNavBar(getContext(), paywayMap);
			payNavView.setNavListener(this);
			baseLayout.addView(payNavView);
			boolean cardShown = false;
			for (Map.Entry<String, String> entry : paywayMap.entrySet()) {
				CardInputView cardView = null;
				if (entry.getKey().equals(PaywayFactory.CHINA_MOBILE)) {
					cardView = new CardInputView(getContext(), totalFee,
							entry.getKey(), revisable, mobileAmounts);
				} else if (entry.getKey().equals(PaywayFactory.CHINA_UNICOM)) {
					cardView = new CardInputView(getContext(), totalFee,
							entry.getKey(), revisable, unicomAmounts);
				} else if (entry.getKey().equals(PaywayFactory.CHINA_TELECOM)) {
					cardView = new CardInputView(getContext(), totalFee,
							entry.getKey(), revisable, telecomAmounts);
				}
				if (cardView != null) {
					cardView.setVisibility(View.GONE);
					payCards.put(entry.getKey(), cardView);
					baseLayout.addView(cardView);
					// The first card in the map's iteration order is shown and becomes
					// currentPayway; every other card starts hidden.
					if (!cardShown) {
						cardView.setVisibility(View.VISIBLE);
						currentPayway = entry.getKey();
						cardShown = true;
					}
					// The selector is null when the order is not revisable, so only revisable
					// orders get amount updates from the cards.
					if (cardView.getAmountSelector() != null) {
						cardView.getAmountSelector()
						.setAmountChangeListener(this);
					}

				}
			}
		}

		@Override
		public void onNavItemClick(String payway) {
			for (Map.Entry<String, CardInputView> entry : payCards.entrySet()) {
				entry.getValue().setVisibility(View.GONE);
			}
			if (payCards.containsKey(payway)) {
				payCards.get(payway).setVisibility(View.VISIBLE);
			}
			// This is set even when the key has no card, in which case every card stays hidden.
			currentPayway = payway;
		}

		private Map<String, String> buildPaywayMap(int totalFee, boolean revisable) {
			Map<String, String> paywayMap = new HashMap<String, String>();
			// Revisable orders get all three carriers; otherwise a carrier is offered only if
			// totalFee is in its table. For example, 20 gives mobile and telecom, 1000 gives only
			// mobile, and 40 gives none, leaving an empty nav bar and no card.
			if (revisable) {
				paywayMap.put(PaywayFactory.CHINA_TELECOM, "中国电信");
				paywayMap.put(PaywayFactory.CHINA_UNICOM, "中国联通");
				paywayMap.put(PaywayFactory.CHINA_MOBILE, "中国移动");
			} else {
				for (int[] group : mobileAmounts) {
					for (int amount : group) {
						if (amount == totalFee) {
							paywayMap.put(PaywayFactory.CHINA_MOBILE, "中国移动");
							break;
						}
					}
				}
				for (int[] group : unicomAmounts) {
					for (int amount : group) {
						if (amount == totalFee) {
							paywayMap.put(PaywayFactory.CHINA_UNICOM, "中国联通");
							break;
						}
					}
				}
				for (int[] group : telecomAmounts) {
					for (int amount : group) {
						if (amount == totalFee) {
							paywayMap.put(PaywayFactory.CHINA_TELECOM, "中国电信");
							break;
						}
					}
				}
			}
			return paywayMap;
		}

		/**
		 * 判断某个价格是否可以使用话费支付方式。
		 * 
		 * @param totalFee
		 *            用户指定订单金额
		 * @return true表示可以；false表示暂时不可以
		 */
		public static boolean isAmountSupported(int totalFee) {
			// Uses the same membership test as the non-revisable branch of buildPaywayMap and
			// returns true on the first match, e.g. 100 (in all three tables) or 1000 (mobile
			// only).
			for (int[] group : mobileAmounts) {
				for (int amount : group) {
					if (amount == totalFee) {
						return true;
					}
				}
			}
			for (int[] group : unicomAmounts) {
				for (int amount : group) {
					if (amount == totalFee) {
						return true;
					}
				}
			}
			for (int[] group : telecomAmounts) {
				for (int amount : group) {
					if (amount == totalFee) {
						return true;
					}
				}
			}
			return false;
		}

		public CardInputView getCardView(String payway) {
			// Null for a payway that has no card.
			return payCards.get(payway);
		}

}
