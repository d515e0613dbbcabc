package com.veldezo.shoumeng.sdk.game.dialog;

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

import com.veldezo.shoumeng.sdk.game.UiHelper;
import com.veldezo.shoumeng.sdk.util.DensityUtil;
import com.veldezo.shoumeng.sdk.widget.button.PayButton;

/**
 * 未安装万精游客户端时的提示对话框
 */
public class InstallNoticeDialog extends Dialog {

	public InstallNoticeDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		int margin = DensityUtil.getDip(context, 10);
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding(margin * 2, margin, margin * 2, margin);
		mainLayout.setBackgroundDrawable(UiHelper.BackgroundDrawables.createRoundedBackground(context,
				Color.WHITE, 5));

		TextView titleView = new TextView(context);
		titleView.setText("温馨提示");
		titleView.setTextColor(0xffee751a);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setPadding(0, 0, 0, margin);
		mainLayout.addView(titleView);

		TextView contentView = new TextView(context);
		contentView.setText("您还没有安装万精游客户端，请先安装最新版本的万精游后再使用此功能。");
		contentView.setTextColor(Color.BLACK);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		contentView.setLineSpacing(0, 1.3f);
		mainLayout.addView(contentView);

		Button okButton = new PayButton(context);
		LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getDip(context, 40));
		okParams.setMargins(0, margin, 0, 0);
		okButton.setLayoutParams(okParams);
		okButton.setText("知道了");
		okButton.setTextColor(Color.WHITE);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mainLayout.addView(okButton);

		setContentView(mainLayout);
	}
}
