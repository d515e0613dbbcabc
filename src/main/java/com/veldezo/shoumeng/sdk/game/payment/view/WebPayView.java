/*
 * Hosts a full-size payment web page, with the PayInfo serialized once into payParams and appended
 * to the url as a query string. The page calls back through a JavaScript bridge registered as
 * payment_sdk_bridge. Bridge calls report success, cancellation or failure to the shared GameSDK
 * and close the hosting Activity; others open a coin flow or send the user to the account screen.
 * A loading view shows while each page loads and closes when the load finishes or fails, and the
 * soft keyboard's Enter key is consumed.
 */
package com.veldezo.shoumeng.sdk.game.payment.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.activity.phonebind.LoadingView;
import com.veldezo.shoumeng.sdk.game.payment.PayInfo;
import com.veldezo.shoumeng.sdk.game.payment.SkipAppLauncher;
import com.veldezo.shoumeng.sdk.game.user.view.UserActivity;

import mobi.shoumeng.sdk.util.StringUtil;

public class WebPayView extends BasePayView {

    private PayInfo payInfo;

    /**
     * This is built once in the constructor; every load appends it and getInfo returns it.
     */
    private String payParams;

    private String url;

    private WebView webView;

    public WebPayView(Context context, String payway, PayInfo payInfo, String url) {

        // Field initializers run after super(...) returns and before the rest of this body. That
        // means webViewClient and loadingDialog, though declared further down, are ready when
        // initWebView runs.
        super(context, payway, payInfo.getTotalFee());

        this.payInfo = payInfo;
        // The result of toWanyoubiJson is appended to the URL as it stands.
        payParams = payInfo.toWanyoubiJson();
        SdkLog.debugLog(payParams);
        this.url = url;

        initWebView();
    }

    private void initWebView() {
        webView = new InputWebView(getContext());
        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webViewParams);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url + "?" + payParams);
        // Page scripts reach JsBridge under this name, and only methods annotated with
        // @JavascriptInterface are callable on API 17 and above.
        webView.addJavascriptInterface(new JsBridge(), "payment_sdk_bridge");

        webView.getSettings().setJavaScriptEnabled(true);

        addView(webView);

    }

    class InputWebView extends WebView {


        public InputWebView(Context context) {
            super(context);
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            // With fullEditor false, BaseInputConnection delivers committed text as key events.
            // Setting IME_ACTION_NONE means the keyboard shows no action button.
            BaseInputConnection connection = new KeyInputConnection(this, false);
            outAttrs.imeOptions = EditorInfo.IME_ACTION_NONE;
            return connection;
        }

        class KeyInputConnection extends BaseInputConnection {


            public KeyInputConnection(View targetView, boolean fullEditor) {
                super(targetView, fullEditor);
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                SdkLog.debugLog("sendKeyEvent()" + event.getKeyCode());

                // Enter, both key down and key up, is reported as handled and never dispatched, so
                // the page never receives it.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                return super.sendKeyEvent(event);
            }
        }
    }

    /**
     * The WebView calls these methods on its own background thread rather than the UI thread.
     */
    private class JsBridge implements JSPayInterface {

        @JavascriptInterface
        @Override
        public void showToast(String text) {
            makeToast(text);
        }

        @JavascriptInterface
        @Override
        public void onPayCoin() {
            SkipAppLauncher.openCoinSkip(getContext());
        }

        @JavascriptInterface
        @Override
        public void onPaySucceed() {
            // The host is notified before the screen closes. The context must be an Activity, or
            // this cast throws ClassCastException; the same applies to the cancel and failure
            // paths.
            GameSDK.getSharedInstance().notifyPaySucceeded();
            ((Activity) getContext()).finish();
        }

        @JavascriptInterface
        @Override
        public void onPayCancelled() {
            GameSDK.getSharedInstance().notifyPayCancelled();
            ((Activity) getContext()).finish();
        }

        @Override
        @JavascriptInterface
        public void onPayFailed(int code, String message) {
            GameSDK.getSharedInstance().notifyPayFailed(code, message);
            ((Activity) getContext()).finish();
        }

        @Override
        @JavascriptInterface
        public void onSetPayPassword() {
            // The screen depends on the phone number. If it is empty, type_tag 2 is sent with the
            // bind-phone message; otherwise type_tag 3 is sent with the set-password message.
            String phone = GameSDK.getSharedInstance().getUserInfo().getPhone();

            if (StringUtil.isEmpty(phone)) {
                makeToast("使用万游币或者代金券支付前，您需要先绑定手机号码");
                Intent intent = new Intent(getContext(), UserActivity.class);
                intent.putExtra("type_tag", 2);
                getContext().startActivity(intent);
            } else {
                makeToast("使用万游币或者代金券支付前，您需要先设置支付密码");
                Intent intent = new Intent(getContext(), UserActivity.class);
                intent.putExtra("type_tag", 3);
                getContext().startActivity(intent);
            }
        }

        @JavascriptInterface
        @Override
        public String getInfo() {
            // This returns the same string that was appended to the URL.
            return payParams;
        }

        @JavascriptInterface
        @Override
        public void loadUrl() {
            // WebView calls must run on the UI thread, so the reload of the original url with
            // payParams is posted to it from the bridge thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(url + "?" + payParams);
                }
            });
        }
    }

    @Override
    protected void makeToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private LoadingView loadingDialog = new LoadingView(getContext());

    private WebViewClient webViewClient = new WebViewClient() {
        // Every navigation is loaded into this same web view, and returning true tells the WebView
        // that the host has handled it.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);
            return true;
        }

        // The loading view opens when a page starts and closes when it finishes or reports an
        // error.
        public void onPageFinished(WebView view, String url) {
            if (loadingDialog != null)
                loadingDialog.close();
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (loadingDialog != null)
                loadingDialog.show();
        }

        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (loadingDialog != null)
                loadingDialog.close();
        }
    };

}
