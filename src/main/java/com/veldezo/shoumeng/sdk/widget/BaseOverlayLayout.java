/*
 * Base for overlay views that are shown and hidden through show and close. It keeps its own
 * visible flag rather than reading the view's visibility. Subclasses build their content in
 * initLayout, which every constructor calls, and may react in onShow and onClose.
 */
package com.veldezo.shoumeng.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseOverlayLayout extends RelativeLayout {
	/**
	 * Starts false. show and close each do nothing when the flag already matches the requested
	 * state.
	 */
	protected boolean visible=false;
	protected String title="";
	public BaseOverlayLayout(Context context) {
		super(context);
		initLayout(context);
	}
	
	public BaseOverlayLayout(Context context,String title) {
		super(context);
		// Assigned before initLayout runs, so a subclass can read the title while building its
		// layout.
		this.title = title;
		initLayout(context);
	}

	public BaseOverlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}
	
	public BaseOverlayLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}
	
	public boolean isVisibleState(){
		return visible;
	}
	
	public void show(){
		if (!visible) {
			onShow();
			setVisibility(View.VISIBLE);
			visible=true;
		}
	}
	public void close(){
		if (visible) {
			onClose();
			setVisibility(View.GONE);
			visible = false;
		}
	}

	protected abstract void initLayout(Context context);
	
	protected void onShow() {}
	protected void onClose() {}
}
