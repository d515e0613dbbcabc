/*
 * Builds a horizontal row of equal-width PaywayButtons, one per map entry. Each button shows the
 * entry's value as its label and reports the entry's key when clicked. Thin dark dividers separate
 * neighbouring buttons. The supplied map's iteration order decides the button order and which
 * button starts selected. A click notifies the listener, if one is set, and leaves only the tapped
 * button selected.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.widget.button.PaywayButton;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付导航视图类
 */
public class PaywayNavBar extends LinearLayout implements View.OnClickListener {

    public interface OnNavListener{
        void onNavItemClick(String key);
    }


    /**
     * Maps each payway key to its button label.
     */
    private Map<String, String> paywayMap;

    /** 导航按钮列表 */
    private Map<String, PaywayButton> navButtons = new HashMap<String, PaywayButton>();

    private OnNavListener navListener;

    public PaywayNavBar(Context context, Map<String, String> paywayMap) {
        super(context);
        this.paywayMap = paywayMap;
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setOrientation(HORIZONTAL);

        int i = 0;
        for (Map.Entry<String, String> entry : paywayMap.entrySet()) {
            PaywayButton itemView = new PaywayButton(getContext());
            itemView.setTextSize(14);
            itemView.setText(entry.getValue());
            // A width of 0 with weight 1 gives every button an equal share of the space left after
            // the dividers.
            LinearLayout.LayoutParams itemParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            itemView.setLayoutParams(itemParams);
            itemView.setOnClickListener(this);

            navButtons.put(entry.getKey(), itemView);
            addView(itemView);

            // Dividers go only between buttons. With 3 entries, i = 0 and i = 1 each add one and i
            // = 2 adds none, so there are 2 dividers, each 1 dip wide with 4 dip margins.
            if (i < paywayMap.size() - 1) {
                View lineView = new View(getContext());
                LayoutParams lineParams = new LayoutParams(DensityUtil.getDip(getContext(), 1), LayoutParams.MATCH_PARENT);
                int lineMargin = DensityUtil.getDip(getContext(), 4);
                lineParams.setMargins(lineMargin, lineMargin, lineMargin, lineMargin);
                lineView.setBackgroundColor(0xFF323232);
                lineView.setLayoutParams(lineParams);
                addView(lineView);
            }

            // The first button in map order starts selected through PaywayButton's own
            // setSelectedState.
            if (i == 0) {
                itemView.setSelectedState(true);
            }

            i++;
        }

    }

    @Override
    public void onClick(View view) {
        // This single pass notifies the listener with the tapped key and updates every button's
        // state. A view that is not one of the buttons leaves all of them deselected.
        for (Map.Entry<String, PaywayButton> entry : navButtons.entrySet()) {
            PaywayButton navButton = entry.getValue();
            if (view == navButton) {
                if (navListener != null) {
                    navListener.onNavItemClick(entry.getKey());
                }
                navButton.setSelectedState(true);
            } else {
                navButton.setSelectedState(false);
            }
        }
    }

    /**
     * Passing null is allowed, because onClick checks for a listener before calling it.
     */
    public void setNavListener(OnNavListener onNavClickListener) {
        this.navListener = onNavClickListener;
    }

}
