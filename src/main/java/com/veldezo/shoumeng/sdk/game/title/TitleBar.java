/*
 * Builds a vertical screen frame on a light grey background, topped by a 35dp row. The row holds a
 * back button on the left, a charge button on the right and a centered black title. The charge
 * button is shown only when the SDK reports that float payment is enabled; otherwise it takes no
 * space. Children that callers add later stack below the row. The back button goes through
 * onBackClick, which reports login success for the current user and then finishes the hosting
 * activity.
 */
package com.veldezo.shoumeng.sdk.game.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.activity.SMContainerActivity;
import com.veldezo.shoumeng.sdk.game.button.ChargeMoneyButton;
import com.veldezo.shoumeng.sdk.game.button.RetreatButton;
import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.util.SdkStringUtil;

public class TitleBar extends LinearLayout{
	protected Button leftButton;
	protected Button rightButton;
	private TextView titleText;
	protected String title;
	
	/**
	 * Distinct ids for the title text, back button and charge button inside the row.
	 */
	private int titleId = 1;
	private int backButtonId = 2;
	private int payButtonId = 3;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public TitleBar(Context context) {
        super(context);
        initViews(context);
    }

	public TitleBar(Context context,String title) {
		super(context);
		this.title = title;
		initViews(context);
	}
    
    public void initViews(Context context) {
    	// Copied into a final local so the anonymous click listener below can capture it.
    	final Context ct = context;
    	
    	setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(0xfff0f0f4);
    	setOrientation(LinearLayout.VERTICAL);
    	
    	RelativeLayout titleLayout = new RelativeLayout(context);
    	// The row is the first child, so every view added later sits beneath it.
    	LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.getDip(context, 35));
    	titleLayout.setLayoutParams(titleLayoutParams);
    	addView(titleLayout);
    	
		LinearLayout llTitle = new LinearLayout(context);

		// 加入返回键
		Button backButton = new RetreatButton(context);
		backButton.setId(backButtonId);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.getDip(context, 30), DensityUtil.getDip(context, 30));
		backButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonLayoutParams.setMargins(DensityUtil.getDip(context, 5), 0, 0, 0);
		backButton.setLayoutParams(backButtonLayoutParams);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the construction context, which onBackClick casts to the container
				// activity.
				onBackClick(ct);
			}
		});
		titleLayout.addView(backButton);
	    
		// 加入充币键
		Button payButton = new ChargeMoneyButton(context);
		payButton.setId(payButtonId);
		RelativeLayout.LayoutParams payButtonLayoutParams = new RelativeLayout.LayoutParams(
				DensityUtil.getDip(context, 60), DensityUtil.getDip(context, 30));
		payButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		payButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		payButtonLayoutParams.setMargins(0, 0, DensityUtil.getDip(context, 5), 0);
		payButton.setLayoutParams(payButtonLayoutParams);
		// Starts invisible and is then set to VISIBLE or GONE from the SDK flag. The flag is read
		// only once, at construction, so later changes to it do not update the button.
		payButton.setVisibility(View.INVISIBLE);
		titleLayout.addView(payButton);
		
		boolean isChargeMoney = GameSDK.getSharedInstance().isFloatPaymentEnabled();
		if (isChargeMoney) {
			payButton.setVisibility(View.VISIBLE);
		} else {
			payButton.setVisibility(View.GONE);
		}
								
		titleText = new TextView(context);
		titleText.setId(titleId);
		RelativeLayout.LayoutParams titleTextLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleTextLayout);
		titleText.setGravity(Gravity.CENTER);
		
		// A null or empty title leaves the text blank until setTitle is called.
		if (!SdkStringUtil.isEmpty(title)) {
			titleText.setText(title);
		}
		titleText.setTextColor(Color.BLACK);
		titleLayout.addView(titleText);
    }
    
    /**
     * Throws ClassCastException unless the context is an SMContainerActivity. Closing the bind-phone
     * popup without binding still ends the login: the game hears it once, unless the popup has
     * already finished.
     */
    public void onBackClick(Context context){
    	SMContainerActivity activity = (SMContainerActivity)context;
    	if (!activity.isFinishing()) {
    		GameSDK.getSharedInstance().notifyLoginSuccess(GameSDK.getSharedInstance().getUserInfo());
    	}
    	activity.finish();
    }
    
    /**
     * 设置标题
     */
    public void setTitle(String title) {
    	// Works any time after initViews and replaces the constructor's title.
    	titleText.setText(title);
	}
    
    public void setRightButtonVisibility(int visibility){
    	rightButton.setVisibility(visibility);
    }
    
    public void setLeftButtonVisibility(int visibility){
    	leftButton.setVisibility(visibility);
    }
    
}
