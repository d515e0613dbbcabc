/*
 * Builds a white, rounded card dialog with an orange bold title, a body text and one full-width
 * button that only dismisses it. The public constructor fills the body from the customer-service
 * fields held statically on GameSDK. The protected constructor takes any title, body and button
 * text, so subclasses reuse the same layout with their own wording.
 */
package com.veldezo.shoumeng.sdk.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.shoumeng.sdk.game.GameSDK;
import com.veldezo.shoumeng.sdk.game.UiHelper;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.PayButton;

/**
 * 帮助对话框：显示激活时服务器下发的客服联系方式
 */
public class HelpDialog extends Dialog {

	public HelpDialog(Context context, Activity activity) {
		// The body is built from GameSDK's static fields once, when the dialog is constructed, so
		// values set later are not shown in a dialog that already exists. A field that is still
		// null appears as the text "null", because Java string concatenation renders it that way.
		this(activity, "客服帮助", "客服QQ：" + GameSDK.serviceQq + "\n客服电话：" + GameSDK.servicePhone + "\n客服邮箱："
				+ GameSDK.serviceEmail + "\n服务时间：" + GameSDK.serviceTime + "\n客服微信：" + GameSDK.serviceWechat, "确定");
	}

	/**
	 * 标题、正文和一个关闭按钮的提示对话框
	 */
	protected HelpDialog(Context context, String title, String content, String buttonText) {
		super(context);
		// Android requires window features to be requested before setContentView, which is called
		// at the end of this constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window background is cleared so that only the rounded white background of the layout
		// shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		int margin = DensityUtil.getDip(context, 10);
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(margin * 2, margin, margin * 2, margin);
		mainLayout.setBackgroundDrawable(UiHelper.BackgroundDrawables.createRoundedBackground(context,
				Color.WHITE, 5));

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(0xffee751a);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setPadding(0, 0, 0, margin);
		mainLayout.addView(titleView);

		TextView contentView = new TextView(context);
		contentView.setText(content);
		contentView.setTextColor(Color.BLACK);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		contentView.setLineSpacing(0, 1.3f);
		mainLayout.addView(contentView);

		Button okButton = new PayButton(context);
		LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 40));
		okParams.setMargins(0, margin, 0, 0);
		okButton.setLayoutParams(okParams);
		okButton.setText(buttonText);
		okButton.setTextColor(Color.WHITE);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing is the only effect; no result or callback reaches the caller.
				dismiss();
			}
		});
		mainLayout.addView(okButton);

		setContentView(mainLayout);
	}
}
