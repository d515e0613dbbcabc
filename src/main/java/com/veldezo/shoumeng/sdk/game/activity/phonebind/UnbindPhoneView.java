/*
 * Builds a screen that removes the phone number bound to the signed-in game account, in a portrait
 * or a landscape layout chosen once at construction. The flow has two server steps: the send
 * button asks the server to text a code, then the unbind button posts that code to complete the
 * removal. After a code is sent, a task on a background looper and a handler on the UI thread pass
 * a message back and forth once per second, counting the disabled send button down from 90. The
 * requestPending flag is shared by the click handler and the response callback, so clicks are
 * ignored while a request is in flight. A successful unbind clears the phone on the SDK's shared
 * user and notifies the optional listener.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.ApiResponse;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.model.parser.VerifyParser;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;
import com.veldezo.shoumeng.sdk.widget.button.FormButton;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindPhoneView extends RelativeLayout implements OnClickListener {
    /**
     * Tags handed to RequestCallback so that one callback class can tell a send-code reply from a
     * verify reply.
     */
    private final int TYPE_SEND_CODE = 1;
    private final int TYPE_VERIFY = 2;
    private final int RESULT_CODE = 0x101;// 返回码
    /**
     * Set by stopCountdown and cleared by resetCountdown. countdownTask reads it on the background
     * thread, so a cancel is seen at the next tick.
     */
    private boolean countdownCancelled = false;
    /**
     * Seconds left before the send button is enabled again. The background task decrements it, and
     * the UI thread resets it or sets it to zero.
     */
    private int countdownRemaining = 90;
    /**
     * True from the moment a request is started until either callback runs. onClick drops every
     * click while it is set, so neither button can start a second request while one is in flight.
     */
    private boolean requestPending = false;
    /**
     * Value that resetCountdown loads into countdownRemaining, so each successful send starts a
     * fresh 90-second wait.
     */
    private final int DEFAULT_COUNTDOWN = 90;
    /**
     * View ids that the RelativeLayout BELOW rules use to stack the header texts. They only need
     * to differ from one another inside accountLayout.
     */
    private static final int ACCOUNT_VIEW_ID = 0x188;// 账号显示
    private static final int SAFE_VIEW_ID = 0x189;// 显示安全信息
    private static final int TIPS_VIEW_ID = 0x190;// 显示绑定信息
    private Button getVerifyCodeButton;// 发送验证码
    private Button unbindButton;// 解除绑定
    private EditText verifyCodeInput;// 验证码输入框
    private Context context; // 上下文对象
    /**
     * Background looper thread that runs countdownTask, so its one-second sleep never blocks the
     * UI thread.
     */
    private HandlerThread countdownThread;
    /**
     * Bound to the UI thread's looper. It applies each tick to the button and decides whether
     * another tick is scheduled.
     */
    private Handler uiHandler; // 更新计数
    private Handler countdownHandler;
    /**
     * Supplies the login account, session id and bound phone used by both layouts and both
     * requests.
     */
    private UserInfo userInfo;
    /**
     * Optional. It stays null unless setOnUnbindFinishListener is called, and the verify callback
     * checks for null before using it.
     */
    private OnUnbindFinishListener unbindFinishListener;

    /**
     * 设置解除绑定成功后的回调
     * @param onUnbindFinishListener
     */
    public void setOnUnbindFinishListener(OnUnbindFinishListener onUnbindFinishListener) {
        unbindFinishListener = onUnbindFinishListener;
    }

    /**
     * One countdown tick. For example, with 90 left it sleeps one second, stores 89 and sends it
     * to uiHandler. uiHandler shows "89s" and posts the task again, and so on until 0. Each tick
     * schedules at most one more, so only uiHandler keeps the chain going.
     */
    Runnable countdownTask = new Runnable() {
        public void run() {
            // Any exception, including an interrupt during the sleep, is swallowed. That tick then
            // sends no message, so no further tick is scheduled.
            try {
                SdkLog.debugLog("oneSecondThread");
                // The message is obtained from countdownHandler but sent through uiHandler.
                // sendMessage retargets it, so handleMessage runs on the UI thread.
                Message msg = countdownHandler.obtainMessage();
                Thread.sleep(1000);
                // Once the count reaches zero or a cancel is seen, 0 is sent instead. uiHandler
                // treats 0 as the end and re-enables the button without posting again.
                if (countdownRemaining > 0 && !countdownCancelled) {
                    countdownRemaining--;
                    msg.arg1 = countdownRemaining;
                    uiHandler.sendMessage(msg); // 通知主线程更新UI
                } else {
                    msg.arg1 = 0;
                    uiHandler.sendMessage(msg); // 通知主线程更新UI
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 填入验证码并提示用户
     */
    public void setVerifyCode(String str) {
        // Does nothing when the layout has not created the field or when str is null or empty.
        // Otherwise it overwrites whatever the user typed.
        if (null != verifyCodeInput && !SdkStringUtil.isEmpty(str)) {
            verifyCodeInput.setText(str);
            GameSDK.getSharedInstance().makeToast("已经成功为您输入验证码");
        }
    }

    /**
     * @param context
     * @Description: 构造函数
     */
    public UnbindPhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Takes the SDK's current user. If that user is null, building the layout will fail.
        this.userInfo = GameSDK.getSharedInstance().getUserInfo();
        init(context);
    }

    public UnbindPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.userInfo = GameSDK.getSharedInstance().getUserInfo();
        init(context);
    }

    public UnbindPhoneView(Context context) {
        super(context);
        this.userInfo = GameSDK.getSharedInstance().getUserInfo();
        init(context);
    }

    /**
     * The other constructors take the SDK's logged-in user. Both layouts and both requests read
     * userInfo, so it must be non-null before init runs.
     */
    public UnbindPhoneView(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
        init(context);
    }

    /**
     * The handlers are created before the layout is built. The layout is picked once from
     * isLandscape, so a later rotation does not rebuild it.
     */
    public void init(Context context) {
        this.context = context;
        // A new looper thread is started on every call to init, and countdownHandler posts
        // countdownTask to it.
        countdownThread = new HandlerThread("count", Thread.NORM_PRIORITY);
        countdownThread.start();
        countdownHandler = new Handler(countdownThread.getLooper());

        // The no-argument Handler constructor binds to the looper of the calling thread, so the
        // view must be constructed on the UI thread for the button updates to be legal.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A positive count shows as, for example, "42s" and schedules the next tick. Zero
                // or less ends the chain and restores the button.
                if (msg.arg1 > 0) {
                    getVerifyCodeButton.setText(msg.arg1 + "s");
                    countdownHandler.post(countdownTask);
                } else {
                    resetSendButton();
                }
            }

        };
        // The view fills its parent, and its single child column is centred inside it.
        this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.setGravity(Gravity.CENTER);
        // 横屏
        if (GameSDK.getSharedInstance().isLandscape()) {
            buildLandscapeLayout(context);
        }
        // 竖屏
        else {
            buildPortraitLayout(context);
        }
    }

    /**
     * @Description: 竖屏布局
     */
    @SuppressLint("NewApi")
    private void buildPortraitLayout(Context context) {
        // 5dp converted to pixels. Every spacing below is a multiple of it, for example 2 * margin
        // gives 10dp.
        int margin = DensityUtil.getDip(context, 5);

        // 主布局
        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.addView(mainLayout);

        // 加入当前手机的账号信息
        RelativeLayout accountLayout = new RelativeLayout(context);
        // Tall 160dp header block that holds four texts stacked vertically through BELOW rules.
        LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.getDip(context, 160));
        accountLayoutParams.setMargins(0, 2 * margin, 0, 0);
        accountLayout.setLayoutParams(accountLayoutParams);
        accountLayout.setBackgroundColor(0xfffcf4e7);
        accountLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.addView(accountLayout);

        // 实现 账号显示
        TextView textViewAccount = new TextView(context);
        // The id is required because safeView positions itself BELOW this view.
        textViewAccount.setId(ACCOUNT_VIEW_ID);
        RelativeLayout.LayoutParams textViewAccountParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        textViewAccount.setGravity(Gravity.CENTER);
        textViewAccountParams.setMargins(0, 0, 0, margin);
        textViewAccount.setLayoutParams(textViewAccountParams);
        // A null login account is shown as an empty string rather than the text "null".
        String strAccount = "<font color=\"#333333\"> 星河游戏账号:"
                + (userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount()) + "</font>";
        textViewAccount.setText(Html.fromHtml(strAccount));
        textViewAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        accountLayout.addView(textViewAccount);

        String safetext = null; // 显示账号安全信息

        // The safety level reads the phone of the SDK's shared user, not the userInfo field. A
        // null or empty phone shows 低, and any other value shows 高.
        String phone = GameSDK.getSharedInstance().getUserInfo().getPhone();
        if (SdkStringUtil.isEmpty(phone)) {
            safetext = "低";
        } else {
            safetext = "高";
        }

        TextView safeView = new TextView(context);
        safeView.setId(SAFE_VIEW_ID);
        RelativeLayout.LayoutParams safeViewLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The chain runs account, then safeView, then tipsLayout, then secondTipsLayout. Each
        // child depends on the id of the one above it.
        safeViewLayoutParams.addRule(RelativeLayout.BELOW, ACCOUNT_VIEW_ID); // 位于
        // account
        // 的下面
        safeView.setGravity(Gravity.CENTER);
        safeViewLayoutParams.setMargins(0, margin, 0, margin);
        safeView.setLayoutParams(safeViewLayoutParams);
        String strSafe = "<font color=\"#000000\"> 账号安全系数   </font>"
                + "<font color=\"#078a2a\"> " + safetext + "</font>";
        safeView.setText(Html.fromHtml(strSafe));
        safeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        accountLayout.addView(safeView);

        // 实现绑定信息tips 显示
        TextView tipsLayout = new TextView(context);
        tipsLayout.setId(TIPS_VIEW_ID);
        RelativeLayout.LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); // 放在同一个
        // layout
        tipsLayout.setGravity(Gravity.CENTER);
        tipsLayoutParams.addRule(RelativeLayout.BELOW, SAFE_VIEW_ID); // 位于 safeView
        // 的下面
        tipsLayoutParams.setMargins(2 * margin, margin, 0, margin);
        tipsLayout.setLayoutParams(tipsLayoutParams);
        // Shows the phone currently held by userInfo, which is the number that would be unbound.
        String strTip = "<font color=\"#ff0000\"> 你的账号已绑定手机号码： "
                + userInfo.getPhone() + "</font>";
        tipsLayout.setText(Html.fromHtml(strTip));
        tipsLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        accountLayout.addView(tipsLayout);

        TextView secondTipsLayout = new TextView(context);
        RelativeLayout.LayoutParams secondTipsLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); // 放在同一个
        // layout
        secondTipsLayout.setGravity(Gravity.CENTER);
        secondTipsLayoutParams.addRule(RelativeLayout.BELOW, TIPS_VIEW_ID); // 位于 tipsLayout
        // 的下面
        secondTipsLayoutParams.setMargins(2 * margin, margin, 0, margin);
        secondTipsLayout.setLayoutParams(secondTipsLayoutParams);
        String strSecondTip = "<font color=\"#ff0000\"> （为了账号安全建议不要解除绑定）</font>";
        secondTipsLayout.setText(Html.fromHtml(strSecondTip));
        secondTipsLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        accountLayout.addView(secondTipsLayout);

        // 内容布局
        LinearLayout contentLayout = new LinearLayout(context);
        // Row under the header that holds the input column, with 10dp side margins.
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        contentLayoutParams.setMargins(2 * margin, 0, 2 * margin, 0);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.addView(contentLayout);

        // 输入区布局
        LinearLayout inputLayout = new LinearLayout(context);
        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        inputLayout.setLayoutParams(inputLayoutParams);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(inputLayout);

        // 验证码布局，用于放文本输入框和获取验证码按钮
        LinearLayout verifyCodeLayout = new LinearLayout(context);
        // 60dp row that holds the code field and the send button side by side.
        RelativeLayout.LayoutParams verifyCodeLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.getDip(context, 60));
        verifyCodeLayoutParams.setMargins(0, 2 * margin, 0, 0);
        verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
        verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.addView(verifyCodeLayout);

        FrameLayout inputCodeLayout = new FrameLayout(context);
        // Weight 1 lets the field take all the width the fixed 60dp send button leaves free.
        LinearLayout.LayoutParams inputCodeLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.getDip(context, 50), 1f);
        inputCodeLayout.setLayoutParams(inputCodeLayoutParams);
        inputCodeLayout.setBackgroundDrawable(ResourceUtil
                .getNinePatchDrawable("edit_text.9.png"));
        inputCodeLayout.setBackgroundColor(Color.WHITE);
        verifyCodeLayout.addView(inputCodeLayout);

        // Label and EditText share one FrameLayout, so the label sits on top of the field's left
        // edge.
        TextView codeTextView = new TextView(context);
        LinearLayout.LayoutParams codeTextViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

        codeTextView.setLayoutParams(codeTextViewParams);
        codeTextView.setPadding(2 * margin, 0, 0, 0);
        codeTextView.setText("验证码:");
        codeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        codeTextView.setTextColor(Color.BLACK);
        codeTextView.setGravity(Gravity.CENTER_VERTICAL);

        inputCodeLayout.addView(codeTextView);

        verifyCodeInput = new EditText(context);
        verifyCodeInput.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // 70dp left padding keeps typed digits clear of the "验证码:" label drawn in the same frame.
        verifyCodeInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);// 留有一定的padding
        verifyCodeInput.setBackgroundColor(Color.TRANSPARENT);
        // Numeric keyboard only. An IME action of done closes the keyboard rather than moving
        // focus.
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        verifyCodeInput.setHint("请输入验证码");
        verifyCodeInput.setHintTextColor(Color.argb(255, 207, 207, 207));
        inputCodeLayout.addView(verifyCodeInput);

        // The same field is assigned in both layouts. The countdown handler, the callbacks and
        // resetSendButton all update this instance.
        getVerifyCodeButton = new FormButton(context);
        LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(
                DensityUtil.getDip(context, 60), DensityUtil.getDip(context, 50));
        getVerifyCodeButtonParams.setMargins(margin, 0, 0, 0);
        getVerifyCodeButton.setLayoutParams(getVerifyCodeButtonParams);
        getVerifyCodeButton.setText("获取验证码");
        getVerifyCodeButton.setTextColor(Color.WHITE);
        getVerifyCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        getVerifyCodeButton.setOnClickListener(this);
        verifyCodeLayout.addView(getVerifyCodeButton);

        // 手机号码布局，用于放文本输入框和验证按钮
        LinearLayout phoneNumberLayout = new LinearLayout(context);
        // Despite its name, this row holds only the unbind button, with 20dp above and below it.
        RelativeLayout.LayoutParams phoneNumberLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.getDip(context, 60));
        phoneNumberLayoutParams.setMargins(0, 4 * margin, 0, 4 * margin);
        phoneNumberLayout.setLayoutParams(phoneNumberLayoutParams);
        phoneNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
        phoneNumberLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.addView(phoneNumberLayout);

        // Full-width button that triggers validation and the verify request through onClick.
        unbindButton = new FormButton(context);
        LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.getDip(context, 50));
        submitButtonParams.setMargins(0, 0, 0, 0);
        unbindButton.setLayoutParams(submitButtonParams);
        unbindButton.setText("解除绑定");
        unbindButton.setTextColor(Color.WHITE);
        unbindButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        unbindButton.setOnClickListener(this);
        phoneNumberLayout.addView(unbindButton);

        /**
         * 温馨提示
         */
        LinearLayout warmtipsLayout = new LinearLayout(context);
        // Static notice under the buttons. It carries no state and no listener.
        LinearLayout.LayoutParams warmtipsLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        warmtipsLayoutParams.setMargins(0, margin, 0, 0);
        warmtipsLayout.setLayoutParams(warmtipsLayoutParams);
        warmtipsLayout.setOrientation(LinearLayout.VERTICAL);
        warmtipsLayout.setGravity(Gravity.LEFT);
        inputLayout.addView(warmtipsLayout);

        TextView warmTipsView = new TextView(context);
        RelativeLayout.LayoutParams warmTipsViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        warmTipsViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        warmTipsViewParams.setMargins(5 * margin, 0, 0, 0);
        warmTipsView.setLayoutParams(warmTipsViewParams);
        warmTipsView
                .setText("温馨提示:\n1.本手机仅作为身份验证，不收取任何费，请放心使用\n2.本公司承诺保障您的隐私，不会泄露您的号码信息");
        warmTipsView.setTextColor(Color.BLACK);
        warmTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        warmtipsLayout.addView(warmTipsView);
    }

    /**
     * @Description: 横屏布局
     */
    private void buildLandscapeLayout(Context context) {
        // Same widget tree as the portrait layout, but with a 75dp single-row header and 40dp side
        // margins (8 * margin).
        int margin = DensityUtil.getDip(context, 5);

        // 主布局
        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        this.addView(mainLayout);

        // 加入当前手机的账号信息
        RelativeLayout accountLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.getDip(context, 75));
        accountLayoutParams.setMargins(0, 2 * margin, 0, 0);
        accountLayout.setLayoutParams(accountLayoutParams);
        accountLayout.setBackgroundColor(0xfffcf4e7);
        accountLayout.setGravity(Gravity.CENTER_VERTICAL);
        mainLayout.addView(accountLayout);

        // 加入账号显示
        TextView textViewAccount = new TextView(context);
        // The id is needed because tipsLayout positions itself BELOW the account text.
        textViewAccount.setId(ACCOUNT_VIEW_ID);
        RelativeLayout.LayoutParams textViewAccountParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The account text is pinned left and the safety text right, both centred vertically on
        // one line.
        textViewAccountParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); // 位于 RelativeLayout
        textViewAccountParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textViewAccountParams.setMargins(8 * margin, 0, 0, 0);
        textViewAccount.setLayoutParams(textViewAccountParams);
        String strAccount = "<font color=\"#333333\"> 星河游戏账号:"
                + (userInfo.getLoginAccount() == null ? "" : userInfo.getLoginAccount()) + "</font>";
        textViewAccount.setText(Html.fromHtml(strAccount));
        textViewAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        accountLayout.addView(textViewAccount);

        String safetext = null; // 显示账号安全信息

        // Same rule as in the portrait layout: the shared user's phone decides between 低 and 高.
        String phone = GameSDK.getSharedInstance().getUserInfo().getPhone();
        if (SdkStringUtil.isEmpty(phone)) {
            safetext = "低";
        } else {
            safetext = "高";
        }

        TextView safeView = new TextView(context);
        RelativeLayout.LayoutParams safeViewLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        safeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        safeViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // 位于 RelativeLayout
        // 的 ALIGN_PARENT_RIGHT
        safeViewLayoutParams.setMargins(0, 0, 8 * margin, 0);
        safeView.setLayoutParams(safeViewLayoutParams);
        String strSafe = "<font color=\"#000000\"> 账号安全系数   </font>"
                + "<font color=\"#078a2a\"> " + safetext + "</font>";
        safeView.setText(Html.fromHtml(strSafe));
        safeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        accountLayout.addView(safeView);

        // 实现绑定信息tips 显示

        TextView tipsLayout = new TextView(context);
        // In landscape, the bound number and the warning are joined into one text below the
        // account line instead of two.
        RelativeLayout.LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // 放在同一个
        // layout
        tipsLayoutParams.addRule(RelativeLayout.BELOW, ACCOUNT_VIEW_ID); // 位于 textViewAccount
        // 的下面
        tipsLayoutParams.setMargins(8 * margin, margin, 0, margin);
        tipsLayout.setLayoutParams(tipsLayoutParams);
        String strTip = "<font color=\"#ff0000\"> 你的账号已绑定手机号码： "
                + userInfo.getPhone()
                + "</font>"
                + "<font color=\"#ff3333\"> "
                + "（为了账号安全建议不要解除绑定）"
                + "</font>";
        tipsLayout.setText(Html.fromHtml(strTip));
        tipsLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        accountLayout.addView(tipsLayout);

        RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        checkBoxParams.rightMargin = DensityUtil.getDip(context, 20);
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // 位于 RelativeLayout
        // 的 ALIGN_PARENT_RIGHT
        checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // 内容布局
        LinearLayout contentLayout = new LinearLayout(context);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Content row with 40dp side margins, wider than the 10dp used in portrait.
        contentLayoutParams.setMargins(8 * margin, 0, 8 * margin, 0);
        contentLayout.setLayoutParams(contentLayoutParams);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.addView(contentLayout);

        // 输入区布局
        LinearLayout inputLayout = new LinearLayout(context);
        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        inputLayout.setLayoutParams(inputLayoutParams);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(inputLayout);

        // 验证码布局，用于放文本输入框和获取验证码按钮
        LinearLayout verifyCodeLayout = new LinearLayout(context);
        // Unqualified LayoutParams resolves to RelativeLayout.LayoutParams here, because this
        // class extends RelativeLayout.
        LayoutParams verifyCodeLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                DensityUtil.getDip(context, 60));
        verifyCodeLayoutParams.setMargins(0, 2 * margin, 0, 0);
        verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
        verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.addView(verifyCodeLayout);

        FrameLayout inputCodeLayout = new FrameLayout(context);
        LinearLayout.LayoutParams inputCodeLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.getDip(context, 50), 1f);
        inputCodeLayout.setLayoutParams(inputCodeLayoutParams);
        inputCodeLayout.setBackgroundDrawable(ResourceUtil
                .getNinePatchDrawable("edit_text.9.png"));
        inputCodeLayout.setBackgroundColor(Color.WHITE);
        verifyCodeLayout.addView(inputCodeLayout);

        TextView codeTextView = new TextView(context);
        LinearLayout.LayoutParams codeTextViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

        codeTextView.setLayoutParams(codeTextViewParams);
        codeTextView.setPadding(2 * margin, 0, 0, 0);
        codeTextView.setText("验证码:");
        codeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        codeTextView.setTextColor(Color.BLACK);
        codeTextView.setGravity(Gravity.CENTER_VERTICAL);
        inputCodeLayout.addView(codeTextView);

        verifyCodeInput = new EditText(context);
        verifyCodeInput.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        verifyCodeInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);// 留有一定的padding
        verifyCodeInput.setBackgroundColor(Color.TRANSPARENT);
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        verifyCodeInput.setHint("请输入验证码");
        verifyCodeInput.setHintTextColor(Color.argb(255, 207, 207, 207));
        inputCodeLayout.addView(verifyCodeInput);

        getVerifyCodeButton = new FormButton(context);
        // Wider 90dp button with 15dp text, compared with 60dp and 10dp in portrait.
        LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(
                DensityUtil.getDip(context, 90), DensityUtil.getDip(context, 50));

        getVerifyCodeButtonParams.setMargins(margin, 0, 0, 0);
        getVerifyCodeButton.setLayoutParams(getVerifyCodeButtonParams);
        getVerifyCodeButton.setText("获取验证码");
        getVerifyCodeButton.setTextColor(Color.WHITE);
        getVerifyCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        getVerifyCodeButton.setOnClickListener(this);
        verifyCodeLayout.addView(getVerifyCodeButton);

        // 手机号码布局，用于放文本输入框和验证按钮
        LinearLayout phoneNumberLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams phoneNumberLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.getDip(context, 60));
        phoneNumberLayoutParams.setMargins(0, 4 * margin, 0, 4 * margin);
        phoneNumberLayout.setLayoutParams(phoneNumberLayoutParams);
        phoneNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
        phoneNumberLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.addView(phoneNumberLayout);

        unbindButton = new FormButton(context);
        LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, DensityUtil.getDip(context, 50));
        submitButtonParams.setMargins(0, 0, 0, 0);
        unbindButton.setLayoutParams(submitButtonParams);
        unbindButton.setText("解除绑定");
        unbindButton.setTextColor(Color.WHITE);
        unbindButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        unbindButton.setOnClickListener(this);
        phoneNumberLayout.addView(unbindButton);

        /**
         * 温馨提示
         */
        LinearLayout warmtipsLayout = new LinearLayout(context);
        LinearLayout.LayoutParams warmtipsLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        warmtipsLayoutParams.setMargins(0, margin, 0, 0);
        warmtipsLayout.setLayoutParams(warmtipsLayoutParams);
        warmtipsLayout.setOrientation(LinearLayout.VERTICAL);
        warmtipsLayout.setGravity(Gravity.LEFT);
        inputLayout.addView(warmtipsLayout);

        TextView warmTipsView = new TextView(context);
        RelativeLayout.LayoutParams warmTipsViewParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        warmTipsViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        warmTipsViewParams.setMargins(5 * margin, 0, 0, 0);
        warmTipsView.setLayoutParams(warmTipsViewParams);
        warmTipsView
                .setText("温馨提示:\n1.本手机仅作为身份验证，不收取任何费，请放心使用\n2.本公司承诺保障您的隐私，不会泄露您的号码信息");
        warmTipsView.setTextColor(Color.BLACK);
        warmTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        warmtipsLayout.addView(warmTipsView);
    }

    /**
     * The same listener serves both buttons and tells them apart by reference.
     */
    public void onClick(View view) {
        // Ignores every click while a request is in flight, so repeated taps cannot queue
        // duplicate requests.
        if (requestPending) {
            return;
        }
        if (view == getVerifyCodeButton) {
            sendVerifyCode(getContext());
        } else if (view == unbindButton) {
            // The number checked is the one stored on userInfo. The screen has no phone input, so
            // the user cannot edit it.
            String phoneNumber = userInfo.getPhone();
            String verifyCode = this.verifyCodeInput.getText().toString();
            // 验证手机号码
            if (!isValidPhone(phoneNumber)) {
                // Only a length check is done before this message, for example "12345678901"
                // passes and "1234" does not.
                GameSDK.getSharedInstance().makeToast("请输入正确的手机号码");
                return;
            } else if (verifyCode.trim().equals("")) {
                GameSDK.getSharedInstance().makeToast("请输入校验码");
                return;
            }
            // Stopping first makes the send button come back within about a tick, whatever the
            // verify request returns.
            stopCountdown();
            verifyAndUnbind(getContext());
        }
    }

    /**
     * Asks the server to send an unbind code for the current session. The reply arrives in
     * RequestCallback tagged TYPE_SEND_CODE.
     */
    public void sendVerifyCode(Context context) {
        try {
            String url = String.format("https://www.game-service.example/api/v1/%s", "unbind_phone_number_send");
            // The request shows a LoadingView while it runs, parses the reply with VerifyParser
            // and hands the result to the callback.
            RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(
                    context, new LoadingView(context), new VerifyParser(),
                    new RequestCallback(TYPE_SEND_CODE));
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("login_account", userInfo.getLoginAccount());
            jsonObj.put("session_id", userInfo.getSessionId());

            request.execute(url, jsonObj.toString());
            // The flag is set after execute returns, and both callbacks clear it. If building the
            // JSON throws, neither execute nor this line runs.
            requestPending = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the entered code for the current session. The reply arrives in RequestCallback tagged
     * TYPE_VERIFY.
     */
    public void verifyAndUnbind(Context context) {
        try {
            String url = String.format("https://www.game-service.example/api/v1/%s", "unbind_phone_number_verify");
            RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(
                    context, new LoadingView(context), new VerifyParser(),
                    new RequestCallback(TYPE_VERIFY));
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("login_account", userInfo.getLoginAccount());
            jsonObj.put("session_id", userInfo.getSessionId());
            // Sends the raw field text. onClick only checked that its trimmed form is non-empty,
            // so surrounding spaces are sent as typed.
            jsonObj.put("verify", this.verifyCodeInput.getText().toString());

            request.execute(url, jsonObj.toString());
            requestPending = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared response handler. type, fixed at construction, chooses between the send-code and
     * verify branches.
     */
    private class RequestCallback implements ResultCallback<ApiResponse> {
        private int type;

        public RequestCallback(int which) {
            type = which;
        }

        @Override
        public void onSuccess(ApiResponse object) {
            // Cleared before anything else, so the buttons accept clicks again whatever the
            // outcome.
            requestPending = false;
            if (type == TYPE_SEND_CODE) {
                // A result of 1 means success. Any other value goes to onFailure with the server's
                // code and message.
                if (object.getResult() == 1) {
                    GameSDK.getSharedInstance().makeToast(object.getMessage());
                    // Reloads 90 seconds and disables the button. The label reads 获取验证码 until the
                    // first tick, about a second later, changes it to "89s".
                    resetCountdown();
                    getVerifyCodeButton.setText(countdownRemaining + "s");
                    getVerifyCodeButton.setEnabled(false);
                    getVerifyCodeButton.setText("获取验证码");
                    // Starts the tick chain on the background looper.
                    countdownHandler.post(countdownTask);
                } else {
                    onFailure(object.getResult(), object.getMessage());
                }
            } else if (type == TYPE_VERIFY) {
                if (object.getResult() == 1) {
                    GameSDK.getSharedInstance().makeToast(object.getMessage());
                    // Clears the phone on the SDK's shared user, not on the userInfo field. The
                    // labels on this screen are not rebuilt.
                    GameSDK.getSharedInstance().getUserInfo().setPhone("");
                    // The listener is called only after a successful verify, never for a failed
                    // one.
                    if (unbindFinishListener != null) {
                        unbindFinishListener.onUnbindFinished();
                    }
                } else {
                    onFailure(object.getResult(), object.getMessage());
                }

            }
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // Both request types show only the error message, so a failure leaves the countdown
            // and the input as they were.
            requestPending = false;
            if (type == TYPE_SEND_CODE) {
                GameSDK.getSharedInstance().makeToast(errorMessage);
            } else if (type == TYPE_VERIFY) {
                GameSDK.getSharedInstance().makeToast(errorMessage);
            }
        }
    }

    /**
     * Checks only that the string has exactly 11 characters, digits or not. The argument must not
     * be null.
     */
    public boolean isValidPhone(String phone) {
        if (phone.length() != 11) {
            return false;
        }
        return true;
    }

    /**
     * Must run before the first tick is posted. Otherwise a prior stopCountdown leaves
     * countdownCancelled true and the first tick ends the countdown at once.
     */
    public void resetCountdown() {
        countdownCancelled = false;
        countdownRemaining = DEFAULT_COUNTDOWN;
    }

    /**
     * Cancels a running countdown. A tick sleeping at that moment then sees the cancel and sends
     * 0, and a queued positive message reposts the task, which also sends 0. Either way the button
     * is restored.
     */
    public void stopCountdown() {
        countdownCancelled = true;
        countdownRemaining = 0;
        // Removes only ticks still queued on the background looper. A tick already running
        // finishes through the cancel check above.
        countdownHandler.removeCallbacks(countdownTask);
    }

    /**
     * Runs on the UI thread when the countdown reaches 0, re-enabling the button and restoring its
     * original label.
     */
    public void resetSendButton() {
        getVerifyCodeButton.setEnabled(true);
        getVerifyCodeButton.setText("获取验证码");
    }

    /**
     * Called on the UI thread after the server confirms the unbind.
     */
    public interface OnUnbindFinishListener {
        public void onUnbindFinished();
    }
}
