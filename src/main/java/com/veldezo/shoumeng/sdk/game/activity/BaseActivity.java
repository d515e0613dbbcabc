/*
 * Base activity that plays slide animations on creation and dims what lies behind its window to
 * half strength.
 */
package com.veldezo.shoumeng.sdk.game.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);// 设置窗口在动画
		WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
		mLayoutParams.dimAmount = 0.5f;
		// Flags are ORed in to keep the existing ones; with FLAG_DIM_BEHIND set, dimAmount 0.5f
		// sets the dim level.
		mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		getWindow().setAttributes(mLayoutParams);

		super.onCreate(savedInstanceState);

	}

}
