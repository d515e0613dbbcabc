/*
 * Shows a draggable floating button in its own application window over the host screen and moves
 * it between docked, dragging, sliding and hidden states. The touch listener drives these states.
 * A tap on a docked button asks the ShowMenuListener to open the menu, and a short swipe toward
 * the edge hides the button. A long move drags the window, and on release it snaps to the nearer
 * side. show() reads the saved position for the logged-in account, adds the view to the
 * WindowManager and slides the button in; close() saves the position and removes the view. Every
 * state change goes through setStatus, which stamps the time and notifies the
 * StatusChangeListener.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.notice.RedDotChecker;
import com.veldezo.shoumeng.sdk.util.DebugConfig;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.PrefsHelper;

public class FloatBox extends LinearLayout {

    /**
     * The only child view; its measured size drives the drag clamp and the edge snap.
     */
    private SlideButton floatButton;

    /**
     * Raw screen coordinates of the press point. While dragging they are overwritten with each
     * move position, so after a drag they hold the last finger position, which snapToEdge reads.
     */
    float touchX = 0, touchY = 0;

    /**
     * Pixel size of the screen, swapped by updateScreenSize to match the current orientation.
     */
    int screenWidth, screenHeight;

    /**
     * Button size in dp, converted to pixels in initViews.
     */
    private int width = 50;
    private int height = 50;

    WindowManager.LayoutParams windowParams;
    WindowManager windowManager;

    /**
     * Values for status: ALIGN_LEFT and ALIGN_RIGHT are the docked, fully opaque states, the HIDE
     * states are reached once a slide-out on that edge has finished, and ANIMATING covers a slide
     * in progress and blocks touch.
     */
    public static final int STATUS_NONE = 0;
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int STATUS_DRAGGING = 3;
    public static final int STATUS_HIDE_RIGHT = 4;
    public static final int STATUS_HIDE_LEFT = 5;
    public static final int STATUS_ANIMATING = 6;

    /**
     * Starts docked left until restoreLocation picks the side from the stored x.
     */
    private int status = ALIGN_LEFT;
    private boolean shown = false;
    private ShowMenuListener showMenuListener;
    private StatusChangeListener statusChangeListener;

    /**
     * Wall-clock milliseconds of the last setStatus call, read through getLastStatusTime.
     */
    private long lastStatusTime = System.currentTimeMillis();

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While a slide runs, events are ignored. On a hidden button an event only starts the
            // slide back in and is handled no further, so it cannot also drag the button or open
            // the menu.
            switch (status) {
                case STATUS_ANIMATING:
                    return false;
                case STATUS_HIDE_LEFT:
                    expandLeft();
                    return false;
                case STATUS_HIDE_RIGHT:
                    expandRight();
                    return false;
                default:
                    break;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    SlideButton.redPointEnabled = true;
                    v.getBackground().setAlpha(255);
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    onPress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag begins only when the finger leaves the press point by more than 100
                    // px on either axis; smaller moves keep the docked state so the release still
                    // counts as a tap or swipe. Example: press at (300, 500), move to (350, 620):
                    // dy is 120, so dragging starts.
                    if (status != STATUS_DRAGGING) {
                        if (Math.abs(event.getRawX() - touchX) > 100
                                || Math.abs(event.getRawY() - touchY) > 100) {
                            setStatus(STATUS_DRAGGING);
                        }
                    }
                    if (status == STATUS_DRAGGING) {
                        // Moving the anchor on each event makes moveWithTouch follow the finger
                        // and leaves the last position for snapToEdge.
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        moveWithTouch();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // touchX is still the press point here, since it is only overwritten while
                    // dragging. Docked left, a release more than 10 px left of the press hides the
                    // button; anything else opens the menu. Press at x=300 and release at 285
                    // gives 15 and hides; release at 295 gives 5 and opens the menu. Docked right
                    // mirrors this with rightward movement.
                    switch (status) {
                        case ALIGN_LEFT:
                            if (touchX - event.getRawX() > 10) {
                                hideToLeft();
                            } else {
                                notifyShowMenu();
                            }
                            break;
                        case ALIGN_RIGHT:
                            if (event.getRawX() - touchX > 10) {
                                hideToRight();
                            } else {
                                notifyShowMenu();
                            }
                            break;
                        case STATUS_DRAGGING:
                            snapToEdge();
                            break;
                        default:
                    }
                    break;
            }
            // Returning false leaves every event unconsumed here, so the button's own touch
            // handling still receives it.
            return false;
        }
    };

    private void notifyShowMenu() {
        if (showMenuListener != null) {
            showMenuListener.onShowMenu();
        }
    }

    /**
     * Resolves the WindowManager and screen size and builds the button; the window itself is not
     * added until show().
     */
    public FloatBox(Context context) {
        super(context);
        init(context);
    }

    private void initWindowManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize();
    }

    /**
     * The pair is swapped whenever it disagrees with the configuration orientation, so screenWidth
     * is the longer side in landscape and the shorter in portrait: a reported 1080x1920 in
     * landscape becomes 1920x1080.
     */
    private void updateScreenSize() {
        Display d = windowManager.getDefaultDisplay();
        screenWidth = d.getWidth();
        screenHeight = d.getHeight();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screenWidth < screenHeight) {
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
        } else {
            if (screenWidth > screenHeight) {
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
        }
    }

    private void init(Context context) {
        SdkLog.debugLog("初始化浮标");
        initWindowManager(context);
        initViews(context);
    }

    private void initLayoutParams(Context context) {
        // The parameters are built once and reused, but restoreLocation runs on every call, so the
        // position is reloaded each time.
        if (windowParams == null) {
            windowParams = new WindowManager.LayoutParams();
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            windowParams.format = PixelFormat.RGBA_8888;
            // Not focusable and not touch-modal, so the host window keeps key input and touches
            // outside the button reach the windows behind; left-top gravity makes x and y plain
            // pixel offsets from the top-left corner.
            windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.token = this.getWindowToken();
        }
        restoreLocation(windowParams);
    }

    /**
     * Without a logged-in user, position and status stay as they were, only a toast appears and
     * the message refresh is skipped. Otherwise x and y come from keys suffixed with the login
     * account, defaulting to the left edge at half the screen height. The side is chosen by which
     * half holds x: x=700 on a 1080-wide screen is past 540, so ALIGN_RIGHT.
     */
    private void restoreLocation(WindowManager.LayoutParams layoutParams) {
        if (GameSDK.getSharedInstance().getUserInfo() == null) {
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfo info = GameSDK.getSharedInstance().getUserInfo();
        info.getLoginAccount();
        String xKey = "floatbox_location_x_" + info.getLoginAccount();
        String yKey = "floatbox_location_y_" + info.getLoginAccount();
        layoutParams.x = PrefsHelper.getInstance(getContext()).getInt(xKey, 0);
        layoutParams.y = PrefsHelper.getInstance(getContext()).getInt(yKey, screenHeight / 2);
        SdkLog.debugLog("获取" + info.getLoginAccount() + "的悬浮图标坐标： x->" + layoutParams.x + "  y->" + layoutParams.y);
        if (layoutParams.x > screenWidth / 2) {
            System.out.println("initLocation---->>>>当前停靠右边状态");
            setStatus(ALIGN_RIGHT);
        } else {
            setStatus(ALIGN_LEFT);
            System.out.println("initLocation<<<<<---当前停靠左边状态");
        }
        refreshMessages();
    }

    /**
     * Clears both red-dot flags and the manager's red point at once, then asks RedDotChecker again
     * 50 ms later on a Handler bound to the calling thread's Looper; failures in either step are
     * logged, not thrown.
     */
    private void refreshMessages() {
        // 先隐藏红点，再重新请求消息
        SdkLog.debugLog("隐藏小红点");
        RedDotChecker.hasNewMessage = false;
        SlideButton.redPointEnabled = false;
        try {
            FloatBoxManager.getInstance().hideRedPoint();
        } catch (Exception e) {
            SdkLog.logException(e);
        }
        // 延迟发送消息请求
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkLog.debugLog("发送消息请求");
                try {
                    new RedDotChecker().checkNewMessage(getContext().getApplicationContext());
                } catch (Exception e) {
                    SdkLog.logException(e);
                }
            }
        }, 50);
    }

    private void saveLocation(WindowManager.LayoutParams layoutParams) {
        // Positions are stored per username, so with no logged-in user nothing is saved and
        // close() still removes the view.
        UserInfo info = GameSDK.getSharedInstance().getUserInfo();
        if (info == null) {
            return;
        }
        SdkLog.debugLog("存储" + info.getLoginAccount() + "的悬浮图标坐标： x->" + layoutParams.x + "  y->" + layoutParams.y);
        String xKey = "floatbox_location_x_" + info.getLoginAccount();
        String yKey = "floatbox_location_y_" + info.getLoginAccount();
        PrefsHelper.getInstance(getContext()).putInt(xKey, layoutParams.x);
        PrefsHelper.getInstance(getContext()).putInt(yKey, layoutParams.y);
    }

    public WindowManager.LayoutParams getWindowParams() {
        return windowParams;
    }

    /**
     * Rebuilds the content as a single SlideButton of width by height dp.
     */
    private void initViews(Context context) {
        removeAllViews();

        // float-layout
        LinearLayout.LayoutParams floatLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(floatLayoutParams);
        this.setOrientation(LinearLayout.VERTICAL);

        // float-button
        floatButton = new SlideButton(getContext());
        LinearLayout.LayoutParams floatViewLp = new LinearLayout.LayoutParams(
                DensityUtil.getDip(context, width), DensityUtil.getDip(context, height));
        floatButton.setLayoutParams(floatViewLp);
        addView(floatButton);
        // Measuring at once gives getMeasuredWidth and getMeasuredHeight values before the window
        // is laid out, which moveWithTouch and snapToEdge rely on.
        this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        floatButton.getBackground().setAlpha(255);
        // 绑定touch监听
        floatButton.setOnTouchListener(touchListener);
    }

    /**
     * Only a docked button is hidden; dragging, animating or already hidden states are left alone.
     */
    public void autoHide() {
        if (status == ALIGN_LEFT) {
            hideToLeft();
        } else if (status == ALIGN_RIGHT) {
            hideToRight();
        }
    }

    /**
     * Dims the button to alpha 90 of 255 and holds ANIMATING until SlideButton reports the slide
     * end, then records the hidden side so the next touch expands from that side.
     */
    private void hideToLeft() {
        floatButton.getBackground().setAlpha(90);
        setStatus(STATUS_ANIMATING);
        floatButton.slideOutLeft(new SlideButton.OnSlideEndListener() {
            @Override
            public void onSlideEnd() {
                setStatus(STATUS_HIDE_LEFT);
            }
        });
    }

    private void hideToRight() {
        floatButton.getBackground().setAlpha(90);
        setStatus(STATUS_ANIMATING);
        floatButton.slideOutRight(new SlideButton.OnSlideEndListener() {
            @Override
            public void onSlideEnd() {
                setStatus(STATUS_HIDE_RIGHT);
            }
        });
    }

    /**
     * Restores full opacity and slides back; touches stay blocked by ANIMATING until the end
     * callback docks the button on the same side.
     */
    private void expandLeft() {
        floatButton.getBackground().setAlpha(255);
        setStatus(STATUS_ANIMATING);
        floatButton.slideInFromLeft(new SlideButton.OnSlideEndListener() {
            @Override
            public void onSlideEnd() {
                setStatus(ALIGN_LEFT);
            }
        });
    }

    private void expandRight() {
        floatButton.getBackground().setAlpha(255);
        setStatus(STATUS_ANIMATING);
        floatButton.slideInFromRight(new SlideButton.OnSlideEndListener() {
            @Override
            public void onSlideEnd() {
                setStatus(ALIGN_RIGHT);
            }
        });
    }

    /**
     * Centres the button under the finger and clamps x to the screen; y is not clamped. Example:
     * screenWidth 1080, button 150 px wide, finger at x=1050 gives 975, clamped to 930.
     */
    private void moveWithTouch() {
        int toX = (int) touchX - floatButton.getMeasuredWidth() / 2;
        if (toX < 0) {
            toX = 0;
        }
        if (toX > screenWidth - floatButton.getMeasuredWidth()) {
            toX = screenWidth - floatButton.getMeasuredWidth();
        }
        windowParams.x = toX;
        windowParams.y = (int) (touchY - (floatButton.getMeasuredHeight() / 2));
        windowManager.updateViewLayout(this, windowParams);
    }

    /**
     * If the button already touches an edge, only the status is set and the window does not move.
     * Otherwise the last finger position picks the side: x=600 on a 1080-wide screen gives 0.56,
     * so x becomes 1080 minus the button width and ALIGN_RIGHT is set.
     */
    private void snapToEdge() {
        double scaleX = touchX / screenWidth;
        int[] location = new int[2];
        floatButton.getLocationOnScreen(location);
        if (location[0] == 0) {
            setStatus(ALIGN_LEFT);
            return;
        } else if (location[0] + floatButton.getWidth() >= screenWidth) {
            setStatus(ALIGN_RIGHT);
            return;
        }
        if (scaleX > 0.5) {
            windowParams.x = screenWidth - floatButton.getMeasuredWidth();
            setStatus(ALIGN_RIGHT);
        } else {
            windowParams.x = 0;
            setStatus(ALIGN_LEFT);
        }
        windowManager.updateViewLayout(this, windowParams);
    }

    private void onPress() {
    }

    public int getStatus() {
        return status;
    }

    /**
     * Notifies even when the status is unchanged, and always refreshes lastStatusTime.
     */
    public void setStatus(int newStatus) {
        int oldStatus = status;
        this.status = newStatus;
        lastStatusTime = System.currentTimeMillis();
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChanged(oldStatus, newStatus);
        }
    }

    public void setShowMenuListener(ShowMenuListener onShowMenuListener) {
        this.showMenuListener = onShowMenuListener;
    }

    public void setStatusChangeListener(StatusChangeListener onStatusChangeListener) {
        this.statusChangeListener = onStatusChangeListener;
    }

    /**
     * Screen size and stored position are refreshed each time, since orientation or account may
     * have changed meanwhile. shown is set only after addView succeeds, so a failed attempt can be
     * retried. A button left in DRAGGING or ANIMATING is added without a slide-in.
     */
    public void show() {
        if (shown) {
            return;
        }
        updateScreenSize();
        initLayoutParams(getContext());
        try {
            windowParams.token = this.getWindowToken();
            windowManager.addView(this, windowParams);
            windowManager.updateViewLayout(this, windowParams);
            if (status == STATUS_HIDE_LEFT || status == ALIGN_LEFT) {
                expandLeft();
            } else if (status == STATUS_HIDE_RIGHT || status == ALIGN_RIGHT) {
                expandRight();
            }
            shown = true;
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.debugLog("显示浮标异常");
        }
    }

    public void close() {
        if (!shown) {
            return;
        }
        try {
            // The location is saved before the view is removed. If removeView throws, shown stays
            // true.
            saveLocation(windowParams);
            windowManager.removeView(this);
            shown = false;
        } catch (Exception e) {
            if (DebugConfig.ENABLE) {
                e.printStackTrace();
            }
            SdkLog.debugLog("关闭浮标异常");
        }
    }

    public long getLastStatusTime() {
        return lastStatusTime;
    }

    public boolean isShowing() {
        return shown;
    }

    public interface ShowMenuListener {
        public void onShowMenu();
    }

    public interface StatusChangeListener {
        public void onStatusChanged(int oldStatus, int newStatus);
    }

    public boolean isDocked() {
        return status == ALIGN_LEFT || status == ALIGN_RIGHT;
    }

    /**
     * A docked button is re-snapped against the new screen width, using the last touch position
     * when it is not already at an edge; a hidden button keeps its coordinates.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateScreenSize();
        if (isDocked()) {
            snapToEdge();
        }
    }

    private boolean resumed;

    /**
     * The resumed flag makes onPause forward to the button only once after each onResume.
     */
    public void onResume() {
        try {
            resumed = true;
            floatButton.onResume();
        } catch (Exception e) {
            SdkLog.logException(e);
        }
    }

    public void onPause() {
        try {
            if (resumed) {
                resumed = false;
                floatButton.onPause();
            }
        } catch (Exception e) {
            SdkLog.logException(e);
        }
    }

    public SlideButton getFloatButton() {
        return floatButton;
    }

}
