/*
 * Keeps one process-wide manager that ties a floating ball, its pop-up menu and a background idle
 * timer together. The ball reports taps and dock-state changes back here, and taps open the menu.
 * Menu item clicks also come back here, where they launch SDK activities with the current context.
 * The timer thread only reads timestamps from the ball, the menu and lastTouchTime, then posts a
 * message, so the auto-hide itself runs on the handler's thread. Callers must call init before
 * getInstance, and must forward activity resume and pause through the static onResume and onPause.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.SdkConstants;
import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.UserCenterMenu;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatBox.ShowMenuListener;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatBox.StatusChangeListener;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatMenuModel.ItemClickListener;
import com.veldezo.shoumeng.sdk.game.floatbox.FloatMenuModel.MenuItemType;
import com.veldezo.shoumeng.sdk.game.model.UserInfo;
import com.veldezo.shoumeng.sdk.game.user.view.GeneralWebActivity;
import com.veldezo.shoumeng.sdk.game.user.view.MainActivity;
import com.veldezo.shoumeng.sdk.notice.RedDotChecker;
import com.veldezo.shoumeng.sdk.util.RequestUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FloatBoxManager implements ShowMenuListener, StatusChangeListener, ItemClickListener {

	private Context mContext = null;
	private FloatBox floatBox = null;
	private FloatMenu floatMenu = null;
	/**
	 * Single shared instance: init fills it and destroy clears it. The static onResume and onPause
	 * do nothing while it is null.
	 */
	private static FloatBoxManager instance = null;

	private boolean visible = true;// 用来控制是否该向用户显示悬浮球
	/**
	 * Records whether showFloat has run since the last pause, so repeated resumes do not show the
	 * ball twice and a pause only hides what a resume showed.
	 */
	private boolean showing = false;

	final String TAG = "FloatBox";

	/**
	 * Any exception from building the components or showing the red point is printed and
	 * swallowed, so init still returns an instance that may be only partly built.
	 */
	private FloatBoxManager(Context context) {
		mContext = context;
		try {
			initComponents(context);
			if (RedDotChecker.hasNewMessage) {
				showRedPoint();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the first call's context is kept; later calls return the existing instance and ignore
	 * their argument. A changed context is picked up by onResume instead.
	 */
	public static FloatBoxManager init(Context context) {
		if (instance == null) {
			instance = new FloatBoxManager(context);
		}
		return instance;
	}

	/**
	 * Throws IllegalArgumentException rather than creating an instance, because no context is
	 * available here.
	 */
	public static FloatBoxManager getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("You should use init(Context context) to initialize FloatBox.");
		}
		return instance;
	}

	/**
	 * Also called from handleResume when the context changes. startIdleTimer then returns early if
	 * a timer is already running, so only the ball and menu are rebuilt.
	 */
	private void initComponents(Context context) {
		initFloatBall(context);
		initFloatMenu(context);
		startIdleTimer();// 开始空闲时间统计器，用来判断是否进行自动隐藏。
	}

	private void initFloatBall(Context context) {
		floatBox = new FloatBox(context);
		floatBox.setShowMenuListener(this);
		floatBox.setStatusChangeListener(this);
	}

	private void initFloatMenu(Context context) {
		floatMenu = new FloatMenu(context);
		floatMenu.setMenuItemClickListener(this);
	}

	public static final int IDLE_TIMEOUT_MS = 15000;// 闲置15秒后就自动隐藏
	/**
	 * The timer checks every 3 seconds, so auto-hide happens on the first tick at which all three
	 * timestamps are over 15 seconds old. Example: a last touch at 0 and a last ball status change
	 * at 2000, with ticks at 0, 3000, and so on, make 18000 the first tick that passes, since
	 * 18000 − 2000 = 16000 exceeds 15000.
	 */
	public static final int TIMER_PERIOD_MS = 3000;
	/**
	 * Updated only by menu item clicks; the ball and the menu keep their own timestamps, which the
	 * timer checks separately.
	 */
	private long lastTouchTime = System.currentTimeMillis();

	private Timer timer;
	private TimerTask timerTask;

	/**
	 * The timer is a daemon thread, so it does not keep the process alive, and its first check
	 * runs at once with delay 0.
	 */
	private void startIdleTimer() {
		if (timer != null && timerTask != null) {
			return;
		}
		timer = new Timer(true);
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Nothing happens while the ball is not showing, or while the menu is opening,
				// open or closing.
				if (floatMenu != null && floatBox != null && floatBox.isShowing()) {
					if (!floatMenu.isActive()) {
						// 等待时间超时，并且FloatBox对象不再处于操作中
						long timeNow = System.currentTimeMillis();
						SdkLog.debugLog(timeNow - floatBox.getLastStatusTime() + "--"
								+ (timeNow - floatMenu.getLastActiveTime()));
						if (timeNow - lastTouchTime > IDLE_TIMEOUT_MS && timeNow - floatBox.getLastStatusTime() > IDLE_TIMEOUT_MS
								&& timeNow - floatMenu.getLastActiveTime() > IDLE_TIMEOUT_MS) {
							SdkLog.debugLog("自动进入半隐藏");
							// This runs on the timer thread, so instead of touching the view here
							// it posts MSG_AUTO_HIDE for the handler to act on.
							handler.sendEmptyMessage(MSG_AUTO_HIDE);
						}
					}
				}
			}
		};
		SdkLog.debugLog("floatbox--timer--schedule");
		timer.schedule(timerTask, 0, TIMER_PERIOD_MS);
	}

	/**
	 * Cancels and nulls both the task and the timer, which lets a later startIdleTimer create
	 * fresh ones; a cancelled Timer cannot be scheduled again.
	 */
	private void stopIdleTimer() {
		if (timer != null && timerTask != null) {
			timerTask.cancel();
			timer.cancel();
			timer.purge();
			timerTask = null;
			timer = null;
		}
	}

	/**
	 * Leaving a half-hidden state restarts the idle timer, and entering one stops it. Transitions
	 * between any other states leave the timer as it is.
	 */
	@Override
	public void onStatusChanged(int oldStatus, int newStatus) {
		// 状态 4、5 为自动半隐藏状态
		if (oldStatus == FloatBox.STATUS_HIDE_LEFT || oldStatus == FloatBox.STATUS_HIDE_RIGHT) {
			startIdleTimer();
		} else {
			if (newStatus == FloatBox.STATUS_HIDE_LEFT || newStatus == FloatBox.STATUS_HIDE_RIGHT) {
				stopIdleTimer();
			}
		}
	}

	public void showFloat() {
		floatBox.show();
	}

	/**
	 * The menu is forced to its hidden state and dismissed at once, without its close animation,
	 * before the ball is closed.
	 */
	public void hideFloat() {
		floatMenu.onPause();
		floatBox.close();
	}

	/**
	 * Clears the singleton, so getInstance throws until init runs again.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.floatBox.close();
			instance.stopIdleTimer();
			instance = null;
		}
	}

	/**
	 * A different activity context rebuilds the ball and menu for that context. The ball is then
	 * shown only when the user wants it visible, it is not already showing, and a user is logged
	 * in, meaning getUserInfo is not null.
	 */
	private void handleResume(Context context) {
		// 如果游戏切换了不同的Activity，那么在使用中如果界面出现遮盖现象，那么采用如下策略。
		if (mContext != context) {
			mContext = context;
			initComponents(context);
		}
		if (visible && !showing && GameSDK.getSharedInstance().getUserInfo() != null) {
			showFloat();
			showing = true;
		}
	}

	/**
	 * The context argument is not used here.
	 */
	private void handlePause(Context context) {
		if (showing) {
			hideFloat();
			showing = false;
		}
	}

	public static void onResume(Context context) {
		if (instance != null) {
			instance.handleResume(context);
		}
	}

	public static void onPause(Context context) {
		if (instance != null) {
			instance.handlePause(context);
		}
	}

	/**
	 * Stores the choice and applies it at once with the last context seen, through the same resume
	 * and pause paths as the activity callbacks.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		if (visible) {
			handleResume(mContext);
		} else {
			handlePause(mContext);
		}
	}

	@Override
	public void onItemClick(MenuItemType item) {
		// Counts as user activity, which pushes the next auto-hide back by at least 15 seconds.
		lastTouchTime = System.currentTimeMillis();
		if (item == MenuItemType.ITEM_USERCENTER) {
			// The user center needs a login; without one, only a toast is shown.
			if (null == GameSDK.getSharedInstance().getUserInfo()) {
				GameSDK.getSharedInstance().makeToast("您还未登录GamePortal帐号,请先登录.");
			} else {
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("intent_type",
						UserCenterMenu.USER_CENTER_KEY);
				intent.putExtra("intent_tittle", "用户中心");
				mContext.startActivity(intent);
			}
		} else if (item == MenuItemType.ITEM_BBS) {
			UserInfo userInfo = GameSDK.getSharedInstance().getUserInfo();
			// Without a logged-in user the page still opens, with empty post data.
			String postData = "";
			if (null != userInfo) {
				postData = RequestUtil.buildLoginPostData(userInfo.getLoginAccount(), userInfo.getSessionId(), SdkConstants.getForumGameUrl());
			}
			Intent intent = new Intent(mContext, GeneralWebActivity.class);
			intent.putExtra("intent_type",
					UserCenterMenu.GAME_FORUM_KEY);
			intent.putExtra("intent_tittle", "游戏论坛");
			intent.putExtra("intent_url", "https://m.gameportal.example/api/sdk/go");
			intent.putExtra("post_data", postData);
			mContext.startActivity(intent);
		} else if (item == MenuItemType.ITEM_GAMESAREA) {
			// 点击礼包中心
			UserInfo userInfo = GameSDK.getSharedInstance().getUserInfo();
			String postData = "";
			if (null != userInfo) {
				postData = RequestUtil.buildLoginPostData(userInfo.getLoginAccount(),
						userInfo.getSessionId(), SdkConstants.getLibaoGameUrl());
			}
			Intent intent = new Intent(mContext, GeneralWebActivity.class);
			intent.putExtra("intent_type",
					UserCenterMenu.GAME_FORUM_KEY);
			intent.putExtra("intent_tittle", "礼包中心");
			intent.putExtra("intent_url", "https://m.gameportal.example/api/sdk/go");
			intent.putExtra("post_data", postData);
			mContext.startActivity(intent);
		} else if (item == MenuItemType.ITEM_MESSAGE) {
			Intent intent = new Intent(mContext, GeneralWebActivity.class);
			intent.putExtra("intent_type",
					UserCenterMenu.MESSAGE_KEY);
			intent.putExtra("intent_tittle", "消息中心");
			intent.putExtra("intent_url", SdkConstants.appendLoginParams(SdkConstants.INFO_PAGE_URL));
			mContext.startActivity(intent);
			// Opening the message page clears the menu highlight, the shared new-message flag and
			// the ball's red-point icon.
			floatMenu.unhighlightItem(MenuItemType.ITEM_MESSAGE);
			RedDotChecker.hasNewMessage = false;
			floatBox.getFloatButton().showHoverIcon();
		} else if (item == MenuItemType.ITEM_HELP_CENTER) {
			System.out.println("帮助中心");
			Intent intent = new Intent(mContext, GeneralWebActivity.class);
			intent.putExtra("intent_type", UserCenterMenu.HELP_CENTER_KEY);
			intent.putExtra("intent_tittle", "客服帮助");
			intent.putExtra("intent_url", SdkConstants.SERVICE_PAGE_URL);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Calls the ball's onResume and highlights the message item, but does nothing while the menu
	 * is opening, open or closing.
	 */
	public void showRedPoint() {
		if (!floatMenu.isActive()) {
			floatBox.onResume();
			floatMenu.highlightItem(MenuItemType.ITEM_MESSAGE);
		}
	}

	public void hideRedPoint() {
		if (!floatMenu.isActive()) {
			floatBox.onPause();
			floatMenu.unhighlightItem(MenuItemType.ITEM_MESSAGE);
		}
	}

	public static final int MSG_AUTO_HIDE = 1;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the manager, and autoHide runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_AUTO_HIDE) {
				if (floatBox == null) {
					return;
				}
				floatBox.autoHide();
			}
		}
	};

	@Override
	public void onShowMenu() {
		// FloatMenu.show itself ignores this call unless the menu is fully hidden.
		if(null != floatMenu) floatMenu.show(floatBox);
		
	}
}
