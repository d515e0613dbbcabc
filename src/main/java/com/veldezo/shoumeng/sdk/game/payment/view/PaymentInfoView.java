/*
 * Shows an order card whose text is HTML built from the PayInfo and a fee. Tapping anywhere on the
 * card switches between the amount line alone and the amount plus the product and account lines,
 * and an arrow shows which state is current. refreshText rebuilds both strings and reapplies the
 * current state, so it can be called again when the fee changes; toggleExpanded only flips between
 * the stored strings. expanded starts true, and initViews calls refreshText and then
 * toggleExpanded, so the card first appears collapsed with the down arrow.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.payment.PayInfo;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 支付信息视图类，显示游戏名称、金额、用户等支付信息
 */
public class PaymentInfoView extends RelativeLayout implements View.OnClickListener {

    /** 游戏支付信息 */
    private PayInfo payInfo;

    /**
     * This holds the constructor's context, the same one getContext() returns, and child views are
     * created with it.
     */
    private Context context;

    /** 支付信息视图 */
    private TextView infoView;

    /** 信息内容 */
    private String summaryText;

    /** 详细内容 */
    private String detailText;

    /**
     * Each template wraps one %s in a font color, black for labels and orange for values.
     */
    private String labelFormat = "<font color=\"#000000\">%s</font>";
    private String valueFormat = "<font color=\"#EE751A\">%s</font>";

    /** 是否处于展开状态 */
    private boolean expanded = true;

    private ImageView arrowView;

    /**
     * Field initializers load these icons before initViews runs. The down arrow marks the
     * collapsed state and the up arrow the expanded one.
     */
    private Drawable arrowUpIcon = ResourceUtil.getBitmapDrawable("icon_arrows_up.png");

    private Drawable arrowDownIcon = ResourceUtil.getBitmapDrawable("icon_arrows_down.png");

    public PaymentInfoView(Context context, PayInfo payInfo) {
        super(context);
        this.payInfo = payInfo;
        this.context = context;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        int margin = DensityUtil.getDip(getContext(), 5);
        int padding = DensityUtil.getDip(getContext(), 8);

        setOnClickListener(this);

        // These are LinearLayout params, so the bottom margin that spaces the card from the next
        // view applies in a LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, margin);
        setLayoutParams(params);
        setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("pay_info_bg.9.png"));
        setPadding(padding, padding, padding, padding);

        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        infoView = new TextView(context);
        infoView.setTextSize(14);
        infoView.setLayoutParams(infoParams);
        addView(infoView);

        arrowView = new ImageView(context);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtil.getDip(getContext(), 20),
                DensityUtil.getDip(getContext(), 10));
        // The 20x10 dip arrow is pinned to the bottom-right corner, on top of the full-width text
        // view.
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowView.setLayoutParams(arrowParams);
        addView(arrowView);

        // refreshText must run after infoView exists and must fill summaryText before
        // toggleExpanded reads it. Because expanded is still true, the toggle leaves the card
        // collapsed.
        refreshText(payInfo.getTotalFee());
        toggleExpanded();
    }

    @Override
    public void onClick(View view) {
        // The card registers itself as its own click listener, so a tap anywhere on it lands here.
        if (view == this) {
            toggleExpanded();
        }

    }

    /**
     * 切换是否展开状态
     */
    private void toggleExpanded() {
        // The text is rendered for the new state before the flag flips, so expanded always matches
        // what is shown.
        if (expanded) {
            infoView.setText(Html.fromHtml(summaryText));
            arrowView.setBackgroundDrawable(arrowDownIcon);
            expanded = false;
        } else {
            infoView.setText(Html.fromHtml(summaryText + "<br>" + detailText));
            arrowView.setBackgroundDrawable(arrowUpIcon);
            expanded = true;
        }
    }

    /**
     * 更新支付信息文本
     * 
     * @param totalFee
     *            支付金额
     */
    public void refreshText(int totalFee) {
        // In the product line, payInfo.getRatio() * totalFee is evaluated before the string
        // concatenation. For example, a fee of 6 with a ratio of 10 shows the game name, a
        // full-width space, 60 and then the coin name.
        summaryText = String.format(labelFormat, "订单金额：") + String.format(valueFormat, totalFee + "元");
        detailText = String.format(labelFormat, "订单商品：")
                + String.format(valueFormat, payInfo.getGameName() + "　" + payInfo.getRatio() * totalFee + payInfo.getCoinName())
                + "<br>" + String.format(labelFormat, "用户帐号：") + String.format(valueFormat, payInfo.getUserId());

        // Unlike toggleExpanded, this reapplies the current state without flipping it.
        if (expanded) {
            infoView.setText(Html.fromHtml(summaryText + "<br>" + detailText));
        } else {
            infoView.setText(Html.fromHtml(summaryText));
        }
    }
}
