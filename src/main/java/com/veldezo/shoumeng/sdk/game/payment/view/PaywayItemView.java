/*
 * Builds one row of the payway side list: an icon and a white name in a horizontal layout, an
 * optional 12 dip badge for tag values 2 and 3, and a narrow strip on the right edge. The strip
 * stays hidden until setSelected(true) is called. setSelected swaps the background and the strip's
 * visibility, and getPaywayKey exposes the payway code that the list uses as its map key.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

/**
 * 支付方式子条目视图类
 */
public class PaywayItemView extends RelativeLayout {

    /**
     * Supplies the icon, name, tag and code that initViews and getPaywayKey read.
     */
    private PaywayInfo paywayInfo;

    /** 选中标识 */
    private ImageView selectIndicator;

    private Context context;

    public PaywayItemView(Context context, PaywayInfo paywayInfo) {
        super(context);

        this.context = context;
        this.paywayInfo = paywayInfo;

        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        int width = DensityUtil.getDip(context, 110);

        // The width is fixed at 110 dip and the height wraps its content.
        setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A transparent background is the unselected look, and setSelected(false) restores the
        // same value.
        setBackgroundColor(0x00000000);

        // The fixed id lets the badge be placed RIGHT_OF mainLayout. Every item reuses this id,
        // but RelativeLayout resolves rules only among its own children, so the items do not
        // clash.
        int id = 0x00010000;

        // 主内容布局
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setId(id);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mainParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DensityUtil.getDip(context, 8);
        // The left padding is 1.4 times the padding and the cast truncates it. For example, 8 dip
        // at density 2 is 16 px, so the left padding becomes 22.4, truncated to 22 px, and the
        // right padding is 0.
        mainLayout.setPadding((int) (padding * 1.4), padding, 0, padding);
        mainLayout.setLayoutParams(mainParams);
        mainLayout.setGravity(Gravity.CENTER);
        addView(mainLayout);

        // 图标
        Drawable icon = ResourceUtil.getBitmapDrawable(paywayInfo.getIcon());
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        // These RelativeLayout params go into a LinearLayout, so only their width and height take
        // effect after addView converts them.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtil.getDip(getContext(), 25),
                DensityUtil.getDip(getContext(), 26));
        iconView.setLayoutParams(iconParams);
        mainLayout.addView(iconView);

        // 支付方式名称
        TextView nameView = new TextView(context);
        nameView.setTextColor(0xFFFFFFFF);
        nameView.setTextSize(14);
        nameView.setText(paywayInfo.getName());
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        nameView.setLayoutParams(nameParams);
        mainLayout.addView(nameView);

        // 推荐图标
        if (paywayInfo.getTag() == 2 || paywayInfo.getTag() == 3) {
            String markStr = "";

            switch (paywayInfo.getTag()) {
            case 2:
                markStr = "mark_1.png";
                break;
            case 3:
                markStr = "mark_2.png";
                break;
            default:
                break;
            }

            Drawable mark = ResourceUtil.getBitmapDrawable(markStr);
            ImageView markView = new ImageView(context);
            markView.setImageDrawable(mark);
            RelativeLayout.LayoutParams markParams = new RelativeLayout.LayoutParams(DensityUtil.getDip(getContext(),
                    12), DensityUtil.getDip(getContext(), 12));
            // The badge sits just right of mainLayout, using the shared id, and aligns to the top
            // by default.
            markParams.addRule(RelativeLayout.RIGHT_OF, id);
            markView.setLayoutParams(markParams);
            addView(markView);
        }

        // 选中标识
        selectIndicator = new ImageView(getContext());
        selectIndicator.setBackgroundDrawable(ResourceUtil.getBitmapDrawable("pay_select.png"));
        // The strip is 8 dip wide and as tall as the item, and it hugs the right edge.
        RelativeLayout.LayoutParams selectParams = new RelativeLayout.LayoutParams(DensityUtil.getDip(getContext(), 8),
                LayoutParams.MATCH_PARENT);
        selectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        selectParams.addRule(RelativeLayout.CENTER_VERTICAL);
        selectIndicator.setLayoutParams(selectParams);
        addView(selectIndicator);
        // Each item starts unselected, and the list then marks the first one.
        selectIndicator.setVisibility(View.GONE);
    }

    /**
     * 设置当前项的选中状态
     */
    @Override
    public void setSelected(boolean isSelected) {

        // This override does not call super, so the View's own selected flag and drawable state
        // stay as they were, and isSelected() does not reflect this call.
        if (isSelected) {
            setBackgroundColor(0xFF333333);
            selectIndicator.setVisibility(View.VISIBLE);
        } else {
            setBackgroundColor(0x00000000);
            selectIndicator.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the payway code, which PaywayListView uses as the key in its view map.
     */
    public String getPaywayKey() {

        return paywayInfo.getCode();
    }

}
