/*
 * Provides an EditText preset to a single line, a nine-patch background, 14 sp black text, a grey
 * hint and vertically centered text.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

public class StyledEditText extends EditText {

    public StyledEditText(Context context) {
        super(context);

        init();
    }

    private void init() {

        this.setSingleLine(true);

        this.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("pay_info_bg.9.png"));
        this.setTextSize(14);
        this.setHintTextColor(0xFF999999);
        this.setTextColor(0xFF000000);
        this.setGravity(Gravity.CENTER_VERTICAL);

        int padding = DensityUtil.getDip(getContext(), 4);
        // The vertical padding is double the side padding: 4 dip on the sides gives 8 dip at the
        // top and bottom.
        this.setPadding(padding, padding * 2, padding, padding * 2);

    }
}
