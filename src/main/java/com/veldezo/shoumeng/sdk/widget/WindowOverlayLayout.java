/*
 * Shows the overlay as its own window: show adds it to the WindowManager and close removes it, on
 * top of the visible-flag handling of the base class.
 */
package com.veldezo.shoumeng.sdk.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 基础覆盖view类
 * @description 通过WindowManager以独立窗口显示的覆盖view
 */
public abstract class WindowOverlayLayout extends BaseOverlayLayout {

	public WindowOverlayLayout(Context context) {
		super(context);
	}

	public WindowOverlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WindowOverlayLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void show(){
		if (!visible) {
			// The view is added as a separate window of type system alert that takes no focus.
			WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			wmParams.gravity = Gravity.CENTER;
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(this, wmParams);
			
			onShow();
			setVisibility(View.VISIBLE);
			visible=true;
		}
	}
	@Override
	public void close(){
		// Any exception is caught and printed. If removeView throws, visible stays true, so a
		// later close tries again.
		try {
			if (visible) {
				onClose();
				setVisibility(View.GONE);
				// The window manager is fetched from the view's own context, the same way as in
				// show.
				WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(this);
				visible = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
