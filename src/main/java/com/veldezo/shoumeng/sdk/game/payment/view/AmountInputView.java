/*
 * Builds a payment screen with a web page above a white row that holds a numeric amount field and
 * a create-order button. Pressing the button parses the field and passes the payway and amount to
 * the pay listener held by the base view. initViews runs from the constructor after the base
 * constructor has stored payway and totalFee, so both can be read while the views are built.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.widget.button.PayButton;
import com.veldezo.shoumeng.sdk.util.DensityUtil;

public class AmountInputView extends BasePayView implements View.OnClickListener {

    WebView webView;

    private PayButton createOrderButton;

    private EditText amountEdit;

    public AmountInputView(Context context, String payway, int totalFee) {
        super(context, payway, totalFee);

        initViews();
    }

    protected void initViews() {

        int margin = DensityUtil.getDip(getContext(), 5);

        webView = new WebView(getContext());
        // A height of 0 with weight 1 makes the web view take whatever vertical space the input
        // row leaves over.
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        webView.setLayoutParams(webViewParams);
        // This has to come after webView is assigned, because loadUrl dereferences the field.
        loadUrl();

        addView(webView);

        LinearLayout editLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams editLayoutparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This margin is 1 raw pixel, not dip, so it gives a hairline gap above the white row.
        editLayoutparams.topMargin = 1;
        editLayout.setPadding(margin, margin, margin, margin);
        editLayout.setBackgroundColor(0xffffffff);
        editLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(editLayout, editLayoutparams);

        amountEdit = new StyledEditText(getContext());
        amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The field and the button both ask for the full width, so LinearLayout shares the
        // overflow by weight, and the larger weight shrinks more: the field gets about 3/5 of the
        // row and the button about 2/5, less its left margin.
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 2f);
        amountEdit.setLayoutParams(editParams);
        amountEdit.setHint("请输入充值金额并创建订单");

        // Only a positive preset fee fills the field; with zero or a negative fee the hint shows.
        if (totalFee > 0) {
            amountEdit.setText(totalFee + "");
        }

        editLayout.addView(amountEdit);

        createOrderButton = new PayButton(getContext());
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 3f);
        buttonParams.setMargins(margin * 2, 0, 0, 0);
        createOrderButton.setTextSize(16);
        createOrderButton.setLayoutParams(buttonParams);
        createOrderButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        int padding = DensityUtil.getDip(getContext(), 8);
        createOrderButton.setPadding(0, padding, 0, padding);
        createOrderButton.setText("创建订单");
        createOrderButton.setTextColor(0xFFFFFFFF);
        createOrderButton.setOnClickListener(this);

        editLayout.addView(createOrderButton);
    }

    @Override
    public void onClick(View v) {
        if (v == createOrderButton) {
            // The listener is called with whatever parseAmount returns, including 0 for rejected
            // input and -1 when the field is absent.
            int amount = parseAmount();

            if (getOnPayClickListener() != null) {
                getOnPayClickListener().onPay(payway, amount, "");
            }
        }
    }

    public void loadUrl() {
        webView.loadUrl("https://www.gamepay.example/service/bank/pay");
    }

    /**
     * Returns the typed amount only when it is a positive int. For example "250" gives 250, while
     * "" or "0" shows the error toast and gives 0. Digits beyond int range, such as "9999999999",
     * throw NumberFormatException and end the same way.
     */
    private int parseAmount() {
        if (amountEdit == null) {
            return -1;
        }

        try {
            int amount = Integer.valueOf(amountEdit.getText().toString());
            if (amount > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // Nothing to do
        }

        makeToast("金额输入错误，请输入正确的金额");

        return 0;
    }
}
