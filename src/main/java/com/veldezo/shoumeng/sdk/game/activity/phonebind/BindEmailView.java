/*
 * Builds an email-binding form: an account banner, an email field with a send-code button, and a
 * code field with a submit button, with wider spacing in landscape. A click is checked locally,
 * then posted as JSON to one of two endpoints through RequestTask, and the requesting flag blocks
 * every click until RequestCallback clears it. A successful send locks the email field and send
 * button and starts a countdown. countdownTask sleeps one second on a background HandlerThread and
 * passes the seconds left to uiHandler, which updates the button and reposts the task until zero,
 * when restoreSendButton unlocks the form. A successful verify writes the email onto the SDK's
 * shared UserInfo.
 */
package com.veldezo.shoumeng.sdk.game.activity.phonebind;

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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.model.parser.VerifyParser;
import com.veldezo.shoumeng.sdk.game.model.ApiResponse;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.net.RequestTask;
import com.veldezo.shoumeng.sdk.net.ResultCallback;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.FormButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱绑定视图
 */
public class BindEmailView extends RelativeLayout implements View.OnClickListener {

    /**
     * Read twice per click: once in onClick for validation and again when the request body is
     * built. It is disabled while the countdown runs.
     */
    private EditText emailInput;
    private EditText codeInput;
    private Button sendCodeButton;
    private Button submitButton;
    /**
     * Set by stopCountdown and cleared by resetCountdown. countdownTask reads it on the worker
     * thread after its sleep, so a stop during that sleep makes the next tick report zero.
     */
    private boolean countdownCancelled = false;
    private static final int DEFAULT_VIEW_ID = 0x116;
    /**
     * Id for the account-name TextView, so the tip text can be placed BELOW it inside the same
     * RelativeLayout. Both builders use it, but each instance runs only one builder.
     */
    private static final int ACCOUNT_VIEW_ID = 0x117;
    private final int COUNTDOWN_LIMIT = 60;
    /**
     * Seconds remaining in the lock period, counted down from 60. Trace: the first tick turns 60
     * into 59 and the button shows "59s". The tick that turns 1 into 0 sends 0, which restores the
     * button, so the labels run from 59s to 1s.
     */
    private int secondsLeft = COUNTDOWN_LIMIT;
    /**
     * Worker thread whose looper runs countdownTask, so the one-second sleep never blocks the
     * thread that draws the views.
     */
    private HandlerThread countThread;
    /**
     * Created with the no-argument Handler constructor inside init, so it is bound to the looper
     * of the thread that constructs this view. Every widget change from the countdown goes through
     * it.
     */
    private Handler uiHandler;
    private Handler workHandler;
    /**
     * Supplies the login account for the banner and the login_account and session_id fields of
     * both requests. It must be set before init runs, because the layout builders dereference it.
     */
    private UserInfo userInfo;
    
    /**
     * Tells RequestCallback which request it belongs to. TYPE_SEND_CODE and TYPE_VERIFY_CODE
     * select the branch in onSuccess and onFailure.
     */
    private final int TYPE_SEND_CODE = 1;
    private final int TYPE_VERIFY_CODE = 2;
    
    /**
     * True from the moment a request is executed until either callback method runs. onClick
     * returns at once while it is set, so a send in flight also blocks submit, and the reverse.
     */
    private boolean requesting = false;

    /**
     * The first three constructors take UserInfo from the GameSDK shared instance. Each assigns it
     * before init, because the layout reads userInfo.getLoginAccount() straight away.
     */
    public BindEmailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.userInfo = GameSDK.getSharedInstance().getUserInfo();
        init(context);
    }

    public BindEmailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.userInfo = GameSDK.getSharedInstance().getUserInfo();
        init(context);
    }

    public BindEmailView(Context context) {
        super(context);
        this.userInfo = GameSDK.getSharedInstance().getUserInfo();
        init(context);
    }
    
    /**
     * Lets the caller supply the UserInfo shown and sent in requests. The verify success path
     * still writes the email to the shared instance's UserInfo, which may be a different object.
     */
    public BindEmailView(Context context,UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
        init(context);
    }

    /**
     * One countdown tick, run on countThread through workHandler. It sleeps a second, then sends
     * uiHandler either the decremented count or 0 once the count is used up or cancelled. It never
     * reposts itself; uiHandler schedules the next tick.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            try {
                SdkLog.debugLog("oneSecondThread");
                // The message is taken from workHandler's pool, but uiHandler.sendMessage sets
                // uiHandler as its target, so handleMessage on uiHandler's thread receives it.
                Message msg = workHandler.obtainMessage();
                Thread.sleep(1000);
                // Both conditions are read after the sleep, so a stopCountdown call that lands
                // during the sleep is seen on this same tick.
                if (secondsLeft > 0 && !countdownCancelled) {
                    secondsLeft--;
                    msg.arg1 = secondsLeft;
                    uiHandler.sendMessage(msg);
                } else {
                    msg.arg1 = 0;
                    uiHandler.sendMessage(msg);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * The worker thread must be started before workHandler is built, because the handler needs its
     * looper. Only after that is the orientation-specific layout built, which assigns the four
     * widget fields.
     */
    public void init(Context context) {
        countThread = new HandlerThread("count", Thread.NORM_PRIORITY);
        countThread.start();
        // HandlerThread.getLooper blocks until the started thread has prepared its looper, so the
        // handler always gets a live looper here.
        workHandler = new Handler(countThread.getLooper());
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A positive arg1 shows the seconds left and queues the next tick; zero ends the
                // loop and unlocks the form. This handler and countdownTask ping-pong between the
                // two threads once per second.
                if (msg.arg1 > 0) {
                    sendCodeButton.setText(msg.arg1 + "s");
                    workHandler.post(countdownTask);
                } else {
                    restoreSendButton();
                }
            }
        };

        // The view fills its parent and centres its children.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        
        // Exactly one builder runs, chosen by the orientation GameSDK reports. Both assign
        // emailInput, codeInput, sendCodeButton and submitButton, which onClick and the callbacks
        // depend on.
        if (GameSDK.getSharedInstance().isLandscape()) {
            buildWideLayout(context);
        } else {
            buildCompactLayout(context);
        }
    }

    /**
     * Portrait form in one vertical column: an 80dp banner, then the email and code rows with 10dp
     * side margins, and 60dp-wide buttons with 10dp text.
     */
    private void buildCompactLayout(Context context) {
        /**
         * margin:5dip
         */
        int margin = DensityUtil.getDip(context, 5);
        /**
         * 创建布局
         */
        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mainLayout);
        /**
         * 账号行布局
         */
        RelativeLayout accountLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 80));
        accountLayoutParams.setMargins(0, 6 * margin, 0, 0);
        accountLayout.setLayoutParams(accountLayoutParams);
        accountLayout.setBackgroundColor(0xFFFCF4E7);
        accountLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.addView(accountLayout);
        TextView textViewAccount = new TextView(context);
        textViewAccount.setId(ACCOUNT_VIEW_ID);
        LayoutParams textViewAccountParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewAccountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textViewAccountParams.setMargins(0, margin, 0, margin);
        textViewAccount.setLayoutParams(textViewAccountParams);
        /**
         * 设置账号名
         */
        String strAccount = "<font color=\"#333333\"> 星辰游戏账号:"+(userInfo.getLoginAccount() == null?"":userInfo.getLoginAccount())+"</font>";

        // Html.fromHtml turns the font tag into a colour span on the TextView.
        textViewAccount.setText(Html.fromHtml(strAccount));
        textViewAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        accountLayout.addView(textViewAccount);

        TextView tipsLayout = new TextView(context);
        LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The BELOW rule works only because the account TextView was given ACCOUNT_VIEW_ID earlier
        // in this method.
        tipsLayoutParams.addRule(RelativeLayout.BELOW, ACCOUNT_VIEW_ID);
        tipsLayoutParams.setMargins(2 * margin, margin, 0, margin);
        tipsLayout.setLayoutParams(tipsLayoutParams);

        String strTip = "<font color=\"#ff0000\"> (绑定邮箱后，可通过邮箱找回密码)</font>";

        tipsLayout.setText(Html.fromHtml(strTip));
        tipsLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        accountLayout.addView(tipsLayout);

        /**
         * 输入行布局
         */
        LinearLayout inputLayout = new LinearLayout(context);
        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        inputLayoutParams.setMargins(2 * margin, 0, 2 * margin, 0);
        inputLayout.setLayoutParams(inputLayoutParams);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.addView(inputLayout);
        /**
         * 邮箱行布局
         */
        LinearLayout emailLayout = new LinearLayout(context);
        LayoutParams emailLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.getDip(context, 60));
        emailLayoutParams.setMargins(0, 0, margin, 0);
        emailLayout.setLayoutParams(emailLayoutParams);
        emailLayout.setOrientation(LinearLayout.HORIZONTAL);
        emailLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.addView(emailLayout);
        /**
         * 邮箱输入框合成控件
         */
        FrameLayout inputEmailLayout = new FrameLayout(context);
        // Width MATCH_PARENT with weight 1 lets the field give up width, so the fixed-width send
        // button still fits beside it in the horizontal row.
        LinearLayout.LayoutParams inputEmailLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 50), 1);
        inputEmailLayout.setLayoutParams(inputEmailLayoutParams);
        inputEmailLayout.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
        inputEmailLayout.setBackgroundColor(0xFFFFFFFF);
        emailLayout.addView(inputEmailLayout);

        TextView labelTextView = new TextView(context);
        LinearLayout.LayoutParams labelTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        labelTextView.setLayoutParams(labelTextViewParams);
        labelTextView.setPadding(margin, 0, 0, 0);
        labelTextView.setText("邮  箱:");
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        labelTextView.setTextColor(0xFF000000);
        labelTextView.setGravity(Gravity.CENTER_VERTICAL);
        inputEmailLayout.addView(labelTextView);

        emailInput = new EditText(context);
        emailInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // The label and the input share one FrameLayout and overlap. The 70dp left padding starts
        // the typed text after the label.
        emailInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
        emailInput.setBackgroundColor(Color.TRANSPARENT);
        // Requests an email-style keyboard. The address is still checked by isValidEmail before
        // any request.
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailInput.setHint("请输入邮箱地址");
        emailInput.setHintTextColor(Color.argb(255, 207, 207, 207));
        inputEmailLayout.addView(emailInput);

        /**
         * 获取验证码按钮
         */
        sendCodeButton = new FormButton(context);
        LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(
                DensityUtil.getDip(context, 60), DensityUtil.getDip(context, 50));
        getVerifyCodeButtonParams.setMargins(margin, 0, 0, 0);
        sendCodeButton.setLayoutParams(getVerifyCodeButtonParams);

        sendCodeButton.setText("获取验证码");
        sendCodeButton.setTextColor(0xFFFFFFFF);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        sendCodeButton.setOnClickListener(this);
        emailLayout.addView(sendCodeButton);

        /**
         * 验证码行布局
         */
        LinearLayout verifyCodeLayout = new LinearLayout(context);
        LayoutParams verifyCodeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.getDip(context, 60));
        verifyCodeLayoutParams.setMargins(0, margin * 2, 0, 0);
        verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
        verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.addView(verifyCodeLayout);

        FrameLayout inputCodeLayout = new FrameLayout(context);
        LinearLayout.LayoutParams inputCodeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.getDip(context, 50), 1);
        inputCodeLayout.setLayoutParams(inputCodeLayoutParams);
        inputCodeLayout.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
        inputCodeLayout.setBackgroundColor(0xFFFFFFFF);
        verifyCodeLayout.addView(inputCodeLayout);

        /**
         * 验证码标签
         */
        TextView codeTextView = new TextView(context);
        LinearLayout.LayoutParams codeTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        codeTextView.setLayoutParams(codeTextViewParams);
        codeTextView.setPadding(margin, 0, 0, 0);
        codeTextView.setText("验证码:");
        codeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        codeTextView.setTextColor(0xFF000000);
        codeTextView.setGravity(Gravity.CENTER_VERTICAL);
        inputCodeLayout.addView(codeTextView);
        /**
         * 验证码输入框
         */
        codeInput = new EditText(context);
        codeInput
                .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        codeInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
        codeInput.setBackgroundColor(Color.TRANSPARENT);
        // Number-only keyboard. onClick checks only that the code is not blank, and
        // submitVerifyCode sends the text as typed.
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeInput.setHint("请输入验证码");
        codeInput.setHintTextColor(Color.argb(255, 207, 207, 207));
        inputCodeLayout.addView(codeInput);
        /**
         * 绑定按钮
         */
        submitButton = new FormButton(context);
        LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(DensityUtil.getDip(context, 60),
                DensityUtil.getDip(context, 50));
        submitButtonParams.setMargins(margin, 0, 0, 0);
        submitButton.setLayoutParams(submitButtonParams);

        submitButton.setText("绑定邮箱");
        submitButton.setTextColor(0xFFFFFFFF);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        submitButton.setOnClickListener(this);
        verifyCodeLayout.addView(submitButton);

        /**
         * 底部布局
         */
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        addView(bottomLayout);
    }

    /**
     * Landscape form, built the same way as buildCompactLayout but with 40dp side margins on the
     * input area and 90dp-wide buttons with 13dp text. It adds no bottom layout.
     */
    private void buildWideLayout(Context context) {
        int margin = DensityUtil.getDip(context, 5);
        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mainLayout);

        RelativeLayout accountLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 80));
        accountLayoutParams.setMargins(0, 6 * margin, 0, 0);
        accountLayout.setLayoutParams(accountLayoutParams);
        accountLayout.setBackgroundColor(0xFFFCF4E7);
        accountLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.addView(accountLayout);

        TextView textViewAccount = new TextView(context);
        textViewAccount.setId(ACCOUNT_VIEW_ID);
        LayoutParams textViewAccountParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewAccountParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textViewAccountParams.setMargins(0, margin, 0, margin);
        textViewAccount.setLayoutParams(textViewAccountParams);

        /**
         * 设置账号名
         */
        String strAccount = "<font color=\"#333333\"> 星辰游戏账号:"+(userInfo.getLoginAccount() == null?"":userInfo.getLoginAccount())+"</font>";
        textViewAccount.setText(Html.fromHtml(strAccount));
        textViewAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        accountLayout.addView(textViewAccount);

        TextView tipsLayout = new TextView(context);
        LayoutParams tipsLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipsLayoutParams.addRule(RelativeLayout.BELOW, ACCOUNT_VIEW_ID);
        tipsLayoutParams.setMargins(2 * margin, margin, 0, margin);
        tipsLayout.setLayoutParams(tipsLayoutParams);

        String strTip = "<font color=\"#ff0000\"> (绑定邮箱后，可通过邮箱找回密码)</font>";

        tipsLayout.setText(Html.fromHtml(strTip));
        tipsLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        accountLayout.addView(tipsLayout);

        /**
         * 输入行布局
         */
        LinearLayout inputLayout = new LinearLayout(context);
        LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // 8 * margin gives 40dp on each side, which narrows the input rows on a wide screen.
        inputLayoutParams.setMargins(8 * margin, 0, 8 * margin, 0);
        inputLayout.setLayoutParams(inputLayoutParams);
        inputLayout.setOrientation(LinearLayout.VERTICAL);
        inputLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.addView(inputLayout);
        LinearLayout emailLayout = new LinearLayout(context);
        LayoutParams emailLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.getDip(context, 60));
        emailLayoutParams.setMargins(0, 0, margin, 0);
        emailLayout.setLayoutParams(emailLayoutParams);
        emailLayout.setOrientation(LinearLayout.HORIZONTAL);
        emailLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.addView(emailLayout);

        FrameLayout inputEmailLayout = new FrameLayout(context);
        LinearLayout.LayoutParams inputEmailLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 50), 1);
        inputEmailLayout.setLayoutParams(inputEmailLayoutParams);
        inputEmailLayout.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
        inputEmailLayout.setBackgroundColor(0xFFFFFFFF);
        emailLayout.addView(inputEmailLayout);

        TextView labelTextView = new TextView(context);
        LinearLayout.LayoutParams labelTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        labelTextView.setLayoutParams(labelTextViewParams);
        labelTextView.setPadding(margin, 0, 0, 0);
        labelTextView.setText("邮  箱:");
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        labelTextView.setTextColor(0xFF000000);
        labelTextView.setGravity(Gravity.CENTER_VERTICAL);
        inputEmailLayout.addView(labelTextView);

        emailInput = new EditText(context);
        emailInput.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        emailInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
        emailInput.setBackgroundColor(Color.TRANSPARENT);
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailInput.setHint("请输入邮箱地址");
        emailInput.setHintTextColor(Color.argb(255, 207, 207, 207));
        inputEmailLayout.addView(emailInput);

        sendCodeButton = new FormButton(context);
        LinearLayout.LayoutParams getVerifyCodeButtonParams = new LinearLayout.LayoutParams(
                DensityUtil.getDip(context, 90), DensityUtil.getDip(context, 50));
        getVerifyCodeButtonParams.setMargins(margin, 0, 0, 0);
        sendCodeButton.setLayoutParams(getVerifyCodeButtonParams);

        sendCodeButton.setText("获取验证码");
        sendCodeButton.setTextColor(0xFFFFFFFF);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sendCodeButton.setOnClickListener(this);
        emailLayout.addView(sendCodeButton);

        LinearLayout verifyCodeLayout = new LinearLayout(context);
        LayoutParams verifyCodeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.getDip(context, 60));
        verifyCodeLayoutParams.setMargins(0, margin * 2, 0, 0);
        verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
        verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
        verifyCodeLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputLayout.addView(verifyCodeLayout);

        FrameLayout inputCodeLayout = new FrameLayout(context);
        LinearLayout.LayoutParams inputCodeLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.getDip(context, 50), 1);
        inputCodeLayout.setLayoutParams(inputCodeLayoutParams);
        inputCodeLayout.setBackgroundDrawable(ResourceUtil.getNinePatchDrawable("edit_text.9.png"));
        inputCodeLayout.setBackgroundColor(0xFFFFFFFF);
        verifyCodeLayout.addView(inputCodeLayout);

        TextView codeTextView = new TextView(context);
        LinearLayout.LayoutParams codeTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        codeTextView.setLayoutParams(codeTextViewParams);
        codeTextView.setPadding(margin, 0, 0, 0);
        codeTextView.setText("验证码:");
        codeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        codeTextView.setTextColor(0xFF000000);
        codeTextView.setGravity(Gravity.CENTER_VERTICAL);
        inputCodeLayout.addView(codeTextView);

        codeInput = new EditText(context);
        codeInput
                .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        codeInput.setPadding(DensityUtil.getDip(context, 70), 0, 0, 0);
        codeInput.setBackgroundColor(Color.TRANSPARENT);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeInput.setHint("请输入验证码");
        codeInput.setHintTextColor(Color.argb(255, 207, 207, 207));
        inputCodeLayout.addView(codeInput);

        submitButton = new FormButton(context);
        LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(DensityUtil.getDip(context, 90),
                DensityUtil.getDip(context, 50));
        submitButtonParams.setMargins(margin, 0, 0, 0);
        submitButton.setLayoutParams(submitButtonParams);

        submitButton.setText("绑定邮箱");
        submitButton.setTextColor(0xFFFFFFFF);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        submitButton.setOnClickListener(this);
        verifyCodeLayout.addView(submitButton);
    }

    @Override
    public void onClick(View view) {
        // The guard comes first, so while any request is pending neither button does anything, and
        // no toast is shown either.
        if (requesting) {
            return;
        }
        
        if (view == sendCodeButton) {
            String email = emailInput.getText().toString();
            // The email is checked before the request is built. An invalid address shows a toast
            // and sends nothing.
            if (!isValidEmail(email)) {
                GameSDK.getSharedInstance().makeToast("请输入正确的邮箱地址");
                return;
            }
            sendVerifyEmail(getContext());
        } else if (view == submitButton) {
            String email = emailInput.getText().toString();
            String verifyCode = codeInput.getText().toString();
            // Submit re-checks the email because the field may have been edited after a send, or
            // no code was ever requested.
            if (!isValidEmail(email)) {
                GameSDK.getSharedInstance().makeToast("请输入正确的邮箱地址");
                return;
            }
            // trim makes a code of only spaces count as empty. The code is checked only for
            // presence, not for length or format.
            if (verifyCode.trim().equals("")) {
                GameSDK.getSharedInstance().makeToast("请输入校验码");
                return;
            }
            submitVerifyCode(getContext());
        }
    }

    /**
     * 发送校验邮件
     */
    public void sendVerifyEmail(Context context) {
        try {
            final String url = "https://www.sdkhost.example/api/v1/bind_email_send";
            RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(context, new LoadingView(context),
                    new VerifyParser(), new RequestCallback(TYPE_SEND_CODE));
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("login_account", userInfo.getLoginAccount());
            jsonObj.put("email", emailInput.getText().toString());
            jsonObj.put("session_id", userInfo.getSessionId());
            request.execute(url, jsonObj.toString());
            // The flag is set only after execute returns. If building the body throws, execute is
            // skipped and requesting stays false, so the user can click again.
            requesting = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as sendVerifyEmail plus a "verify" field with the raw code text, sent to the
     * verify endpoint. Its callback runs the TYPE_VERIFY_CODE branch.
     */
    public void submitVerifyCode(Context context) {
        try {
            final String url = "https://www.sdkhost.example/api/v1/bind_email_verify";
            RequestTask<ApiResponse> request = new RequestTask<ApiResponse>(context, new LoadingView(context),
                    new VerifyParser(), new RequestCallback(TYPE_VERIFY_CODE));
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("login_account", userInfo.getLoginAccount());
            jsonObj.put("email", emailInput.getText().toString());
            jsonObj.put("session_id", userInfo.getSessionId());
            jsonObj.put("verify", codeInput.getText().toString());
            request.execute(url, jsonObj.toString());
            requesting = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置倒计时
     */
    public void resetCountdown() {
        countdownCancelled = false;
        secondsLeft = COUNTDOWN_LIMIT;
    }

    /**
     * 叫停倒计时
     */
    public void stopCountdown() {
        countdownCancelled = true;
        secondsLeft = 0;
        workHandler.removeCallbacks(countdownTask);
        restoreSendButton();
    }

    /**
     * 恢复发送按钮
     */
    public void restoreSendButton() {
        sendCodeButton.setEnabled(true);
        emailInput.setEnabled(true);
        sendCodeButton.setText("获取验证码");
    }

    /**
     * Both methods clear requesting first, so the form accepts clicks again whatever the outcome.
     */
    private class RequestCallback implements ResultCallback<ApiResponse> {

        private int type;
        
        public RequestCallback(int type) {
            this.type = type;
        }
        @Override
        public void onSuccess(ApiResponse object) {
            requesting = false;
            if (type == TYPE_SEND_CODE) {
                // A result of 1 is treated as success. Any other value is passed, with the
                // server's message, to onFailure, so the user sees the same toast as for a
                // transport failure.
                if (object.getResult() == 1) {
                    GameSDK.getSharedInstance().makeToast(object.getMessage());
                    // The count is reset before countdownTask is posted below, so the first tick
                    // starts from 60 and is not cut short by an earlier stop.
                    resetCountdown();
                    /**
                     * 开始进入计时锁定期
                     */
                    sendCodeButton.setText(secondsLeft + "s");
                    // Locking both controls keeps the address fixed and prevents a second send
                    // until the countdown restores them.
                    sendCodeButton.setEnabled(false);
                    emailInput.setEnabled(false);
                    sendCodeButton.setText("获取验证码");
                    /**
                     * 执行倒计时器
                     */
                    workHandler.post(countdownTask);
                } else {
                    onFailure(object.getResult(), object.getMessage());
                }                
            } else if (type == TYPE_VERIFY_CODE) {
                if (object.getResult() == 1) {
                    GameSDK.getSharedInstance().makeToast(object.getMessage());
                    // The address is read from the field at reply time. The field is still enabled
                    // after a send's countdown ends, so this is whatever text it holds now.
                    GameSDK.getSharedInstance().getUserInfo().setEmail(emailInput.getText().toString());
                } else {
                    onFailure(object.getResult(), object.getMessage());
                }
            } 
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            requesting = false;
            if (type == TYPE_SEND_CODE) {
                GameSDK.getSharedInstance().makeToast(errorMessage);
            } else if (type == TYPE_VERIFY_CODE){
                GameSDK.getSharedInstance().makeToast(errorMessage);
            }

        }

    }

    public boolean isValidEmail(String mail) {
        boolean valid = true;
        final String regex = "^([a-zA-Z0-9]+[_|_|.])*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|_|.])*[a-zA-Z0-9]+.[a-zA-Z]{2,4}$";
        final Pattern pattern = Pattern.compile(regex);
        final Matcher mat = pattern.matcher(mail);
        if (!mat.find()) {
            valid = false;
        }
        return valid;
    }

}
