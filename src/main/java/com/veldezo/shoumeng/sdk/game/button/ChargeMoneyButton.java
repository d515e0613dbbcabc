/*
 * Custom Button that sets its state images during construction, so it looks the same whether
 * created in code or inflated from XML; every constructor calls init right after the superclass
 * constructor.
 */
package com.veldezo.shoumeng.sdk.game.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.veldezo.shoumeng.sdk.progress.ResourceUtil;
import com.veldezo.shoumeng.sdk.util.ViewUtil;

public class ChargeMoneyButton extends Button {

	public ChargeMoneyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ChargeMoneyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChargeMoneyButton(Context context) {
		super(context);
		init();
	}

	/**
	 * Passes the same bitmap for all three state images; override this protected method in a
	 * subclass to use different images.
	 */
	protected void init() {
		ViewUtil.setStateImage(this,
				ResourceUtil.getBitmapDrawable("sm_ChargeMoney.png"),
				ResourceUtil.getBitmapDrawable("sm_ChargeMoney.png"),
				ResourceUtil
						.getBitmapDrawable("sm_ChargeMoney.png"));
	}
}
