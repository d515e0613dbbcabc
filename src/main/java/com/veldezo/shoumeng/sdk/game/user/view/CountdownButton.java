/*
 * start seeds the counter, disables the button and posts tick once; each tick decrements and
 * reposts itself on the same Handler while time remains.
 */
package com.veldezo.shoumeng.sdk.game.user.view;

import android.content.Context;
import android.os.Handler;

import com.veldezo.shoumeng.sdk.widget.button.FormButton;

/**
 * 获取验证码按钮：开始后不可点击并倒数 60 秒，结束后恢复原来的文字
 */
public class CountdownButton extends FormButton {

	private static final int COUNTDOWN_SECONDS = 60;

	private String label;
	private int secondsLeft;
	private Handler handler = new Handler();

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			secondsLeft--;
			// Starting from 60, the first tick shows 59秒, and the tick that reaches 0 restores the
			// label, so the button re-enables about 60 seconds after start.
			if (secondsLeft > 0) {
				setText(secondsLeft + "秒");
				handler.postDelayed(this, 1000);
			} else {
				setText(label);
				setEnabled(true);
			}
		}
	};

	public CountdownButton(Context context, String label) {
		super(context);
		this.label = label;
		setText(label);
	}

	public void start() {
		secondsLeft = COUNTDOWN_SECONDS;
		setEnabled(false);
		setText(secondsLeft + "秒");
		handler.postDelayed(tick, 1000);
	}
}
