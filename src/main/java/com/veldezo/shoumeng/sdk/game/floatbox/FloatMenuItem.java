/*
 * Builds one menu cell: a framed vertical box with an icon above a small black, centred label,
 * used by FloatMenuModel.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

public class FloatMenuItem extends RelativeLayout {

    private ImageView icon;
    private TextView label;

    public FloatMenuItem(Context context) {
        super(context);
        init();
    }

    /**
     * img is an image name resolved through ResourceUtil, as listed in FloatMenuModel's item
     * table.
     */
    public void setIcon(String img) {
        if (icon != null) {
            icon.setImageDrawable(ResourceUtil.getBitmapDrawable(img));
        }
    }

    public void setText(String text) {
        if (label != null) {
            label.setText(text);
        }
    }

    /**
     * Called from the constructor, so icon and label exist afterwards and the setters' null checks
     * only matter before init runs. The inner box gets a 3 dp margin and 2 dp padding scaled for
     * screen density, and icon and label share its height through layout weights 2 and 3.
     */
    public void init() {
        LinearLayout buttonLayout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        buttonLayout
                .setBackgroundDrawable(ResourceUtil.getBitmapDrawable("floatview_item_bg.png"));
        int margin = DensityUtil.getDip(getContext(), 3.0F);
        layoutParams.setMargins(margin, margin, margin, margin);
        int dp = DensityUtil.getDip(getContext(), 2.0F);
        buttonLayout.setPadding(dp, dp, dp, dp);
        addView(buttonLayout, layoutParams);

        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        icon = new ImageView(getContext());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageParams.weight = 2f;
        buttonLayout.addView(icon, imageParams);
        label = new TextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        textParams.weight = 3f;
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setTextColor(Color.BLACK);
        // The plain setTextSize overload takes scaled pixels, so this is 10 sp.
        label.setTextSize(10);
        buttonLayout.addView(label, textParams);
    }

}
