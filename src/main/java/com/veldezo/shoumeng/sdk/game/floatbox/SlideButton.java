/*
 * Floating button that slides three quarters of its width off or back onto a screen edge and
 * flashes a red-point icon for new messages. The slide helpers build 250 ms TranslateAnimation
 * objects and call an OnSlideEndListener at the end. The left-hide and both show-in paths also
 * rewrite LinearLayout margins, so the button must sit in a LinearLayout. Blinking is a Runnable
 * re-posted on a Handler until a countdown runs out.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

public class SlideButton extends Button {

	public SlideButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlideButton(Context context) {
		super(context);
		init();
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener l) {
		super.setOnTouchListener(l);
	}

	// 将控件隐藏到左侧边
	private Animation createHideLeftAnimation(final int dist, long duration, final OnSlideEndListener listener) {
		// On end, the animation is cleared and the left margin set to −dist, so the button stays
		// off-screen through layout rather than through the animation. The cast throws if the
		// parent does not supply LinearLayout parameters.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, -dist, 0, 0);
		translateAnimation.setDuration(duration);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
				layoutParams.leftMargin = -dist;
				setLayoutParams(layoutParams);
				if (listener != null) {
					listener.onSlideEnd();
				}
			}
		});
		return translateAnimation;
	}

	// 将控件隐藏到右侧边
	private Animation createHideRightAnimation(final int dist, long duration, final OnSlideEndListener listener) {
		// Unlike the left version, layout is not changed; fillAfter keeps the drawn position at
		// +dist after the animation ends.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, dist, 0, 0);
		translateAnimation.setDuration(duration);
		translateAnimation.setFillBefore(false);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onSlideEnd();
				}
			}
		});
		return translateAnimation;
	}

	// 将控件从右侧边移动出来
	private Animation createShowFromRightAnimation(final int dist, long duration, final OnSlideEndListener listener) {
		// Starts dist to the right and ends at the laid-out position; slideInFromRight resets the
		// right margin before starting it.
		TranslateAnimation translateAnimation = new TranslateAnimation(dist, 0, 0, 0);
		translateAnimation.setDuration(duration);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onSlideEnd();
				}
			}
		});
		return translateAnimation;
	}

	// 将控件从左侧边移动出来
	private Animation createShowFromLeftAnimation(final int dist, long duration, final OnSlideEndListener listener) {
		// Starts dist to the left, matching the −dist margin a left hide leaves behind, which
		// slideInFromLeft first resets to 0.
		TranslateAnimation translateAnimation = new TranslateAnimation(-dist, 0, 0, 0);
		translateAnimation.setDuration(duration);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onSlideEnd();
				}
			}
		});
		return translateAnimation;
	}

	/**
	 * Duration of each slide, in milliseconds.
	 */
	long slideDuration = 250;

	// 将控件向左移动四分之三宽度，隐藏到左侧边
	public void slideOutLeft(OnSlideEndListener listener) {
		// The integer division runs first: width 100 gives 100 / 4 * 3 = 75, and width 90 gives 22
		// * 3 = 66. Before layout, getWidth is 0 and nothing moves.
		startAnimation(createHideLeftAnimation(getWidth() / 4 * 3, slideDuration, listener));
	}

	// 将控件隐藏到右边
	public void slideOutRight(OnSlideEndListener listener) {
		startAnimation(createHideRightAnimation(getWidth() / 4 * 3, slideDuration, listener));
	}

	// 使控件从右侧出现
	public void slideInFromRight(OnSlideEndListener listener) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		layoutParams.rightMargin = 0;
		setLayoutParams(layoutParams);

		startAnimation(createShowFromRightAnimation(getWidth() / 4 * 3, slideDuration, listener));
	}

	// 使控件从左侧出现
	public void slideInFromLeft(OnSlideEndListener listener) {
		// The margin is reset first so the animation ends at the normal position; otherwise a
		// button hidden by slideOutLeft would come back only as far as −dist.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		layoutParams.leftMargin = 0;
		setLayoutParams(layoutParams);

		startAnimation(createShowFromLeftAnimation(getWidth() / 4 * 3, slideDuration, listener));
	}

	/**
	 * Starts with the same image pair that showHoverIcon sets.
	 */
	private void init() {
		ViewUtil.setStateBackground(this, ResourceUtil.getBitmapDrawable("appicon_hover.png"),
				ResourceUtil.getBitmapDrawable("appicon_normal.png"));
	}

	// 设置左隐藏状态
	public void setLeftHiddenState() {
		SdkLog.debugLog("设置左隐藏状态");
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		// Same offset as slideOutLeft, applied without animation.
		layoutParams.leftMargin = -(getWidth() / 4) * 3;
		setLayoutParams(layoutParams);
	}

	public void startBlink() {
		resetBlink();
	}

	// 有新消息：闪烁后显示红点
	public void onResume() {
		startBlink();
	}

	// 停止闪烁，恢复普通图标
	public void onPause() {
		// Drops any pending blink step so it cannot draw the red point over the plain icon set
		// next.
		handler.removeCallbacks(blinkRunnable);
		showHoverIcon();
	}

	/**
	 * Each call drops a pending run first, so a new blink restarts rather than interleaving.
	 */
	public void resetBlink() {
		blinkRemaining = blinkTotal;
		blinkOn = false;
		handler.removeCallbacks(blinkRunnable);
		// The first blink step runs one second after the call.
		handler.postDelayed(blinkRunnable, 1000);
	}

	// 红点闪烁
	private int blinkTotal = 4;
	private int blinkRemaining = 4;
	private boolean blinkOn = false;
	public static boolean redPointEnabled = false;

	/**
	 * Bound to the looper of the thread that builds the view.
	 */
	Handler handler = new Handler();
	Runnable blinkRunnable = new Runnable() {
		@Override
		public void run() {
			if (blinkRemaining > 0) {
				if (blinkOn) {
					showRedPointIcon();
				} else {
					showHoverIcon();
				}
				blinkOn = !blinkOn;
				handler.postDelayed(this, 250);
			} else {
				showRedPointIcon();
			}
			// Decremented after every step, including the final one, so the count ends at −1.
			blinkRemaining--;
		}
	};

	public void showHoverIcon() {
		ViewUtil.setStateBackground(this, ResourceUtil.getBitmapDrawable("appicon_hover.png"),
				ResourceUtil.getBitmapDrawable("appicon_normal.png"));
	}

	public void showRedPointIcon() {
		ViewUtil.setStateBackground(this, ResourceUtil.getBitmapDrawable("appicon_hover_redpoint.png"),
				ResourceUtil.getBitmapDrawable("appicon_normal.png"));
	}

	public interface OnSlideEndListener {
		public void onSlideEnd();
	}

}
