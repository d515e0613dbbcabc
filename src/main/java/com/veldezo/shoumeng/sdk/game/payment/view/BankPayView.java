/*
 * Assembles a bank payment view inside the base view's scrolling content, with pay info, a
 * selector of fixed amounts, a pay button, a non-interactive web page and a code input. The views
 * appear from top to bottom in the order they are added here. The selector lets the user edit the
 * amount only when the pay info marks it as revisable.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.payment.PayInfo;

public class BankPayView extends BasePayView implements View.OnClickListener {

    /**
     * These are two rows of four preset amounts that go to the amount selector.
     */
    int[][] amountOptions = { { 100, 200, 300, 500 }, { 1000, 2000, 3000, 5000 } };

    public BankPayView(Context context, String payway, PayInfo payInfo) {
        super(context, payway, payInfo.getTotalFee());

        addScrollContent();
        addPayInfoView(payInfo);
        addAmountSelector(amountOptions, payInfo.isRevisable());
        addPayButton();
        addBankWebView();
        addVipCodeInput();

    }

    /**
     * Returning false from onTouchEvent means the page consumes no touches. It shows its content
     * but cannot be scrolled or tapped, and touches pass back to the parent.
     */
    class NoTouchWebView extends WebView {

        public NoTouchWebView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }
    }

    // 添加充值请求信息WEBVIEW
    private void addBankWebView() {
        WebView webView = new NoTouchWebView(getContext());
        // A WRAP_CONTENT height lets the page grow to its content inside the scrolling area, so it
        // does not scroll on its own.
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(webViewParams);
        webView.loadUrl("https://www.gamepay.example/service/bank/pay");
        contentLayout.addView(webView);
    }
}
